/*
 * Checks the settings screen and the screens it leads to: cache size and clearing, feedback, the
 * about page, logout, and a few screens that only need to close. Navigation is checked by tapping
 * a row and reading the intent Robolectric recorded as the next started activity. That activity is
 * then started from the same intent, so its extras carry over. Server-facing checks read the
 * parameters recorded for each endpoint, and one test sends the app's requests to a local server
 * that fails them.
 */
package com.evdevan.jingyingbang.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.ServerTestBase;
import com.evdevan.jingyingbang.Utils.AppUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Settings (cache, feedback, about, logout) and the static screens. */
public class SettingTest extends ServerTestBase {

    private static String text(Activity a, int id) {
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    /**
     * Fails unless the tap started the expected activity class; returns that activity, started
     * from the recorded intent.
     */
    private static <T extends Activity> T open(Activity from, int rowId, Class<T> type) {
        from.findViewById(rowId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    @Test
    public void cacheSizeShownAndCleared() throws Exception {
        // A 2048-byte file in the cache directory: 2048 / 1024 = 2.0, shown as 2.0KB.
        File cached = new File(context.getCacheDir(), "cached.bin");
        Files.write(cached.toPath(), new byte[2048]);
        Setting setting = start(Setting.class);
        assertEquals("2.0KB", text(setting, R.id.setting_name));

        // Clearing completes within the tap, so the toast, the zero size shown as 0.0Byte and the
        // deleted file are all checked without waiting.
        setting.findViewById(R.id.setting_name_rel).performClick();
        assertEquals("清理缓存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0.0Byte", text(setting, R.id.setting_name));
        assertFalse(cached.exists());
    }

    @Test
    public void feedbackRefusedWhenEmptyThenSentAndClosed() {
        String token = loginAs("13800138000");
        FeedBack feedBack = open(start(Setting.class), R.id.setting_suggest_rel, FeedBack.class);
        // Empty content is refused on the device, so no feedback request reaches the server.
        feedBack.findViewById(R.id.feed_back_commit).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.calls("/feedBack.do").isEmpty());

        ((EditText) feedBack.findViewById(R.id.feed_back_content)).setText("视频加载有点慢");
        ((EditText) feedBack.findViewById(R.id.feed_back_tel)).setText("13800138000");
        // A filled form sends the content, the phone number and the login token, and the screen
        // closes once the request succeeds.
        feedBack.findViewById(R.id.feed_back_commit).performClick();
        waitFor(feedBack::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("视频加载有点慢", server.calls("/feedBack.do").get(0).get("content"));
        assertEquals("13800138000", server.calls("/feedBack.do").get(0).get("mobile"));
        assertEquals(token, server.calls("/feedBack.do").get(0).get("token"));
    }

    @Test
    public void feedbackStaysOpenWhenTheServerFails() throws Exception {
        FeedBack feedBack = start(FeedBack.class);
        ((EditText) feedBack.findViewById(R.id.feed_back_content)).setText("无法连接");
        // a local server that answers every request with 503 takes the stand-in's place
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 lets the system pick a free port, and a length of -1 sends the 503 with no body.
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        failing.start();
        // The chosen port is read back after start and put in http.proxyPort, so the app's request
        // lands on this server.
        System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
        try {
            feedBack.findViewById(R.id.feed_back_commit).performClick();
            // On a failed request the screen shows the network-error toast and must stay open.
            waitFor(() -> "提交失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(feedBack.isFinishing());
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void aboutShowsTheVersionAndGoesBack() {
        AboutUsActivity about = open(start(Setting.class), R.id.setting_about_rel, AboutUsActivity.class);
        assertEquals("版本 1.0.0", text(about, R.id.about_version));
        about.findViewById(R.id.about_return).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void logoutDestroysTheDeviceWithTheOldTokenClearsTheUserAndShowsLogin() {
        // The token is kept before logout because the destroy request must carry it after the
        // local user data has been cleared.
        String token = loginAs("13800138000");
        Setting setting = start(Setting.class);
        setting.findViewById(R.id.setting_loginout).performClick();
        Intent toLogin = shadowOf(setting).getNextStartedActivity();
        assertEquals(Login.class.getName(), toLogin.getComponent().getClassName());
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK; // no signed-in screen left behind
        // Masking keeps just these two bits, so both flags must be set while any other flags may
        // vary.
        assertEquals(newTask, toLogin.getFlags() & newTask);
        assertTrue(setting.isFinishing());
        assertEquals("", AppUtils.getUserToken(context));
        assertEquals("", AppUtils.getUserId(context));
        assertEquals("", AppUtils.getTelNumber(context));
        // The device-destroy request is sent after the screen has already moved to login, so the
        // test waits for it.
        waitFor(() -> server.calls("/deviceDestory.do").size() == 1);
        assertEquals(token, server.calls("/deviceDestory.do").get(0).get("token"));
    }

    @Test
    public void staticScreensOpenAndGoBack() {
        // Center and the invite page close through the back key, and the lawyer page through its
        // own return button.
        Center center = start(Center.class);
        center.onBackPressed();
        assertTrue(center.isFinishing());
        InvitePage invite = start(InvitePage.class);
        invite.onBackPressed();
        assertTrue(invite.isFinishing());
        LaywerPage lawyer = start(LaywerPage.class);
        lawyer.findViewById(R.id.mine_lawyer_return).performClick();
        assertTrue(lawyer.isFinishing());
    }
}
