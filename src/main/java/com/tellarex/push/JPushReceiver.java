/*
 * Subclasses JPush's message receiver with no overrides, so every callback keeps its inherited
 * behavior.
 */
package com.tellarex.push;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushReceiver extends JPushMessageReceiver {

}
