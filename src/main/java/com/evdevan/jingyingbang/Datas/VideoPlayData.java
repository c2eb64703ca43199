/*
 * Seven public strings are set together by one constructor and afterwards read or changed
 * directly.
 */
package com.evdevan.jingyingbang.Datas;

/**
 * @desc 优显推荐 & 视频面试列表详情
 */
public class VideoPlayData {
    public String videoUrl;
    public String videoImg;
    public String headImg;
    public String videoName;
    public String videoDesc;
    public String relationId;
    public String videoType;

    /**
     * Parameters follow field order. All seven are strings, so swapping relationId and videoType
     * still compiles.
     */
    public VideoPlayData(String videoUrl, String videoImg, String headImg, String videoName, String videoDesc, String relationId, String videoType) {
        this.videoUrl = videoUrl;
        this.videoImg = videoImg;
        this.headImg = headImg;
        this.videoName = videoName;
        this.videoDesc = videoDesc;
        this.relationId = relationId;
        this.videoType = videoType;
    }
}
