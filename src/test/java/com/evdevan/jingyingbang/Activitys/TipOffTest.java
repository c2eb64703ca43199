/*
 * Exercises the report screen opened for relation r05. A report with content shows a live
 * character count and is sent with relationId, content and token before the screen closes. Empty
 * input is refused on the device without a request, and a report the server refuses leaves the
 * screen open.
 */
package com.evdevan.jingyingbang.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.ServerTestBase;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TipOffTest extends ServerTestBase {

    /**
     * Every test opens the screen with relationId r05, the value the report request must carry.
     */
    private TipOffActivity open() {
        return start(TipOffActivity.class, new Intent().putExtra("relationId", "r05"));
    }

    @Test
    public void reportCountsCharactersSendsTheReportAndCloses() {
        String token = loginAs("13800138000");
        TipOffActivity a = open();
        ((EditText) a.findViewById(R.id.tipoff_edit)).setText("虚假信息");
        // The counter shows the typed length over a 300-character limit, so four characters give
        // 4/300.
        assertEquals("4/300", ((TextView) a.findViewById(R.id.tipoff_textlength)).getText().toString());
        a.findViewById(R.id.tipoff_commit).performClick();
        waitFor(a::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = server.calls("/tipOff.do").get(0);
        assertEquals(List.of("r05", "虚假信息", token), List.of(sent.get("relationId"), sent.get("content"), sent.get("token")));
    }

    @Test
    public void emptyReportIsRefusedAndARefusedReportKeepsTheScreen() {
        TipOffActivity a = open();
        a.findViewById(R.id.tipoff_commit).performClick();
        assertEquals("请输入举报内容", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls("/tipOff.do").isEmpty());

        ((EditText) a.findViewById(R.id.tipoff_edit)).setText("   ");
        // Spaces alone get past the immediate empty-input refusal; the failure toast arrives
        // later, and the screen must not close.
        a.findViewById(R.id.tipoff_commit).performClick();
        waitFor(() -> "举报失敗".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }
}
