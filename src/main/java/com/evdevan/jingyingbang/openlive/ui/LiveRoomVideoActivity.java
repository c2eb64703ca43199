/*
 * Call screen that takes its channel, interview id, name and avatar from the Intent extras and
 * asks the server to join the channel. A "0" reply gives talkTime in seconds, which starts a
 * VideoTimer counting down on live_room_timer; any other reply or a network error finishes the
 * screen. The hang-up button, back press and the time-over local broadcast all go through hangUp,
 * which reads the remaining time back from the timer text, reports the seconds used in a leave
 * request and opens VideoFinishActivity. The joined and leaving flags keep hang-up to one run and
 * skip the leave request when no join succeeded.
 */
package com.evdevan.jingyingbang.openlive.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evdevan.jingyingbang.Activitys.BaseActivity;
import com.evdevan.jingyingbang.Activitys.VideoFinishActivity;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.Utils.AppUtils;
import com.evdevan.jingyingbang.Utils.VideoTimer;
import com.evdevan.jingyingbang.constants.RequestApi;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频通话界面：显示对方的名字和头像，进入通道后按服务器给的通话时长倒计时。
 * 挂断（或倒计时结束的 "status_time_over" 广播）时退出通道，打开 VideoFinishActivity。
 * 项目里没有视频引擎，这里只做通道的进入 / 退出和计时。
 * extras：ecHANEL（通道名），interview_id（面试ID，可为空），name，header（头像地址）。
 */
public class LiveRoomVideoActivity extends BaseActivity {
    /**
     * Local broadcast action that ends the call; TimeOverReceiver, registered in onCreate, listens
     * for it.
     */
    public static final String ACTION_TIME_OVER = "status_time_over";

    ImageView live_room_header;
    TextView live_room_name;
    TextView live_room_timer;
    TextView live_room_hangup;

