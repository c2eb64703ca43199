/*
 * Holds one project entry: five strings and a list of image strings. The constructor sets all of
 * them, and each one has a getter and setter that read or replace it.
 */
package com.evdevan.jingyingbang.Datas;

import java.util.ArrayList;

public class ProjectData {
	private String projectName;
	private String projectTime;
	private String projectUrl;
	/**
	 * The list reference is stored and returned as is. Changes a caller makes to that list appear
	 * here, and a null list stays null.
	 */
	private ArrayList<String> imgs;
	private String projectRole;
	private String projectDescribe;

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectTime() {
		return projectTime;
	}

	public void setProjectTime(String projectTime) {
		this.projectTime = projectTime;
	}

	public String getProjectUrl() {
		return projectUrl;
	}

	public void setProjectUrl(String projectUrl) {
		this.projectUrl = projectUrl;
	}

	public ArrayList<String> getImgs() {
		return imgs;
	}

	public void setImgs(ArrayList<String> imgs) {
		this.imgs = imgs;
	}

	public String getProjectRole() {
		return projectRole;
	}

	public void setProjectRole(String projectRole) {
		this.projectRole = projectRole;
	}

	public String getProjectDescribe() {
		return projectDescribe;
	}

	public void setProjectDescribe(String projectDescribe) {
		this.projectDescribe = projectDescribe;
	}

	/**
	 * This is the only constructor. imgs is fourth among otherwise string parameters, and the list
	 * is neither copied nor checked for null.
	 */
	public ProjectData(String projectName, String projectTime,
			String projectUrl, ArrayList<String> imgs, String projectRole,
			String projectDescribe) {
		super();
		this.projectName = projectName;
		this.projectTime = projectTime;
		this.projectUrl = projectUrl;
		this.imgs = imgs;
		this.projectRole = projectRole;
		this.projectDescribe = projectDescribe;
	}
}
