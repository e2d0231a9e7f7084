/*
 * Holds the log-collection settings as one shared instance and starts collection from an XML file
 * under the web root. init reads the logRecord element with jsoup's XML parser and copies its
 * numeric and URL settings. It builds a data source config from the dbConfig child, then branches
 * on type: 0 registers the data source, creates the log table and schedules the table check and
 * flush tasks, while 1 only schedules the flush task. The init flag set there is what LogRecorder
 * checks before it accepts entries, and switchLogDb and switchDefaultDb wrap each database access
 * to the log store.
 */
package com.eldero.log;

import com.eldero.common.BaseInfo;
import com.eldero.common.datasource.DataSourceConfig;
import com.eldero.common.datasource.DataSourceManager;
import com.eldero.common.datasource.DataSourceSwitch;
import com.eldero.common.task.BaseTask;
import com.eldero.common.task.TaskManager;
import com.eldero.common.util.FileUtil;
import com.eldero.common.util.NumberUtil;
import com.eldero.common.util.log.LogWriter;
import com.eldero.log.app.TableApp;
import com.eldero.log.task.TableCheckTask;

import java.io.File;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class LogConfig {

	/*
	 * 日志收集相关配置类
	 */
	private static LogConfig config = new LogConfig();	

	private int type = 0;		// 日志存储方式，0数据库存储，1远程接口存储

	private String interfaceUrl = null;	 // interface接口地址，远程存储时生效

	private int cacheSize = 20;	// 内存存储大小

	private int packageSize = 20;  	// 包大小，一般情况package大于或等于内存缓存

	private int rollTime = 2;		// 防刷新时间，日志记录时发现存在相同日志，则多少秒前的日志会进行滚动记录

	/**
	 * init always sets this to false, whatever the file contains.
	 */
	private boolean createIndex = false; //是否创建索引，日志内容过大时可开启索引 -- 不适用开启模式  
	
	private DataSourceConfig dbConfig ;		// 数据库配置

	/**
	 * Stays false when the file is missing or when type is neither 0 nor 1, and in that state
	 * LogRecorder.record drops entries with a warning.
	 */
	private boolean init = false;		// 日志收集任务是否初始化
	
	public static void init() {

		
		// 读取配置文件
		File configFile = new File(BaseInfo.getRealPath() + "/WEB-INF/config/logrecord.xml");
		// Without the file the defaults remain and no task is scheduled.
		if (!configFile.exists()) {
			LogWriter.error("LogConfig init failed");
			return;
		}
		String xmlContent = FileUtil.readFileToString(configFile);
		Document doc = Jsoup.parse(xmlContent, "", Parser.xmlParser());
		Elements logRecord = doc.select("logRecord");
		// Searched only inside logRecord, so a dbConfig element elsewhere in the file is ignored.
		Elements dbConfigInfo = logRecord.select("dbConfig");
		
		config.setCacheSize(NumberUtil.getInt(logRecord.select("cacheSize").text()));
		config.setCreateIndex(false);
		config.setInterfaceUrl(logRecord.select("interfaceUrl").text());
		config.setPackageSize(NumberUtil.getInt(logRecord.select("packageSize").text()));
		config.setRollTime(NumberUtil.getInt(logRecord.select("rollTime").text()));
		config.setType(NumberUtil.getInt(logRecord.select("type").text()));
		
		DataSourceConfig dsConfig = new DataSourceConfig(
			dbConfigInfo.select("alias").text(), 
			dbConfigInfo.select("ip").text(),
			dbConfigInfo.select("port").text(), 
			dbConfigInfo.select("dbName").text(), 
			dbConfigInfo.select("dbUser").text(),
			dbConfigInfo.select("dbPassword").text(), 
			dbConfigInfo.select("dbType").text()
			);
		
		config.setDbConfig(dsConfig);
		
		// 配置启动
		try {
			switch (config.getType()) {
				case 0 : // 数据库存储日志
					boolean initSuccess = false;

					DataSourceConfig conf = config.getDbConfig();
					if (conf != null) {
						conf.config();
						initSuccess = DataSourceManager.addDataSource(conf);
					}
					// When registration fails, dbConfig is cleared, so getAlias returns null for
					// later switches.
					if (initSuccess) { // 日志存储本地
						// Switched here so the table creation below runs against the log database;
						// the finally block switches back.
						LogConfig.switchLogDb();
		
					} else { // 日志存默认库
						config.setDbConfig(null);
					}
					
					// Set before the table is created, so record starts accepting entries even if
					// createTable or addTask throws below.
					config.setInit(true);
					
					// 生成日志表
					TableApp.createTable();			
					
					// 添加日志收集定时任务
					TaskManager.addTask(new BaseTask[]{new TableCheckTask(), new LogFlushTask()});
					break;
				case 1 : // 远程接口存储日志
					config.setInit(true);
					TaskManager.addTask(new BaseTask[]{new LogFlushTask()});
					break;
				default : 
					break;
			}
		} catch (Exception e) {
			LogWriter.error("LogConfig setup failed", e);
		}finally{
			// Runs on every path, including type values that schedule nothing, so the calling
			// thread is left on the default data source.
			DataSourceSwitch.changeDefault();
		}
		
	}
	
	private LogConfig() {
	}	
	
	public static LogConfig getInstance() {
		return config;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getCacheSize() {
		return cacheSize;
	}

	public void setCacheSize(int cacheSize) {
		this.cacheSize = cacheSize;
	}

	public int getPackageSize() {
		return packageSize;
	}

	public void setPackageSize(int packageSize) {
		this.packageSize = packageSize;
	}

	public DataSourceConfig getDbConfig() {
		return dbConfig;
	}

	public void setDbConfig(DataSourceConfig dataSourceConfig) {
		this.dbConfig = dataSourceConfig;
	}

	public String getInterfaceUrl() {
		return interfaceUrl;
	}

	public void setInterfaceUrl(String interfaceUrl) {
		this.interfaceUrl = interfaceUrl;
	}
	
	public int getRollTime() {
		return rollTime;
	}

	public void setRollTime(int rollTime) {
		this.rollTime = rollTime;
	}
	
	public boolean isCreateIndex() {
		return createIndex;
	}

	public void setCreateIndex(boolean createIndex) {
		this.createIndex = createIndex;
	}

	/**
	 * Null when no separate log database was registered or when registering it failed.
	 */
	public String getAlias() {
		String str = null;
		if (dbConfig != null) {
			str = dbConfig.getAlias();
		}
		return str;
	}

	public boolean isLogFlushTaskInit(){
		return this.init;
	}
	
	/**
	 * Both switches act on DataSourceSwitch; the callers shown pair them in try/finally so an
	 * exception does not leave the default switched away.
	 */
	public static void switchLogDb(){
		DataSourceSwitch.change(config.getAlias());
	}

	public static void switchDefaultDb(){
		DataSourceSwitch.changeDefault();
	}
	
	public void setInit(boolean init) {
		this.init = init;
	}
	
}
