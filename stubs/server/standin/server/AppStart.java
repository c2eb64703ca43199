// The start: runs the app as its users do, on Robolectric (the Android host here) against the server stand-in.
// It starts StandInServer, points the app's hosts at it (JVM proxy setting), launches Welcome_Activity,
// lets the splash pass to MainActivity and prints the home list that the screen shows.
package standin.server;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evdevan.jingyingbang.Activitys.MainActivity;
import com.evdevan.jingyingbang.Activitys.Welcome_Activity;
import com.evdevan.jingyingbang.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0);
        server.useAsProxy();
        try {
            Welcome_Activity welcome = Robolectric.buildActivity(Welcome_Activity.class).setup().get();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(welcome).getNextStartedActivity();
            System.out.println("splash -> " + next.getComponent().getShortClassName());
            MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            RecyclerView list = home.findViewById(R.id.main_recyclerview);
            for (int i = 0; i < 200 && list.getAdapter().getItemCount() < 2; i++) {
                Thread.sleep(50);
                shadowOf(getMainLooper()).idle();
            }
            System.out.println("home list (" + (list.getAdapter().getItemCount() - 1) + " rows):");
            for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(getMainLooper()).idle();
                View row = list.getLayoutManager().findViewByPosition(i);
                System.out.println("  " + text(row, R.id.item_name) + " | " + text(row, R.id.item_title)
                        + " | " + text(row, R.id.item_status));
            }
        } finally {
            server.stop();
        }
    }

    private static String text(View row, int id) {
        return row == null ? "?" : String.valueOf(((TextView) row.findViewById(id)).getText());
    }
}
