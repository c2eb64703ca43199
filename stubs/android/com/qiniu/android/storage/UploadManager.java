// Stand-in written for this project for the Qiniu Android SDK's UploadManager (not its code). The
// served SDK can only upload to its cloud over https, which can't be reached here; this stand-in
// sends the file to the configured zone's host over plain http (the project's storage stand-in)
// through the served OkHttp 2.7.5.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class UploadManager {

    private final Configuration config;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadManager(Configuration config) {
        this.config = config;
        client.setConnectTimeout(config.connectTimeout, TimeUnit.SECONDS);
        client.setReadTimeout(config.responseTimeout, TimeUnit.SECONDS);
        client.setWriteTimeout(config.responseTimeout, TimeUnit.SECONDS);
    }

    /**
     * On a worker thread, posts the file as multipart/form-data with the parts "token", "key" and
     * "file" to the zone's host, then tells the handler on the main thread. A reply other than
     * 200, or a failure to send, is reported with the reply's "error" text or the failure's.
     */
    public void put(final String filePath, final String key, final String token,
                    final UpCompletionHandler handler, UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject body = null;
                File file = filePath == null ? null : new File(filePath);
                if (file == null || !file.isFile()) {
                    info = new ResponseInfo(-1, "file not found: " + filePath);
                } else {
                    try {
                        RequestBody form = new MultipartBuilder()
                                .type(MultipartBuilder.FORM)
                                .addFormDataPart("token", token == null ? "" : token)
                                .addFormDataPart("key", key == null ? "" : key)
                                .addFormDataPart("file", file.getName(),
                                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                                .build();
                        Request request = new Request.Builder().url(config.zone.upHost()).post(form).build();
                        Response response = client.newCall(request).execute();
                        String text = response.body().string();
                        body = parse(text);
                        String error = null;
                        if (response.code() != 200) {
                            error = body != null && body.has("error") ? body.optString("error")
                                    : "HTTP " + response.code() + " " + response.message();
                        }
                        info = new ResponseInfo(response.code(), error);
                    } catch (IOException | RuntimeException e) {
                        info = new ResponseInfo(-1, String.valueOf(e.getMessage()));
                    }
                }
                final ResponseInfo result = info;
                final JSONObject reply = body;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.complete(key, result, reply);
                    }
                });
            }
        }, "upload " + key).start();
    }

    private static JSONObject parse(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
