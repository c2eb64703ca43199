/*
 * Robolectric tests for BossMetAndSuccess, a tabbed screen whose pages are lists loaded from
 * queryInterviewListByStatus.do. open logs in, starts the screen with a bossType extra, and waits
 * for three tabs and at least one row. names and rowTexts read a list by binding every row through
 * its adapter, and drag feeds a synthetic vertical swipe to a view. Tests that need held or
 * failing answers call proxyTo after the opening loads, and stopProxy stops that server after each
 * test.
 */
package com.evdevan.jingyingbang.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evdevan.jingyingbang.Fragments.InterviewTabsTest;
import com.evdevan.jingyingbang.R;
import com.github.nuptboyzhb.lib.SuperSwipeRefreshLayout;
import com.evdevan.jingyingbang.ServerTestBase;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class BossMetAndSuccessTest extends ServerTestBase {
    /**
     * Set only by proxyTo and null in tests that never proxy, which is why stopProxy checks it.
     */
    private HttpServer proxy;

    @After
    public void stopProxy() {
        if (proxy != null) {
            proxy.stop(0);
        }
    }

    /** Once both pages' opening loads are done (a running call keeps its pooled connection), answers through the handler. */
    private void proxyTo(HttpHandler handler) throws IOException {
        // At least two list calls must have been made before the proxy goes in, so no opening load
        // is still in flight on the old connection.
        waitFor(() -> server.calls("/queryInterviewListByStatus.do").size() >= 2);
        InterviewTabsTest.settle();
        proxy = InterviewTabsTest.proxyTo(handler);
    }

    private BossMetAndSuccess open(String bossType) {
        loginAs("13900139000");
        BossMetAndSuccess a = start(BossMetAndSuccess.class, new Intent(context, BossMetAndSuccess.class).putExtra("bossType", bossType));
        TabLayout tabs = a.findViewById(R.id.boss_met_and_success_tablayout);
        waitFor(() -> tabs.getTabCount() == 3 && names(a).size() > 0);
        return a;
    }

    static List<String> names(BossMetAndSuccess a) {
        View page = a.findViewById(R.id.boss_met_and_success_viewpager);
        RecyclerView list = page.findViewById(R.id.actionstatus_recycler);
        // findViewById searches the whole pager, so this reads the first attached page's list in
        // the view tree. Before any page is attached, it returns an empty list.
        return list == null ? List.of() : rowTexts(list, R.id.item_name);
    }

    /** The text of one view in every row of the list, each row bound by the list's adapter. */
    public static List<String> rowTexts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        // Rows are bound into fresh holders rather than read from laid-out children, so off-screen
        // rows count too. A null adapter gives an empty list.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(((TextView) holder.itemView.findViewById(id)).getText().toString());
        }
        return out;
    }

    /** Drags the view vertically by dy pixels (down > 0 pulls to refresh, up < 0 pushes to load more). */
    static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        // The gesture starts at the view's centre and moves dy over ten steps of 10 ms, then lifts
        // at the full offset 120 ms after the start. For dy 400, each move adds 40 px.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private List<java.util.Map<String, String>> firstTabCalls() {
        // Keeps only the list calls sent with jobId 50, which these tests read as the first tab's
        // calls.
        return server.calls("/queryInterviewListByStatus.do").stream().filter(c -> "50".equals(c.get("jobId"))).toList();
    }

    @Test
    public void bossMetShowsATabPerJobWithItsContactedRowsThenRefreshesAndLoadsMore() {
        BossMetAndSuccess a = open("BossMet");
        TabLayout tabs = a.findViewById(R.id.boss_met_and_success_tablayout);
        assertEquals("Android开发工程师", tabs.getTabAt(0).getText());
        assertEquals("UI设计师", tabs.getTabAt(2).getText());
        assertEquals(List.of("徐强", "何欢"), names(a));
        // the pager also loads the next tab's page, whose call may arrive first
        var sent = firstTabCalls().get(0);
        // For BossMet, the opening request carries statusType 1 and userType 2. BossSuccess below
        // sends statusType 2.
        assertEquals(List.of("1", "2", "1"), List.of(sent.get("statusType"), sent.get("userType"), sent.get("page")));

        View refresh = a.findViewById(R.id.boss_met_and_success_viewpager).findViewById(R.id.actionstatus_refresh);
        // The count is taken before dragging so the wait can tell the refresh request apart from
        // the earlier ones.
        int before = firstTabCalls().size();
        drag(refresh, 400);
        waitFor(() -> firstTabCalls().size() > before && !((SuperSwipeRefreshLayout) refresh).isRefreshing());
        RecyclerView list = refresh.findViewById(R.id.actionstatus_recycler);
        list.scrollToPosition(1);
        // The list must be at its bottom, with nothing left to scroll, before an upward drag
        // counts as load-more.
        waitFor(() -> !list.canScrollVertically(1));
        drag(refresh, -400);
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        List<java.util.Map<String, String>> calls = firstTabCalls();
        // Load-more after the refresh asks for page 2. Its answer produces the no-more-data toast
        // and leaves the two rows as they were.
        assertEquals("2", calls.get(calls.size() - 1).get("page"));
        assertEquals(List.of("徐强", "何欢"), names(a));
    }

    @Test
    public void bossSuccessIsTitledAndMarksTalentsWhoStoppedLooking() {
        BossMetAndSuccess a = open("BossSuccess");
        assertEquals("聊天成功", ((TextView) a.findViewById(R.id.boss_met_and_success_title)).getText().toString());
        assertEquals(List.of("朱琳"), names(a));
        RecyclerView list = a.findViewById(R.id.boss_met_and_success_viewpager).findViewById(R.id.actionstatus_recycler);
        assertEquals(List.of("停止找工作"), rowTexts(list, R.id.item_status));
        assertEquals("2", server.calls("/queryInterviewListByStatus.do").get(0).get("statusType"));
    }

    @Test
    public void aFailedRefreshOrLoadMoreStopsItsIndicator() throws Exception {
        BossMetAndSuccess a = open("BossMet");
        AtomicInteger asked = new AtomicInteger();
        CountDownLatch shifted = new CountDownLatch(1);
        // Every request gets a 503. The second list request, the load-more, is held until the test
        // has seen the footer shift the list, so that state can be observed before the failure
        // resets it.
        proxyTo(x -> {
            if (x.getRequestURI().getPath().endsWith("/queryInterviewListByStatus.do") && asked.incrementAndGet() == 2) {
                InterviewTabsTest.await(shifted);
            }
            InterviewTabsTest.answer(x, 503, "");
        });
        SuperSwipeRefreshLayout refresh = a.findViewById(R.id.boss_met_and_success_viewpager).findViewById(R.id.actionstatus_refresh);
        RecyclerView list = refresh.findViewById(R.id.actionstatus_recycler);
        drag(refresh, 400);
        // The first proxied list request is the refresh, and its failure must still end the
        // refreshing state.
        waitFor(() -> asked.get() == 1 && !refresh.isRefreshing());
        list.scrollToPosition(1);
        waitFor(() -> !list.canScrollVertically(1));
        drag(refresh, -400);
        // the footer shifts the list up while it loads
        waitFor(() -> list.getTop() < 0);
        shifted.countDown();
        // Once the held load-more fails, the list's top returns to 0, which shows the footer was
        // removed.
        waitFor(() -> asked.get() == 2 && list.getTop() == 0);
    }

    @Test
    public void talentListKeepsItsPlaceWhenMoreRowsLoad() throws Exception {
        BossMetAndSuccess a = open("TalentMet");
        // Ten copies of this row answer every proxied request, so refresh gives 10 rows and
        // load-more appends 10 more.
        String row = "{\"salaryTagName\":\"15k\",\"imgUrl\":\"\",\"likeCount\":\"1\",\"jobId\":\"50\",\"userLogo\":\"\",\"jobStatus\":\"1\","
                + "\"jobTagName\":\"Android\",\"finTagName\":\"A轮\",\"userName\":\"梁晨\",\"companyName\":\"示例科技\",\"expTagName\":\"3年\"}";
        proxyTo(x -> InterviewTabsTest.answer(x, 200,
                "{\"code\":\"0\",\"body\":{\"recondList\":[" + String.join(",", Collections.nCopies(10, row)) + "]}}"));
        View refresh = a.findViewById(R.id.boss_met_and_success_viewpager).findViewById(R.id.actionstatus_refresh);
        RecyclerView list = refresh.findViewById(R.id.actionstatus_recycler);
        drag(refresh, 400);
        waitFor(() -> names(a).size() == 10);
        list.scrollToPosition(9);
        waitFor(() -> !list.canScrollVertically(1));
        // first is the top visible row once the list is at its bottom, and it must be positive, or
        // the later equality would prove nothing.
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        assertTrue(first > 0);
        drag(refresh, -400);
        // Waiting for top 0 as well as 20 rows makes sure the footer is gone before the position
        // is compared, so appended rows must not move the list.
        waitFor(() -> names(a).size() == 20 && list.getTop() == 0);
        assertEquals(first, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void listsComeBackWhenTheScreenIsRebuilt() {
        loginAs("13900139000");
        ActivityController<BossMetAndSuccess> c = Robolectric.buildActivity(BossMetAndSuccess.class,
                new Intent(context, BossMetAndSuccess.class).putExtra("bossType", "BossMet")).setup();
        waitFor(() -> names(c.get()).size() > 0);
        // After recreate, c.get() returns the new activity, and the wait requires the same two
        // rows as the opening load.
        c.recreate();
        waitFor(() -> names(c.get()).equals(List.of("徐强", "何欢")));
    }

    @Test
    public void aListAnsweredAfterTheScreenClosedLeavesItClosedQuietly() throws Exception {
        loginAs("13900139000");
        ActivityController<BossMetAndSuccess> c = Robolectric.buildActivity(BossMetAndSuccess.class,
                new Intent(context, BossMetAndSuccess.class).putExtra("bossType", "BossMet")).setup();
        waitFor(() -> names(c.get()).size() > 0);
        CountDownLatch closed = new CountDownLatch(1);
        AtomicInteger answered = new AtomicInteger();
        // List requests wait on closed and then get an empty 200, and anything else gets a 503.
        proxyTo(x -> {
            boolean list = x.getRequestURI().getPath().endsWith("/queryInterviewListByStatus.do");
            if (list) {
                InterviewTabsTest.await(closed);
            }
            InterviewTabsTest.answer(x, list ? 200 : 503, "{\"code\":\"0\",\"body\":{\"recondList\":[]}}");
            if (list) {
                answered.incrementAndGet();
            }
        });
        drag(c.get().findViewById(R.id.boss_met_and_success_viewpager).findViewById(R.id.actionstatus_refresh), 400);
        // The screen is torn down while the refresh request is held, so its answer arrives after
        // destroy. The test then only needs that answer delivered and the main thread settled
        // without an exception.
        c.pause().stop().destroy();
        closed.countDown();
        waitFor(() -> answered.get() == 1);
        InterviewTabsTest.settle();
    }
}
