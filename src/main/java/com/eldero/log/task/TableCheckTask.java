/*
 * Runs a scheduled job that switches database access to the log data source, creates the log table
 * through TableApp, then switches back to the default source; it is scheduled with hour, minute
 * and second all set to zero.
 */
package com.eldero.log.task;

import com.eldero.common.task.BaseTask;
import com.eldero.common.task.TaskScheduleBuilder;
import com.eldero.log.LogConfig;
import com.eldero.log.app.TableApp;

import org.quartz.JobDataMap;

/**
 * 表校验线程
 * 定时切换到日志数据源并创建日志表
 */
public class TableCheckTask extends BaseTask{

    protected void config(){
        this.setTaskId("LogTableCheckTask");
        this.setTaskName("日志表检查线程");
        //启动时启动该调度
        this.setStartNow(true);
        //配置调度
        TaskScheduleBuilder scheduleBuilder = TaskScheduleBuilder.getInstance();
        scheduleBuilder.setHour("0");
        scheduleBuilder.setMinute("0");
        scheduleBuilder.setSecond("0");
        this.setTaskSchedule(scheduleBuilder.getSchedule());
    }

    @Override
    protected void doWork(JobDataMap param) {
        //切换数据源
        LogConfig.switchLogDb();

        try {
            //创建表
            TableApp.createTable();
        } finally {
            // Being in finally, the default source is restored even when table creation throws, so
            // later database work is not left pointing at the log database.
            LogConfig.switchDefaultDb();
        }
    }
}
