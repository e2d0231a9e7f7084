/*
 * Static access to the Spring context stored at startup; getBean before that throws
 * NullPointerException.
 */
package com.eldero.common.util;

import org.springframework.context.ApplicationContext;

/**
 * 获取运行中的Spring上下文的bean，上下文由启动时设置
 */
public class SpringUtil {

	private static ApplicationContext applicationContext;

	public static void setApplicationContext(ApplicationContext applicationContext) {
		SpringUtil.applicationContext = applicationContext;
	}

	public static <T> T getBean(Class<T> clazz) {
		return applicationContext.getBean(clazz);
	}
}
