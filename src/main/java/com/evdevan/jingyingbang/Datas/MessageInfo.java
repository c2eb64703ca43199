/*
 * Message record of eight public strings. The field type is text, and the four constants supply
 * its values "0" through "3".
 */
package com.evdevan.jingyingbang.Datas;

/**
 * @desc 消息
 */
public class MessageInfo {
    public String createTime;
    public String logId;
    public String type;
    public String text;
    public String title;
    public String desc;
    public String sync;
    public String extra;
    /**
     * Because type is a String, compare it with equals, not ==.
     */
    public static final String Message_TYPE_LIKE = "0";
    public static final String Message_TYPE_INTERVIEW = "1";
    public static final String Message_TYPE_VIDEO = "2";
    public static final String Message_TYPE_BOSS_AUTH = "3";
}
