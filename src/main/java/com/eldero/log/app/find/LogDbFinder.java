/*
 * Answers log queries against the log database. Each lookup follows the same order: createQuery
 * switches to the log data source and builds a paged Query from the LogFindQuery, LogService runs
 * it, and afterFind switches back in a finally block. Errors are logged and turned into a default
 * result, 0 for counts and null otherwise, which is also what a null LogFindQuery yields.
 */
package com.eldero.log.app.find;

import com.eldero.common.basedao.Query;
import com.eldero.common.util.SpringUtil;
import com.eldero.common.util.log.LogWriter;
import com.eldero.log.LogConfig;
import com.eldero.log.entity.LogEntity;
import com.eldero.log.service.LogService;

import java.util.List;
import java.util.Map;

public class LogDbFinder extends LogFinder {

	/**
	 * Fetched from Spring when the instance is built, which LogFinder's static block does when
	 * that class loads, so the application context must exist by then.
	 */
	private LogService logService = SpringUtil.getBean(LogService.class) ;
	
	/**
	 * Package-private, so only code in this package can create one.
	 */
	LogDbFinder() {
	}
	
	protected Query createQuery(LogFindQuery findQuery) {
		// Switched before the null check, so afterFind must run even when no query is built.
		LogConfig.switchLogDb();		
		
		Query query = null;
		if (findQuery != null) {
			query = logService.createQuery(findQuery.getSql());
		}

		if (query != null) {
			// Parameters and paging values are copied straight from findQuery; indexQuery is not
			// used here.
			query.addParameters(findQuery.getParams());
			query.setEnd(findQuery.getEnd());
			query.setPageNo(findQuery.getPageNo());
			query.setPageSize(findQuery.getPageSize());
			query.setStart(findQuery.getStart());
		}	
		return query;
	}
	
	protected void afterFind() {
		LogConfig.switchDefaultDb();
	}

	@Override
	public long findLong(LogFindQuery findQuery) {
		long result = 0;
		try {
			Query query = createQuery(findQuery);
			if (query != null) {
				result = logService.findLong(query);
			}
		} catch (Exception e) {
			LogWriter.error("findLong error", e);
		} finally {
			afterFind();
		}
		return result;
	}

	@Override
	public int findInt(LogFindQuery findQuery) {
		int result = 0;
		try {
			Query query = createQuery(findQuery);
			if (query != null) {
				result = logService.findInt(query);
			}
		} catch (Exception e) {
			LogWriter.error("findInt error", e);
		} finally {
			afterFind();
		}
		return result;
	}

	@Override
	public Map<String, Object> findMap(LogFindQuery findQuery) {
		Map<String, Object> result = null;
		try {
			Query query = createQuery(findQuery);
			if (query != null) {
				result = logService.findMap(query);
			}
		} catch (Exception e) {
			LogWriter.error("findMap error", e);
		} finally {
			afterFind();
		}
		return result;
	}

	@Override
	public List<Map<String, Object>> findList(LogFindQuery findQuery) {
		List<Map<String, Object>> result = null;
		try {
			Query query = createQuery(findQuery);
			if (query != null) {
				result = logService.findList(query);
			}
		} catch (Exception e) {
			LogWriter.error("findList error", e);
		} finally {
			afterFind();
		}
		return result;
	}

	@Override
	public List<LogEntity> findLogs(LogFindQuery findQuery) {
		List<LogEntity> result = null;
		try {
			Query query = createQuery(findQuery);
			if (query != null) {
				result = logService.findLogs(query);
			}
		} catch (Exception e) {
			LogWriter.error("findLogs error", e);
		} finally {
			afterFind();
		}
		return result;
	}

	public LogEntity findLogById(Integer id, String tableName) {
		LogEntity ret = null;
		try {
			// Switched inside try, so afterFind restores the default even when id is null and no
			// lookup happens.
			LogConfig.switchLogDb();
			if (id != null) {
				ret = logService.findLogById(id, tableName);
			}
		} catch (Exception e) {
			LogWriter.error("findLogById error", e);
		} finally {
			afterFind();
		}
		return ret;
	}

}
