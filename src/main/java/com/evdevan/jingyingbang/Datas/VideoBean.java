package com.evdevan.jingyingbang.Datas;

/**
 * Public video fields, all strings except isPlaying, which starts false and is changed directly by
 * whoever holds the object.
 */
public class VideoBean {
	public String bgImmg;
	public String videoContent;
	public String videoTime;
	public String relationId;
	public String buId;
	public String tagName;
	public String userStatusName;
	public String videoMoney;
	public String voiceMoney;
	public String channelName;
	public String videoUrl;
	public String videoTitle;
	public String userName;
	public boolean isPlaying;
}
