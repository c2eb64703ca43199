// Stand-in written for this project for the unserved com.zhy okhttputils library (not its code).
package com.zhy.http.okhttp;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

/**
 * One built form POST. execute sends it asynchronously as application/x-www-form-urlencoded; the
 * reply is parsed on OkHttp's worker thread and the result or the failure is delivered on the main
 * thread. A reply outside 2xx counts as a failure.
 */
public class RequestCall {

    private final String url;
    private final Map<String, String> params;
    private final Object tag;

    RequestCall(String url, Map<String, String> params, Object tag) {
        this.url = url;
        this.params = params;
        this.tag = tag;
    }

    public <T> void execute(final Callback<T> callback) {
        final Request request;
        try {
            FormEncodingBuilder form = new FormEncodingBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            Request.Builder builder = new Request.Builder().url(url).post(form.build());
            if (tag != null) {
                builder.tag(tag);
            }
            request = builder.build();
        } catch (RuntimeException e) {
            // A missing or malformed url: reported like any other failure.
            deliverError(callback, null, e);
            return;
        }
        OkHttpUtils.client().newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                deliverError(callback, request, e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!response.isSuccessful()) {
                        response.body().close();
                        throw new IOException("HTTP " + response.code() + " " + response.message() + " for " + url);
                    }
                    final T result = callback.parseNetworkResponse(response);
                    OkHttpUtils.mainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (Exception e) {
                    deliverError(callback, request, e);
                }
            }
        });
    }

    private static void deliverError(final Callback<?> callback, final Request request, final Exception e) {
        OkHttpUtils.mainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }
}
