/*
 * Covers the video interview flow: signalling login, starting a call from a relation's detail
 * screen, the call room's countdown and hang-up, the rating screen, and the server calls each step
 * records. Robolectric's main looper is idled forward so the countdown passes without real
 * waiting. Each intent recorded as the next started activity is fed into the following screen, so
 * extras move along the chain. Signalling is logged out before every test, so each test starts
 * offline.
 */
package com.evdevan.jingyingbang.Activitys;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.evdevan.jingyingbang.Adapters.InterviewWaitAdapter;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.ServerTestBase;
import com.evdevan.jingyingbang.Utils.AppUtils;
import com.evdevan.jingyingbang.openlive.ui.LiveRoomVideoActivity;

import io.agora.AgoraAPIOnlySignal;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class VideoCallTest extends ServerTestBase {

    @Before
    public void signalledOut() {
        AgoraAPIOnlySignal.getInstance(context, "standin-agora-app").logout();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void videoCallFromDetailLogsInToSignallingTalksHangsUpAndRates() {
        loginAs("13800138000");
        // Collects the msg extra of each online-status broadcast, so the test can check that
        // exactly one was sent.
        List<String> online = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                online.add(i.getStringExtra("msg"));
            }
        }, new IntentFilter(InterviewWaitAdapter.ACTION_IS_ONLINE));
        ListDetails detail = ListDetailsTest.open("r01");

        detail.findViewById(R.id.tv_video).performClick();
        // Before signalling is online, the video button only shows the retry toast.
        assertEquals("请稍后重试", ShadowToast.getTextOfLatestToast());
        AgoraAPIOnlySignal signal = AgoraAPIOnlySignal.getInstance(context, "standin-agora-app");
        // isOnline returns 1 once the signalling login has completed.
        waitFor(() -> signal.isOnline() == 1);
        detail.findViewById(R.id.tv_video).performClick();
        waitFor(() -> !online.isEmpty());
        // The second tap broadcasts a single online status of 1 and opens the call room on channel
        // ch_r01.
        assertEquals(List.of("1"), online);
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(LiveRoomVideoActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("ch_r01", call.getStringExtra("ecHANEL"));

        LiveRoomVideoActivity room = start(LiveRoomVideoActivity.class, call);
        assertEquals("我自己", text(room, R.id.live_room_name));
        waitFor(() -> text(room, R.id.live_room_timer).startsWith("01:"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Thirty seconds of looper time move the display from 01:10:00 to 01:09:30, or 01:09:29 if
        // a tick lands on the boundary, so the timer counts down.
        assertTrue(text(room, R.id.live_room_timer).matches("01:09:(30|29)"));
        room.findViewById(R.id.live_room_hangup).performClick();
        assertTrue(room.isFinishing());
        Intent finished = shadowOf(room).getNextStartedActivity();
        // Hang-up passes the seconds talked, 30 or 31 depending on the same boundary, to the
        // finish screen and to the leave-channel request.
        int talked = finished.getIntExtra("totalDuration", -1);
        assertTrue(talked == 30 || talked == 31);
        waitFor(() -> server.calls("/roleLeaveChannel.do").size() == 1);
        assertEquals("" + talked, server.calls("/roleLeaveChannel.do").get(0).get("totalDuration"));

        VideoFinishActivity rate = start(VideoFinishActivity.class, finished);
        // The finish screen shows totalDuration as hh:mm:ss, so 30 seconds appear as 00:00:30.
        assertEquals("00:00:" + talked, text(rate, R.id.video_finish_videotime));
        // The first rating button sends interviewMark 1, together with the talked seconds as
        // totalAgoraTime.
        rate.findViewById(R.id.video_finish_rb1).performClick();
        rate.findViewById(R.id.done).performClick();
        waitFor(rate::isFinishing);
        Map<String, String> mark = server.calls("/alterInterviewMark.do").get(0);
        assertEquals("1", mark.get("interviewMark"));
        assertEquals("" + talked, mark.get("totalAgoraTime"));
        // no interview here: the server keeps the rating on this call
        Map<String, String> kept = server.lastCall("13800138000");
        // The user's last call record holds the channel, the duration and the rating together.
        assertEquals(List.of("ch_r01", "" + talked, "1"), List.of(kept.get("channelName"), kept.get("totalDuration"), kept.get("interviewMark")));
    }

    @Test
    public void finishScreenShowsTheTalkedTimeAndPostsTheRatingForTheInterview() {
        loginAs("13900139000");
        AppUtils.putTotalTalkTime(context, 300);
        Intent intent = new Intent(context, VideoFinishActivity.class)
                .putExtra("videoTime", "00:01:30").putExtra("totalDuration", 210).putExtra("interviewId", "501");
        VideoFinishActivity rate = start(VideoFinishActivity.class, intent);
        // Neither the stored total of 300 nor the videoTime extra of 00:01:30 is shown: 210
        // seconds from totalDuration gives 00:03:30.
        assertEquals("00:03:30", text(rate, R.id.video_finish_videotime));
        rate.findViewById(R.id.video_finish_rb2).performClick();
        rate.findViewById(R.id.done).performClick();
        waitFor(rate::isFinishing);
        Map<String, String> mark = server.calls("/alterInterviewMark.do").get(0);
        // With an interviewId, the rating goes to that interview: 501, mark 2 from the second
        // button, and 210 seconds.
        assertEquals(List.of("501", "2", "210"), List.of(mark.get("interviewId"), mark.get("interviewMark"), mark.get("totalAgoraTime")));
    }

    @Test
    public void callEndsByItselfWhenTheTalkTimeRunsOut() {
        loginAs("13900139000");
        Intent intent = new Intent(context, LiveRoomVideoActivity.class)
                .putExtra("ecHANEL", "ch_r02").putExtra("interview_id", "501").putExtra("name", "王芳");
        LiveRoomVideoActivity room = start(LiveRoomVideoActivity.class, intent);
        // This user starts with under ten minutes of talk time, hence the 00:0 prefix.
        waitFor(() -> text(room, R.id.live_room_timer).startsWith("00:0"));
        // 301 seconds cover the 300-second allowance with one to spare, after which the room must
        // have closed by itself.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(301));
        assertTrue(room.isFinishing());
        Intent finished = shadowOf(room).getNextStartedActivity();
        assertEquals(List.of("00:00:00", "501"), List.of(finished.getStringExtra("videoTime"), finished.getStringExtra("interviewId")));
        // The finish intent carries the full 300 seconds, and the server's presentTime for the
        // user drops to 0.
        assertEquals(300, finished.getIntExtra("totalDuration", -1));
        waitFor(() -> "0".equals(server.userByMobile("13900139000").get("presentTime")));
    }

    @Test
    public void refusedJoinClosesTheCallWithTheServersMessage() {
        // Nobody is logged in, so the join is refused; the room closes with the server's message
        // and starts no finish screen.
        LiveRoomVideoActivity room = Robolectric.buildActivity(LiveRoomVideoActivity.class,
                new Intent().putExtra("ecHANEL", "ch_r01")).setup().get();
        waitFor(room::isFinishing);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(room).getNextStartedActivity());
    }

    @Test
    public void aFinishScreenReusedForAnotherInterviewRatesThatInterview() {
        loginAs("13900139000");
        org.robolectric.android.controller.ActivityController<VideoFinishActivity> c = Robolectric.buildActivity(VideoFinishActivity.class,
                new Intent(context, VideoFinishActivity.class).putExtra("interviewId", "501").putExtra("totalDuration", 60)).setup();
        // newIntent replaces the extras the screen rates against, so done must post interview 502
        // with 90 seconds, not the 501 and 60 it was created with.
        c.newIntent(new Intent(context, VideoFinishActivity.class).putExtra("interviewId", "502").putExtra("totalDuration", 90));
        c.get().findViewById(R.id.done).performClick();
        waitFor(c.get()::isFinishing);
        Map<String, String> mark = server.calls("/alterInterviewMark.do").get(0);
        assertEquals(List.of("502", "90"), List.of(mark.get("interviewId"), mark.get("totalAgoraTime")));
    }
}
