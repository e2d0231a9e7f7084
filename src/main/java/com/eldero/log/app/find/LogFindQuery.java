/*
 * Serializable description of a log search: SQL text, named parameters and paging fields.
 * LogDbFinder copies these into a Query, and LogRemoteFinder sends the whole object inside its
 * serialized request, so every field must stay serializable.
 */
package com.eldero.log.app.find;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LogFindQuery implements Serializable {

	/* 查询参数 */
	private Map<String,Object> params = new HashMap<String, Object>();
	
	/* 分页参数 */
	private Integer pageNo;	// 当前页数, 分页
	private Integer pageSize;	// 当前页大小
	private Integer start;
	private Integer end;
	
	private String sql = null;
	/**
	 * Carried along but not read by LogDbFinder.
	 */
	private String indexQuery = null;

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public Integer getPageNo() {
		return pageNo;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public Integer getStart() {
		return start;
	}

	public void setStart(Integer start) {
		this.start = start;
	}

	public Integer getEnd() {
		return end;
	}

	public void setEnd(Integer end) {
		this.end = end;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public String getIndexQuery() {
		return indexQuery;
	}

	public void setIndexQuery(String indexQuery) {
		this.indexQuery = indexQuery;
	}

}
