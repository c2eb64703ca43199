/*
 * Wraps a single ViewPager that fills the frame. Callers set the adapter through setAdapter and
 * reach the pager itself through getViewPager. resetCurrentPosition then moves the pager into the
 * middle of a repeated page sequence.
 */
package com.evdevan.jingyingbang.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;

/**
 * 首页顶部轮播：包着一个 ViewPager
 */
public class BannerView extends FrameLayout {
    private ViewPager mViewPager;

    public BannerView(Context context) {
        super(context);
        init(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(StaticPagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * 适配器把 count 个真实页面重复了很多遍，这里跳到中间那一轮的第一个真实页面，
     * 这样左右都能滑动。例如 3 个页面重复 100000 遍（共 300000 页）时跳到第 150000 页。
     */
    public void resetCurrentPosition(int count) {
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null || count <= 0) {
            return;
        }
        int middle = adapter.getCount() / 2;
        // middle - middle % count rounds down to a multiple of count, so the shown page is a first
        // real page. With 10 pages and count 3, middle is 5 and 5 - 2 gives 3. The false argument
        // jumps there without a scroll animation.
        mViewPager.setCurrentItem(middle - middle % count, false);
    }
}
