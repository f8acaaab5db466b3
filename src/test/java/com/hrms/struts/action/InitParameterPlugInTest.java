/*
 * Runs InitParameterPlugIn.init as Struts would, with an ActionServlet whose config and context
 * are dynamic proxies. The context serves files from target/example-webapp, records log messages
 * in logs and keeps attributes in a map. The test binds a fresh H2 database built from hrms.sql in
 * place of the shared JNDI data source, then starts up twice while capturing System.err. It checks
 * the logs, the stored attribute, a regenerated image, the tables created and the HR_DB_VERSION
 * constant, and rebinds the shared source at the end.
 */
package com.hrms.struts.action;

import static org.junit.Assert.*;

import com.hrms.DbTestSupport;
import com.hrms.frame.dbstruct.DbWizard;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import javax.servlet.ServletConfig;
import javax.naming.InitialContext;
import javax.servlet.ServletContext;
import com.hrms.struts.constant.SystemConfig;
import org.apache.struts.action.ActionServlet;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.Test;

/**
 * Start-up through the plug-in on a fresh database, bound in place of the tests' shared one, as
 * Struts calls it, with a servlet context that serves the web application's files.
 */
public class InitParameterPlugInTest {

	private final List logs = new ArrayList();
	private final HashMap attributes = new HashMap();

	private static final File WEBAPP = new File("target/example-webapp");

	/**
	 * Methods the context handler does not name answer null. A missing resource gives null as in
	 * the servlet API, and log is void, so the Boolean the handler returns is discarded.
	 */
	private ActionServlet servlet() {
		final ServletContext context = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { ServletContext.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
						String name = m.getName();
						if (name.equals("getResourceAsStream")) {
							File f = new File(WEBAPP, (String) a[0]);
							return f.isFile() ? new FileInputStream(f) : null;
						}
						if (name.equals("getRealPath"))
							return new File(WEBAPP, (String) a[0]).getPath();
						if (name.equals("log"))
							return Boolean.valueOf(logs.add(a[0]));
						if (name.equals("setAttribute"))
							return attributes.put(a[0], a[1]);
						if (name.equals("getAttribute"))
							return attributes.get(a[0]);
						return null;
					}
				});
		final ServletConfig servletConfig = (ServletConfig) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { ServletConfig.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] a) {
						// The servlet name "action" is the prefix the plug-in's log lines carry.
						if (m.getName().equals("getServletName"))
							return "action";
						return m.getName().equals("getServletContext") ? context : null;
					}
				});
		// Overriding both getters lets init reach the proxies without a container ever
		// initialising the servlet.
		return new ActionServlet() {
			public ServletConfig getServletConfig() {
				return servletConfig;
			}
			public ServletContext getServletContext() {
				return context;
			}
		};
	}

	private String startUp() throws Exception {
		// System.err is captured so the text can be searched for "Exception", and it is restored
		// in finally even when init throws.
		PrintStream err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setErr(new PrintStream(buf, true));
		try {
			new InitParameterPlugIn().init(servlet(), null);
		} finally {
			System.setErr(err);
		}
		return buf.toString();
	}

	@Test
	public void startUpUpgradesFreshDatabaseAndStampsVersionOnSecondStart() throws Exception {
		// Opening the shared database once makes sure its data source is bound before the lookup.
		DbTestSupport.open().close();
		InitialContext naming = new InitialContext();
		Object shared = naming.lookup(SystemConfig.getDataSourceName());
		JdbcDataSource fresh = new JdbcDataSource();
		fresh.setURL("jdbc:h2:mem:startup;MODE=MSSQLServer;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:hrms.sql'");
		naming.rebind(SystemConfig.getDataSourceName(), fresh);
		// Deleted so the test proves start-up writes the image again.
		new File(WEBAPP, "images/title_left.jpg").delete();
		Connection conn = fresh.getConnection();
		try {
			String err = startUp();
			assertTrue(err, err.indexOf("Exception") == -1);
			assertTrue(logs.contains("action: ---->eHR application begin loading some paramters"));
			assertTrue(logs.contains("action: ---->eHR application end loading some paramters"));
			assertNotNull(attributes.get("currentscreen"));
			assertTrue(new File(WEBAPP, "images/title_left.jpg").isFile());
			DbWizard wizard = new DbWizard(conn);
			assertTrue(wizard.isExistTable("t_sys_login_user_info", false));
			assertTrue(wizard.isExistTable("t_hr_pendingtask", false));
			assertTrue(wizard.isExistTable("per_grade_members", false));

			// The version stamp is checked only after the second start, on the same fresh
			// database.
			logs.clear();
			err = startUp();
			assertTrue(err, err.indexOf("Exception") == -1);
			assertTrue(logs.contains("action: ---->eHR application end loading some paramters"));
			ResultSet rs = conn.createStatement().executeQuery(
					"select str_value from constant where constant='HR_DB_VERSION'");
			assertTrue(rs.next());
			assertEquals("HRP7.6", rs.getString(1));
		} finally {
			conn.close();
			// Rebinding the shared data source lets later tests use the tests' usual database.
			naming.rebind(SystemConfig.getDataSourceName(), shared);
		}
	}
}
