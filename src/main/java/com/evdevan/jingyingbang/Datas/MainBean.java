package com.evdevan.jingyingbang.Datas;

import java.io.Serializable;

/**
 * Public String fields only. itemStatus is text, not a number or enum. Serializable so a page
 * can keep it in its arguments.
 */
public class MainBean implements Serializable {
	public String relationId;
	public String itemName;
	public String itemTitle;
	public String bgImg;
	public String itemStatus;
}
