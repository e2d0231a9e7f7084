package com.eldero.log.app.find;

import com.eldero.log.entity.LogEntity;

import java.util.List;
import java.util.Map;

public class LogRemoteFinder extends LogFinder {


	public long findLong(LogFindQuery findQuery) {
		return 0;
	}

	public int findInt(LogFindQuery findQuery) {
		return 0;
	}

	public Map<String, Object> findMap(LogFindQuery findQuery) {
		return null;
	}
	
	public List<Map<String, Object>> findList(LogFindQuery findQuery) {
		return null;
	}
	
	@Override
	public List<LogEntity> findLogs(LogFindQuery findQuery) {
		return null;
	}

	public LogEntity findLogById(Integer id, String indexQuery) {
		return null;
	}

}
