/*
 * Describes one row of a list that mixes three row kinds. The int field type is not restricted by
 * any code here; the constants 1, 2 and 3 are declared beside date, time and userInfo. Both
 * classes implement Serializable, so every nested field must stay serializable.
 */
package com.evdevan.jingyingbang.Datas;

import java.io.Serializable;

/**
 * @desc 面试邀请列表每一项
 */
public class InterviewItemInfo implements Serializable {

    public String date;

    public static final int ITEM_VIEW_TYPE_DATE = 1;

    public String time;
    public static final int ITEM_VIEW_TYPE_TIME = 2;

    public UserInfo userInfo;
    public static final int ITEM_VIEW_TYPE_USER = 3;

    /**
     * Starts at 0, which matches none of the three constants until it is set.
     */
    public int type;

    public static class UserInfo implements Serializable {
        public String id;
        public String sourceId;
        public String JobName;
        public String startTime;// 原面试时间
        public String shortName;// 公司简称
        public String interviewMark;// 面试面试描述
        public String salaryTagName;// 薪水描述
        public String status;
        public String statusName;
        public String endTime;
        public String mobile;
        public String updateTime;
        public String userChannelKey;
        public String desc;
        public String exBtn;// 交换简历按钮
        public String position;// 公司坐标
        public String channelName;// 经纪人标记
        public String imageUrl;// 公司图片
        public String pushJobName;// 推荐职位描述
        public String interviewUserId;
        public String jobId;
        public String userLogo;
        public String inverviewDateTime;

        /**
         * Times are kept both as long timestamps and as strings; this class does not keep the two
         * forms in sync.
         */
        public long interviewTimestamp;
        public String systemTime;
        public long systemTimestamp;
    }

}
