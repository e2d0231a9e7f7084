/*
 * Holds named-parameter SQL with its parameters and appends a MySQL-style limit clause when paging
 * is set. Page number and size take priority over start and end rows.
 */
package com.eldero.common.basedao;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询：带 :name 参数的SQL，可分页
 */
public class Query {

	private String sql;

	/**
	 * The same map is returned by getParameters, so callers can also add values through it.
	 */
	private Map<String, Object> parameters = new HashMap<String, Object>();

	private Integer pageNo;	// 当前页数，从1开始

	private Integer pageSize;	// 当前页大小

	private Integer start;	// 起始行，从0开始

	private Integer end;	// 结束行，不含

	public Query(String sql) {
		this.sql = sql;
	}

	public void addParameters(Map<String, Object> params) {
		if (params != null) {
			parameters.putAll(params);
		}
	}

	public Map<String, Object> getParameters() {
		return parameters;
	}

	/**
	 * 获取分页后的SQL
	 * @return String
	 */
	public String getSql() {
		if (pageNo != null && pageSize != null) {
			// Page 3 with size 20 gives limit 40,20.
			return sql + " limit " + (pageNo - 1) * pageSize + "," + pageSize;
		}
		if (start != null && end != null) {
			// Rows 10 to 30 give limit 10,20. If only one value of a pair is set, that pair is
			// ignored.
			return sql + " limit " + start + "," + (end - start);
		}
		return sql;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public void setStart(Integer start) {
		this.start = start;
	}

	public void setEnd(Integer end) {
		this.end = end;
	}
}
