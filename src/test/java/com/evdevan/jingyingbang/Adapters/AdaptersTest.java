/*
 * Tests four list adapters in isolation under Robolectric, creating and binding rows by hand
 * inside a bare Activity instead of running whole screens. Each test builds its own data, binds
 * one position and then binds another position onto the same row, so that leftovers on a recycled
 * row are caught, and reads back texts, visibilities or drawable resource ids. The countdown test
 * runs the wait adapter's timers on Robolectric's paused main looper and advances its clock to
 * read the remaining time. The last test only requires that tapping rows does not throw.
 */
package com.evdevan.jingyingbang.Adapters;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdevan.jingyingbang.Datas.ActionStatusData;
import com.evdevan.jingyingbang.Datas.InterviewItemInfo;
import com.evdevan.jingyingbang.Datas.Main_RecyclerView_Data;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.Utils.AppUtils;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own set-up activity to serve
     * as context and as the parent of the rows.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void actionStatusRowsShowTheirPersonTimeBadgeAndTheSentenceOfTheirKind() {
        // The two rows differ in their numeric fields, and the adapter picks each row's sentence
        // and corner badge from those values, as the checks below show.
        ArrayList<ActionStatusData> data = new ArrayList<>(List.of(
                new ActionStatusData("http://cdn.jobapp.example/img/head.png", "张伟", "http://cdn.jobapp.example/img/video-a.png", 1, "10分钟前", 1, 1001, 11, 1),
                new ActionStatusData("http://cdn.jobapp.example/img/head.png", "示例科技", "http://cdn.jobapp.example/img/video-b.png", 4, "昨天", 2, 1002, 12, 2)));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ActionStatusRecyclerAdapter adapter = new ActionStatusRecyclerAdapter(activity, data);
        assertEquals(2, adapter.getItemCount());
        // createViewHolder and bindViewHolder run the adapter's own create and bind steps without
        // a layout pass, so the row can be read straight away.
        ActionStatusRecyclerAdapter.ActionStatusViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        View row = holder.itemView;
        assertEquals(List.of("张伟", "10分钟前", "＃ 牛人上传了生活照，坐等他发布简历"),
                List.of(text(row, R.id.actionstatus_name), text(row, R.id.actionstatus_time), text(row, R.id.actionstatus_sentance)));
        assertEquals(R.drawable.qiuzhigreen_rightup, shadowOf(((ImageView) row.findViewById(R.id.actionstatus_rightup)).getDrawable()).getCreatedFromResId());
        // Binding position 1 onto the same holder checks that the name, sentence and badge are
        // each overwritten rather than left from the first row.
        adapter.bindViewHolder(holder, 1);
        assertEquals(List.of("示例科技", "＃ 坑，快去填坑"), List.of(text(row, R.id.actionstatus_name), text(row, R.id.actionstatus_sentance)));
        assertEquals(R.drawable.qiyegreen_rightup, shadowOf(((ImageView) row.findViewById(R.id.actionstatus_rightup)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void mainListRowsShowTheirTextsAndHideAnEmptyInfoLineOnARecycledRow() {
        // The first row has an info line and the second has it empty, which the adapter shows as a
        // hidden view.
        ArrayList<Main_RecyclerView_Data> data = new ArrayList<>(List.of(
                new Main_RecyclerView_Data("", "徐强", "3", R.drawable.qiuzhigreen_rightup, "Android开发-本科", "", "求职：Android开发工程师", "1年", "10k-15k", "认真做好每件事", "1201", "", "701"),
                new Main_RecyclerView_Data("", "梁晨", "12", R.drawable.qiyegreen_rightup, "", "", "职位：Android开发工程师", "3-5年", "15k-25k", "", "", "50", "")));
        MainListViewAdapter adapter = new MainListViewAdapter(activity, data);
        ListView parent = new ListView(activity);
        View row = adapter.getView(0, null, parent);
        // The like count is shown with two leading spaces, so "3" reads as "  3".
        assertEquals(List.of("徐强", "  3", "Android开发-本科", "求职：Android开发工程师", "1年", "10k-15k", "认真做好每件事"), List.of(
                text(row, R.id.item_name), text(row, R.id.item_dianzannum), text(row, R.id.item_nick_info), text(row, R.id.item_xueli),
                text(row, R.id.item_work_status), text(row, R.id.item_money), text(row, R.id.item_sentance)));
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_nick_info).getVisibility());
        // The adapter reuses the convertView it is given and returns that same object, so the same
        // row must be reset for the second item.
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals(List.of("梁晨", "  12"), List.of(text(row, R.id.item_name), text(row, R.id.item_dianzannum)));
        assertEquals(View.GONE, row.findViewById(R.id.item_nick_info).getVisibility());
    }

    /**
     * Builds a user-type row whose status and interview mark the tests set; the name is fixed.
     */
    private static InterviewItemInfo interviewee(String statusName, String mark) {
        InterviewItemInfo item = new InterviewItemInfo();
        item.type = InterviewItemInfo.ITEM_VIEW_TYPE_USER;
        item.userInfo = new InterviewItemInfo.UserInfo();
        item.userInfo.shortName = "张伟";
        item.userInfo.statusName = statusName;
        item.userInfo.interviewMark = mark;
        return item;
    }

    @Test
    public void aRecycledEndedRowShowsTheOfferButtonOnlyForTheIntervieweeMarkedForIt() {
        // The current role is stored before the adapter is built, so the adapter sees role 2 when
        // it binds.
        AppUtils.putCurrRole(activity, 2);
        // Both rows have the same status and differ only in the mark: "1" shows the offer button
        // and "0" hides it.
        InterviewOverAdapter adapter = new InterviewOverAdapter(activity, new ArrayList<>(List.of(interviewee("已完成", "1"), interviewee("已完成", "0"))));
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new RecyclerView(activity), InterviewItemInfo.ITEM_VIEW_TYPE_USER);
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.sendoffer_btn).getVisibility());
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.sendoffer_btn).getVisibility());
    }

    @Test
    public void waitCountdownStartedAgainGoesOnFromTheTimeItHadLeft() {
        // The interview is 60 s after the system time (1,060,000 − 1,000,000 ms), so the countdown
        // starts at 0:0:60.
        InterviewItemInfo item = interviewee("待聊天", null);
        item.userInfo.systemTimestamp = 1_000_000L;
        item.userInfo.interviewTimestamp = 1_060_000L;
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        InterviewWaitAdapter adapter = new InterviewWaitAdapter(activity, new ArrayList<>(List.of(item)));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // After 20 s of looper time the row shows 60 − 20 = 40 seconds left.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("剩余 0：0：40", text(list.getChildAt(0), R.id.desc));
        adapter.cancelAllTimers(); // as the screen going away and coming back does
        adapter.startAllTimers();
        // After the restart, 5.5 s of ticks leaves 40 − 5 = 35; a countdown that started over from
        // the stored 60 s would show 55 instead.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertEquals("剩余 0：0：35", text(list.getChildAt(0), R.id.desc));
        // Unregisters the adapter's broadcast receiver so it does not stay registered after the
        // test.
        adapter.unRegisterReceiver();
    }

    @Test
    public void tappingAMetRowWhoseJobIdIsNullDoesNotCrash() {
        // The twelfth argument, the job id, is null; the test passes as long as neither click
        // below throws.
        ArrayList<Main_RecyclerView_Data> data = new ArrayList<>(List.of(
                new Main_RecyclerView_Data("", "徐强", "3", R.drawable.qiuzhigreen_rightup, "", "", "", "", "", "", "", null, "")));
        Main_RecyclerView_Adapter adapter = new Main_RecyclerView_Adapter(activity, data);
        Main_RecyclerView_Adapter.MainViewHolder holder = adapter.createViewHolder(new RecyclerView(activity), 0);
        adapter.bindViewHolder(holder, 0);
        holder.itemView.performClick();
        // The same data goes through the ListView adapter too, so both adapters' click paths are
        // run with the null id.
        new MainListViewAdapter(activity, data).getView(0, null, new ListView(activity)).performClick();
    }
}
