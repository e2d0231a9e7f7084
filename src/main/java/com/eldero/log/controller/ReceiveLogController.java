/*
 * Accepts Java-serialized request bodies: receive stores a list of log entries through
 * LogRecorder, and find dispatches a named query to the LogFinder singleton and returns its result
 * serialized. Both read the body through deserialize, which applies the shared class filter.
 */
package com.eldero.log.controller;

import com.eldero.log.LogRecorder;
import com.eldero.log.app.find.LogFindQuery;
import com.eldero.log.app.find.LogFinder;
import com.eldero.log.entity.LogEntity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.List;

import org.springframework.stereotype.Controller;
import org.springframework.util.SerializationUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("interface/logrecord")
public class ReceiveLogController {

	/* 请求中只允许反序列化日志及基本类型，其他类拒绝 */
	private static final ObjectInputFilter FILTER = ObjectInputFilter.Config.createFilter("java.lang.*;java.util.*;java.math.*;java.sql.*;com.eldero.log.**;!*");

	private static Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
		// Set before readObject so every class in the stream is checked; an Object[] passes
		// because its component type is java.lang.Object.
		in.setObjectInputFilter(FILTER);
		return in.readObject();
	}

	/**
	 * 接收远程发送的日志并记录
	 * @param data 序列化的日志列表
	 */
	@SuppressWarnings("unchecked")
	@ResponseBody
	@RequestMapping("receive")
	public String receive(@RequestBody byte[] data) throws IOException, ClassNotFoundException {
		// A body that is not a List fails here with ClassCastException; an empty list records
		// nothing and returns "0".
		List<LogEntity> logs = (List<LogEntity>) deserialize(data);
		for (LogEntity log : logs) {
			LogRecorder.record(log);
		}
		return logs.size() + "";
	}

	/**
	 * 按请求的查询方法查询日志
	 * @param data 序列化的 {方法名, LogFindQuery, id, 表名}
	 * @return 序列化的查询结果
	 */
	@ResponseBody
	@RequestMapping("find")
	public byte[] find(@RequestBody byte[] data) throws IOException, ClassNotFoundException {
		Object[] request = (Object[]) deserialize(data);
		LogFinder finder = LogFinder.getInstance();
		// This cast runs before the switch, so element 1 must be a LogFindQuery or null even for
		// findLogById.
		LogFindQuery findQuery = (LogFindQuery) request[1];
		Object result = null;
		// An unknown name leaves result null; a null name makes the String switch throw
		// NullPointerException.
		switch ((String) request[0]) {
			case "findLong" :
				result = finder.findLong(findQuery);
				break;
			case "findInt" :
				result = finder.findInt(findQuery);
				break;
			case "findMap" :
				result = finder.findMap(findQuery);
				break;
			case "findList" :
				result = finder.findList(findQuery);
				break;
			case "findLogs" :
				result = finder.findLogs(findQuery);
				break;
			case "findLogById" :
				// Only this case reads elements 2 and 3, so the array needs four elements.
				result = finder.findLogById((Integer) request[2], (String) request[3]);
				break;
			default :
				break;
		}
		return SerializationUtils.serialize(result);
	}
}
