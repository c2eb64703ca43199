/*
 * Counts down a video interview, showing the time left as HH:MM:SS each tick. When it ends it
 * sends a local broadcast with action "status_time_over" and a "msg" extra.
 */
package com.evdevan.jingyingbang.Utils;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

/**
 * 视频计时器
 */

public class VideoTimer extends CountDownTimer {
    TextView textView;
    Context context;
    public VideoTimer(Context context, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.context = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Example: 3725000 ms gives hour 1, minute 2, second 5, shown as "01:02:05"; 100 hours or
        // more print as three digits.
        long hour = millisUntilFinished / (60 * 60 * 1000);
        long minute = (millisUntilFinished - hour * 60 * 60 * 1000) / (60 * 1000);
        long second = (millisUntilFinished - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000;
        String format = "";
        if (hour < 10) {
            format += "0" + hour;
        } else {
            format += "" + hour;
        }

        if (minute < 10) {
            format += ":0" + minute;
        } else {
            format += ":" + minute;
        }

        if (second < 10) {
            format += ":0" + second;
        } else {
            format += ":" + second;
        }
        textView.setText(format);
    }

    @Override
    public void onFinish() { //  计时结束  给出通知
        Intent intent = new Intent();
        intent.setAction("status_time_over");  // 视频面试计时到了
        intent.putExtra("msg", "时间已到");
        // A LocalBroadcastManager broadcast reaches only receivers registered with it in this
        // app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
