/*
 * RelativeLayout subclass with no added behavior; its three constructors pass straight to the
 * parent for creation from code or XML.
 */
package com.evdevan.jingyingbang.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 卡片使用的 RelativeLayout（背景图和半透明遮罩）
 */
public class CustomRel extends RelativeLayout {

    public CustomRel(Context context) {
        super(context);
    }

    public CustomRel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
