/*
 * Handles JPush broadcasts by comparing the intent action string. Only a tapped notification leads
 * anywhere: its extra payload goes to jumpToPage, which reads that JSON's "extra" field and
 * launches a fixed main-activity component with extras chosen by that value. The registration and
 * custom-message branches read bundle values without keeping them, and the received and connection
 * actions do nothing.
 */
package com.tellarex.push;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Name：PushMessageReceiver Description：<极光推送自定义--接收器>
 */

public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        final String action = intent.getAction();

        if (action.equals("cn.jpush.android.intent.REGISTRATION")) {
            // 接收注册成功的Receiver
            Bundle bundle = intent.getExtras();
            bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        } else if (action.equals("cn.jpush.android.intent.MESSAGE_RECEIVED")) {
            // 接收极光推送自定义消息的Receiver
            Bundle bundle = intent.getExtras();
            bundle.getString(JPushInterface.EXTRA_TITLE);
            bundle.getString(JPushInterface.EXTRA_MESSAGE);
            bundle.getString(JPushInterface.EXTRA_EXTRA);
        } else if (action.equals("cn.jpush.android.intent.NOTIFICATION_RECEIVED")) {
            // 接受到极光推送的通知消息的Receiver

        } else if (action.equals("cn.jpush.android.intent.NOTIFICATION_OPENED")) {
            // The "{}" default lets a notification with no extras still parse as JSON, but
            // getString("extra") then throws JSONException, so no activity starts.
            Bundle bundle = intent.getExtras();
            // 只要有附加值就会得到
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA, "{}");
            // 处理点击事件
            jumpToPage(context, extra);

        } else if (action.equals("cn.jpush.android.intent.CONNECTION")) {

        }

    }

    /**
     * 处理点击推送通知 0-3:跳转到对应页面 4:跳转到我的
     */
    private void jumpToPage(Context context, String extra) {
        try {
            JSONObject jsonObject = new JSONObject(extra);
            // Throws JSONException when the key is absent; a non-string value is coerced to text,
            // so 2 becomes "2".
            String extravalue = jsonObject.getString("extra");

            //生成Action
            ComponentName componentName = new ComponentName("com.evdevan.jingyingbang",
                    "com.evdevan.jingyingbang.Activitys.MainActivity");
            Intent mainIntent = new Intent();
            mainIntent.setComponent(componentName);
            // Values "0" to "3" set msgType "1" and copy the value into msgTopage, so "2" gives
            // msgTopage "2". "4" sets only toMine. "5" and any other value add no extras, but the
            // activity still starts.
            if ("0".equals(extravalue)) {
                mainIntent.putExtra("msgType", "1");
                mainIntent.putExtra("msgTopage", "0");
            } else if ("1".equals(extravalue)) {
                mainIntent.putExtra("msgType", "1");
                mainIntent.putExtra("msgTopage", "1");
            } else if ("2".equals(extravalue)) {
                mainIntent.putExtra("msgType", "1");
                mainIntent.putExtra("msgTopage", "2");
            } else if ("3".equals(extravalue)) {
                mainIntent.putExtra("msgType", "1");
                mainIntent.putExtra("msgTopage", "3");
            } else if ("4".equals(extravalue)) {
                mainIntent.putExtra("toMine", "yes");
            } else if ("5".equals(extravalue)) {

            }
            // NEW_TASK is needed because a receiver's context is not an activity. CLEAR_TOP
            // finishes activities above an existing target instance so that instance comes to the
            // front.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            context.startActivity(mainIntent);
            System.out.println("JPush message：" + extravalue);
        } catch (JSONException e) {
            // Only JSON failures are caught here; exceptions from startActivity propagate.
            e.printStackTrace();
        }
    }
}
