/*
 * Runs the three-tab interview screen under Robolectric against the test server: a waiting list
 * grouped by day and time slot with countdowns, a pending list that merges the two invitation
 * directions, and an ended list. Each test shows InterviewMainFragment in the bare Host activity,
 * reaches the tab pages through two levels of child fragment managers, and reads rows by binding
 * fresh holders from each list's adapter. Some tests put a local HttpServer in front through
 * proxyTo, holding replies on latches or failing them, to check merging, duplicate loads and
 * replies that arrive after the screen has closed. The time-slot picker and the invitation form
 * are also driven through their popup wheels.
 */
package com.evdevan.jingyingbang.Fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdevan.jingyingbang.Activitys.AddInvitePreview;
import com.evdevan.jingyingbang.Activitys.AddInvitePreviewTest;
import com.evdevan.jingyingbang.Adapters.InterviewWaitAdapter;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.ServerTestBase;
import com.evdevan.jingyingbang.Utils.AppUtils;
import com.evdevan.jingyingbang.Utils.PickerUtil;
import com.evdevan.jingyingbang.openlive.ui.LiveRoomVideoActivity;
import com.squareup.okhttp.ConnectionPool;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.weigan.loopview.LoopView;

import io.agora.AgoraAPIOnlySignal;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

public class InterviewTabsTest extends ServerTestBase {

