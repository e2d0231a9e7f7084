/*
 * Beans implementing this get startup and shutdown callbacks from SystemStartListener.
 */
package com.eldero.common.delegate;

/**
 * 系统启动、关闭时按@Order顺序调用
 */
public interface OnSystemStartDelegate {

	void onStart();

	void onDestroyed();
}
