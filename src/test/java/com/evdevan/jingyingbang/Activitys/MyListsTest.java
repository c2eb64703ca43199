/*
 * Drives the collection, blacklist and activity list screens and checks both what each list shows
 * and which requests it sends. The first two list tests seed sixteen relations, then start a
 * screen and wait for a first page of fifteen rows. They step through load-more, refresh, row
 * removal and row taps, and compare the adapter count with the page numbers recorded for each list
 * request. Row lookups wait for a bound view holder, because rows only appear once the load and
 * layout have run.
 */
package com.evdevan.jingyingbang.Activitys;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.ServerTestBase;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Collections, blacklist and activities: paged lists with refresh and load-more. */
public class MyListsTest extends ServerTestBase {
    /**
     * Account every test logs in as; the server-side relation checks are looked up by this number.
     */
    private static final String MOBILE = "13800138000";

    /** Marks relations r01..r16 on the server as ListDetails does (addCollection.do / addBlacklist.do). */
    private void markSixteen(String endpoint) throws Exception {
        // Logs in once and reuses that token in all sixteen request bodies.
        String token = loginAs(MOBILE);
        for (int i = 1; i <= 16; i++) {
            var c = (HttpURLConnection) new URL("http://api.jobapp.example/" + endpoint).openConnection();
            c.setDoOutput(true);
            // %02d zero-pads the index, so i = 5 gives relationId r05 and i = 16 gives r16.
            String data = String.format("{\"token\":\"%s\",\"relationId\":\"r%02d\",\"version\":1}", token, i);
            // The JSON is URL-encoded and sent as a single form field named data.
            c.getOutputStream().write(("data=" + URLEncoder.encode(data, UTF_8)).getBytes(UTF_8));
            // Each add must return 200, so a failed seed stops the test here instead of showing up
            // later as a wrong row count.
            assertEquals(200, c.getResponseCode());
            c.disconnect();
        }
    }

