/*
 * Scheduled job that drains the shared LogRecorder buffer on every run. LogConfig's type decides
 * where the entries go: into the log database through LogAction, or as one serialized POST to the
 * remote interface.
 */
package com.eldero.log;

import com.eldero.common.task.BaseTask;
import com.eldero.common.task.TaskScheduleBuilder;
import com.eldero.common.util.log.LogWriter;
import com.eldero.log.app.LogAction;
import com.eldero.log.entity.LogEntity;

import java.util.ArrayList;
import java.util.List;

import org.quartz.JobDataMap;
import org.springframework.util.SerializationUtils;
import org.springframework.web.client.RestTemplate;

public class LogFlushTask extends BaseTask {

	@Override
	protected void config() {
		// 配置任务基本信息
		setTaskId("business_logger");
		setTaskName("业务日志收集器");
		setCanPause(false);
		setCanRemove(false);
		setTaskSchedule(TaskScheduleBuilder.getEverySecondSchedule(5));
	}
	
	@Override
	protected void doWork(JobDataMap dataMap) {
		
		// 日志收集操作
		LogConfig config = LogConfig.getInstance();
		switch (config.getType()) {
			case 0 : // 数据库存储日志
				flushLogs();
				break;
			case 1 : // 远程传输日志
				flushRemote();
				break;
			default :
				break;
		}
	}
	
	/**
	 * Passes the live shared list; LogAction copies and clears it under the recorder lock itself.
	 */
	private void flushLogs() {
		LogAction.flushLogs(LogRecorder.getLogs());
	}
	
	private void flushRemote() {
		List<LogEntity> pending = new ArrayList<LogEntity>();
		// Copy and clear under the same lock that addLog uses, so entries recorded during the HTTP
		// call wait for the next run.
		synchronized (LogRecorder.getLock()) {
			pending.addAll(LogRecorder.getLogs());
			LogRecorder.getLogs().clear();
		}
		if (pending.size() > 0) {
			try {
				// The batch goes as one Java-serialized byte array; if the post fails the entries
				// are only counted in the error log, because the shared list was already cleared.
				new RestTemplate().postForObject(LogConfig.getInstance().getInterfaceUrl() + "/receive", SerializationUtils.serialize(pending), String.class);
			} catch (Exception e) {
				LogWriter.error("flushRemote error, lost logs: " + pending.size(), e);
			}
		}
	}

}
