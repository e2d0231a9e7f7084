/*
 * Serializable log record mapped by annotations to the complat_log columns and indexes, with
 * setters that return this so calls can be chained. getInstance pre-fills the application name and
 * the operation time. setStackTrace also marks the result as failed when a trace is present.
 * ReceiveLogController receives these records as serialized bodies, and LogDAO stores them in the
 * table chosen from oprTime.
 */
package com.eldero.log.entity;

import com.eldero.common.BaseInfo;
import com.eldero.common.annotation.Column;
import com.eldero.common.annotation.ColumnType;
import com.eldero.common.annotation.Id;
import com.eldero.common.annotation.Index;
import com.eldero.common.annotation.Indexes;
import com.eldero.common.annotation.Table;
import com.eldero.common.util.StringUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * The table is marked create = false; LogDAO.createTable creates tables from this class under a
 * date-derived name.
 */
@Table(name = LogEntity.TABLE, create = false)
@Indexes({ @Index(fieldNames = "appname", indexName = "cp_log_appname"),
		@Index(fieldNames = "modelname", indexName = "cp_log_mname"), 
		@Index(fieldNames = "functionname", indexName = "cp_log_fname"),
		@Index(fieldNames = "oprtime", indexName = "cp_log_optime"),
		@Index(fieldNames = "exectime", indexName = "cp_log_exectime"), 
		@Index(fieldNames = "logtype", indexName = "cp_log_type"),
		@Index(fieldNames = "loglevel", indexName = "cp_log_level"),
		@Index(fieldNames = "loguser", indexName = "cp_log_user"), 
		@Index(fieldNames = "groupname", indexName = "cp_log_groupname"), 
		@Index(fieldNames = "ipaddr", indexName = "cp_log_ipaddr") }) 
public class LogEntity implements Serializable {
	// Part of the serialized form that receive and find exchange; changing it makes streams
	// written with the old value fail to deserialize.
	private static final long serialVersionUID = 1L;
	public static final String TABLE = "complat_log";
	//id, 主键
	@Id
	@Column(type = ColumnType.INT)
	private Integer iid;
	
	//系统名称
	@Column(type = ColumnType.VARCHAR)
	private String appName;
	
	//站点id<网站群ID>
	@Column(type = ColumnType.VARCHAR)
	private String webId;
	
	//站点名称
	@Column(type = ColumnType.VARCHAR)
	private String webName;
	
	//栏目id
	@Column(type = ColumnType.VARCHAR)
	private String columnId;
	
	//栏目名称
	@Column(type = ColumnType.VARCHAR)
	private String columnName;
	
	//模块名称，比如：发布文章
	@Column(type = ColumnType.VARCHAR)
	private String modelName;
	
	//功能名称，比如：发布
	@Column(type = ColumnType.VARCHAR)
	private String functionName;
	
	//操作时间
	@Column(type = ColumnType.DATETIME)
	private Date oprTime;
	
	//执行时间
	@Column(type = ColumnType.INT)
	private long execTime;
	
	//记录的日志描述
	@Column(type = ColumnType.VARCHAR, length = 1000)
	private String description;
	
	//- 日志类型，系统日志还是管理日志，或者是其他
	@Column(type = ColumnType.INT)
	private int logType;
	
	//日志级别
	@Column(type = ColumnType.INT, length = 2)
	private int logLevel = 0;
	
	//执行的日志结果：1-成功(默认)
	@Column(type = ColumnType.INT, length = 1)
	private int logResult = 1;
	
	//操作人员
	@Column(type = ColumnType.VARCHAR)
	private String logUser;
	
	//群组名称
	@Column(type = ColumnType.VARCHAR)
	private String groupName;
	
	//请求人员的ip地址
	@Column(type = ColumnType.VARCHAR)
	private String ipAddr;
	
	//异常跟踪堆栈
	@Column(type = ColumnType.TEXT)
	private String stackTrace;

	// Use this rather than new LogEntity(): the constructor leaves appName and oprTime null, and
	// oprTime picks the storage table in LogDAO.insert.
	public static LogEntity getInstance() {
		LogEntity log = new LogEntity();
		log.setAppName(BaseInfo.getAppName());
		log.setOprTime(new Date());
		return log;
	}
	
	public Integer getIid() {
		return iid;
	}

	// Like most setters here it returns this for chaining, e.g.
	// getInstance().setModelName(...).setFunctionName(...).
	public LogEntity setIid(Integer iid) {
		this.iid = iid;
		return this;
	}

	public String getAppName() {
		return appName;
	}

	public LogEntity setAppName(String appName) {
		this.appName = appName;
		return this;
	}

	public String getWebName() {
		return webName;
	}

	public LogEntity setWebName(String webName) {
		this.webName = webName;
		return this;
	}

	public String getColumnName() {
		return columnName;
	}

	public LogEntity setColumnName(String columnName) {
		this.columnName = columnName;
		return this;
	}

	public String getModelName() {
		return modelName;
	}

	public LogEntity setModelName(String modelName) {
		this.modelName = modelName;
		return this;
	}
	
	public Date getOprTime() {
		return oprTime;
	}

	// Changing oprTime changes which table LogDAO.insert writes the entry to.
	public LogEntity setOprTime(Date oprTime) {
		this.oprTime = oprTime;
		return this;
	}

	public long getExecTime() {
		return execTime;
	}

	// Held as a long although the column is declared INT.
	public LogEntity setExecTime(long execTime) {
		this.execTime = execTime;
		return this;
	}

	public int getLogType() {
		return logType;
	}

	public LogEntity setLogType(int logType) {
		this.logType = logType;
		return this;
	}

	// Defaults to 1 and drops to 0 only through setLogResult or a non-empty setStackTrace.
	public int getLogResult() {
		return logResult;
	}

	public LogEntity setLogResult(int logResult) {
		this.logResult = logResult;
		return this;
	}

	public String getLogUser() {
		return logUser;
	}

	public LogEntity setLogUser(String logUser) {
		this.logUser = logUser;
		return this;
	}

	public String getStackTrace() {
		return stackTrace;
	}

	// Takes the Throwable itself, not a string, and stores the text that
	// StringUtil.getExceptionString builds from it.
	public LogEntity setStackTrace(Throwable e) {
		this.stackTrace = StringUtil.getExceptionString(e);
		// A non-empty trace sets logResult to 0; an empty one leaves logResult as it was, so this
		// never resets it to 1.
		if(StringUtil.isNotEmpty(this.stackTrace)) {
			this.logResult = 0;
		}
		return this;
	}

	public String getDescription() {
		return description;
	}

	public LogEntity setDescription(String description) {
		this.description = description;
		return this;
	}

	public String getFunctionName() {
		return functionName;
	}

	public LogEntity setFunctionName(String functionName) {
		this.functionName = functionName;
		return this;
	}

	// Defaults to 0 when never set.
	public int getLogLevel() {
		return logLevel;
	}

	public LogEntity setLogLevel(int logLevel) {
		this.logLevel = logLevel;
		return this;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	public LogEntity setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
		return this;
	}

	public String getGroupName() {
		return groupName;
	}

	public LogEntity setGroupName(String groupName) {
		this.groupName = groupName;
		return this;
	}

	public String getWebId() {
		return webId;
	}

	// Unlike the other setters this returns void, so it cannot sit inside a chain.
	public void setWebId(String webId) {
		this.webId = webId;
	}

	public String getColumnId() {
		return columnId;
	}

	// Also void, so it can only end a chain.
	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	
}
