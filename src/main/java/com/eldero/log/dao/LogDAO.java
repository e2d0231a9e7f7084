/*
 * Stores log entries in tables whose names come from a date via LogUtil.getTableName, on top of
 * the generic BaseJdbcDAO.
 */
package com.eldero.log.dao;

import com.eldero.common.basedao.BaseJdbcDAO;
import com.eldero.log.entity.LogEntity;
import com.eldero.log.util.LogUtil;

import java.util.Date;

import org.springframework.stereotype.Repository;

@Repository("com.eldero.log.server.dao.LogDAO")
public class LogDAO extends BaseJdbcDAO<Integer, LogEntity> {

	@Override
	/**
	 * 按操作时间对应的表插入日志
	 * @param LogEntity bean
	 * @return Integer
	 */
	public Integer insert(LogEntity bean) {
		// The table is chosen from the entry's oprTime rather than from the current date.
		return super.insert(bean, LogUtil.getTableName(bean.getOprTime()));
	}
	
	/**
	 * 创建表
	 * @return boolean
	 */
	public boolean createTable() {
		// Creates only the table for the current date.
		String tableName = LogUtil.getTableName(new Date());
		return this.createTable(LogEntity.class, tableName);
	}

	@Override
	/**
	 * 判断数据库中是否存在表
	 * @param String tableName
	 * @return boolean
	 */
	public boolean existsTable(String tableName) {
		return super.existsTable(tableName);
	}
}
