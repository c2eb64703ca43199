/*
 * Shows a share panel and sends web-page shares through ShareSDK. showDialog wraps the caller's
 * callback so that ShareSDK is initialised with the panel's activity before the caller learns the
 * chosen platform. doShareH5 looks the platform up by name, shares a webpage, and relays the
 * outcome to an IShareListener that receives the app's SharePlatform value instead of ShareSDK's
 * Platform.
 */
package com.tellarex.share.util;

import android.support.v4.app.FragmentManager;

import com.tellarex.share.listener.IDoShareCallback;
import com.tellarex.share.listener.IShareListener;
import com.tellarex.share.model.ShareInfo;
import com.tellarex.share.ui.ShareDialog;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 分享：弹出分享面板，把网页分享到选中的平台。
 */
public class ShareSDKUtil {

    /**
     * 弹出分享面板。用户选了平台后先用面板所在的 Activity 初始化 ShareSDK，再交给 callback。
     */
    public static void showDialog(FragmentManager fragmentManager, final IDoShareCallback callback) {
        final ShareDialog dialog = new ShareDialog();
        dialog.setIDoShareCallback(new IDoShareCallback() {
            @Override
            public void doShare(ShareInfo.SharePlatform platform) {
                // The dialog may already be detached when the choice arrives. In that case
                // getActivity is null and initialisation is skipped, but the caller's callback
                // still runs.
                if (dialog.getActivity() != null) {
                    ShareSDK.initSDK(dialog.getActivity());
                }
                if (callback != null) {
                    callback.doShare(platform);
                }
            }
        });
        // The fragment manager keeps the dialog under the tag ShareDialog.
        dialog.show(fragmentManager, "ShareDialog");
    }

    /**
     * 分享网页到 platform；listener 可以为 null。
     */
    public static void doShareH5(final ShareInfo.SharePlatform platform, String title, String text, String url, final IShareListener listener) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(text);
        params.setUrl(url);
        params.setShareType(Platform.SHARE_WEBPAGE);

        // A lookup that yields null is reported to the listener as an error for ACTION_SHARE, and
        // no share is attempted.
        Platform sharePlatform = ShareSDK.getPlatform(platform.getPlatformName());
        if (sharePlatform == null) {
            if (listener != null) {
                listener.onError(platform, Platform.ACTION_SHARE, new IllegalArgumentException("unknown platform " + platform.getPlatformName()));
            }
            return;
        }
        // Each callback drops ShareSDK's own Platform argument and reports the caller's
        // SharePlatform instead. A null listener makes every callback a no-op.
        sharePlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform p, int action, HashMap<String, Object> res) {
                if (listener != null) {
                    listener.onComplete(platform, action, res);
                }
            }

            @Override
            public void onError(Platform p, int action, Throwable t) {
                if (listener != null) {
                    listener.onError(platform, action, t);
                }
            }

            @Override
            public void onCancel(Platform p, int action) {
                if (listener != null) {
                    listener.onCancel(platform, action);
                }
            }
        });
        // The outcome is reported only through the listener set above.
        sharePlatform.share(params);
    }
}
