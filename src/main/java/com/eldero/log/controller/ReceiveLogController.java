package com.eldero.log.controller;

import com.eldero.log.LogRecorder;
import com.eldero.log.app.find.LogFindQuery;
import com.eldero.log.app.find.LogFinder;
import com.eldero.log.entity.LogEntity;

import java.util.List;

import org.springframework.stereotype.Controller;
import org.springframework.util.SerializationUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("interface/logrecord")
public class ReceiveLogController {

	/**
	 * 接收远程发送的日志并记录
	 * @param data 序列化的日志列表
	 */
	@SuppressWarnings("unchecked")
	@ResponseBody
	@RequestMapping("receive")
	public String receive(@RequestBody byte[] data) {
		List<LogEntity> logs = (List<LogEntity>) SerializationUtils.deserialize(data);
		for (LogEntity log : logs) {
			LogRecorder.record(log);
		}
		return logs.size() + "";
	}

	/**
	 * 按请求的查询方法查询日志
	 * @param data 序列化的 {方法名, LogFindQuery, id, indexColumn}
	 * @return 序列化的查询结果
	 */
	@ResponseBody
	@RequestMapping("find")
	public byte[] find(@RequestBody byte[] data) {
		Object[] request = (Object[]) SerializationUtils.deserialize(data);
		LogFinder finder = LogFinder.getInstance();
		LogFindQuery findQuery = (LogFindQuery) request[1];
		Object result = null;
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
				result = finder.findLogById((Integer) request[2], (String) request[3]);
				break;
			default :
				break;
		}
		return SerializationUtils.serialize(result);
	}
}
