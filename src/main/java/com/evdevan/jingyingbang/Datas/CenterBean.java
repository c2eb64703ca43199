/*
 * Seven public String fields, money and status included as text, set directly.
 */
package com.evdevan.jingyingbang.Datas;

public class CenterBean {
	public String centerId;
	public String centerImg;
	public String centerName;
	public String centerTime;
	public String centerMoney;
	public String centerTimeLength;
	public String centerStatus;
}
