/*
 * Starts the web app in an embedded Jetty and exercises log recording, flushing, table checks,
 * deletion and querying against two local MariaDB schemas, read and written directly through
 * JdbcTemplate. Tests change the shared LogConfig singleton and the static LogRecorder queue, and
 * rely on restore after each test to reset database storage and the interface URL. Remote tests
 * reach the same app through its own HTTP interface.
 */
package com.eldero.log;

import static org.junit.Assert.*;

import com.eldero.common.BaseInfo;
import com.eldero.common.datasource.DataSourceSwitch;
import com.eldero.common.util.SpringUtil;
import com.eldero.log.app.find.LogDbFinder;
import com.eldero.log.app.find.LogFindQuery;
import com.eldero.log.app.find.LogFinder;
import com.eldero.log.app.find.LogRemoteFinder;
import com.eldero.log.entity.LogEntity;
import com.eldero.log.service.LogService;
import com.eldero.log.task.TableCheckTask;
import com.eldero.log.util.LogUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.util.SerializationUtils;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * 通过web应用自身的配置和启动(Jetty)，对MariaDB中的 eldero_log(日志库)和 eldero(默认库)测试
 */
public class LogTest {

	static String url;	// 日志接口地址

	/**
	 * Computed once at class load from the current date, so every test targets the same daily
	 * table.
	 */
	static String table = LogUtil.getTableName(new Date());

	static JdbcTemplate logDb = db("eldero_log");

	static JdbcTemplate defaultDb = db("eldero");

