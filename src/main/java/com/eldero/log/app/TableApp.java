/*
 * Creates the log table through LogService when it does not exist yet; LogConfig.init calls it
 * after switching to the log database.
 */
package com.eldero.log.app;

import com.eldero.common.util.SpringUtil;
import com.eldero.log.service.LogService;

public class TableApp {
	public static void createTable() {
		LogService logService = SpringUtil.getBean(LogService.class);
		if (!logService.exsitTable()) {
			logService.addTable();
		}
	}
	
}
