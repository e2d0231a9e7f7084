/*
 * Registers BaseTask instances with the default Quartz scheduler, each as a job plus a cron
 * trigger that share the task id.
 */
package com.eldero.common.task;

import com.eldero.common.util.log.LogWriter;

import java.util.Collections;

import org.quartz.CronScheduleBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

/**
 * 任务管理，按任务的调度执行任务
 */
public class TaskManager {

	/**
	 * 添加任务，startNow的任务立即执行一次
	 */
	public static void addTask(BaseTask[] tasks) {
		try {
			Scheduler scheduler = StdSchedulerFactory.getDefaultScheduler();
			scheduler.start();
			for (BaseTask task : tasks) {
				// config() must set the id and cron first; a missing or malformed cron throws at
				// cronSchedule.
				task.config();
				JobDetail job = JobBuilder.newJob(task.getClass()).withIdentity(task.taskId).withDescription(task.taskName).build();
				Trigger trigger = TriggerBuilder.newTrigger().withIdentity(task.taskId)
						.withSchedule(CronScheduleBuilder.cronSchedule(task.taskSchedule)).build();
				// With replace set to true, a job and trigger with the same id are overwritten
				// instead of failing.
				scheduler.scheduleJob(job, Collections.singleton(trigger), true);
				if (task.startNow) {
					// Runs the job once right away, in addition to its schedule.
					scheduler.triggerJob(job.getKey());
				}
			}
		} catch (SchedulerException e) {
			// Because the catch sits outside the loop, one failing task stops the tasks after it.
			LogWriter.error("addTask failed", e);
		}
	}
}
