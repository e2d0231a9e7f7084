/*
 * Builds Quartz cron strings, either an every-N-seconds form or a daily time from the set hour,
 * minute and second.
 */
package com.eldero.common.task;

/**
 * 调度构建，生成cron表达式
 */
public class TaskScheduleBuilder {

	private String hour;

	private String minute;

	private String second;

	public static TaskScheduleBuilder getInstance() {
		return new TaskScheduleBuilder();
	}

	/**
	 * 每隔seconds秒执行
	 */
	public static String getEverySecondSchedule(int seconds) {
		// seconds 5 gives 0/5 * * * * ?, which fires at 0, 5, 10 and so on each minute.
		return "0/" + seconds + " * * * * ?";
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public void setMinute(String minute) {
		this.minute = minute;
	}

	public void setSecond(String second) {
		this.second = second;
	}

	/**
	 * 每天 hour:minute:second 执行
	 */
	public String getSchedule() {
		// Unset parts print as null. Hour 8, minute 30 and second 0 give 0 30 8 * * ?.
		return second + " " + minute + " " + hour + " * * ?";
	}
}
