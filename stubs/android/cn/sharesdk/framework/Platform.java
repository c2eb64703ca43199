// Stand-in written for this project for the unserved ShareSDK (not its code): a plain stand-in
// for the share service, which hands shared pages to the WeChat app.
package cn.sharesdk.framework;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * A share target. share hands the page to the WeChat app with an ACTION_SEND text intent and
 * reports to the listener: onComplete once WeChat has been started with it, onError when ShareSDK
 * was not initialised or WeChat is not installed.
 */
public class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        Context context = ShareSDK.context();
        if (context == null) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, new IllegalStateException("ShareSDK.initSDK was not called"));
            }
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{params.getTitle(), params.getText(), params.getUrl()}) {
            if (part != null && part.length() > 0) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.setPackage(WECHAT_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, e);
            }
            return;
        }
        if (listener != null) {
            HashMap<String, Object> res = new HashMap<>();
            res.put("platform", name);
            res.put("url", params.getUrl());
            listener.onComplete(this, ACTION_SHARE, res);
        }
    }

    /**
     * What to share: title, text, page url and the kind of share (SHARE_WEBPAGE).
     */
    public static class ShareParams {
        private String title;
        private String text;
        private String url;
        private int shareType;

        public ShareParams() {
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }
    }
}
