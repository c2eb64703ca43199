// Stand-in written for this project for the Qiniu Android SDK's Configuration (not its code).
package com.qiniu.android.storage;

import com.qiniu.android.common.FixedZone;

/**
 * Upload settings. The storage stand-in takes every file in one plain-http request, so chunkSize,
 * putThreshhold and useHttps are kept but have no effect; the timeouts and zone are used.
 */
public final class Configuration {

    final int chunkSize;
    final int putThreshhold;
    final int connectTimeout;
    final int responseTimeout;
    final boolean useHttps;
    final FixedZone zone;

    private Configuration(Builder builder) {
        chunkSize = builder.chunkSize;
        putThreshhold = builder.putThreshhold;
        connectTimeout = builder.connectTimeout;
        responseTimeout = builder.responseTimeout;
        useHttps = builder.useHttps;
        zone = builder.zone;
    }

    public static class Builder {
        private int chunkSize = 256 * 1024;
        private int putThreshhold = 512 * 1024;
        private int connectTimeout = 10;
        private int responseTimeout = 60;
        private boolean useHttps;
        private FixedZone zone = FixedZone.zone0;

        public Builder chunkSize(int size) {
            chunkSize = size;
            return this;
        }

        public Builder putThreshhold(int size) {
            putThreshhold = size;
            return this;
        }

        /** Seconds. */
        public Builder connectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        /** Seconds. */
        public Builder responseTimeout(int timeout) {
            responseTimeout = timeout;
            return this;
        }

        public Builder useHttps(boolean useHttps) {
            this.useHttps = useHttps;
            return this;
        }

        public Builder zone(FixedZone zone) {
            this.zone = zone;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
