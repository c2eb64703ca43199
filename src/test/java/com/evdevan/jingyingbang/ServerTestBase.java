package com.evdevan.jingyingbang;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evdevan.jingyingbang.Utils.AppUtils;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** Runs each test against a fresh server stand-in, reached through the JVM proxy setting as the start does. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected StandInServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        server.useAsProxy();
        context = RuntimeEnvironment.getApplication();
        AppUtils.putVersionCode(context, 1);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds: replies arrive from OkHttp's threads as posts. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met in 10 s");
    }

    /** Logs in on the server and stores what the app stores after login and the profile call. */
    protected String loginAs(String mobile) {
        String token = server.login(mobile);
        AppUtils.putUserToken(context, token);
        AppUtils.putTelNumber(context, mobile);
        AppUtils.putUserId(context, server.userByMobile(mobile).get("userId"));
        return token;
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }
}
