/*
 * SuperSwipeRefreshLayout subclass with no added behavior; the two constructors cover creation
 * from code and XML inflation.
 */
package com.evdevan.jingyingbang.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;

/**
 * 应用的下拉刷新 / 上拉加载布局
 */
public class MyRefreshLayout extends SuperSwipeRefreshLayout {

    public MyRefreshLayout(Context context) {
        super(context);
    }

    public MyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
