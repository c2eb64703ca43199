/*
 * Returns the device model string from android.os.Build.MODEL.
 */
package com.evdevan.jingyingbang.Utils;

import android.os.Build;

/**
 * 系统信息
 */
public class SystemUtil {

    //获取手机型号
    public static String getSystemModel() {
        return Build.MODEL;
    }
}
