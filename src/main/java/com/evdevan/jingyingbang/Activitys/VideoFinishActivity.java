/*
 * Shows a time value and a three-way rating after a call, then posts the rating to the server.
 * onCreate reads totalDuration and videoTime from the launching intent, formats the shown time
 * through setVideoTime, and wires the done button to interviewMark. interviewMark takes the
 * interviewId from whichever intent is current, so an intent delivered through onNewIntent
 * replaces it. The screen closes only when the server answers; on a network error it stays open
 * and the user can press done again.
 */
package com.evdevan.jingyingbang.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.Utils.AppUtils;
import com.evdevan.jingyingbang.constants.RequestApi;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

public class VideoFinishActivity extends BaseActivity {

    TextView video_finish_videotime;
    String videoTime;
    /**
     * Sent unchanged as totalAgoraTime; -1 when the intent lacked the extra.
     */
    int totalDuration;
    RadioButton video_finish_rb1,video_finish_rb2,video_finish_rb3;
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The fields and the intent, which interviewMark reads the interviewId from, are refreshed
        // here; the time text on screen is set once, in onCreate. A missing extra gives -1.
        setIntent(intent);
        totalDuration = intent.getIntExtra("totalDuration", -1);
        videoTime = intent.getStringExtra("videoTime");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_finish);

        totalDuration = getIntent().getIntExtra("totalDuration",-1);
        videoTime = getIntent().getStringExtra("videoTime");
        video_finish_videotime = (TextView) findViewById(R.id.video_finish_videotime);
        // With a null or empty videoTime the text view keeps whatever the layout gave it.
        if(videoTime!=null&&!videoTime.equals("")){
            setVideoTime(videoTime);
        }
        video_finish_rb1 = (RadioButton) findViewById(R.id.video_finish_rb1);
        video_finish_rb2 = (RadioButton) findViewById(R.id.video_finish_rb2);
        video_finish_rb3 = (RadioButton) findViewById(R.id.video_finish_rb3);
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String mark;
                // The first checked button wins, and when none is checked the mark falls through
                // to "3".
                if(video_finish_rb1.isChecked()){
                    mark = "1";
                }else if(video_finish_rb2.isChecked()){
                    mark = "2";
                }else{
                    mark = "3";
                }
                interviewMark(mark);
            }
        });

    }
    /**
     * Shows the stored total time minus the elapsed time passed in as "H:M:S". Input with fewer
     * than three parts, or a non-numeric part, throws before anything is shown. Example: total 300
     * s and "00:01:30" give time 90, finalVtime 210000 ms, then 0 h, 3 min, 30 s, shown as
     * "00:03:30".
     */
    private void setVideoTime(String videoTime) {
        String[] times = videoTime.split(":");
        int totalTime = AppUtils.getTotalTalkTime(this);//获取总录制时间（s）
        int hours = Integer.valueOf(times[0]);
        int minutes = Integer.valueOf(times[1]);
        int seconds = Integer.valueOf(times[2]);
        int time = hours * 3600 + minutes * 60 + seconds;
        int finalVtime = (totalTime - time) * 1000;
        // Splits the millisecond value into hours, then minutes from what is left after the hours,
        // then seconds from what is left after both.
        long vhours = finalVtime / (1000 * 60 * 60);
        long vminutes = (finalVtime - vhours * 60 * 60 * 1000) / 60000;
        long vseconds = (finalVtime - vhours * 60 * 60 * 1000 - vminutes * 60 * 1000) / 1000;
        String vtime = "";
        // Each part is padded to two digits; hours of 100 or more print in full.
        if (vhours < 10) {
            vtime += "0" + vhours;
        } else {
            vtime += vhours + "";
        }
        if (vminutes < 10) {
            vtime += ":0" + vminutes;
        } else {
            vtime += ":" + vminutes;
        }
        if (vseconds < 10) {
            vtime += ":0" + vseconds;
        } else {
            vtime += ":" + vseconds;
        }
        video_finish_videotime.setText(vtime+"");
    }
    /**
     * Collects the fields into a map and turns it into one JSON string with Gson, sent as the
     * single form field "data".
     */
    private void interviewMark(String mark){

        String interviewId = getIntent().getStringExtra("interviewId");
        Map<String, String> params = new HashMap<>();
        params.put("token", AppUtils.getUserToken(this));
        params.put("interviewMark", mark);//评价内容
        params.put("totalAgoraTime", ""+this.totalDuration);//通话总时长
        params.put("interviewId", interviewId);//面试邀请id
        params.put("version", AppUtils.getVersionCode(this) + "");
        Gson g = new Gson();
        String objJson = g.toJson(params);
        OkHttpUtils.post()
                .addParams("data", objJson)
                .url(RequestApi.ALTER_INTERVIEW_MARK)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        // Any response closes the screen; its content is not checked.
                        finish();
                    }
                });
    }

}
