// Stand-in written for this project for the unserved com.zhy okhttputils library (not its code).
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

/**
 * Receives one request's outcome. parseNetworkResponse runs on the worker thread; onResponse and
 * onError run on the main thread.
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);
}
