/*
 * Robolectric tests of the update flow, with an UpdateDialog shown over a bare FragmentActivity
 * and given "contents" and "download_url" arguments. Its update_now button either starts
 * UpdateService or, without storage permission, shows a toast and waits for the grant. The started
 * service intent is run through Robolectric's service controller, and the test then idles the main
 * looper until the download's outcome shows. Success leaves a file in the app's external files
 * directory and opens an installer intent; a URL the server lacks leaves no file, opens no
 * activity and makes the service stop itself.
 */
package com.evdevan.jingyingbang.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.evdevan.jingyingbang.CustomView.UpdateDialog;
import com.evdevan.jingyingbang.R;
import com.evdevan.jingyingbang.ServerTestBase;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class UpdateServiceTest extends ServerTestBase {
    /**
     * A package URL the test server serves; its body is checked byte for byte after the download.
     */
    static final String APK = "http://update.example/jingyingbang-2.apk";

    /**
     * Set by showDialog and read by each test afterwards, so showDialog must be called first.
     */
    private UpdateDialog dialog;

    private FragmentActivity showDialog(String url) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("contents", "修复已知问题");
        args.putString("download_url", url);
        dialog = new UpdateDialog();
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "update");
        // Idling runs the pending fragment transaction, so getView is non-null for the check
        // below.
        shadowOf(getMainLooper()).idle();
        assertEquals("修复已知问题", ((TextView) dialog.getView().findViewById(R.id.version_update_content)).getText().toString());
        return host;
    }

    /** Runs the service as the system would for that start request. */
    private static UpdateService run(Intent started) {
        // Fails early if the dialog started some other component instead of UpdateService.
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        // Runs onCreate and onStartCommand with flags 0 and start id 1 on the test thread; the
        // download goes on off that thread, so callers wait afterwards.
        return Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1).get();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void updateDownloadsThePackageFromTheServerAndOpensTheInstaller() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity host = showDialog(APK);
        dialog.getView().findViewById(R.id.update_now).performClick();
        shadowOf(getMainLooper()).idle();
        // With the permission granted, the click dismisses the dialog before the service runs.
        assertFalse(dialog.isAdded());
        run(shadowOf(host).getNextStartedService());

        File apk = new File(context.getExternalFilesDir(null), "jingyingbang-2.apk");
        // A one-element array lets the lambda store the intent it found, since a captured local
        // variable must be effectively final.
        Intent[] install = new Intent[1];
        // The installer intent is looked for among activities started through the application, not
        // through the host activity.
        waitFor(() -> (install[0] = shadowOf(app()).getNextStartedActivity()) != null);
        assertEquals("stand-in package 2", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // The file is offered through a content Uri of the app's FileProvider, under the path name
        // "download", not as a file Uri.
        assertEquals("content://com.evdevan.jingyingbang.fileprovider/download/" + apk.getName(), install[0].getData().toString());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    @Test
    public void withoutStoragePermissionTheDownloadWaitsForTheGrant() {
        FragmentActivity host = showDialog(APK);
        dialog.getView().findViewById(R.id.update_now).performClick();
        // Without the permission the click only warns: no service is started and the dialog stays
        // open.
        assertEquals("请允许权限进行下载安装", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedService());
        assertTrue(dialog.isAdded());

        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Feeds back the request the dialog made, with its own code and permissions and a grant
        // result, as the system would once the user allows it.
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(getMainLooper()).idle();
        // The grant alone starts the service with the same URL and closes the dialog, without a
        // second click.
        assertEquals(APK, shadowOf(host).getNextStartedService().getStringExtra("download_url"));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void aPackageTheServerDoesNotHaveLeavesNoFileAndOpensNoInstaller() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity host = showDialog("http://update.example/jingyingbang-9.apk");
        dialog.getView().findViewById(R.id.update_now).performClick();
        UpdateService service = run(shadowOf(host).getNextStartedService());
        // A self-stop is the only sign that the failed download has finished, so the test waits
        // for it before checking that nothing was left behind.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertFalse(new File(context.getExternalFilesDir(null), "jingyingbang-9.apk").exists());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
