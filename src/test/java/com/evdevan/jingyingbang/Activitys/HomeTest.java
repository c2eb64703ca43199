/*
 * Robolectric tests for MainActivity and its home list against the test server, which serves 25
 * videos ten per page behind a header row that holds the banner. openHome starts the activity and
 * waits for the first page's 11 items. row scrolls a position into view and returns its laid-out
 * view. drag sends a five-event swipe to the refresh layout after scrolling to the end that the
 * direction needs. pages lists the page parameter of every home-list request in order, which the
 * paging tests compare against.
 */
package com.evdevan.jingyingbang.Activitys;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevan.jingyingbang.Adapters.MainAdapter;
import com.evdevan.jingyingbang.CustomView.MyRefreshLayout;
import com.evdevan.jingyingbang.Datas.MainBean;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.ServerTestBase;
import com.evdevan.jingyingbang.view.BannerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen: list and banner, pull-to-refresh and load-more, drawer, version check, back. */
public class HomeTest extends ServerTestBase {

    /**
     * Set by openHome. The version test assigns home itself and leaves list unset.
     */
    private MainActivity home;
    private RecyclerView list;

    private void openHome() {
        home = start(MainActivity.class);
        list = home.findViewById(R.id.main_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    private View row(int position) {
        // scrollToPosition only requests layout. Idling the main looper runs it so that
        // findViewByPosition can return the view.
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A finger drag on the refresh layout, as the user pulls down (dy > 0) or pushes up (dy < 0). */
    private void drag(int dy) {
        MyRefreshLayout layout = home.findViewById(R.id.main_refresh);
        // Scrolling to the last row before pushing up, or to row 0 before pulling down, lets the
        // layout take the gesture as load-more or refresh.
        row(dy < 0 ? list.getAdapter().getItemCount() - 1 : 0);
        long t = SystemClock.uptimeMillis();
        int x = layout.getWidth() / 2;
        int y = layout.getHeight() / 2;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // For dy -600 the offsets are 0, -75, -300, -600 and -600, so the finger lifts where the
        // last move ended. The events are 16 ms apart.
        int[] steps = {0, dy / 8, dy / 2, dy, dy};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 16, actions[i], x, y + steps[i], 0);
            layout.dispatchTouchEvent(e);
            // Events from obtain are pooled, so each one is recycled once it has been dispatched.
            e.recycle();
        }
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void homeListAndBannerFillFromTheServerAndARowOpensItsDetails() {
        openHome();
        View first = row(1);
        // Row 0 is the banner header, so the first video sits at position 1. Its name line joins
        // three fields with slashes.
        assertEquals("张伟 / #Android开发 / 0'35''", text(first, R.id.item_name));
        assertEquals("张伟的自我介绍", text(first, R.id.item_title));
        assertEquals("空闲", text(first, R.id.item_status));
        assertEquals("王芳的自我介绍", text(row(2), R.id.item_title));
        assertEquals("吴婷的自我介绍", text(row(10), R.id.item_title));

        ViewPager banner = ((BannerView) row(0).findViewById(R.id.main_viewpager)).getViewPager();
        waitFor(() -> banner.getAdapter() != null);
        // The adapter is four top videos repeated 100000 times. A positive current item that is a
        // multiple of 4 means the pager starts on a first real page away from 0.
        assertEquals(4 * 100000, banner.getAdapter().getCount()); // the four top videos, repeated
        assertEquals(0, banner.getCurrentItem() % 4);
        assertTrue(banner.getCurrentItem() > 0);
        // Only pages the pager keeps as children can be clicked, so the page for the first top
        // video is searched for among them.
        for (int i = 0; i < banner.getChildCount(); i++) { // the first top video's page, in view
            if (text(banner.getChildAt(i), R.id.item_title).equals("张伟的自我介绍")) {
                banner.getChildAt(i).findViewById(R.id.item_background).performClick();
            }
        }
        assertEquals("r01", shadowOf(home).getNextStartedActivity().getStringExtra("relationId"));

        // Position 3 is the third video, because position 0 is the header.
        row(3).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(ListDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("r03", details.getStringExtra("relationId"));
    }

    @Test
    public void pullToRefreshShowsPageOneAgainAndLoadMoreThenAddsPageTwo() {
        openHome();
        drag(-600);
        // Pushing up at the bottom loads page 2 and appends 10 items to the 11.
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        assertEquals("徐强的自我介绍", text(row(11), R.id.item_title));

        drag(600);
        MyRefreshLayout layout = home.findViewById(R.id.main_refresh);
        // Refresh replaces the list with page 1 again, bringing it back to 11 items, and the wait
        // also requires the spinner to have stopped.
        waitFor(() -> list.getAdapter().getItemCount() == 11 && !layout.isRefreshing());
        assertEquals("张伟的自我介绍", text(row(1), R.id.item_title));
        // So far the requests were the opening page 1, load-more page 2 and refresh page 1. The
        // next load-more asks for page 2 again after the refresh.
        assertEquals(List.of("1", "2", "1"), pages());

        drag(-600);
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        assertEquals("徐强的自我介绍", text(row(11), R.id.item_title));
        assertEquals(List.of("1", "2", "1", "2"), pages());
    }

    @Test
    public void loadMorePastTheLastPageKeepsTheListAndAsksForThatPageAgain() {
        openHome();
        drag(-600);
        waitFor(() -> list.getAdapter().getItemCount() == 21);
        drag(-600);
        // Page 3 holds the last 5 of the 25 videos, which with the header makes 26 items.
        waitFor(() -> list.getAdapter().getItemCount() == 26); // 25 videos on the server
        assertEquals("韩雪的自我介绍", text(row(25), R.id.item_title));
        // This push asks for page 4, which has nothing, so the list must stay at 26 items.
        drag(-600);
        // the footer goes away after the refusal, so the next push is taken and asks page 4 again
        waitFor(() -> {
            drag(-600);
            return pages().size() >= 5;
        });
        // The refused page is asked for again, not page 5.
        assertEquals(List.of("1", "2", "3", "4", "4"), pages().subList(0, 5));
        assertEquals(26, list.getAdapter().getItemCount());
    }

    private List<String> pages() {
        List<String> out = new ArrayList<>();
        for (Map<String, String> call : server.calls("/queryIndexList.do")) {
            out.add(call.get("page"));
        }
        return out;
    }

    @Test
    public void backTwiceLeavesTheApp() {
        openHome();
        // One ACTION_DOWN event is dispatched twice. The first dispatch only shows the exit toast,
        // and the second finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void loggedOutAvatarOpensLogin() {
        openHome();
        // With nobody logged in, the avatar starts Login and the drawer stays closed.
        home.findViewById(R.id.main_mine_img).performClick();
        assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        DrawerLayout drawer = home.findViewById(R.id.main_drawerlayout);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void loggedInAvatarOpensTheDrawerWithTheUserAndEachEntryOpensItsScreen() {
        loginAs("13800138000");
        openHome();
        TextView name = home.findViewById(R.id.drawer_name);
        // The drawer's user fields are filled from the server after login, so the test waits for
        // the name to appear.
        waitFor(() -> name.getText().toString().equals("李明"));
        assertEquals("五年Android开发经验", ((TextView) home.findViewById(R.id.drawer_desrc)).getText().toString());
        ImageView head = home.findViewById(R.id.drawer_head);
        // the server's head.png, cropped by Glide to the view's 72 px (the 48 px placeholder would show uncropped)
        waitFor(() -> head.getDrawable() != null && head.getDrawable().getIntrinsicWidth() == head.getWidth());

        home.findViewById(R.id.main_mine_img).performClick();
        DrawerLayout drawer = home.findViewById(R.id.main_drawerlayout);
        // Sixty frames of 16 ms give the drawer 960 ms to finish its slide.
        for (int frame = 0; frame < 60; frame++) { // nothing draws here, so step the slide as each drawn frame does
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        shadowOf(getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Opening the drawer starts no activity.
        assertNull(shadowOf(home).getNextStartedActivity());

        // Each pair maps a drawer entry's view id to the screen its click must start.
        // getNextStartedActivity pops one intent per click, so each check sees only its own
        // entry's intent.
        Object[][] entries = {
                {R.id.drawer_bg, MyInfo.class}, {R.id.drawer_mybalance, MyBalance.class}, {R.id.drawer_center, Center.class},
                {R.id.drawer_mycollect, MyCollect.class}, {R.id.drawer_black, BlackList.class}, {R.id.drawer_invite, InvitePage.class},
                {R.id.drawer_laywer, LaywerPage.class}, {R.id.drawer_setting, Setting.class}, {R.id.activity_btn, ActivityPage.class}};
        for (Object[] entry : entries) {
            home.findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void versionCheckOffersTheUpgradeOnlyWhenTheServerHasANewerVersion() {
        // With the server's latest version equal to the installed one, only the check request is
        // expected. The later count of one shown dialog confirms that this first start opened
        // none.
        server.setLatestVersion(1); // the installed version, which MainActivity sends
        start(MainActivity.class);
        waitFor(() -> server.calls("/getServerVersion.do").size() == 1);

        server.setLatestVersion(2);
        home = start(MainActivity.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本升级", shadowOf(dialog).getTitle().toString());
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Confirming the upgrade opens the APK URL with an ACTION_VIEW intent.
        Intent download = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://update.example/jingyingbang-2.apk", download.getDataString());
    }

    @Test
    public void aRowBoundToAnotherVideoBeforeItsImageCameNeverShowsTheFirstVideosImage() {
        ArrayList<MainBean> videos = new ArrayList<>();
        // Only the middle video has an image, and the first and third have a null bgImg.
        for (String img : new String[]{null, "http://cdn.jobapp.example/img/video-a.png", null}) {
            MainBean bean = new MainBean();
            bean.bgImg = img;
            bean.itemStatus = "空闲";
            videos.add(bean);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MainAdapter adapter = new MainAdapter(null, videos, host);
        RecyclerView parent = new RecyclerView(host);
        List<MainAdapter.MainViewholder> rows = new ArrayList<>();
        // Two holders are created, each given a 400 px square layout so an image load has a size
        // to target, and both are bound to video 1, the one with an image.
        for (int i = 0; i < 2; i++) {
            rows.add(adapter.createViewHolder(parent, R.layout.main_item));
            int exactly = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
            rows.get(i).itemView.measure(exactly, exactly);
            rows.get(i).itemView.layout(0, 0, 400, 400);
            adapter.bindViewHolder(rows.get(i), 1);
        }
        adapter.bindViewHolder(rows.get(0), 2); // scrolled on: the row now shows a video without an image
        View kept = rows.get(1).itemView.findViewById(R.id.item_background);
        // Once row 1's image has replaced its colour background, row 0, rebound to an imageless
        // video, must still show a ColorDrawable. This proves the first video's load never landed
        // on it.
        waitFor(() -> !(kept.getBackground() instanceof ColorDrawable));
        assertTrue(rows.get(0).itemView.findViewById(R.id.item_background).getBackground() instanceof ColorDrawable);
    }
}
