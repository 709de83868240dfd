/*
 * A plain holder for one time choice: whether it is the default, its duration text and its start
 * time text, set and read through getters and setters with no checks.
 */
package com.solvotec.yfyandroid.common.timeselector;

/**
 * TimesDialog 选择的结果：开始时间和时长
 */
public class TimeItem {
	/**
	 * true 为默认时间（09:00 开始，8 小时，选择器锁定），false 为自定义
	 */
	private boolean flag;
	/**
	 * 时长，例如 "8时00分"
	 */
	private String duration;
	/**
	 * 开始时间 "HH:mm"，例如 "09:00"
	 */
	private String startTime;

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
