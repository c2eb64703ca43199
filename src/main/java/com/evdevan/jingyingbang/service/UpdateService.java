/*
 * Downloads an APK from the URL carried in the intent and then opens the system installer on it.
 * onHandleIntent runs on the IntentService worker thread, so the blocking HTTP read in download
 * may run there. download returns the finished file or null, and install is reached only with a
 * non-null file. The file reaches the installer through a FileProvider URI under the authority of
 * the package name plus ".fileprovider", with read permission granted on the intent.
 */
package com.evdevan.jingyingbang.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包并打开安装。
 * 由 UpdateDialog 启动，extra "download_url" 为安装包地址；IntentService 在工作线程里下载，
 * 处理完后自己 stopSelf。
 */
public class UpdateService extends IntentService {
    private static final String TAG = "UpdateService";

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, or a missing or empty extra, ends the work without downloading anything.
        String downloadUrl = intent == null ? null : intent.getStringExtra("download_url");
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        File apk = download(downloadUrl);
        if (apk != null) {
            install(apk);
        }
    }

    /**
     * 下载到应用自己的目录（外部 files 目录，没有时用内部 files 目录），文件名取自 URL。
     * 失败时删除不完整的文件并返回 null。
     */
    private File download(String downloadUrl) {
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        // The name comes from fileName, so two URLs that end in the same segment write to the same
        // file, and FileOutputStream truncates any file already there.
        File file = new File(dir, fileName(downloadUrl));
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            // Ten seconds are allowed to connect and sixty between reads. A timeout throws into
            // the catch below, which removes the partial file.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(60000);
            int code = connection.getResponseCode();
            // Any status other than 200 returns null before the file is opened, so nothing is
            // written to disk.
            if (code != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "download failed, http " + code + ": " + downloadUrl);
                return null;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.flush();
            } finally {
                // Both streams are closed even when a read or write throws, and the exception
                // still reaches the outer catch.
                out.close();
                in.close();
            }
            return file;
        } catch (Exception e) {
            Log.e(TAG, "download failed: " + downloadUrl, e);
            file.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    //URL 路径的最后一段作为文件名
    private static String fileName(String downloadUrl) {
        // A path ending in /app/v2.apk gives v2.apk. A URL with no path segment gets null from
        // getLastPathSegment and falls back to update.apk.
        String path = Uri.parse(downloadUrl).getLastPathSegment();
        return TextUtils.isEmpty(path) ? "update.apk" : path;
    }

    //打开安装界面
    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority must match the FileProvider declared for this package, and the file's
        // directory must be one of that provider's configured paths, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because a Service has no activity task to start into. The grant flag
        // lets the installer read the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (RuntimeException e) {
            // 没有安装程序时是 ActivityNotFoundException
            Log.e(TAG, "cannot open " + apk, e);
        }
    }
}
