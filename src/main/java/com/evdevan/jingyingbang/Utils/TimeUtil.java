/*
 * Formats a second count as minutes and seconds, e.g. 125 becomes 2'5''.
 */
package com.evdevan.jingyingbang.Utils;

public class TimeUtil {

	public static final String toHms(int time) {
		int minute = time / 60;
		int second = time - minute * 60;
		String ftime = minute + "'" + second + "''";
		return ftime;
	}
}
