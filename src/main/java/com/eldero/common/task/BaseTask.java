/*
 * Base for Quartz jobs. Subclasses fill the task fields in config(), which TaskManager reads to
 * build the job and its cron trigger, and they do their work in doWork with the job's merged data.
 */
package com.eldero.common.task;

import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;

/**
 * 定时任务基类，由TaskManager按调度执行
 */
public abstract class BaseTask implements Job {

	/**
	 * Package-private so that TaskManager can read it; used as both the job and the trigger
	 * identity.
	 */
	String taskId;

	String taskName;

	boolean canPause = true;	// 是否可暂停

	boolean canRemove = true;	// 是否可移除

	boolean startNow = false;	// 添加时是否立即执行一次

	String taskSchedule;	// 调度的cron表达式

	/**
	 * 配置任务信息和调度
	 */
	protected abstract void config();

	protected abstract void doWork(JobDataMap dataMap);

	@Override
	public void execute(JobExecutionContext context) {
		// Runs on an instance that Quartz creates, so only the merged job data map carries values
		// into doWork.
		doWork(context.getMergedJobDataMap());
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public void setCanPause(boolean canPause) {
		this.canPause = canPause;
	}

	public void setCanRemove(boolean canRemove) {
		this.canRemove = canRemove;
	}

	public void setStartNow(boolean startNow) {
		this.startNow = startNow;
	}

	public void setTaskSchedule(String taskSchedule) {
		this.taskSchedule = taskSchedule;
	}
}
