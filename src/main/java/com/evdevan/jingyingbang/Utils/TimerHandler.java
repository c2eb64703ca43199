package com.evdevan.jingyingbang.Utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.evdevan.jingyingbang.Datas.InterviewItemInfo;

/**
 * Counts down to an interview, showing the remaining time, and reveals the video button when it
 * ends.
 */
public class TimerHandler extends CountDownTimer {
    private TextView time;
    private InterviewItemInfo interviewItemInfo;
    private long timeDiff;

    private View btnVideo;

    public TimerHandler(TextView time, View btnVideo, InterviewItemInfo interviewItemInfo, long timeDiff, long tickTime) {
        super(timeDiff, tickTime);
        this.time = time;
        this.btnVideo = btnVideo;
        this.timeDiff = timeDiff;
        this.interviewItemInfo = interviewItemInfo;
    }

    /**
     * Two or more whole days show days only, e.g. 2 days 5 hours gives "剩余 2天". Otherwise it shows
     * hour：min：s without padding, e.g. 3,725,000 ms gives "剩余 1：2：5".
     */
    public String updateTime(long timeDiff) {
        long day = timeDiff / (24 * 60 * 60 * 1000);
        long hour = (timeDiff / (60 * 60 * 1000) - day * 24);
        long min = ((timeDiff / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long s = (timeDiff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        String flag = "剩余 ";
        String time = "";
        if (day > 1) {
            time = flag + day + "天";
        } else {
            time = flag + hour + "：" + min + "：" + s;
        }
        return time;
    }

    @Override
    public void onTick(long l) {
        String timeDiff = updateTime(l);
        time.setText(timeDiff);
        interviewItemInfo.userInfo.systemTimestamp = interviewItemInfo.userInfo.interviewTimestamp - l;
    }


    @Override
    public void onFinish() {
        // At zero the text switches to the online label and the video button becomes visible.
        time.setText("在线。。。。");
        btnVideo.setVisibility(View.VISIBLE);
    }
}