    /**
     * findViewHolderForAdapterPosition returns null for positions not yet laid out, so this waits
     * until the row is bound and then reads it again to get its view.
     */
    private static View row(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return String.valueOf(((TextView) row.findViewById(id)).getText());
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /**
     * Page parameter of the last recorded call to the endpoint.
     */
    private static String lastPage(List<Map<String, String>> calls) {
        return calls.get(calls.size() - 1).get("page");
    }

    @Test
    public void collectionsListRefreshLoadMoreRemoveAndOpenDetail() throws Exception {
        markSixteen("addCollection.do");
        MyCollect collect = start(MyCollect.class);
        RecyclerView list = collect.findViewById(R.id.mycollect_recycler);
        // Sixteen relations with pages of fifteen: page 1 fills fifteen rows, page 2 adds the one
        // left over and page 3 comes back empty.
        waitFor(() -> count(list) == 15);
        assertEquals("郭靖", text(row(list, 0), R.id.mycollect_item_name));   // newest first: r16
        assertEquals("#前端开发/1'10''", text(row(list, 0), R.id.mycollect_item_tag));

        collect.onLoadMore();
        waitFor(() -> count(list) == 16);
        collect.onLoadMore();
        // The second load-more finds nothing, so the count stays at sixteen and only the
        // end-of-list toast appears; by now requests for pages 1, 2 and 3 have gone out.
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", lastPage(server.calls("/queryMessageList.do")));
        collect.onRefresh();
        // Refresh replaces the list with page 1, so the count falls back to fifteen; waiting for
        // the fourth request as well keeps the page check below from reading an older call.
        waitFor(() -> count(list) == 15 && server.calls("/queryMessageList.do").size() == 4);
        assertEquals("1", lastPage(server.calls("/queryMessageList.do")));

        // Removing the top row, r16, must drop it from the adapter and from the server's type 1
        // relations, which go from sixteen to fifteen.
        row(list, 0).findViewById(R.id.mycollect_item_remove).performClick();
        waitFor(() -> count(list) == 14);
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(15, server.relations(MOBILE, "1").size());
        assertTrue(server.relations(MOBILE, "1").stream().noneMatch(m -> m.get("relationId").equals("r16")));

        waitFor(() -> "胡斌".equals(text(row(list, 0), R.id.mycollect_item_name)));   // r15 moved up
        // The tap opens the detail screen for whatever relation now sits in row 0, which after the
        // removal is r15.
        row(list, 0).performClick();
        Intent detail = shadowOf(collect).getNextStartedActivity();
        assertEquals(ListDetails.class.getName(), detail.getComponent().getClassName());
        assertEquals("r15", detail.getStringExtra("relationId"));
    }

    @Test
    public void blacklistListRefreshLoadMoreRemoveAndOpenDetail() throws Exception {
        markSixteen("addBlacklist.do");
        BlackList black = start(BlackList.class);
        RecyclerView list = black.findViewById(R.id.mine_black_recycler);
        waitFor(() -> count(list) == 15);
        assertEquals("郭靖/1'10''", text(row(list, 0), R.id.black_item_tag));

        black.onLoadMore();
        waitFor(() -> count(list) == 16);
        black.onRefresh();
        // Three list requests so far: page 1 on start, page 2 from load-more, page 1 from refresh.
        waitFor(() -> count(list) == 15 && server.calls("/queryMessageList.do").size() == 3);
        black.onLoadMore();
        waitFor(() -> count(list) == 16);
        // Refresh reset the page counter, so this load-more asks for page 2 again rather than page
        // 3.
        assertEquals("2", lastPage(server.calls("/queryMessageList.do")));

        // Row 1 holds r15; its removal is checked against the type 2 relations on the server.
        row(list, 1).findViewById(R.id.black_item_remove).performClick();
        waitFor(() -> count(list) == 15);
        assertEquals("移除黑名单成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.relations(MOBILE, "2").stream().noneMatch(m -> m.get("relationId").equals("r15")));

        waitFor(() -> "朱琳".equals(text(row(list, 1), R.id.black_item_name)));   // r14 moved up
        // The tap must open the relation now at position 1, not the one removed from it.
        row(list, 1).performClick();
        assertEquals("r14", shadowOf(black).getNextStartedActivity().getStringExtra("relationId"));
    }

    @Test
    public void activitiesRefreshShowsPageOneAndLoadMoreThenAddsPageTwo() {
        // No seeding here: the activity list answers with fifteen items on page 1, five on page 2,
        // then none.
        ActivityPage page = start(ActivityPage.class);
        RecyclerView list = page.findViewById(R.id.mycollect_recycler);
        assertEquals("活动", ((TextView) page.findViewById(R.id.collect_title)).getText().toString());
        waitFor(() -> count(list) == 15);
        assertEquals("春季招聘会 第1场", text(row(list, 0), R.id.activity_item_title));
        // The deadline shows as today's date plus seven days in LocalDate's ISO form, so this
        // check follows the test machine's clock.
        assertEquals("期限：" + LocalDate.now().plusDays(7), text(row(list, 0), R.id.activity_item_time));

        page.onLoadMore();
        waitFor(() -> count(list) == 20);
        page.onRefresh();
        // Refresh shrinks the list back to page 1 and puts the first activity on top again; the
        // third request shows it reached the server.
        waitFor(() -> count(list) == 15 && server.calls("/queryActivityList.do").size() == 3);
        assertEquals("春季招聘会 第1场", text(row(list, 0), R.id.activity_item_title));
        page.onLoadMore();
        waitFor(() -> count(list) == 20);
        assertEquals("2", lastPage(server.calls("/queryActivityList.do")));

        // A load-more past page 2 adds nothing and leaves all twenty rows in place.
        page.onLoadMore();
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(20, count(list));
    }

    /** Taps remove on rows 0 and then 1, the second tap after the server has taken the first but before its reply is shown. */
    private void removeTwoRowsAtOnce(Activity screen, int listId, int nameId, int removeId, String endpoint) throws Exception {
        RecyclerView list = screen.findViewById(listId);
        waitFor(() -> count(list) == 15);
        // The second row's remove button is taken before any removal, so the second tap hits the
        // button that showed r15 at the start, even though rows shift once r16 goes.
        View second = row(list, 1).findViewById(removeId);
        row(list, 0).findViewById(removeId).performClick();
        // Polling the recorded calls makes sure the server has received the first removal before
        // the second tap.
        while (server.calls(endpoint).isEmpty()) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        second.performClick();
        // Fifteen rows minus two removals gives thirteen, and exactly two removal requests must
        // have been sent, one per tap.
        waitFor(() -> count(list) == 13 && server.calls(endpoint).size() == 2);
        assertEquals("朱琳", text(row(list, 0), nameId)); // r16 and r15 gone, r14 first
    }

    @Test
    public void removingTwoRowsBeforeTheFirstReplyDropsJustThoseTwo() throws Exception {
        // Each screen gets sixteen relations of its own kind, seeded just before it starts.
        markSixteen("addCollection.do");
        removeTwoRowsAtOnce(start(MyCollect.class), R.id.mycollect_recycler, R.id.mycollect_item_name, R.id.mycollect_item_remove, "/moveCollection.do");
        markSixteen("addBlacklist.do");
        removeTwoRowsAtOnce(start(BlackList.class), R.id.mine_black_recycler, R.id.black_item_name, R.id.black_item_remove, "/moveBlackList.do");
    }
}
