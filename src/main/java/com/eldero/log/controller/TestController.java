/*
 * Manual timing endpoints that write test log entries through LogRecorder and report the elapsed
 * milliseconds, or the current size of LogRecorder.getLogs().
 */
package com.eldero.log.controller;

import com.eldero.log.LogRecorder;
import com.eldero.log.entity.LogEntity;

import java.util.Date;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("interface/logrecord")
public class TestController {

	@ResponseBody
	@RequestMapping("test_w")
	public String testWrite() {
		Date date = new Date();
		// Each of the 100000 iterations sleeps 10 ms before recording, so the call takes at least
		// 1000 seconds of sleep alone.
		for (int i = 0; i < 100000; i++) {
			// An interruption is only printed and the loop goes on.
			try {
				Thread.sleep(10);
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogRecorder.record(LogEntity.getInstance().setModelName("日志测试").setFunctionName("记录日志")
					.setDescription("测试记录日志的性能，线程池"));
		}
		long useTime = new Date().getTime() - date.getTime();
		System.out.println(useTime);
		return useTime + "";
	}

	@ResponseBody
	@RequestMapping("test_w1")
	public String testWriteOne() {
		Date date = new Date();
		// Same as testWrite with a single iteration, so it takes at least 10 ms.
		for (int i = 0; i < 1; i++) {
			try {
				Thread.sleep(10);
			} catch (Exception e) {
				e.printStackTrace();
			}
			LogRecorder.record(LogEntity.getInstance().setModelName("日志测试").setFunctionName("记录日志")
					.setDescription("测试记录日志的性能，线程池"));
		}
		long useTime = new Date().getTime() - date.getTime();
		System.out.println(useTime);
		return useTime + "";
	}

	@ResponseBody
	@RequestMapping("test_c")
	public String testCount() {
		return LogRecorder.getLogs().size() + "";
	}
}
