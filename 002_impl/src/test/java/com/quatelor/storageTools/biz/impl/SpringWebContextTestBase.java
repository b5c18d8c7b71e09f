package com.quatelor.storageTools.biz.impl;

import javax.servlet.ServletContextEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.ContextLoaderListener;

/**
 * Starts the project's Spring context the way a servlet container does, through
 * ContextLoaderListener, so the services find their backends as they do in a web application.
 */
public abstract class SpringWebContextTestBase {

	private static MockServletContext servletContext;

	private static ContextLoaderListener listener;

	@BeforeClass
	public static void startContext() {
		servletContext = new MockServletContext();
		// Every test class loads the same classpath:storageTools.xml.
		servletContext.addInitParameter(ContextLoader.CONFIG_LOCATION_PARAM, "classpath:storageTools.xml");
		listener = new ContextLoaderListener();
		// Registers the context where ContextLoader.getCurrentWebApplicationContext finds it,
		// which bean() relies on.
		listener.contextInitialized(new ServletContextEvent(servletContext));
	}

	@AfterClass
	public static void stopContext() {
		// Closes the context after each class, so state such as cached keys does not leak into the
		// next class.
		listener.contextDestroyed(new ServletContextEvent(servletContext));
	}

	protected static <T> T bean(String name, Class<T> type) {
		return ContextLoader.getCurrentWebApplicationContext().getBean(name, type);
	}
}
