package com.evdevan.jingyingbang.Datas;

/**
 * Public fields: price stays text, the two int counts start at 0, and isSelect starts false.
 */
public class PlanBean {
	public String planId;
	public String planCreaTime;
	public String planName;
	public String planPrice;
	public int planPresentNum;
	public int planDepositNum;
	public String planStatus;
	public boolean isSelect;
}
