// Stand-in written for this project for the Qiniu Android SDK's ResponseInfo (not its code).
package com.qiniu.android.http;

/**
 * The outcome of one upload: the HTTP status (-1 when no reply came) and an error text, null
 * when the upload succeeded.
 */
public final class ResponseInfo {

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }
}
