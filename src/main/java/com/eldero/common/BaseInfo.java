/*
 * Static holder for the web app's root directory and display name, filled by the startup listener
 * before Spring starts.
 */
package com.eldero.common;

/**
 * 系统基本信息，启动时设置
 */
public class BaseInfo {

	private static String realPath;	// web应用目录

	private static String appName;	// 应用名称

	public static String getRealPath() {
		return realPath;
	}

	public static void setRealPath(String realPath) {
		BaseInfo.realPath = realPath;
	}

	public static String getAppName() {
		return appName;
	}

	public static void setAppName(String appName) {
		BaseInfo.appName = appName;
	}
}
