// Stand-in written for this project for the Qiniu Android SDK's UpCompletionHandler (not its code).
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/**
 * Told, on the main thread, how an upload ended; response is the reply's JSON body or null.
 */
public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