    /** A plain screen holding the fragment given, as a hosting screen would. */
    public static class Host extends FragmentActivity {
        /**
         * Static because the activity is built by Robolectric and cannot take arguments: open sets
         * it just before building, and onCreate picks it up.
         */
        static Fragment fragment;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so the design library widgets in the fragment
            // inflate with the app's theme.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            // The container needs an id, because the fragment transaction adds the fragment by
            // container id.
            root.setId(View.generateViewId());
            setContentView(root);
            // commitNow attaches the fragment synchronously, so its views exist as soon as setup
            // returns.
            getSupportFragmentManager().beginTransaction().add(root.getId(), fragment).commitNow();
        }
    }

    /**
     * Indexes match the tab order, so page(i) and rows(i) read the fragment shown by tab i.
     */
    private static final Class<?>[] PAGES = {InterviewWaitFragment.class, InterviewManageFragment.class, InterviewOverFragment.class};
    private ActivityController<Host> controller;
    private Host host;
    private HttpServer proxy;

    /** The lists listen on the process-wide local broadcasts: close the screen so the next test's lists are the only ones. */
    @After
    public void close() {
        // controller is null when the test never opened the screen or already destroyed it itself.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (proxy != null) {
            // A delay of 0 stops the server at once, without waiting for exchanges still open.
            proxy.stop(0);
        }
    }

    /** Points the app's hosts at a local server whose handler answers in the stand-in's place; idle pooled connections are dropped, so no call may be running. */
    public static HttpServer proxyTo(HttpHandler handler) throws IOException {
        // Port 0 lets the system pick a free port, and the cached pool lets several handlers block
        // on a latch at the same time while later requests are still served.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", handler);
        s.setExecutor(Executors.newCachedThreadPool());
        s.start();
        // Pooled connections are evicted before the port changes, so the next request opens a new
        // connection with the new setting instead of reusing an old one.
        ConnectionPool.getDefault().evictAll();
        System.setProperty("http.proxyPort", String.valueOf(s.getAddress().getPort()));
        return s;
    }

    public static void answer(HttpExchange x, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // A length of -1 means no body, so a failing reply has an empty body even though a body
        // string is passed.
        x.sendResponseHeaders(code, code == 200 ? bytes.length : -1);
        if (code == 200) {
            x.getResponseBody().write(bytes);
        }
        x.close();
    }

    private static boolean asks(HttpExchange x, String path) {
        // Only the path's ending is compared, so "List.do" matches the wait, pending and ended
        // list requests alike.
        return x.getRequestURI().getPath().endsWith(path);
    }

    public static void await(CountDownLatch latch) throws IOException {
        try {
            // The return value is ignored: a latch that is never counted down only holds the
            // handler for 10 seconds.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // HttpHandler.handle may only throw IOException, so the interrupt is wrapped in one.
            throw new IOException(e);
        }
    }

    private Fragment parent() {
        // Host's fragment is the main fragment, and its first child is the fragment whose view
        // holds the tab layout and whose child manager holds the pages.
        return host.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
    }

    private View page(int index) {
        for (Fragment f : parent().getChildFragmentManager().getFragments()) {
            // A page fragment can be present without a view; those are skipped, so null means no
            // page of that class currently has a view.
            if (f.getClass() == PAGES[index] && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    private void selectTab(int index) {
        ((TabLayout) parent().getView().findViewById(R.id.tab_layout)).getTabAt(index).select();
    }

    /** Each row's text: the day, the slot (or the direction) header, or the user's name. */
    private List<String> rows(int index) {
        List<String> out = new ArrayList<>();
        // A page that has no view yields an empty list rather than an exception.
        RecyclerView list = page(index) == null ? null : page(index).findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Each row is read from a freshly bound holder, so rows outside the visible area are
            // read too, but clicks on these copies do not reach the shown list.
            View v = row(list, i).itemView;
            // The row kind is told by which view exists: user rows have a name, day headers a
            // date, and slot or direction headers only a time.
            int id = v.findViewById(R.id.user_name) != null ? R.id.user_name : v.findViewById(R.id.date) != null ? R.id.date : R.id.time;
            out.add(((TextView) v.findViewById(id)).getText().toString());
        }
        return out;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder h = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(h, position);
        return h;
    }

    /** The row's view as shown in the list, scrolled into view. */
    private View shown(int index, int position, int id) {
        RecyclerView list = page(index).findViewById(R.id.recycler_view);
        // The list lays out asynchronously, so after scrolling the test waits until a holder
        // exists for the position; unlike row(), this returns the view actually shown, which
        // clicks and countdowns act on.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    public static void settle() {
        // Eight rounds of running pending work with 25 ms sleeps give late background replies
        // about 200 ms to arrive and be handled, so the call counts checked after it would also
        // include a duplicate load.
        for (int i = 0; i < 8; i++) {
            waitFor(() -> true);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void open() {
        // A new main fragment for each opening, placed in the static field Host reads during
        // onCreate.
        Host.fragment = new InterviewMainFragment();
        controller = Robolectric.buildActivity(Host.class).setup();
        host = controller.get();
    }

    private static String day(int offset) {
        // ISO yyyy-MM-dd of today plus the offset, the form the day header rows show.
        return LocalDate.now().plusDays(offset).toString();
    }

    @Test
    public void tabsShowThreeTitlesAndTheWaitListGroupsDaysAndSlotsWithCountdownsAndGiveUp() {
        loginAs("13900139000");
        open();
        TabLayout tabs = parent().getView().findViewById(R.id.tab_layout);
        assertEquals(List.of("待聊天", "待处理", "已结束"), List.of(tabs.getTabAt(0).getText(), tabs.getTabAt(1).getText(), tabs.getTabAt(2).getText()));
        // Eight rows: two day headers, three slot headers and three users; the first user is at
        // position 2.
        waitFor(() -> rows(0).size() == 8);
        assertEquals(List.of(day(1), "10:00-11:00", "张伟", "14:00-15:00", "李娜", day(2), "10:00-11:00", "刘洋"), rows(0));
        assertTrue(((TextView) shown(0, 2, R.id.desc)).getText().toString().startsWith("剩余 "));
        assertEquals(View.GONE, shown(0, 2, R.id.interview_video).getVisibility());

        TextView giveUp = (TextView) shown(0, 2, R.id.cancel);
        assertEquals("放弃聊天", giveUp.getText().toString());
        // Giving up removes the user and its slot header, which is left empty, so 8 rows become 6,
        // and status 23 is sent for interview 501.
        giveUp.performClick();
        waitFor(() -> rows(0).size() == 6);
        assertEquals(List.of(day(1), "14:00-15:00", "李娜", day(2), "10:00-11:00", "刘洋"), rows(0));
        var sent = server.calls("/updInterViewStatus.do").get(0);
        assertEquals(List.of("501", "23"), List.of(sent.get("id"), sent.get("status")));
    }

    @Test
    public void manageListMergesBothDirectionsOnceAndAnAcceptedInvitationMovesToTheWaitList() {
        loginAs("13900139000");
        open();
        // opening asks for each direction once, and the page next to the shown one lists both blocks once
        waitFor(() -> rows(1).size() == 4);
        // Waiting a little longer lets any second load arrive before the call count is checked.
        settle();
        // Two calls, one for each direction: the neighbouring page loads once while the first tab
        // is shown.
        assertEquals(2, server.calls("/queryCheckingList.do").size());
        assertEquals(List.of("我约Boss", "杨磊", "Boss约我", "陈静"), rows(1));
        selectTab(1);
        // Selecting the tab reloads both directions again, bringing the total to four calls, and
        // the rows still appear only once.
        waitFor(() -> server.calls("/queryCheckingList.do").size() == 4 && rows(1).size() == 4);
        assertEquals("待Boss处理", ((TextView) shown(1, 1, R.id.status)).getText().toString());
        assertEquals(View.GONE, shown(1, 3, R.id.accept).getVisibility());

        // Accepting the first block's user sends status 22 and removes that user together with its
        // direction header, which leaves the other block's two rows.
        shown(1, 1, R.id.accept).performClick();
        waitFor(() -> rows(1).size() == 2);
        assertEquals(List.of("Boss约我", "陈静"), rows(1));
        assertEquals("22", server.calls("/updInterViewStatus.do").get(0).get("status"));
        selectTab(0);
        waitFor(() -> rows(0).contains("杨磊"));
        // The accepted interview now ends the wait list as a new day header, slot header and user,
        // four days on from 16:00 to 17:00.
        assertEquals(List.of(day(4), "16:00-17:00", "杨磊"), rows(0).subList(rows(0).size() - 3, rows(0).size()));
    }

    @Test
    public void overListShowsEachEndedInterviewOnceWithItsTimeAndPhone() {
        loginAs("13900139000");
        open();
        selectTab(2);
        // The check waits for at least one call, settles, and then requires exactly one, so a
        // second load that arrives late makes the test fail.
        waitFor(() -> server.calls("/queryEndedList.do").size() >= 1 && rows(2).size() == 3);
        settle();
        // the page opens on the tab's selection, after the tab's refresh has been sent: its resume loads the list once
        assertEquals(1, server.calls("/queryEndedList.do").size());
        assertEquals(List.of("赵敏", "黄勇", "周杰"), rows(2));
        // The ended row's description joins the date and the slot with a space.
        assertEquals(day(-1) + " 10:00-11:00", ((TextView) shown(2, 0, R.id.desc)).getText().toString());
        assertEquals("13700000006", ((TextView) shown(2, 0, R.id.mobile)).getText().toString());
    }

    @Test
    public void loggedOutListsShowTheRetryPlaceholderWhichReloadsOnceLoggedIn() {
        // No login here, so the first load fails and the page shows its placeholder.
        open();
        // the opening loads the list once
        waitFor(() -> server.calls("/queryInterViewList.do").size() == 1
                && page(0).findViewById(R.id.empty_data).getVisibility() == View.VISIBLE);
        settle();
        assertEquals(1, server.calls("/queryInterViewList.do").size());
        loginAs("13900139000");
        // The placeholder is clickable and reloads the list with the login made after the failure.
        page(0).findViewById(R.id.empty_data).performClick();
        waitFor(() -> rows(0).size() == 8);
        assertEquals(View.GONE, page(0).findViewById(R.id.empty_data).getVisibility());
    }

    @Test
    public void whenTheCountdownEndsTheVideoButtonCallsTheOnlineUserOnce() {
        loginAs("13900139000");
        open();
        waitFor(() -> rows(0).size() == 8);
        // Moving the clock three days ahead passes every interview time, so each countdown ends on
        // the next tick.
        ShadowSystemClock.advanceBy(Duration.ofDays(3));
        shadowOf(getMainLooper()).idle();
        // After its countdown ends, the row shows the online text and makes the video button
        // visible.
        assertEquals("在线。。。。", ((TextView) shown(0, 2, R.id.desc)).getText().toString());
        View video = shown(0, 2, R.id.interview_video);
        assertEquals(View.VISIBLE, video.getVisibility());

        video.performClick();
        // The first tap only shows the retry toast, but it starts the signalling login that the
        // waitFor below sees complete.
        assertEquals("请稍后重试", ShadowToast.getTextOfLatestToast());
        AgoraAPIOnlySignal signal = AgoraAPIOnlySignal.getInstance(context, "standin-agora-app");
        waitFor(() -> signal.isOnline() == 1);
        // the stand-in keeps one signalling session per app id in this process: the other party's
        signal.login2("standin-agora-app", "1101", "t", 0, "", 10, 5);
        // With the other user now online, the second tap opens the video call.
        video.performClick();
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent call = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveRoomVideoActivity.class.getName(), call.getComponent().getClassName());
        // The channel name is "iv_" followed by the interview id 501, which is passed on as a
        // separate extra along with the name.
        assertEquals(List.of("iv_501", "501", "张伟"), List.of(call.getStringExtra("ecHANEL"), call.getStringExtra("interview_id"), call.getStringExtra("name")));
        settle();
        // The settle lets any second tap handling show itself: only one channel key request and
        // only one started activity are allowed.
        assertEquals(1, server.calls("/getAgoraChannelKey.do").size());
        assertNull(shadowOf(host).getNextStartedActivity());
        // Logging out keeps the shared session from reaching the next test already online.
        signal.logout();
    }

    @Test
    public void pickerOffersTodaysRemainingHoursOrAWholeDayAndHandsTheChosenSlotOn() {
        loginAs("13900139000");
        open();
        List<String> chosen = new ArrayList<>();
        // initMeetBoss shows a popup with a day wheel and a slot wheel; its callback gets the
        // window, the day label and the slot label.
        PickerUtil.initMeetBoss(host, (window, date, time) -> {
            chosen.add(date);
            chosen.add(time);
            window.dismiss();
        });
        PopupWindow days = shadowOf(host.getApplication()).getLatestPopupWindow();
        LoopView dayWheel = days.getContentView().findViewById(R.id.yuemian_date);
        LoopView slots = days.getContentView().findViewById(R.id.yuemian_time);
        // Seven days are offered.
        assertEquals(7, dayWheel.getDisplayedValues().length);
        int hour = new java.util.Date(System.currentTimeMillis()).getHours();
        // While today is selected only the remaining hours are listed: at 15:xx that gives 24 − 15
        // = 9 slots, from 15:00-16:00 to 23:00-00:00.
        assertEquals(24 - hour, slots.getDisplayedValues().length);
        // Turning the day wheel to index 2 lists the whole day, so slot index 9 is 09:00-10:00.
        AddInvitePreviewTest.turn(dayWheel, 2);
        AddInvitePreviewTest.turn(slots, 9);
        days.getContentView().findViewById(R.id.yuemian_sure).performClick();
        assertFalse(days.isShowing());

        PopupWindow confirm = shadowOf(host.getApplication()).getLatestPopupWindow();
        String twoDaysOn = dayWheel.getDisplayedValues()[2];
        assertEquals("您好，你要预约\u201c\u201d于" + twoDaysOn + "09:00-10:00",
                ((TextView) confirm.getContentView().findViewById(R.id.talent_yuemian_timesure)).getText().toString());
        confirm.getContentView().findViewById(R.id.talent_yuemian_sure).performClick();
        // Confirming hands the same day label and slot to the callback, whose dismiss closes the
        // window.
        assertEquals(List.of(twoDaysOn, "09:00-10:00"), chosen);
        assertFalse(confirm.isShowing());
    }

    @Test
    public void invitationFilledAndSentFromTheFormShowsInTheBossManageList() {
        loginAs("13800138000");
        // Role 2 is stored before the form opens, and the pending list below then uses the other
        // role's direction headers.
        AppUtils.putCurrRole(context, 2);
        AddInvitePreview form = start(AddInvitePreview.class);
        ((EditText) form.findViewById(R.id.add_invite_preview_firstname)).setText("孙");
        ((EditText) form.findViewById(R.id.add_invite_preview_lastname)).setText("悦");
        ((EditText) form.findViewById(R.id.add_invite_preview_number)).setText("13700000009");
        form.findViewById(R.id.add_invite_preview_selectjob_rel).performClick();
        PopupWindow jobs = shadowOf(form.getApplication()).getLatestPopupWindow();
        LoopView jobWheel = jobs.getContentView().findViewById(R.id.jobyear_wheelview);
        // The job wheel fills from a server reply, so the test waits for its three entries before
        // turning it.
        waitFor(() -> jobWheel.getDisplayedValues().length == 3);
        AddInvitePreviewTest.turn(jobWheel, 1);
        jobs.getContentView().findViewById(R.id.talent_info_jobyear_sure).performClick();
        form.findViewById(R.id.add_invite_preview_selecttime_rel).performClick();
        PopupWindow time = shadowOf(form.getApplication()).getLatestPopupWindow();
        // Day index 2 and slot 9 pick 09:00-10:00 two days on, as in the picker test.
        AddInvitePreviewTest.turn(time.getContentView().findViewById(R.id.yuemian_date), 2);
        AddInvitePreviewTest.turn(time.getContentView().findViewById(R.id.yuemian_time), 9);
        time.getContentView().findViewById(R.id.yuemian_sure).performClick();
        form.findViewById(R.id.add_invite_preview_add).performClick();
        waitFor(form::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        open();
        selectTab(1);
        // The new invitee is added to the second block as a fifth row.
        waitFor(() -> rows(1).size() == 5);
        assertEquals(List.of("牛人约我", "杨磊", "我约牛人", "陈静", "孙悦"), rows(1));
        assertEquals(day(2) + " 09:00-10:00", ((TextView) shown(1, 4, R.id.desc)).getText().toString());
        assertEquals("待牛人处理", ((TextView) shown(1, 4, R.id.status)).getText().toString());
    }

    @Test
    public void aCountdownBoundAgainAfterSomeTicksShowsTheSameTimeLeft() {
        loginAs("13900139000");
        open();
        waitFor(() -> server.calls("/queryInterViewList.do").size() == 1);
        settle();
        RecyclerView list = page(0).findViewById(R.id.recycler_view);
        // The adapter is checked directly, since rows() binds holders and shown() needs the count
        // to be final.
        waitFor(() -> list.getAdapter().getItemCount() == 8);
        TextView desc = (TextView) shown(0, 2, R.id.desc);
        // Ten seconds of ticks move the shown countdown before it is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        long left = secondsLeft(desc);
        // a recycled row binds again: its countdown restarts from the row's stored clock
        list.getAdapter().bindViewHolder(list.findViewHolderForAdapterPosition(2), 2);
        shadowOf(getMainLooper()).idle();
        assertEquals(left, secondsLeft(desc), 1);
    }

    private static long secondsLeft(TextView desc) {
        // Strips the "剩余 " prefix and splits on the full-width colon, so "剩余 0：0：40" gives 0·3600
        // + 0·60 + 40 = 40.
        String[] hms = desc.getText().toString().substring("剩余 ".length()).split("：");
        return Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2]);
    }

    @Test
    public void aSlotTurnedForTodayThenAnotherDayHandsOnTheSlotTheWheelShows() {
        open();
        List<String> chosen = new ArrayList<>();
        PickerUtil.initMeetBoss(host, (window, date, time) -> chosen.add(time));
        PopupWindow days = shadowOf(host.getApplication()).getLatestPopupWindow();
        LoopView slots = days.getContentView().findViewById(R.id.yuemian_time);
        // Slot index 0 is picked while today's shorter list is shown, and then the day changes to
        // a whole day, where index 0 shows 00:00-01:00.
        AddInvitePreviewTest.turn(slots, 0);
        AddInvitePreviewTest.turn(days.getContentView().findViewById(R.id.yuemian_date), 1);
        assertEquals("00:00-01:00", slots.getDisplayedValues()[slots.getValue()]);
        days.getContentView().findViewById(R.id.yuemian_sure).performClick();
        shadowOf(host.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.talent_yuemian_sure).performClick();
        // The callback must get the slot the wheel shows after the day changed, not the one from
        // today's list.
        assertEquals(List.of("00:00-01:00"), chosen);
    }

    @Test
    public void manageTabTappedWhileTheListOpensShowsOnceTheDirectionThatLoadedWhenTheOtherFails() throws Exception {
        loginAs("13900139000");
        CountDownLatch tapped = new CountDownLatch(1);
        AtomicInteger asked = new AtomicInteger();
        proxy = proxyTo(x -> {
            // The request body is URL-encoded form data, so it is decoded before being searched
            // for the exeBtn field.
            String sent = URLDecoder.decode(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
            if (asks(x, "/queryCheckingList.do")) {
                asked.incrementAndGet();
                await(tapped);
            }
            // Only the pending-list request whose exeBtn is "2" succeeds; the other direction and
            // every other request get a 503.
            boolean loaded = asks(x, "/queryCheckingList.do") && sent.contains("\"exeBtn\":\"2\"");
            answer(x, loaded ? 200 : 503, "{\"code\":\"0\",\"body\":{\"retList\":[{\"shortName\":\"陈静\"}]}}");
        });
        open();
        // the tab's reload starts before the opening one is answered
        selectTab(1);
        // Four pending-list requests are held: two from the opening and two from the tab's reload.
        waitFor(() -> asked.get() == 4);
        // Releasing the latch lets all four replies come back together, so both successful replies
        // for the same direction arrive close together.
        tapped.countDown();
        waitFor(() -> rows(1).size() >= 2);
        settle();
        // The direction that loaded is listed once even though it was answered twice, and the
        // failed direction adds nothing.
        assertEquals(List.of("我约Boss", "陈静"), rows(1));
        // One direction loading is enough to keep the empty placeholder hidden.
        assertEquals(View.GONE, page(1).findViewById(R.id.empty_data).getVisibility());
    }

    @Test
    public void listsAnsweredAfterTheScreenClosedLeaveItClosedQuietly() throws Exception {
        loginAs("13900139000");
        open();
        selectTab(1);
        // All three lists must have loaded through the test server before the proxy takes over.
        waitFor(() -> rows(0).size() == 8 && rows(1).size() == 4 && rows(2).size() == 3);
        settle();
        // every list reloads, the wait list twice (five calls, as many as OkHttp runs at once for a host);
        // the replies (the wait list's second one with a row, all others failures) come once the screen is gone
        CountDownLatch closed = new CountDownLatch(1);
        // asked counts list requests held on the latch, answered counts those replied to, and
        // waits numbers the wait-list requests so that only the second one succeeds.
        AtomicInteger asked = new AtomicInteger(), answered = new AtomicInteger(), waits = new AtomicInteger();
        proxy = proxyTo(x -> {
            boolean list = asks(x, "List.do");
            if (list) {
                asked.incrementAndGet();
                await(closed);
            }
            boolean row = asks(x, "/queryInterViewList.do") && waits.getAndIncrement() == 1;
            // The successful reply carries one row dated tomorrow, so a list still attached would
            // have something to show.
            answer(x, row ? 200 : 503, "{\"code\":\"0\",\"body\":{\"retList\":[{\"interviewDate\":\"" + day(1) + "\"}]}}");
            if (list) {
                answered.incrementAndGet();
            }
        });
        // REFRESH makes every list reload, and REFRESH_WAIT makes the wait list reload once more.
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent(InterviewBaseFragment.REFRESH));
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent(InterviewBaseFragment.REFRESH_WAIT));
        waitFor(() -> asked.get() == 5);
        // The screen is destroyed while all five requests are still held, and controller is
        // cleared so close does not destroy it a second time.
        controller.pause().stop().destroy();
        controller = null;
        closed.countDown();
        // The test passes if handling these five late replies for the closed screen throws
        // nothing.
        waitFor(() -> answered.get() == 5);
        settle();
        // no list of the closed screen is still listening
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(InterviewWaitAdapter.ACTION_IS_ONLINE).putExtra("msg", "0"));
        settle();
    }
}
