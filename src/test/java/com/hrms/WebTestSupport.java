package com.hrms;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.session.DefaultSessionIdManager;
import org.eclipse.jetty.util.component.AbstractLifeCycle;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Test helper: the web application with the README example module laid over it (as
 * mvn jetty:run -Pexample serves it: target/example-webapp) on an embedded Jetty 9.4, once per JVM, with the DataSource of DbTestSupport; and a small HTTP client
 * that keeps its own session cookie.
 */
public class WebTestSupport {

	private static Server server;
	private static WebAppContext webapp;
	private static int port;

	/** The application's servlet context (its online users, licence client and cached address lists). */
	public static javax.servlet.ServletContext context() throws Exception {
		start();
		return webapp.getServletContext();
	}

	public static synchronized String start() throws Exception {
		if (server == null) {
			DbTestSupport.open().close();
			server = new Server(0);
			DefaultSessionIdManager ids = new DefaultSessionIdManager(server);
			ids.setWorkerName("");
			server.setSessionIdManager(ids);
			final WebAppContext context = new WebAppContext("target/example-webapp", "/");
			context.setOverrideDescriptor("example/webapp/WEB-INF/override-web.xml");
			context.setParentLoaderPriority(true);
			context.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
			context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/struts-taglib[^/]*\\.jar$");
			context.addBean(new AbstractLifeCycle() {
				protected void doStart() throws Exception {
					new JettyJasperInitializer().onStartup(null, context.getServletContext());
				}
			}, true);
			server.setHandler(context);
			webapp = context;
			server.start();
			port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		}
		return "http://127.0.0.1:" + port;
	}

	/** One browser: its session cookie, the last status and Location header. */
	public static class Client {
		public String cookie;
		public int status;
		public String location;

		public String get(String path) throws Exception {
			return send(path, null);
		}

		/** POSTs form-encoded text (null body for a GET); redirects are not followed. */
		public String send(String path, String body) throws Exception {
			HttpURLConnection c = (HttpURLConnection) new URL(start() + path).openConnection();
			c.setInstanceFollowRedirects(false);
			c.setRequestProperty("User-Agent", "Gecko");
			if (cookie != null)
				c.setRequestProperty("Cookie", cookie);
			if (body != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = c.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			status = c.getResponseCode();
			location = c.getHeaderField("Location");
			java.util.List sets = (java.util.List) c.getHeaderFields().get("Set-Cookie");
			for (int i = 0; sets != null && i < sets.size(); i++) {
				String set = (String) sets.get(i);
				if (set.startsWith("JSESSIONID="))
					cookie = set.substring(0, set.indexOf(';') == -1 ? set.length() : set.indexOf(';'));
			}
			InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			if (in != null) {
				byte[] b = new byte[4096];
				for (int n; (n = in.read(b)) != -1;)
					buf.write(b, 0, n);
				in.close();
			}
			return buf.toString("UTF-8");
		}
	}
}
