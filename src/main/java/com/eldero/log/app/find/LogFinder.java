/*
 * Registry that picks the log finder for the configured storage type. Type 0 maps to the database
 * finder and 1 to the remote one. getInstance looks up LogConfig's current type on each call and
 * returns null for any type with no finder registered.
 */
package com.eldero.log.app.find;

import com.eldero.log.LogConfig;
import com.eldero.log.entity.LogEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class LogFinder {

	private static Map<Integer, LogFinder> finders = new HashMap<Integer, LogFinder>();

	static {
		finders.put(0, new LogDbFinder());	 // 默认创建数据库查询器
		finders.put(1, new LogRemoteFinder());	 // 默认创建远程查询器
	}

	/**
	 * 获取long查询结果
	 * @param findQuery
	 * @return
	 */
	public abstract long findLong(LogFindQuery findQuery);

	public abstract int findInt(LogFindQuery findQuery);

	public abstract Map<String, Object> findMap(LogFindQuery findQuery);

	public abstract List<Map<String, Object>> findList(LogFindQuery findQuery);

	public abstract List<LogEntity> findLogs(LogFindQuery findQuery);

	public abstract LogEntity findLogById(Integer id, String tableName);

	public static LogFinder getInstance() {
		return finders.get(LogConfig.getInstance().getType());
	}

	/**
	 * Replaces any finder already registered under the same type, including the two defaults.
	 */
	public static void registerLogFinder(Integer type, LogFinder logFinder) {
		finders.put(type, logFinder);
	}
}
