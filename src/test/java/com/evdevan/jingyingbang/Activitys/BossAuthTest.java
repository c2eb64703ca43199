/*
 * Robolectric tests for boss verification. The prompt dialog leads to BossAuthActivity, its button
 * leads to BossAuthPhotoActivity, and a licence image picked from the gallery is uploaded and its
 * URL saved on the server. pickLicence drives the two screens and answers the picker with a tiny
 * PNG written to the app's files directory. The tests then check the upload key, the stored URL
 * and the bytes behind it, the refusal when nobody is logged in, and that the prompt dialog is
 * rebuilt after the host is recreated.
 */
package com.evdevan.jingyingbang.Activitys;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.evdevan.jingyingbang.CustomView.Please_Renzheng_dialog;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.ServerTestBase;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class BossAuthTest extends ServerTestBase {
    /** A 1x1 PNG. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    /** Opens the photo screen from BossAuthActivity and answers its picker with a licence photo. */
    private BossAuthPhotoActivity pickLicence(BossAuthActivity auth) throws Exception {
        auth.findViewById(R.id.qurenzheng).performClick();
        // getNextStartedActivity pops the recorded intent, and that same intent starts the photo
        // screen so it carries whatever extras the real launch set.
        Intent next = shadowOf(auth).getNextStartedActivity();
        assertEquals(BossAuthPhotoActivity.class.getName(), next.getComponent().getClassName());
        BossAuthPhotoActivity photo = start(BossAuthPhotoActivity.class, next);
        photo.findViewById(R.id.boss_photo_select).performClick();
        // The picker is launched for a result, and receiveResult below is matched against this
        // intent.
        Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        File licence = new File(context.getFilesDir(), "licence.png");
        Files.write(licence.toPath(), PNG);
        // The result carries a file URI to the written PNG with RESULT_OK. That is what the photo
        // screen's result handling reads to begin the upload.
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(licence)));
        return photo;
    }

    @Test
    public void authDialogOpensBossAuthWhosePhotoIsUploadedAndSubmitted() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Please_Renzheng_dialog ask = Please_Renzheng_dialog.getdialog();
        ask.show(host.getFragmentManager(), "renzheng");
        // DialogFragment.show only commits a transaction. Idling the main looper runs it so that
        // getView is non-null.
        shadowOf(getMainLooper()).idle();
        ask.getView().findViewById(R.id.nowrenzheng).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(BossAuthActivity.class.getName(), open.getComponent().getClassName());

        loginAs("13900139000");
        BossAuthActivity auth = start(BossAuthActivity.class, open);
        BossAuthPhotoActivity photo = pickLicence(auth);
        // The photo screen finishing marks the end of the token, upload and save requests, and
        // BossAuthActivity must finish along with it.
        waitFor(photo::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(auth.isFinishing());

        String key = server.calls("/getUploadImgToken.do").get(0).get("key");
        // The key must be icon_ followed by exactly 14 digits, and the saved licence URL must be
        // the image host plus that key.
        assertTrue(key.matches("icon_\\d{14}"));
        String url = server.userByMobile("13900139000").get("licenceUrl");
        assertEquals("http://images.example/" + key, url);
        // Reading the saved URL back proves that the uploaded bytes reached the image host
        // unchanged.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(PNG, in.readAllBytes());
        }
    }

    @Test
    public void refusedLicenceKeepsBothScreensWithTheServersMessage() throws Exception {
        BossAuthActivity auth = start(BossAuthActivity.class);
        BossAuthPhotoActivity photo = pickLicence(auth);
        // Without a login, the save request is still sent and the server's refusal appears as a
        // toast, after which neither screen finishes.
        waitFor(() -> server.calls("/updateComLicenceUrl.do").size() == 1 && "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(photo.isFinishing());
        assertFalse(auth.isFinishing());
    }

    @Test
    public void authDialogIsMadeAgainWhenTheScreenTurns() {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        Please_Renzheng_dialog.getdialog().show(host.get().getFragmentManager(), "renzheng");
        shadowOf(getMainLooper()).idle();
        // recreate destroys the host and restores its fragments. The lookup by tag therefore finds
        // a rebuilt dialog whose view was inflated again.
        host.recreate();
        shadowOf(getMainLooper()).idle();
        assertNotNull(host.get().getFragmentManager().findFragmentByTag("renzheng").getView().findViewById(R.id.nowrenzheng));
    }
}
