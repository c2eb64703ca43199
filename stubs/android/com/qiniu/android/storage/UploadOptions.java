// Stand-in written for this project for the Qiniu Android SDK's UploadOptions (not its code).
// The app passes no options (null); the class exists as the parameter's type.
package com.qiniu.android.storage;

public final class UploadOptions {

    private UploadOptions() {
    }
}
