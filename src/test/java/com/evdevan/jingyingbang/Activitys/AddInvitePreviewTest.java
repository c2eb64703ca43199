/*
 * Robolectric tests for the interview-invite form. They open its job and time pickers, which are
 * LoopView wheels in popup windows, turn the wheels as a user would, and check what the form shows
 * and what it sends to the test server. The first test walks the whole form, including a refused
 * submit before any time is chosen. The second checks that confirming the job picker before its
 * list loads leaves the job unset.
 */
package com.evdevan.jingyingbang.Activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.ServerTestBase;
import com.weigan.loopview.LoopView;

import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AddInvitePreviewTest extends ServerTestBase {

    /** Turns the wheel to the index as a user's fling would: the value changes and the wheel reports it. */
    public static void turn(LoopView wheel, int index) {
        // NumberPicker.setValue does not call the value-change listener. So the listener is taken
        // from the Robolectric shadow and called by hand with the value read before the change.
        int old = wheel.getValue();
        wheel.setValue(index);
        NumberPicker.OnValueChangeListener l = shadowOf(wheel).getOnValueChangeListener();
        l.onValueChange(wheel, old, index);
    }

    static PopupWindow latestPopup() {
        // The application shadow keeps only the most recently shown popup, so each call must come
        // right after the click that opens the wanted popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void jobWheelListsPublishedJobsAndTimeWheelOffersTodaysRemainingHoursOrTheWholeDay() {
        loginAs("13900139000");
        AddInvitePreview a = start(AddInvitePreview.class);
        a.findViewById(R.id.add_invite_preview_selectjob_rel).performClick();
        PopupWindow jobs = latestPopup();
        LoopView wheel = jobs.getContentView().findViewById(R.id.jobyear_wheelview);
        // The job list arrives from the server asynchronously, and the wheel stays empty until
        // then. Three jobs are expected for this account.
        waitFor(() -> wheel.getDisplayedValues().length == 3);
        assertArrayEquals(new String[]{"Android开发工程师", "产品经理", "UI设计师"}, wheel.getDisplayedValues());
        turn(wheel, 2);
        jobs.getContentView().findViewById(R.id.talent_info_jobyear_sure).performClick();
        assertEquals("UI设计师", ((TextView) a.findViewById(R.id.add_invite_preview_selectjob)).getText().toString());
        assertFalse(jobs.isShowing());
        // no time chosen yet: the server refuses and the form stays
        ((EditText) a.findViewById(R.id.add_invite_preview_firstname)).setText("孙");
        ((EditText) a.findViewById(R.id.add_invite_preview_number)).setText("13700000009");
        a.findViewById(R.id.add_invite_preview_add).performClick();
        waitFor(() -> "请选择时间".equals(ShadowToast.getTextOfLatestToast()));
        // The refused submit still reaches the server, carrying the chosen third job's id, 52.
        assertEquals("52", server.calls("/saveBossInterview.do").get(0).get("jobId"));
        assertFalse(a.isFinishing());

        a.findViewById(R.id.add_invite_preview_selecttime_rel).performClick();
        PopupWindow time = latestPopup();
        LoopView days = time.getContentView().findViewById(R.id.yuemian_date);
        LoopView slots = time.getContentView().findViewById(R.id.yuemian_time);
        // Today's slot wheel starts at the current hour. At hour 15 it holds 24 - 15 = 9 slots,
        // and the first one reads 15:00-16:00.
        int hour = new Date(System.currentTimeMillis()).getHours();
        assertEquals(7, days.getDisplayedValues().length);
        assertEquals(24 - hour, slots.getDisplayedValues().length);
        assertEquals(String.format("%02d:00-%02d:00", hour, hour + 1), slots.getDisplayedValues()[0]);
        // A later day offers all 24 slots starting at 00:00-01:00. Going back to day 0 restores
        // the shortened list, so the slot wheel is rebuilt on every day change.
        turn(days, 3);
        assertEquals(24, slots.getDisplayedValues().length);
        assertEquals("00:00-01:00", slots.getDisplayedValues()[0]);
        turn(days, 0);
        assertEquals(24 - hour, slots.getDisplayedValues().length);
        // a later day's slot is read from the whole-day list
        turn(days, 3);
        // Index 22 exists only in the whole-day list, which is why a later day is chosen first.
        // That index is the 22:00-23:00 slot.
        turn(slots, 22);
        time.getContentView().findViewById(R.id.yuemian_sure).performClick();
        assertFalse(time.isShowing());
        // The form's text is expected to join characters 0-1 and 3-4 of the wheel's day label with
        // a dash, followed by the slot.
        String day = days.getDisplayedValues()[3];
        assertEquals(day.substring(0, 2) + "-" + day.substring(3, 5) + " 22:00-23:00",
                ((TextView) a.findViewById(R.id.add_invite_preview_selecttime)).getText().toString());
    }

    @Test
    public void confirmingTheJobBeforeTheListArrivesPicksNothing() {
        loginAs("13900139000");
        AddInvitePreview a = start(AddInvitePreview.class);
        a.findViewById(R.id.add_invite_preview_selectjob_rel).performClick();
        PopupWindow jobs = latestPopup();
        // Clicked before the list arrives, so no job is picked and the label keeps its
        // placeholder. The wait afterwards lets the pending load finish inside the test.
        jobs.getContentView().findViewById(R.id.talent_info_jobyear_sure).performClick();
        assertEquals("请选择", ((TextView) a.findViewById(R.id.add_invite_preview_selectjob)).getText().toString());
        LoopView wheel = jobs.getContentView().findViewById(R.id.jobyear_wheelview);
        waitFor(() -> wheel.getDisplayedValues().length == 3);
    }
}
