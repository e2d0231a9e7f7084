/*
 * Start-up hook that calls LogConfig.init() when the system starts, with @Order(1) setting its
 * place among the start delegates; the shutdown callback is empty.
 */
package com.eldero.log.delegate;

import com.eldero.common.delegate.OnSystemStartDelegate;
import com.eldero.log.LogConfig;

import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Component("com.eldero.log.delegate.OnSystemStart")
@Order(1)
public class OnSystemStart implements OnSystemStartDelegate {

	@Override
	public void onStart() {
		LogConfig.init();
	}

	@Override
	public void onDestroyed() {
		
	}
}
