// Stand-in written for this project for the unserved ShareSDK (not its code): the WeChat
// friends platform's name.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
