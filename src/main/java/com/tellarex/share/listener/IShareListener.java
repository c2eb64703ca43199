/*
 * Reports how a share on a platform ended: completed with a result map, failed with a throwable,
 * or cancelled, each with an int action code.
 */
package com.tellarex.share.listener;

import com.tellarex.share.model.ShareInfo;

import java.util.HashMap;

public interface IShareListener {
    void onComplete(ShareInfo.SharePlatform platform, int action, HashMap<String, Object> hashMap);

    void onError(ShareInfo.SharePlatform platform, int action, Throwable throwable);

    void onCancel(ShareInfo.SharePlatform platform, int action);
}
