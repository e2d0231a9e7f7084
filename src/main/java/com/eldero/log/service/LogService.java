package com.eldero.log.service;

import com.eldero.common.basedao.Query;
import com.eldero.common.util.NumberUtil;
import com.eldero.common.util.StringUtil;
import com.eldero.log.dao.LogDAO;
import com.eldero.log.entity.LogEntity;
import com.eldero.log.util.LogUtil;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service("com.eldero.log.server.service.LogService")
public class LogService {
	@Autowired
	private LogDAO logDAO;
	
	/**
	 * 添加日志记录
	 * @param ILogRecordService recorder
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public void add(ILogRecordService recorder) {
		// Runs in a REQUIRED transaction that rolls back on any Exception. Everything the recorder
		// writes through logDAO commits or rolls back together.
		recorder.logRecord(logDAO);
	}
	
	/**
	 * 查询是否存在表
	 * @return boolean
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true, rollbackFor = Exception.class)
	public boolean exsitTable() {
		// Checks only the table for the current date.
		String tableName = LogUtil.getTableName(new Date());
		return logDAO.existsTable(tableName);
	}
	
	/**
	 * 添加表
	 * @return boolean
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean addTable() {
		return logDAO.createTable();
	}

	/**
	 * 添加索引
	 * @return void
	 */
	@Transactional(propagation = Propagation.NEVER)
	public void createIndex() {
	}
	
	/**
	 * 根据SQL创建一个查询
	 * @param String sql
	 * @return Query
	 */
	public Query createQuery(String sql) {
		// A null or empty SQL returns null rather than a Query, so callers must handle null.
		if(StringUtil.isEmpty(sql)) {
			return null;
		}
		return logDAO.createQuery(sql);
	}
	
	/**
	 * 根据参数查询值，返回Long类型
	 * @param Query query
	 * @return Long
	 */
	public Long findLong(Query query) {
		// 0L is passed as the fallback to NumberUtil.getLong for the queried value.
		return NumberUtil.getLong(logDAO.queryForLong(query), 0L);
	}
	
	/**
	 * 根据参数查询值，返回int类型
	 * @param Query query
	 * @return int
	 */
	public Integer findInt(Query query) {
		// 0 is passed as the fallback to NumberUtil.getInt for the queried value.
		return NumberUtil.getInt(logDAO.queryForInteger(query), 0);
	}
	
	/**
	 * 根据参数查询值，返回Map
	 * @param Query query
	 * @return Map
	 */
	public Map<String, Object> findMap(Query query) {
		return logDAO.queryForMap(query);
	}
	
	/**
	 * 根据参数查询值，返回Map列表
	 * @param Query query
	 * @return List<Map<String, Object>>
	 */
	public List<Map<String, Object>> findList(Query query) {
		return logDAO.queryForList(query);
	}
	
	/**
	 * 根据参数查询值，返回日志列表
	 * @param Query query
	 * @return List<LogEntity>
	 */
	public List<LogEntity> findLogs(Query query) {
		return logDAO.queryForBeans(query, LogEntity.class);
	}
	
	public LogEntity findLogById(Integer id, String tableName) {
		// tableName picks which dated table is searched for the id.
		return logDAO.queryForEntityById(id, tableName);
	}
	
	/**
	 * 根据ID删除日志
	 * @param String ids
	 * @param String tableName
	 * @return boolean
	 */
	@Transactional(propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean removeByIds(String ids, String tableName) {
		boolean result = true;
		// ids arrives as a string and is parsed into integers.
		List<Integer> list = StringUtil.toIntegerList(ids);
		// When the parsed list is null or empty, nothing is deleted and true is returned.
		if(list != null && list.size() > 0) {
			result = logDAO.deleteByIds(list, tableName);
		}
		return result;
	}
}
