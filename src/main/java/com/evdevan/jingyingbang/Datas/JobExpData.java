/*
 * Holds five strings set by the constructor. Four are private with getters and setters, while
 * workcontent is public and used directly.
 */
package com.evdevan.jingyingbang.Datas;

public class JobExpData {
	private String comName;// 公司名
	private String workTime;// 工作时间
	private String jobName;// 岗位名称
	private String yeji;// 业绩
	public String workcontent;

	public String getComName() {
		return comName;
	}

	public void setComName(String comName) {
		this.comName = comName;
	}

	public String getWorkTime() {
		return workTime;
	}

	public void setWorkTime(String workTime) {
		this.workTime = workTime;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getYeji() {
		return yeji;
	}

	public void setYeji(String yeji) {
		this.yeji = yeji;
	}

	/**
	 * This is the only constructor; it takes all five strings in field order and does not check or
	 * trim any of them.
	 */
	public JobExpData(String comName, String workTime, String jobName,
			String yeji, String workcontent) {
		super();
		this.comName = comName;
		this.workTime = workTime;
		this.jobName = jobName;
		this.yeji = yeji;
		this.workcontent = workcontent;
	}
}
