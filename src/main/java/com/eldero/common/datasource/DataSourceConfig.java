/*
 * Connection settings for one named data source. config() must run before the driver class and URL
 * getters return anything but null.
 */
package com.eldero.common.datasource;

/**
 * 数据源配置
 */
public class DataSourceConfig {

	private String alias;	// 别名

	private String ip;

	private String port;

	private String dbName;

	private String dbUser;

	private String dbPassword;

	private String dbType;	// 数据库类型：mysql

	private String driverClassName;

	private String url;

	public DataSourceConfig(String alias, String ip, String port, String dbName, String dbUser, String dbPassword, String dbType) {
		this.alias = alias;
		this.ip = ip;
		this.port = port;
		this.dbName = dbName;
		this.dbUser = dbUser;
		this.dbPassword = dbPassword;
		this.dbType = dbType;
	}

	/**
	 * 根据数据库类型生成驱动和连接地址
	 */
	public void config() {
		// Only the mysql type is mapped, to the MariaDB driver; other types leave the driver and
		// URL null.
		if ("mysql".equals(dbType)) {
			driverClassName = "org.mariadb.jdbc.Driver";
			url = "jdbc:mariadb://" + ip + ":" + port + "/" + dbName;
		}
	}

	public String getAlias() {
		return alias;
	}

	public String getDbUser() {
		return dbUser;
	}

	public String getDbPassword() {
		return dbPassword;
	}

	public String getDriverClassName() {
		return driverClassName;
	}

	public String getUrl() {
		return url;
	}
}
