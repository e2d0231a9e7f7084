/*
 * Per-thread data source alias, where null means the default. Pooled threads need changeDefault,
 * or the alias carries over to the next use.
 */
package com.eldero.common.datasource;

/**
 * 数据源切换：当前线程的JDBC和事务使用的数据源
 */
public class DataSourceSwitch {

	private static final ThreadLocal<String> alias = new ThreadLocal<String>();

	public static void change(String alias) {
		DataSourceSwitch.alias.set(alias);
	}

	public static void changeDefault() {
		alias.remove();
	}

	public static String getAlias() {
		return alias.get();
	}
}
