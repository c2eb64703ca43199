/*
 * Holds one list entry made of private strings with getters and setters, one private int, and four
 * public fields read and written directly. The thirteen-argument constructor fills only the
 * private fields. idid, status and jobStatus are not parameters, so they stay null or 0 until a
 * caller assigns them.
 */
package com.evdevan.jingyingbang.Datas;

public class Main_RecyclerView_Data {
	/**
	 * Not set by the constructor; it is null until assigned directly.
	 */
	public String idid;
	private String headimg_address;
	private String nickname;
	private String dianzannum;
	/**
	 * The only private int; the constructor takes it fourth, between two strings.
	 */
	private int carema_status;
	private String nick_info;
	private String bigimg_address;
	private String nick_xueli;
	private String work_status;
	/**
	 * Money is kept as text, so no numeric formatting happens here.
	 */
	private String money;

	private String videoId;
	private String jobId;
	private String resumeId;
	/**
	 * Public and outside the constructor, like idid. status is text, while jobStatus is an int
	 * that starts at 0.
	 */
	public String status;
	public int jobStatus;

	private String item_sentance;

	/**
	 * Its setter comes later in the class; both work on the same field.
	 */
	public String getItem_sentance() {
		return item_sentance;
	}

	public String getHeadimg_address() {
		return headimg_address;
	}

	public void setHeadimg_address(String headimg_address) {
		this.headimg_address = headimg_address;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getDianzannum() {
		return dianzannum;
	}

	public void setDianzannum(String dianzannum) {
		this.dianzannum = dianzannum;
	}

	public int getCarema_status() {
		return carema_status;
	}

	public void setCarema_status(int carema_status) {
		this.carema_status = carema_status;
	}

	public String getNick_info() {
		return nick_info;
	}

	public void setNick_info(String nick_info) {
		this.nick_info = nick_info;
	}

	public String getBigimg_address() {
		return bigimg_address;
	}

	public void setBigimg_address(String bigimg_address) {
		this.bigimg_address = bigimg_address;
	}

	public String getNick_xueli() {
		return nick_xueli;
	}

	public void setNick_xueli(String nick_xueli) {
		this.nick_xueli = nick_xueli;
	}

	public String getWork_status() {
		return work_status;
	}

	public void setWork_status(String work_status) {
		this.work_status = work_status;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public void setItem_sentance(String item_sentance) {
		this.item_sentance = item_sentance;
	}

	public String getResumeId() {
		return resumeId;
	}

	public void setResumeId(String resumeId) {
		this.resumeId = resumeId;
	}

	/**
	 * Parameter order differs from field order: item_sentance comes after money, and the three id
	 * strings come last. Twelve of the thirteen parameters are strings, so misordered arguments
	 * still compile.
	 */
	public Main_RecyclerView_Data(String headimg_address, String nickname,
			String dianzannum, int carema_status, String nick_info,
			String bigimg_address, String nick_xueli, String work_status,
			String money, String item_sentance, String videoId, String jobId,
			String resumeId) {
		super();
		this.headimg_address = headimg_address;
		this.nickname = nickname;
		this.dianzannum = dianzannum;
		this.carema_status = carema_status;
		this.nick_info = nick_info;
		this.bigimg_address = bigimg_address;
		this.nick_xueli = nick_xueli;
		this.work_status = work_status;
		this.money = money;
		this.item_sentance = item_sentance;
		this.videoId = videoId;
		this.jobId = jobId;
		this.resumeId = resumeId;
	}
}
