/*
 * Drives the launcher and the share link through Robolectric against the test server that
 * ServerTestBase provides. The splash test advances the main looper in virtual time to pin down
 * the two-second hand-off to MainActivity. It then starts MainActivity with the intent it captured
 * and waits for the list to fill. The link test resolves each URL through the package manager,
 * starts WebActivity with that same intent, and checks the extras it forwards to MainActivity.
 */
package com.evdevan.jingyingbang.Activitys;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.ServerTestBase;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;

/** The launcher (splash → home, push set going) and the link that opens the app (WebActivity). */
public class LaunchTest extends ServerTestBase {

    @Test
    public void splashOpensHomeWithListAndDrawerAfterTwoSeconds() {
        Welcome_Activity welcome = start(Welcome_Activity.class);
        assertFalse(JPushInterface.getRegistrationID(context).isEmpty()); // push set going at launch

        // 1900 ms of virtual time falls just short of the hand-off, so no activity may have
        // started yet; the next 100 ms crosses the two-second mark.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(welcome).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // The splash screen only records the intent, so starting MainActivity with exactly that
        // intent proves it is enough to build the home screen.
        MainActivity home = start(MainActivity.class, next);
        RecyclerView list = home.findViewById(R.id.main_recyclerview);
        // Eleven items means the banner card plus the ten items of the server's first page.
        waitFor(() -> list.getAdapter().getItemCount() == 11); // banner card + page 1 of the server's list
        assertTrue(home.findViewById(R.id.main_drawerlayout) instanceof DrawerLayout);
        assertEquals("设置", ((TextView) home.findViewById(R.id.drawer_setting)).getText().toString());
    }

    @Test
    public void sharedLinkOpensHomeWithTheShareExtras() {
        // Each row is a query string followed by extra name/value pairs expected on the
        // MainActivity intent; a row holding only the query, as for shareType=3, expects no extras
        // at all.
        String[][] links = {
                {"shareType=1&resumeId=8&resumeUserId=1001", "resumeId", "8", "resumeUserId", "1001"},
                {"shareType=2&jobId=31", "jobId", "31"},
                {"shareType=3&jobId=31"}};
        for (String[] link : links) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://h5-debug.jobapp.example/share?" + link[0]))
                    .addCategory(Intent.CATEGORY_BROWSABLE);
            // Resolving through the package manager checks the manifest's browsable filter, not
            // just the activity's own handling.
            assertEquals(WebActivity.class.getName(),
                    context.getPackageManager().resolveActivity(view, 0).activityInfo.name);

            WebActivity web = start(WebActivity.class, view);
            Intent main = shadowOf(web).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertTrue(web.isFinishing());
            if (link.length == 1) {
                assertNull(main.getExtras());
                continue;
            }
            // "shareType=" is ten characters long, so characters 10 to 11 of every query are its
            // value, e.g. "1" for the first row.
            assertEquals(link[0].substring(10, 11), main.getStringExtra("shareType"));
            // Indexes step by two because after the query each row alternates extra name, expected
            // value.
            for (int i = 1; i < link.length; i += 2) {
                assertEquals(link[i + 1], main.getStringExtra(link[i]));
            }
        }
    }
}
