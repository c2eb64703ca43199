/*
 * ImageView whose height is derived from its measured width at a 16:9 ratio, whatever height the
 * layout asked for.
 */
package com.evdevan.jingyingbang.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 16:9 的图片：高度 = 宽度 × 9 / 16
 */
public class Nine_sixteenImg extends ImageView {

    public Nine_sixteenImg(Context context) {
        super(context);
    }

    public Nine_sixteenImg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Nine_sixteenImg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Integer division truncates: width 1080 gives 1080 * 9 / 16 = 607, since 607.5 is rounded
        // down.
        setMeasuredDimension(width, width * 9 / 16);
    }
}
