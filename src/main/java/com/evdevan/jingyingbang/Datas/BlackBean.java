/*
 * Seven public String fields, set and read directly, each null until assigned.
 */
package com.evdevan.jingyingbang.Datas;

public class BlackBean {
	public String blackId;
	public String blackName;
	public String blackImgUrl;
	public String relationId;
	public String blackTag;
	public String blackTime;
	public String mycollectIntro;
}
