/*
 * Forwards log queries to the remote log service. Each public method calls find with its own name
 * as the operation. find posts one Java-serialized array of operation, query, id and table name to
 * the interface URL plus /find, then deserializes the reply. Any failure is logged and yields
 * null, which the count methods turn into 0.
 */
package com.eldero.log.app.find;

import com.eldero.common.util.log.LogWriter;
import com.eldero.log.LogConfig;
import com.eldero.log.entity.LogEntity;

import java.util.List;
import java.util.Map;

import org.springframework.util.SerializationUtils;
import org.springframework.web.client.RestTemplate;

public class LogRemoteFinder extends LogFinder {

	/**
	 * 请求日志服务的查询接口
	 * @return 查询结果，请求失败时返回null
	 */
	private Object find(String method, LogFindQuery findQuery, Integer id, String tableName) {
		try {
			// The array order is method, findQuery, id, tableName; the receiving side must read
			// the same order, and unused slots are sent as null.
			byte[] result = new RestTemplate().postForObject(LogConfig.getInstance().getInterfaceUrl() + "/find",
					SerializationUtils.serialize(new Object[] {method, findQuery, id, tableName}), byte[].class);
			return SerializationUtils.deserialize(result);
		} catch (Exception e) {
			LogWriter.error(method + " error", e);
			return null;
		}
	}

	public long findLong(LogFindQuery findQuery) {
		Object result = find("findLong", findQuery, null, null);
		// Expects a Long in the reply for this operation; a null reply becomes 0.
		return result == null ? 0 : (Long) result;
	}

	public int findInt(LogFindQuery findQuery) {
		Object result = find("findInt", findQuery, null, null);
		return result == null ? 0 : (Integer) result;
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> findMap(LogFindQuery findQuery) {
		return (Map<String, Object>) find("findMap", findQuery, null, null);
	}
	
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> findList(LogFindQuery findQuery) {
		return (List<Map<String, Object>>) find("findList", findQuery, null, null);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<LogEntity> findLogs(LogFindQuery findQuery) {
		return (List<LogEntity>) find("findLogs", findQuery, null, null);
	}

	public LogEntity findLogById(Integer id, String tableName) {
		// Only the id and table name are sent; the query slot stays null.
		return (LogEntity) find("findLogById", null, id, tableName);
	}

}
