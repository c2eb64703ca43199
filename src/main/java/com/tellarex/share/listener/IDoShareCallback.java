/*
 * Receives the platform picked in the share dialog so the caller can carry out the share.
 */
package com.tellarex.share.listener;

import com.tellarex.share.model.ShareInfo;

public interface IDoShareCallback {
    void doShare(ShareInfo.SharePlatform platform);
}
