/*
 * Holds one list entry made of nine display strings and two int ids. The constructor fills all
 * eleven fields, and each field has a getter and setter that read or replace it without checks.
 * Counts for followers, likes and comments are strings, so a caller that does arithmetic on them
 * must parse them first and write the result back as text.
 */
package com.evdevan.jingyingbang.Datas;

public class JobPlayData {
	private String jobplay_head;// 头像
	private String jobplay_name;// 名字
	private String jobplay_job;// 公司职位
	private String jobplay_guanzhu;// 关注数
	private String jobplay_tag;// 赞 没赞
	private String jobplay_bigimg;// 大图
	private String jobplay_mototext;// 描述
	/**
	 * Incrementing this count means parsing the string, adding one and storing the new text with
	 * the setter.
	 */
	private String jobplay_dianzannum;// 赞数
	private String jobplay_msgnum;// 评论数
	private int jobplay_userId;
	private int jobplay_liveId;

	/**
	 * The id accessors come before the constructor; the order of members has no effect on
	 * behavior.
	 */
	public int getJobplay_userId() {
		return jobplay_userId;
	}

	public void setJobplay_userId(int jobplay_userId) {
		this.jobplay_userId = jobplay_userId;
	}

	public int getJobplay_liveId() {
		return jobplay_liveId;
	}

	public void setJobplay_liveId(int jobplay_liveId) {
		this.jobplay_liveId = jobplay_liveId;
	}

	/**
	 * This is the only constructor: eleven parameters, nine of them strings in a row. A swapped
	 * pair such as dianzannum and msgnum compiles and shows the wrong count.
	 */
	public JobPlayData(String jobplay_head, String jobplay_name,
			String jobplay_job, String jobplay_guanzhu, String jobplay_tag,
			String jobplay_bigimg, String jobplay_mototext,
			String jobplay_dianzannum, String jobplay_msgnum,
			int jobplay_userId, int jobplay_liveId) {
		super();
		this.jobplay_head = jobplay_head;
		this.jobplay_name = jobplay_name;
		this.jobplay_job = jobplay_job;
		this.jobplay_guanzhu = jobplay_guanzhu;
		this.jobplay_tag = jobplay_tag;
		this.jobplay_bigimg = jobplay_bigimg;
		this.jobplay_mototext = jobplay_mototext;
		this.jobplay_dianzannum = jobplay_dianzannum;
		this.jobplay_msgnum = jobplay_msgnum;
		this.jobplay_userId = jobplay_userId;
		this.jobplay_liveId = jobplay_liveId;
	}

	public String getJobplay_head() {
		return jobplay_head;
	}

	public void setJobplay_head(String jobplay_head) {
		this.jobplay_head = jobplay_head;
	}

	public String getJobplay_name() {
		return jobplay_name;
	}

	public void setJobplay_name(String jobplay_name) {
		this.jobplay_name = jobplay_name;
	}

	public String getJobplay_job() {
		return jobplay_job;
	}

	public void setJobplay_job(String jobplay_job) {
		this.jobplay_job = jobplay_job;
	}

	public String getJobplay_guanzhu() {
		return jobplay_guanzhu;
	}

	public void setJobplay_guanzhu(String jobplay_guanzhu) {
		this.jobplay_guanzhu = jobplay_guanzhu;
	}

	public String getJobplay_tag() {
		return jobplay_tag;
	}

	/**
	 * Replaces only the tag text; the like count is a separate field and does not change with it.
	 */
	public void setJobplay_tag(String jobplay_tag) {
		this.jobplay_tag = jobplay_tag;
	}

	public String getJobplay_bigimg() {
		return jobplay_bigimg;
	}

	public void setJobplay_bigimg(String jobplay_bigimg) {
		this.jobplay_bigimg = jobplay_bigimg;
	}

	public String getJobplay_mototext() {
		return jobplay_mototext;
	}

	public void setJobplay_mototext(String jobplay_mototext) {
		this.jobplay_mototext = jobplay_mototext;
	}

	public String getJobplay_dianzannum() {
		return jobplay_dianzannum;
	}

	public void setJobplay_dianzannum(String jobplay_dianzannum) {
		this.jobplay_dianzannum = jobplay_dianzannum;
	}

	public String getJobplay_msgnum() {
		return jobplay_msgnum;
	}

	public void setJobplay_msgnum(String jobplay_msgnum) {
		this.jobplay_msgnum = jobplay_msgnum;
	}
}
