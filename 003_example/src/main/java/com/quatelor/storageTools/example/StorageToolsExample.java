/*
 * Hosts the Spring context in embedded Jetty on a free local port and turns each non-blank line of
 * standard input into one reflective bean call. Each call prints either the JSON of the returned
 * result or an ERROR line, and the server stops once input ends.
 */
package com.quatelor.storageTools.example;

import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Example host: starts embedded Jetty with a servlet context whose ContextLoaderListener loads
 * storageTools.xml, then reads calls from standard input, one a line:
 * {@code beanName method {paramBean as JSON}}, and prints each returned result as one JSON line.
 */
public class StorageToolsExample {

	public static void main(String[] args) throws Exception {
		// Port 0 picks a free port. Calls come from stdin, so the server is only there to give the
		// listener a real servlet context.
		Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
		ServletContextHandler context = new ServletContextHandler();
		context.setInitParameter(ContextLoader.CONFIG_LOCATION_PARAM, "classpath:storageTools.xml");
		context.addEventListener(new ContextLoaderListener());
		server.setHandler(context);
		server.start();
		try {
			// Throws IllegalStateException when the listener failed to create a context.
			WebApplicationContext spring = WebApplicationContextUtils.getRequiredWebApplicationContext(context.getServletContext());
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			String line;
			while ((line = in.readLine()) != null) {
				if (!line.isBlank()) {
					// Splits into at most three parts so the JSON may contain spaces. For example,
					// storageobjectservice getList {"storagePath": "a/"} gives the bean name, the
					// method name and the whole JSON.
					System.out.println(call(spring, line.trim().split("\\s+", 3)));
				}
			}
		} finally {
			server.stop();
		}
	}

	private static String call(WebApplicationContext spring, String[] call) {
		try {
			// A line with only one word makes the read of call[1] below throw
			// ArrayIndexOutOfBoundsException, which the last catch reports.
			Object bean = spring.getBean(call[0]);
			// getMethods has no fixed order, so when several one-argument overloads share the
			// name, which one runs is not determined.
			for (Method method : bean.getClass().getMethods()) {
				if (method.getName().equals(call[1]) && method.getParameterCount() == 1) {
					// When the third part is missing, "{}" is parsed, giving a parameter bean with
					// default fields.
					Object param = JSON.parseObject(call.length > 2 ? call[2] : "{}", method.getParameterTypes()[0]);
					return JSON.toJSONString(method.invoke(bean, param));
				}
			}
			return "ERROR no method " + call[1];
		} catch (InvocationTargetException e) {
			// Reports the exception the bean method threw, not the reflection wrapper around it.
			return "ERROR " + e.getCause();
		} catch (Exception e) {
			return "ERROR " + e;
		}
	}
}