    private String channelName;
    private String interviewId;
    //服务器给的通话总时长（秒），进入通道成功后才有
    private int talkTime;
    /**
     * Set only after a "0" join reply; while false, hangUp just finishes without a leave request
     * or end screen.
     */
    private boolean joined;
    /**
     * Set by the first hangUp call, so later calls from the button, back key or broadcast return
     * at once.
     */
    private boolean leaving;
    /**
     * Created only after a successful join, so it is null until then; cancelled in both hangUp and
     * onDestroy.
     */
    private VideoTimer videoTimer;
    private TimeOverReceiver timeOverReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_room_video);
        channelName = getIntent().getStringExtra("ecHANEL");
        // interview_id may be absent, in which case null is passed into both the join and the
        // leave request maps.
        interviewId = getIntent().getStringExtra("interview_id");

        live_room_header = (ImageView) findViewById(R.id.live_room_header);
        live_room_name = (TextView) findViewById(R.id.live_room_name);
        live_room_timer = (TextView) findViewById(R.id.live_room_timer);
        live_room_hangup = (TextView) findViewById(R.id.live_room_hangup);

        live_room_name.setText(getIntent().getStringExtra("name"));
        String header = getIntent().getStringExtra("header");
        if (!TextUtils.isEmpty(header)) {
            Glide.with(this).load(header).dontAnimate().into(live_room_header);
        }
        live_room_hangup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangUp();
            }
        });

        timeOverReceiver = new TimeOverReceiver();
        // Registered with the local broadcast manager and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(timeOverReceiver, new IntentFilter(ACTION_TIME_OVER));

        // Requested right away; until a reply arrives joined stays false, so hanging up just
        // finishes.
        joinChannel();
    }

    //倒计时结束
    private class TimeOverReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_TIME_OVER.equals(intent.getAction())) {
                // Setting 00:00:00 before hangUp reads the text makes remaining 0, so the whole
                // talkTime counts as used.
                live_room_timer.setText(format(0));
                hangUp();
            }
        }
    }

    /**
     * 角色进入通道 开始通话。回复的 body.talkTime（秒）存入 AppUtils 并开始倒计时。
     */
    private void joinChannel() {
        Map<String, String> map = new HashMap<>();
        map.put("token", AppUtils.getUserToken(this));
        map.put("channelName", channelName);
        map.put("interviewId", interviewId);
        map.put("version", AppUtils.getVersionCode(this) + "");
        OkHttpUtils
                .post()
                .url(RequestApi.ROLE_JOIN_CHANNEL)
                .addParams("data", new Gson().toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Replies arriving after the screen has started finishing, such as after
                        // an early hang-up, are ignored, so no toast or second finish happens.
                        if (isFinishing()) {
                            return;
                        }
                        Toast.makeText(LiveRoomVideoActivity.this, "接通失败，请检查网络", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onResponse(String response) {
                        if (RequestApi.IS_DEBUG)
                            Log.e("进入通道", response);
                        if (isFinishing()) {
                            return;
                        }
                        try {
                            JSONObject jo = new JSONObject(response);
                            if (jo.getString("code").equals("0")) {
                                // getJSONObject and getInt throw when body or talkTime is missing,
                                // leading to the "接通失败" toast and finish.
                                talkTime = jo.getJSONObject("body").getInt("talkTime");
                                AppUtils.putTotalTalkTime(LiveRoomVideoActivity.this, talkTime);
                                joined = true;
                                // Shows the full time before the timer's first tick, e.g. talkTime
                                // 125 -> "00:02:05".
                                live_room_timer.setText(format(talkTime));
                                // Total and interval are in milliseconds: 125 s becomes 125000 ms
                                // counted in 1000 ms steps.
                                videoTimer = new VideoTimer(LiveRoomVideoActivity.this, live_room_timer, talkTime * 1000L, 1000L);
                                videoTimer.start();
                                return;
                            }
                            Toast.makeText(LiveRoomVideoActivity.this, jo.optString("msg", "接通失败"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(LiveRoomVideoActivity.this, "接通失败", Toast.LENGTH_SHORT).show();
                        }
                        // Reached for any code other than "0" or a parse error; a successful join
                        // returned above.
                        finish();
                    }
                });
    }

    /**
     * 挂断：退出通道，打开通话结束页（通话秒数 + 计时器上剩余的时间），关闭本页。
     * 还没进入通道时直接关闭。
     */
    private void hangUp() {
        if (leaving) {
            return;
        }
        leaving = true;
        // Stopped first so the text read below no longer changes.
        if (videoTimer != null) {
            videoTimer.cancel();
        }
        if (!joined) {
            finish();
            return;
        }
        // Example: talkTime 300 and text "00:03:20" give remaining 200 and totalDuration 100.
        String videoTime = live_room_timer.getText().toString();
        int remaining = parse(videoTime);
        // Text that parse cannot read counts as no time used: remaining equals talkTime, the
        // duration is 0 and the end screen shows the full time.
        if (remaining < 0) {
            remaining = talkTime;
            videoTime = format(talkTime);
        }
        // Clamped at 0 so a displayed time above talkTime cannot give a negative duration.
        int totalDuration = Math.max(0, talkTime - remaining);
        // The end screen opens without waiting for the leave reply, whose result is only logged.
        leaveChannel(totalDuration);

        Intent intent = new Intent(this, VideoFinishActivity.class);
        intent.putExtra("interviewId", interviewId);
        intent.putExtra("totalDuration", totalDuration);
        intent.putExtra("videoTime", videoTime);
        startActivity(intent);
        finish();
    }

    //角色 退出通道 通话结束
    private void leaveChannel(int totalDuration) {
        Map<String, String> map = new HashMap<>();
        map.put("token", AppUtils.getUserToken(this));
        map.put("channelName", channelName);
        map.put("interviewId", interviewId);
        map.put("totalDuration", totalDuration + "");
        map.put("version", AppUtils.getVersionCode(this) + "");
        OkHttpUtils
                .post()
                .url(RequestApi.ROLE_LEAVE_CHANNEL)
                .addParams("data", new Gson().toJson(map))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        Log.e("退出通道", "roleLeaveChannel failed", e);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (RequestApi.IS_DEBUG)
                            Log.e("退出通道", response);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        hangUp();
    }

    @Override
    protected void onDestroy() {
        // Covers destruction without hangUp, so the timer does not keep ticking after the screen
        // is gone.
        if (videoTimer != null) {
            videoTimer.cancel();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(timeOverReceiver);
        super.onDestroy();
    }

    //秒 -> "HH:MM:SS"，与 VideoTimer 的格式相同
    private static String format(int seconds) {
        // Example: 3725 s -> 1 h, 2 min, 5 s -> "01:02:05"; hours above 99 simply get more digits.
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        return (hour < 10 ? "0" : "") + hour + (minute < 10 ? ":0" : ":") + minute + (second < 10 ? ":0" : ":") + second;
    }

    //"H:M:S" -> 秒；格式不对时返回 -1
    private static int parse(String time) {
        // Accepts any three numeric fields split on ':', e.g. "1:2:5" -> 3725; another field count
        // or a non-number gives -1.
        String[] parts = time.split(":");
        if (parts.length != 3) {
            return -1;
        }
        try {
            return Integer.parseInt(parts[0].trim()) * 3600 + Integer.parseInt(parts[1].trim()) * 60 + Integer.parseInt(parts[2].trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
