/*
 * Routes JDBC work to a data source picked per call by the alias DataSourceSwitch returns. Sources
 * are added at runtime to a static map that the most recently constructed instance uses as its
 * targets. Each addition re-runs afterPropertiesSet while locked on that instance, the same lock
 * determineTargetDataSource holds.
 */
package com.eldero.common.datasource;

import com.eldero.common.util.log.LogWriter;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 * 数据源管理：按别名注册数据源，按当前线程切换到的别名使用，别名为空或未注册时使用默认数据源
 */
public class DataSourceManager extends AbstractRoutingDataSource {

	private static Map<Object, Object> dataSources = new HashMap<Object, Object>();

	private static DataSourceManager instance;

	public DataSourceManager() {
		// The map is passed by reference, so later puts reach this instance once
		// afterPropertiesSet re-reads it.
		setTargetDataSources(dataSources);
		instance = this;
	}

	/* 与注册互斥，查找时不会读到重建中的数据源表 */
	@Override
	protected synchronized DataSource determineTargetDataSource() {
		return super.determineTargetDataSource();
	}

	@Override
	protected Object determineCurrentLookupKey() {
		return DataSourceSwitch.getAlias();
	}

	/**
	 * 注册数据源
	 * @return 无法连接时返回false
	 */
	public static boolean addDataSource(DataSourceConfig config) {
		// If no instance has been constructed yet, synchronizing on null throws, and the catch
		// logs it and returns false.
		try {
			DriverManagerDataSource dataSource = new DriverManagerDataSource(config.getUrl(), config.getDbUser(), config.getDbPassword());
			dataSource.setDriverClassName(config.getDriverClassName());
			// Opens and closes one connection to prove the source is reachable; any failure skips
			// registration and returns false.
			dataSource.getConnection().close();
			synchronized (instance) {
				// Registering an alias that already exists replaces its data source.
				dataSources.put(config.getAlias(), dataSource);
				// Rebuilds the resolved sources from the map; without it the new alias would not
				// be routed.
				instance.afterPropertiesSet();
			}
			return true;
		} catch (Exception e) {
			LogWriter.error("addDataSource failed: " + config.getAlias(), e);
			return false;
		}
	}
}
