/*
 * Holds one activity-status entry: three strings for images and a name, a time kept as text, and
 * five int codes. The nine-argument constructor fills every field, and each field has a getter and
 * setter that read or replace it with no checks.
 */
package com.evdevan.jingyingbang.Datas;

public class ActionStatusData {
	private String actionstatus_headimg;
	private String actionstatus_name;
	private String actionstatus_bigimg;
	private int communityType;// 动态类型
	/**
	 * The time stays a string, so nothing here parses it or sorts entries by time.
	 */
	private String actionstatus_time;

	public String getActionstatus_headimg() {
		return actionstatus_headimg;
	}

	public void setActionstatus_headimg(String actionstatus_headimg) {
		this.actionstatus_headimg = actionstatus_headimg;
	}

	public String getActionstatus_name() {
		return actionstatus_name;
	}

	public void setActionstatus_name(String actionstatus_name) {
		this.actionstatus_name = actionstatus_name;
	}

	public String getActionstatus_bigimg() {
		return actionstatus_bigimg;
	}

	public void setActionstatus_bigimg(String actionstatus_bigimg) {
		this.actionstatus_bigimg = actionstatus_bigimg;
	}

	public int getCommunityType() {
		return communityType;
	}

	public void setCommunityType(int communityType) {
		this.communityType = communityType;
	}

	public String getActionstatus_time() {
		return actionstatus_time;
	}

	public void setActionstatus_time(String actionstatus_time) {
		this.actionstatus_time = actionstatus_time;
	}

	/**
	 * These accessors come before their fields; Java lets methods use fields declared later in the
	 * class, so moving the field block changes nothing.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getuId() {
		return uId;
	}

	public void setuId(int uId) {
		this.uId = uId;
	}

	public int getSourceId() {
		return sourceId;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	private int id;// 动态编号
	private int uId;// 用户编号
	private int sourceId;// 资源编号
	private int userType;// 用户类型

	/**
	 * This is the only constructor, so callers must pass all nine values. Strings and ints are
	 * interleaved and four ints sit side by side, so swapping id and uId still compiles.
	 */
	public ActionStatusData(String actionstatus_headimg,
			String actionstatus_name, String actionstatus_bigimg,
			int communityType, String actionstatus_time, int id, int uId,
			int sourceId, int userType) {
		super();
		this.actionstatus_headimg = actionstatus_headimg;
		this.actionstatus_name = actionstatus_name;
		this.actionstatus_bigimg = actionstatus_bigimg;
		this.communityType = communityType;
		this.actionstatus_time = actionstatus_time;
		this.id = id;
		this.uId = uId;
		this.sourceId = sourceId;
		this.userType = userType;
	}
}
