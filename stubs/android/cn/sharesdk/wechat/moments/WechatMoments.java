// Stand-in written for this project for the unserved ShareSDK (not its code): the WeChat
// Moments platform's name.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
