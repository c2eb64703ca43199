/*
 * Pairs an int leftimg with a text label; the constructor sets both and setters can replace them.
 */
package com.evdevan.jingyingbang.Datas;

public class Mine_list_Data {
	private int leftimg;
	private String text;

	public int getLeftimg() {
		return leftimg;
	}

	public void setLeftimg(int leftimg) {
		this.leftimg = leftimg;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Mine_list_Data(int leftimg, String text) {
		super();
		this.leftimg = leftimg;
		this.text = text;
	}

}
