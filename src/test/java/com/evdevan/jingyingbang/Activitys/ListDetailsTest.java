/*
 * Exercises the ListDetails screen end to end: loading a relation's videos, switching videos from
 * the strip, collecting, blacklisting, reporting, liking, sharing, and asking for login when
 * logged out. Most tests go through open(), which starts the activity with a relationId extra and
 * blocks until the title is filled. They then read views through text() and check what the test
 * server recorded. Some tests swap in a local HttpServer through answering(), whose latch lets a
 * test hold the reply back until the screen has already closed. One test reuses the screen through
 * a new intent.
 */
package com.evdevan.jingyingbang.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdevan.jingyingbang.Fragments.InterviewTabsTest;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.ServerTestBase;
import com.evdevan.jingyingbang.Utils.AppUtils;

import com.tellarex.share.listener.IShareListener;
import com.tellarex.share.model.ShareInfo;
import com.tellarex.share.util.ShareSDKUtil;

import cn.sharesdk.framework.ShareSDK;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ListDetailsTest extends ServerTestBase {

    /**
     * A non-empty title is the sign that the detail reply has been applied; a reply with no videos
     * never fills it, so tests expecting that start the activity directly instead.
     */
    static ListDetails open(String relationId) {
        ListDetails a = start(ListDetails.class, new Intent().putExtra("relationId", relationId));
        waitFor(() -> text(a, R.id.detail_title).length() > 0);
        return a;
    }

    static String text(ListDetails a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheRelationsVideosAndAStripTapSwitchesTheHeader() {
        ListDetails a = open("r03");
        assertEquals("r03", server.calls("/queryUserVideoList.do").get(0).get("relationId"));
        // The six header fields are compared as one list so a failure shows every value at once.
        assertEquals(List.of("李娜的自我介绍", "空闲", "1'49''", "李娜", "电话 3元/分钟", "视频 4元/分钟"),
                List.of(text(a, R.id.detail_title), text(a, R.id.detail_status), text(a, R.id.detail_name),
                        text(a, R.id.tv_name), text(a, R.id.tv_dianhua), text(a, R.id.tv_shipin)));
        assertTrue(text(a, R.id.detail_content).contains("UI设计方向"));
        // ListDetails.player is static, so this reads the URL set by the most recently shown
        // video.
        assertEquals("http://cdn.jobapp.example/video/7.mp4", ListDetails.player.url);
        RecyclerView strip = a.findViewById(R.id.detail_recycler);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // Holders exist only after the strip has been laid out, hence the wait before reading
        // position 2.
        waitFor(() -> strip.findViewHolderForAdapterPosition(2) != null);
        View third = strip.findViewHolderForAdapterPosition(2).itemView;
        // Before the tap the third item carries no status marker.
        assertEquals(View.GONE, third.findViewById(R.id.item_status).getVisibility());
        third.performClick();
        waitFor(() -> text(a, R.id.detail_title).equals("李娜谈职业规划"));
        assertEquals("#UI设计/3'35''", text(a, R.id.detail_name));
        assertEquals("http://cdn.jobapp.example/video/9.mp4", ListDetails.player.url);
        // After the tap the marker has moved: it shows on the tapped item and is hidden on the
        // first item, which held it before.
        assertEquals(View.VISIBLE, strip.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_status).getVisibility());
        assertEquals(View.GONE, strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_status).getVisibility());
    }

    @Test
    public void busyOrUnpricedRelationHidesItsCallButtonsAndASingleVideoHidesTheStrip() {
        // r02 hides both call buttons; r25 hides only the video button and, having a single video,
        // the strip.
        ListDetails busy = open("r02");
        assertEquals(View.GONE, busy.findViewById(R.id.tv_video).getVisibility());
        assertEquals(View.GONE, busy.findViewById(R.id.tv_voice).getVisibility());
        ListDetails noVideoPrice = open("r25");
        assertEquals(View.GONE, noVideoPrice.findViewById(R.id.tv_video).getVisibility());
        assertEquals(View.VISIBLE, noVideoPrice.findViewById(R.id.tv_voice).getVisibility());
        assertEquals(View.GONE, noVideoPrice.findViewById(R.id.detail_recycler).getVisibility());
    }

    @Test
    public void collectingAddsTheCollectionAndTheButtonStaysCollected() {
        // Collecting requires a logged-in user; the logged-out test shows the same tap opening
        // Login instead.
        loginAs("13800138000");
        ListDetails a = open("r01");
        View collect = a.findViewById(R.id.download_btn);
        assertTrue(collect.isEnabled());
        collect.performClick();
        waitFor(() -> "添加收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(collect.isEnabled());
        // relations(mobile, "1") is the server's stored list the collect button writes to;
        // reopening r01 then shows the collected state coming back from the server, not from the
        // old screen.
        assertEquals("r01", server.relations("13800138000", "1").get(0).get("relationId"));
        assertFalse(open("r01").findViewById(R.id.download_btn).isEnabled());
    }

    @Test
    public void menuBlacklistsTheRelationAndOpensTheReport() {
        loginAs("13800138000");
        ListDetails a = open("r04");
        a.findViewById(R.id.optionmenu_btn).performClick();
        // Popup windows are tracked on the application's shadow, so the latest one is the menu
        // just opened.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.lahei).performClick();
        waitFor(() -> !menu.isShowing());
        assertEquals("已加入黑名单\n您可以在“我的-黑名单中查看或取消”", ShadowToast.getTextOfLatestToast());
        // The blacklist goes into the server's "2" list for the same user.
        assertEquals("r04", server.relations("13800138000", "2").get(0).get("relationId"));
        // The report item is clicked on the already dismissed popup's content view, and it still
        // opens TipOffActivity for the current relation.
        menu.getContentView().findViewById(R.id.jubao).performClick();
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(TipOffActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("r04", report.getStringExtra("relationId"));
    }

    @Test
    public void likeShowsAToastAndShareHandsThePageToWechat() {
        ListDetails a = open("r01");
        a.findViewById(R.id.dianzan_btn).performClick();
        // The like toast is read at once without waiting, since no server reply is awaited before
        // it.
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.share_btn).performClick();
        // The dialog is added by a fragment transaction and its view created later, so each needs
        // its own wait.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("ShareDialog") != null);
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ShareDialog");
        waitFor(() -> dialog.getView() != null);
        dialog.getView().findViewById(R.id.to_wechat_friend).performClick();
        // The share intent is started from the application context, so it is read from the
        // application's shadow, not the activity's.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        // The sent text is three newline-separated parts ending with the link.
        assertEquals("测试\n测试text\nwww.baidu.com", sent.getStringExtra(Intent.EXTRA_TEXT));
        // Sending dismisses the dialog, so its tag disappears from the fragment manager.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("ShareDialog") == null);
    }

    @Test
    public void shareWithoutWechatInstalledTellsTheListenerOfTheError() {
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no installed activity handles, which is how the missing app shows up here.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShareSDK.initSDK(context);
        List<Throwable> errors = new ArrayList<>();
        // ShareSDKUtil is called directly with an anonymous listener; only onError collects
        // anything.
        ShareSDKUtil.doShareH5(ShareInfo.SharePlatform.WECHAT_MOMENTS, "t", "x", "www.baidu.com", new IShareListener() {
            public void onComplete(ShareInfo.SharePlatform p, int action, HashMap<String, Object> res) { }
            public void onError(ShareInfo.SharePlatform p, int action, Throwable t) { errors.add(t); }
            public void onCancel(ShareInfo.SharePlatform p, int action) { }
        });
        assertTrue(errors.get(0) instanceof ActivityNotFoundException);
        // The failed start leaves nothing recorded as started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void loggedOutTapsOnMenuCollectAndCallsOpenLogin() {
        ListDetails a = open("r01");
        // Each iteration consumes one started intent, so every one of the four taps is checked to
        // open Login on its own.
        for (int id : new int[]{R.id.optionmenu_btn, R.id.download_btn, R.id.tv_video, R.id.tv_voice}) {
            a.findViewById(id).performClick();
            assertEquals(Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // The collect tap stopped at the login check and never reached the server.
        assertTrue(server.calls("/addCollection.do").isEmpty());
    }

    /** A local server in the stand-in's place: each request waits for the gate to open, then gets this reply. */
    static HttpServer answering(String reply, CountDownLatch gate) throws IOException {
        // The handler blocks on the latch before answering with status 200; a latch of zero
        // answers at once.
        return InterviewTabsTest.proxyTo(x -> {
            InterviewTabsTest.await(gate);
            InterviewTabsTest.answer(x, 200, reply);
        });
    }

    @Test
    public void aNewIntentForAnotherRelationReloadsTheScreenThatTheMenuAndCollectActOn() {
        loginAs("13800138000");
        // Built through a controller so that a second intent can later be delivered to the same
        // instance.
        ActivityController<ListDetails> c = Robolectric.buildActivity(ListDetails.class, new Intent().putExtra("relationId", "r04")).setup();
        ListDetails a = c.get();
        waitFor(() -> text(a, R.id.detail_title).equals("刘洋的自我介绍"));
        a.findViewById(R.id.download_btn).performClick();
        // The collect button turning disabled shows that r04's collection has been stored.
        waitFor(() -> !a.findViewById(R.id.download_btn).isEnabled());
        // newIntent reaches the same activity; the checks that follow show it reloading r03 rather
        // than keeping r04's title, strip or collect state.
        c.newIntent(new Intent().putExtra("relationId", "r03"));
        waitFor(() -> text(a, R.id.detail_title).equals("李娜的自我介绍"));
        assertEquals("李娜", text(a, R.id.tv_name));
        RecyclerView strip = a.findViewById(R.id.detail_recycler);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(3, strip.getAdapter().getItemCount());
        // Collect state belongs to the new relation: r03 is not collected, so the button is
        // enabled again.
        assertTrue(a.findViewById(R.id.download_btn).isEnabled());
    }

    @Test
    public void anEmptyVideoListLeavesTheScreenEmptyAndAVideoCallTapDoesNothing() throws Exception {
        loginAs("13800138000");
        // With call parameters stored, the only thing the video tap lacks is a video, and it must
        // start nothing.
        AppUtils.putAgoraParams(context, "{\"body\":{\"appId\":\"standin-agora-app\"}}");
        // The latch of zero answers immediately; isCollection 1 disables the collect button, which
        // is the only visible sign the reply arrived, since the title stays empty.
        HttpServer local = answering("{\"code\":\"0\",\"body\":{\"isCollection\":1,\"videoList\":[]}}", new CountDownLatch(0));
        try {
            ListDetails a = start(ListDetails.class, new Intent().putExtra("relationId", "r01"));
            waitFor(() -> !a.findViewById(R.id.download_btn).isEnabled());
            assertEquals("", text(a, R.id.detail_title));
            a.findViewById(R.id.tv_video).performClick();
            assertNull(shadowOf(a).getNextStartedActivity());
        } finally {
            local.stop(0);
        }
    }

    @Test
    public void backBeforeTheDetailArrivesLeavesTheClosedScreenAlone() throws Exception {
        // A latch of one holds the reply until the screen has been torn down.
        CountDownLatch gate = new CountDownLatch(1);
        HttpServer local = answering("{\"code\":\"0\",\"body\":{\"isCollection\":0,\"videoList\":[{\"playUrl\":\"http://v.example/1.mp4\","
                + "\"videoContent\":\"简介\",\"title\":\"标题\",\"videoTime\":\"9\",\"imageUrl\":\"http://v.example/1.png\",\"tagName\":\"测试\","
                + "\"videoId\":\"v1\",\"userName\":\"张伟\",\"isMain\":1,\"userStatusName\":\"空闲\",\"relationId\":\"r01\","
                + "\"voiceMoney\":\"\",\"videoMoney\":\"\",\"channelName\":\"ch_r01\",\"buId\":\"2001\"}]}}", gate);
        try {
            ActivityController<ListDetails> c = Robolectric.buildActivity(ListDetails.class, new Intent().putExtra("relationId", "r01")).setup();
            // Back is pressed and the full lifecycle is run to destroy before the reply is
            // released.
            c.get().onBackPressed();
            c.pause().stop().destroy();
            // Releasing the latch lets the held reply reach the destroyed activity; the test fails
            // if handling it throws or breaks the next screen.
            gate.countDown();
            // the closed screen's reply is answered first, so it has run once the next screen shows its own
            assertEquals("标题", text(open("r01"), R.id.detail_title));
        } finally {
            local.stop(0);
        }
    }
}
