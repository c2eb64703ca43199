// Stand-in written for this project for the unserved ShareSDK (not its code).
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Told the outcome of an action (Platform.ACTION_SHARE) on a platform.
 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
