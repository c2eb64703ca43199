package com.evdevan.jingyingbang.Datas;

/**
 * Public String fields only. itemStatus is text, not a number or enum.
 */
public class MainBean {
	public String relationId;
	public String itemName;
	public String itemTitle;
	public String bgImg;
	public String itemStatus;
}
