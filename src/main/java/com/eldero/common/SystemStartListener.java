/*
 * Starts the web app: records the path and name in BaseInfo, boots the Spring context, publishes
 * it through SpringUtil, then runs every OnSystemStartDelegate bean in @Order order. On shutdown
 * each delegate is called before Spring closes.
 */
package com.eldero.common;

import com.eldero.common.delegate.OnSystemStartDelegate;
import com.eldero.common.util.SpringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.springframework.core.annotation.AnnotationAwareOrderComparator;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.WebApplicationContext;

/**
 * 系统启动：设置BaseInfo，启动Spring，再按@Order顺序调用OnSystemStartDelegate
 */
public class SystemStartListener extends ContextLoaderListener {

	/**
	 * Kept from startup so that shutdown calls the same sorted delegates.
	 */
	private List<OnSystemStartDelegate> delegates;

	@Override
	public void contextInitialized(ServletContextEvent event) {
		ServletContext servletContext = event.getServletContext();
		BaseInfo.setRealPath(servletContext.getRealPath("/"));
		BaseInfo.setAppName(servletContext.getServletContextName());
		// Spring must be running before SpringUtil and the delegate lookup below can work.
		WebApplicationContext context = initWebApplicationContext(servletContext);
		SpringUtil.setApplicationContext(context);
		delegates = new ArrayList<OnSystemStartDelegate>(context.getBeansOfType(OnSystemStartDelegate.class).values());
		// Sorts by @Order or Ordered, and beans with neither go last.
		AnnotationAwareOrderComparator.sort(delegates);
		for (OnSystemStartDelegate delegate : delegates) {
			delegate.onStart();
		}
	}

	@Override
	public void contextDestroyed(ServletContextEvent event) {
		for (OnSystemStartDelegate delegate : delegates) {
			delegate.onDestroyed();
		}
		// Delegates run first, so they can still use Spring beans.
		super.contextDestroyed(event);
	}
}
