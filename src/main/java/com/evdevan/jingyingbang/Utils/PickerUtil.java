/*
 * Shows two bottom popups for booking an interview slot. The first has wheels for seven days
 * starting today and for one-hour ranges. On confirm it opens a second popup asking to confirm a
 * video chat with the company name stored in AppUtils. That popup's confirm button passes its
 * window, the date and the time range to a PickerListener. Today's wheel lists only the hours from
 * the current hour on, while other days list all 24. The picks live in one-element arrays captured
 * by the wheel and button listeners, so all of them read and write the same values.
 */
package com.evdevan.jingyingbang.Utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdevan.jingyingbang.R;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PickerUtil {

    public interface PickerListener {
        /**
         * dateStr has the "MM月dd日" form and timeStr a range such as "09:00-10:00"; the window is
         * handed over because the confirm button does not close it.
         */
        void onCommitTime(PopupWindow dateWindow, String dateStr, String timeStr);
    }

    public static void initMeetBoss(final Context context, PickerListener pickerListener) {

        // Final so the anonymous listeners below can read it.
        final ArrayList<String> yue_dateList = new ArrayList<String>();
        ArrayList<String> yue_timeList = new ArrayList<String>();
        ArrayList<String> yue_allTimeList = new ArrayList<String>();
        final PopupWindow yuemianWindow;
        View contentView = LayoutInflater.from(context).inflate(R.layout.find_yuemeet_pop, null);
        //组装窗口
        yuemianWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        yuemianWindow.setContentView(contentView);
        yuemianWindow.setAnimationStyle(R.style.anim_menu_bottombar);

        // 取消按钮
        TextView cancel = (TextView) contentView.findViewById(R.id.yuemian_cancel);
        TextView sure = (TextView) contentView.findViewById(R.id.yuemian_sure);
        final LoopView yuemian_date = (LoopView) contentView.findViewById(R.id.yuemian_date);
        final LoopView yuemian_time = (LoopView) contentView.findViewById(R.id.yuemian_time);


        long systemTime = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
        Date date = new Date(systemTime);
        if (date.getHours() > 23) {
            systemTime = systemTime + 1000 * 60 * 60 * 24;
            date = new Date(systemTime);
        }
        // Whether the chosen date is today is decided by comparing against this text.
        final String currDay = format.format(date);
        yue_dateList.add(currDay);
        // Adds six more days in 24-hour steps of milliseconds, giving today plus six, seven
        // entries in all.
        for (int i = 0; i < 6; i++) {
            systemTime = systemTime + 1000 * 60 * 60 * 24;
            Date dateT = new Date(systemTime);
            String day = format.format(dateT);
            yue_dateList.add(day);
        }

        String temp = "";
        int currHours = new Date(System.currentTimeMillis()).getHours();
        if (currHours + 1 > 24) {
            currHours = 0;
        }
        // Starting at the current hour: at hour 14 this yields "14:00-15:00" through
        // "23:00-24:00", ten entries, the last ending at "24:00".
        for (int i = currHours; i < 24; i++) {
            if (i <= 24) {
                // Hours under 10 get a leading zero, so 9 becomes "09:00-10:00".
                if (i < 10) {
                    temp = "0" + i + ":" + "00-";
                } else {
                    temp = i + ":" + "00-";
                }
                if ((i + 1) < 10) {
                    temp = temp + "0" + (i + 1) + ":" + "00";
                } else {
                    temp = temp + (i + 1) + ":" + "00";
                }
                yue_timeList.add(temp);
            }
        }

        // Full-day list used for any date but today: 24 entries, "00:00-01:00" to "23:00-24:00".
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                temp = "0" + i + ":" + "00-";
            } else {
                temp = i + ":" + "00-";
            }
            if ((i + 1) < 10) {
                temp = temp + "0" + (i + 1) + ":" + "00";
            } else {
                temp = temp + (i + 1) + ":" + "00";
            }
            yue_allTimeList.add(temp);
        }
        yuemian_date.setItems(yue_dateList);
        // Both wheels start on their first item and stop at the ends instead of wrapping.
        yuemian_date.setInitPosition(0);
        yuemian_date.setNotLoop();
        yuemian_time.setItems(yue_timeList);
        yuemian_time.setInitPosition(0);
        yuemian_time.setNotLoop();
        // One-element arrays let the anonymous listeners assign the picks; both stay null until a
        // wheel is scrolled.
        final String[] datestr = new String[1];
        final String[] timestr = new String[1];

        // Changing the date swaps the time wheel to the matching list, then reads the time from
        // the wheel's current index in that list.
        yuemian_date.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                datestr[0] = yue_dateList.get(index);
                if (datestr[0].equals(currDay)) {
                    yuemian_time.setItems(yue_timeList);
                    timestr[0] = yue_timeList.get(yuemian_time.getSelectedItem());
                } else {
                    yuemian_time.setItems(yue_allTimeList);
                    timestr[0] = yue_allTimeList.get(yuemian_time.getSelectedItem());
                }
            }
        });
        yuemian_time.setListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                // If the time wheel moves before the date wheel, the date is taken to be today.
                if (datestr[0] == null || datestr[0].equals("")) {
                    datestr[0] = currDay;
                }
                if (currDay.equals(datestr[0])) {
                    timestr[0] = yue_timeList.get(index);
                } else {
                    timestr[0] = yue_allTimeList.get(index);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                yuemianWindow.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Confirm fills in untouched picks: the first date, which is today, and the first
                // slot of the list matching that date.
                if ("".equals(datestr[0]) || datestr[0] == null) {
                    datestr[0] = yue_dateList.get(0);
                }
                if ("".equals(timestr[0]) || timestr[0] == null) {
                    if (currDay.equals(datestr[0])) {
                        timestr[0] = yue_timeList.get(0);
                    } else {
                        timestr[0] = yue_allTimeList.get(0);
                    }
                }
                // Joined with no separator, e.g. "MM月dd日" followed by "14:00-15:00".
                String finadate = datestr[0] + timestr[0];
                // The confirm popup is opened before this one is dismissed.
                PickerUtil.showDateWindow(context, finadate, datestr[0], timestr[0], pickerListener);
                yuemianWindow.dismiss();

            }
        });

        // A freshly inflated layout is passed as the parent for showAtLocation, which places the
        // window at the bottom with no offset.
        View rootview = LayoutInflater.from(context).inflate(
                R.layout.jobinfo, null);
        yuemianWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    /**
     * date is only shown in the message; d and t go unchanged to the listener.
     */
    public static void showDateWindow(final Context context, final String date, final String d,
                                      final String t, final PickerListener listener) {
        final PopupWindow dateWindow;
        View contentView = LayoutInflater.from(context).inflate(R.layout.telent_yuemian_pop, null);
        //组装窗口
        dateWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        dateWindow.setContentView(contentView);
        dateWindow.setAnimationStyle(R.style.anim_menu_bottombar);

        // 取消按钮
        TextView cancel = (TextView) contentView.findViewById(R.id.talent_yuemian_cacel);
        TextView sure = (TextView) contentView.findViewById(R.id.talent_yuemian_sure);
        TextView talent_yuemian_timesure = (TextView) contentView.findViewById(R.id.talent_yuemian_timesure);
        TextView tete1 = (TextView) contentView.findViewById(R.id.tete1);
        String comName = AppUtils.getInterviewCom(context);
        // The message wraps the stored company name in curly quotes and appends the combined date
        // and time text.
        talent_yuemian_timesure.setText("您好，你要预约\u201c" + comName + "\u201d于" + date);
        tete1.setText("进行视频聊天？");
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dateWindow.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Confirm does not dismiss the window itself; the listener gets it and decides.
                if (listener != null) {
                    listener.onCommitTime(dateWindow, d, t);
                }
            }
        });

        View rootview = LayoutInflater.from(context).inflate(
                R.layout.jobinfo, null);
        dateWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }
}