	/**
	 * Each call builds a new unpooled data source to the named schema on the local server.
	 */
	static JdbcTemplate db(String name) {
		return new JdbcTemplate(new DriverManagerDataSource("jdbc:mariadb://127.0.0.1:3306/" + name, "root", ""));
	}

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets Jetty choose a free port; the real port is read back after start to build
		// url.
		Server server = new Server(0);
		server.setHandler(new WebAppContext("src/main/webapp", "/"));
		server.start();
		url = "http://127.0.0.1:" + server.getURI().getPort() + "/interface/logrecord";
	}

	@After
	public void restore() {
		// Some tests switch to remote storage or to an unreachable URL; resetting here keeps later
		// tests on database storage.
		LogConfig.getInstance().setType(0);
		LogConfig.getInstance().setInterfaceUrl(url);
	}

	/** 等待条件成立，最多两个刷新周期 */
	static void await(String sql, Object... args) throws Exception {
		// Polls every 100 ms up to 120 times, about 12 seconds, until the count is non-zero; the
		// final assert re-queries and carries the SQL as its message on timeout.
		for (int i = 0; i < 120 && logDb.queryForObject(sql, Integer.class, args) == 0; i++) {
			Thread.sleep(100);
		}
		assertTrue(sql, logDb.queryForObject(sql, Integer.class, args) > 0);
	}

	static Integer insert(String modelName) {
		logDb.update("insert into " + table + " (appName, modelName, oprTime, execTime, logType, logLevel, logResult)"
				+ " values ('eldero', ?, now(), 0, 0, 0, 1)", modelName);
		// Returns the largest iid, taken to be the row just inserted.
		return logDb.queryForObject("select max(iid) from " + table, Integer.class);
	}

	// ---- 数据库存储 (type 0) ----

	@Test
	public void startCreatesTableAndSchedulesTasks() throws Exception {
		// Table existence and both scheduled job names are checked with no test action, so app
		// startup alone must create them.
		assertEquals(1, (int) logDb.queryForObject("select count(*) from information_schema.tables where table_schema = 'eldero_log' and table_name = ?", Integer.class, table));
		Scheduler scheduler = StdSchedulerFactory.getDefaultScheduler();
		assertTrue(scheduler.checkExists(JobKey.jobKey("LogTableCheckTask")));
		assertTrue(scheduler.checkExists(JobKey.jobKey("business_logger")));
	}

	@Test
	public void recordAndFlush() throws Exception {
		RestTemplate rest = new RestTemplate();
		// The row count taken before the request is used as the iid lower bound in the wait query.
		int before = logDb.queryForObject("select count(*) from " + table, Integer.class);
		// test_w1 makes the app record an entry; the wait accepts only a row with these module,
		// function and description values.
		rest.getForObject(url + "/test_w1", String.class);
		await("select count(*) from " + table + " where iid > (select ?) and appName = 'eldero' and modelName = '日志测试'"
				+ " and functionName = '记录日志' and description like '测试%' and oprTime is not null", before);
		assertEquals("0", rest.getForObject(url + "/test_c", String.class));
		// 刷新后线程切回默认数据源
		LogConfig.switchDefaultDb();
		LogRecorder.record(LogEntity.getInstance());
		// doWork gets null, so the flush must run without a job context.
		new LogFlushTask().doWork(null);
		assertNull(DataSourceSwitch.getAlias());
	}

	@Test
	public void tableCheckCreatesDroppedTable() throws Exception {
		// Dropping today's table and triggering the job by its key checks that the table check
		// recreates it; await covers the job running asynchronously.
		logDb.execute("drop table " + table);
		StdSchedulerFactory.getDefaultScheduler().triggerJob(JobKey.jobKey("LogTableCheckTask"));
		await("select count(*) from information_schema.tables where table_schema = 'eldero_log' and table_name = ?", table);
		LogConfig.switchDefaultDb();
		// Calls doWork from an anonymous subclass's instance initializer; afterwards the thread's
		// alias must be null again.
		new TableCheckTask() {{ doWork(null); }};
		assertNull(DataSourceSwitch.getAlias());
	}

	@Test
	public void findOnLogDb() {
		// Two rows share this module name; ordered by iid, the second sits at index 1.
		Integer first = insert("find");
		Integer second = insert("find");
		LogFinder finder = LogFinder.getInstance();
		assertTrue(finder instanceof LogDbFinder);
		LogFindQuery query = new LogFindQuery();
		query.setSql("select * from " + table + " where modelName = :m order by iid");
		query.setParams(Collections.<String, Object>singletonMap("m", "find"));
		assertEquals(second, finder.findLogs(query).get(1).getIid());
		// Page 2 with size 1 must select the second row, returned by findMap as one column map.
		query.setPageNo(2);
		query.setPageSize(1);
		assertEquals(second, finder.findMap(query).get("iid"));
		// With pageNo cleared, start 0 and end 1 must select the first row.
		query.setPageNo(null);
		query.setStart(0);
		query.setEnd(1);
		assertEquals(first, finder.findList(query).get(0).get("iid"));
		query.setSql("select count(*) from " + table + " where modelName = :m");
		// Both count methods must agree, and the count includes the two rows just inserted.
		assertEquals(finder.findLong(query), finder.findInt(query));
		assertTrue(finder.findInt(query) >= 2);
		assertEquals("find", finder.findLogById(second, table).getModelName());
	}

	@Test
	public void removeByIds() {
		Integer first = insert("remove");
		Integer second = insert("remove");
		// The thread is switched to the log data source before removeByIds gets a comma-separated
		// id list and the table name.
		LogConfig.switchLogDb();
		assertTrue(SpringUtil.getBean(LogService.class).removeByIds(first + "," + second, table));
		assertEquals(0, (int) logDb.queryForObject("select count(*) from " + table + " where modelName = 'remove'", Integer.class));
	}

	@Test
	public void logDbDownFallsBackToDefaultDb() throws Exception {
		String realPath = BaseInfo.getRealPath();
		File dir = new File("target/down");
		new File(dir, "WEB-INF/config").mkdirs();
		String config = new String(Files.readAllBytes(new File(realPath, "WEB-INF/config/logrecord.xml").toPath()), "UTF-8");
		// Copies logrecord.xml into target/down with 3306 replaced by 1, making the log database
		// unreachable once init reads from there.
		Files.write(new File(dir, "WEB-INF/config/logrecord.xml").toPath(), config.replace("3306", "1").getBytes("UTF-8"));
		// Dropping the table from the default schema first lets the count below prove init created
		// it there.
		defaultDb.execute("drop table if exists " + table);
		try {
			BaseInfo.setRealPath(dir.getPath());
			LogConfig.init();
			// A null alias means log work uses the default data source.
			assertNull(LogConfig.getInstance().getAlias());
			assertTrue(defaultDb.queryForObject("select count(*) from " + table, Integer.class) >= 0);
		} finally {
			// Restores the real path and re-runs init so later tests use eldero_log again.
			BaseInfo.setRealPath(realPath);
			LogConfig.init();
		}
	}

	@Test
	public void missingConfigRefusesRecords() {
		String realPath = BaseInfo.getRealPath();
		// Snapshot of the queue size; with init cleared and no config under target/none, record
		// must leave the queue unchanged.
		int pending = LogRecorder.getLogs().size();
		try {
			LogConfig.getInstance().setInit(false);
			BaseInfo.setRealPath("target/none");
			LogConfig.init();
			LogRecorder.record(LogEntity.getInstance());
			assertEquals(pending, LogRecorder.getLogs().size());
		} finally {
			BaseInfo.setRealPath(realPath);
			// init is set back to true directly rather than by re-running init.
			LogConfig.getInstance().setInit(true);
		}
	}

	// ---- 远程接口存储 (type 1)：同一应用同时作为日志服务 ----

	@Test
	public void remoteFlushIsReceivedAndStored() throws Exception {
		LogEntity log = LogEntity.getInstance().setAppName("client").setDescription("remote");
		// With type 1 the flush posts the queue to the app's own interface, which queues what it
		// receives; the entry is then found by description.
		LogConfig.getInstance().setType(1);
		LogRecorder.record(log);
		new LogFlushTask().doWork(null);
		LogEntity received = null;
		for (LogEntity pending : new ArrayList<LogEntity>(LogRecorder.getLogs())) {
			if ("remote".equals(pending.getDescription())) {
				received = pending;
			}
		}
		assertNotSame(log, received);	// 经接口收到的副本
		// Equal oprTime shows the received copy keeps the client's value.
		assertEquals(log.getOprTime(), received.getOprTime());
		// Back to type 0 so the next flush stores the received entry in the table, which await
		// waits for.
		LogConfig.getInstance().setType(0);
		await("select count(*) from " + table + " where appName = 'client' and description = 'remote'");
		// 日志以外的类拒绝反序列化，整批不记录
		List<Object> foreign = Arrays.asList(LogEntity.getInstance().setDescription("foreign"), new File("foreign"));
		try {
			// The batch must be refused with a server error; reaching fail() means it was
			// accepted.
			new RestTemplate().postForObject(url + "/receive", SerializationUtils.serialize(foreign), String.class);
			fail();
		} catch (HttpServerErrorException e) {
		}
		// No entry from the refused batch may remain in the queue.
		for (LogEntity pending : new ArrayList<LogEntity>(LogRecorder.getLogs())) {
			assertNotEquals("foreign", pending.getDescription());
		}
	}

	@Test
	public void remoteFinderAnswersAsLogDbFinder() {
		Integer id = insert("remoteFind");
		LogFinder db = LogFinder.getInstance();
		// LogRemoteFinder queries through the HTTP interface; each result must equal what the
		// local database finder returns for the same query.
		LogFinder remote = new LogRemoteFinder();
		LogFindQuery query = new LogFindQuery();
		query.setSql("select * from " + table + " where modelName = :m");
		query.setParams(Collections.<String, Object>singletonMap("m", "remoteFind"));
		Map<String, Object> map = remote.findMap(query);
		assertEquals(db.findMap(query), map);
		assertEquals(db.findList(query), remote.findList(query));
		assertEquals(id, remote.findLogs(query).get(0).getIid());
		assertEquals(id, remote.findLogById(id, table).getIid());
		query.setSql("select count(*) from " + table + " where modelName = :m");
		assertEquals(1, remote.findLong(query));
		assertEquals(1, remote.findInt(query));
	}

	@Test
	public void remoteDownIsLogged() {
		// Port 1 makes the interface unreachable; flush must not throw, and the remote finder must
		// answer 0 for counts and null for log lists.
		LogConfig.getInstance().setInterfaceUrl("http://127.0.0.1:1/interface/logrecord");
		LogConfig.getInstance().setType(1);
		LogRecorder.record(LogEntity.getInstance());
		new LogFlushTask().doWork(null);
		assertEquals(0, new LogRemoteFinder().findLong(new LogFindQuery()));
		assertNull(new LogRemoteFinder().findLogs(new LogFindQuery()));
	}
}
