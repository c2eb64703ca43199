// Stand-in written for this project for the Qiniu Android SDK's FixedZone (not its code). The
// served SDK uploads only to its cloud over https; this stand-in names the upload host of the
// project's storage stand-in instead.
package com.qiniu.android.common;

/**
 * An upload region, given by the host that takes the uploads.
 */
public final class FixedZone {

    public static final FixedZone zone0 = new FixedZone("http://upload.example/");

    private final String upHost;

    private FixedZone(String upHost) {
        this.upHost = upHost;
    }

    public String upHost() {
        return upHost;
    }
}
