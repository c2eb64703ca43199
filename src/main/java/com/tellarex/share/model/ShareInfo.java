/*
 * Describes one piece of content to share: title, text, links, an image given as a path, URL or
 * bitmap, and an int type from the SHARE_TYPE constants, which skip 3. SharePlatform lists the two
 * WeChat targets.
 */
package com.tellarex.share.model;

import android.graphics.Bitmap;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareInfo {

    public static final int SHARE_TYPE_TEXT = 1;
    public static final int SHARE_TYPE_IMAGE = 2;
    public static final int SHARE_TYPE_WEBPAGE = 4;
    public static final int SHARE_TYPE_MUSIC = 5;
    public static final int SHARE_TYPE_VIDEO = 6;
    public static final int SHARE_TYPE_APPS = 7;
    public static final int SHARE_TYPE_FILE = 8;
    public static final int SHARE_TYPE_EMOJI = 9;

    public enum SharePlatform {
        /**
         * Each constant carries the ShareSDK NAME of its WeChat class, which getPlatformName
         * returns.
         */
        WECHAT_MOMENTS(WechatMoments.NAME), WECHAT(Wechat.NAME);
        private String platformName;

        SharePlatform(String name) {
            this.platformName = name;
        }

        public String getPlatformName() {
            return platformName;
        }
    }

    public String title;
    public String titleUrl;
    public String text;
    public String imagePath;
    public String imageUrl;
    public String url;
    public String musicUrl;
    public int shareType;
    public Bitmap imageData;

}
