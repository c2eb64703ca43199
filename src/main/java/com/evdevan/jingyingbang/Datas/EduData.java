/*
 * Holds one education entry as five strings. The constructor requires all five, and matching
 * getters and setters read or replace each one without checks.
 */
package com.evdevan.jingyingbang.Datas;

public class EduData {
	private String schoolName;
	private String eduTime;
	private String zhuanye;
	private String xueli;
	private String schoolExp;

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getEduTime() {
		return eduTime;
	}

	public void setEduTime(String eduTime) {
		this.eduTime = eduTime;
	}

	public String getZhuanye() {
		return zhuanye;
	}

	public void setZhuanye(String zhuanye) {
		this.zhuanye = zhuanye;
	}

	public String getXueli() {
		return xueli;
	}

	public void setXueli(String xueli) {
		this.xueli = xueli;
	}

	public String getSchoolExp() {
		return schoolExp;
	}

	public void setSchoolExp(String schoolExp) {
		this.schoolExp = schoolExp;
	}

	/**
	 * This is the only constructor. All parameters are strings, so passing eduTime before
	 * schoolName still compiles.
	 */
	public EduData(String schoolName, String eduTime, String zhuanye,
			String xueli, String schoolExp) {
		super();
		this.schoolName = schoolName;
		this.eduTime = eduTime;
		this.zhuanye = zhuanye;
		this.xueli = xueli;
		this.schoolExp = schoolExp;
	}
}
