/*
 * Every constructor, including the two used by XML inflation, calls setOval(true) after the
 * superclass has read its attributes, so the view always draws oval.
 */
package com.evdevan.jingyingbang.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 圆形头像：RoundedImageView 固定为椭圆（宽高相等时即为圆形）
 */
public class CircularImageView extends RoundedImageView {

    public CircularImageView(Context context) {
        super(context);
        setOval(true);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOval(true);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOval(true);
    }
}
