/*
 * Checks the balance screen's remaining time, its plan grid, and which plan is marked as selected.
 * plan() waits for a grid position to be laid out before returning its item view. selected() uses
 * it to turn the first three plans' markers into a string such as "x--".
 */
package com.evdevan.jingyingbang.Activitys;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.ServerTestBase;

import org.junit.Test;

public class MyBalanceTest extends ServerTestBase {

    private static View plan(RecyclerView grid, int position) {
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Each of positions 0 to 2 becomes "x" when its money_first_bg is visible and "-" otherwise.
     */
    private static String selected(RecyclerView grid) {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            marks.append(plan(grid, i).findViewById(R.id.money_first_bg).getVisibility() == View.VISIBLE ? "x" : "-");
        }
        return marks.toString();
    }

    @Test
    public void remainingTimeAndPlansShownFirstSelectedAndATapMovesTheSelection() {
        loginAs("13800138000");
        MyBalance balance = start(MyBalance.class);
        RecyclerView grid = balance.findViewById(R.id.plan_recyclerview);
        // The grid's six plans and a remaining time of "60" both come from the server, so each is
        // waited for.
        waitFor(() -> grid.getAdapter().getItemCount() == 6);
        waitFor(() -> "60".equals(((TextView) balance.findViewById(R.id.havetime)).getText().toString()));
        View second = plan(grid, 1);
        assertEquals("基础套餐", ((TextView) second.findViewById(R.id.youhuiquan1)).getText().toString());
        assertEquals("35分钟", ((TextView) second.findViewById(R.id.youhuiquan_time1)).getText().toString());
        assertEquals("30.00", ((TextView) second.findViewById(R.id.youhuiquan_money1)).getText().toString());
        // Only the first plan starts out selected.
        assertEquals("x--", selected(grid));

        // The new marker is awaited rather than asserted, since rebinding after the tap may not
        // have happened yet.
        plan(grid, 2).performClick();
        waitFor(() -> "--x".equals(selected(grid)));
    }
}
