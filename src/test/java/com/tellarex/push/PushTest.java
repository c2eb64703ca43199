/*
 * Robolectric tests that send broadcasts shaped like push events to the app and check which
 * activity, if any, the app then starts. Only NOTIFICATION_OPENED with a JSON extra holding an
 * "extra" key opens MainActivity. The value "2" is passed on as msgTopage, and "4" sets toMine
 * instead. Other actions, other keys and a missing extra start nothing.
 */
package com.tellarex.push;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evdevan.jingyingbang.Activitys.MainActivity;
import com.evdevan.jingyingbang.ServerTestBase;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;

/** Push broadcasts as the push service sends them to the app's PushMessageReceiver. */
public class PushTest extends ServerTestBase {

    /**
     * Builds the broadcast with the app's package as both its category and its target package, a
     * fixed title and message, and the JSON extra only when one is given. It then idles the looper
     * so the receiver has run before the check.
     */
    private Intent push(String action, String extra) {
        Intent intent = new Intent(action).addCategory(context.getPackageName()).setPackage(context.getPackageName())
                .putExtra(JPushInterface.EXTRA_TITLE, "精英帮").putExtra(JPushInterface.EXTRA_MESSAGE, "你有新的面试");
        if (extra != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        }
        context.sendBroadcast(intent);
        shadowOf(getMainLooper()).idle();
        // Gives null when the broadcast started no activity; the cast lets shadowOf pick the
        // Application shadow.
        return shadowOf((Application) context).getNextStartedActivity();
    }

    @Test
    public void openedNotificationStartsHomeOnItsPage() {
        Intent main = push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"extra\":\"2\"}");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1", main.getStringExtra("msgType"));
        assertEquals("2", main.getStringExtra("msgTopage"));
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a receiver's
        // context, not from an activity.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void otherPushEventsAndPayloadsWithoutAPageOpenNothingOrNoPage() {
        String[] others = {"cn.jpush.android.intent.REGISTRATION", "cn.jpush.android.intent.MESSAGE_RECEIVED",
                "cn.jpush.android.intent.NOTIFICATION_RECEIVED", "cn.jpush.android.intent.CONNECTION"};
        for (String action : others) {
            // The action is used as the assertion message, so a failure names the event that
            // opened something.
            assertNull(action, push(action, "{\"extra\":\"2\"}"));
        }
        // A payload under another key ("page") opens nothing, so only the "extra" key leads to a
        // page.
        assertNull(push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"page\":\"2\"}"));
        Intent mine = push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"extra\":\"4\"}");
        // Extra "4" opens home with toMine "yes" and no msgTopage, unlike "2".
        assertEquals("yes", mine.getStringExtra("toMine"));
        assertNull(mine.getStringExtra("msgTopage"));
    }

    @Test
    public void openedNotificationSentWithoutCustomFieldsOpensNoPage() {
        // Without EXTRA_EXTRA there is no JSON to read, so no activity is started.
        assertNull(push("cn.jpush.android.intent.NOTIFICATION_OPENED", null));
    }
}
