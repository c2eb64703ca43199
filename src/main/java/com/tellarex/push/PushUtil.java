/*
 * Sets JPush debug logging from the flag, then initializes the SDK with the given context.
 */
package com.tellarex.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class PushUtil {

    public static void initPush(Context context,boolean debug) {
        JPushInterface.setDebugMode(debug);
        JPushInterface.init(context);
    }

}
