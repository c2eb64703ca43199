// Stand-in written for this project for the unserved ShareSDK (not its code): a plain stand-in
// for the share service, which hands shared pages to the WeChat app.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static Context appContext;

    /**
     * Keeps the application context that shares start their activity from.
     */
    public static void initSDK(Context context) {
        appContext = context.getApplicationContext();
    }

    static Context context() {
        return appContext;
    }

    /**
     * A new platform for Wechat.NAME or WechatMoments.NAME, null for any other name.
     */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name)) {
            return new Platform(name);
        }
        return null;
    }
}
