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
import javax.servlet.ServletContext;
import org.apache.struts.action.ActionServlet;
import org.junit.Test;

/**
 * Start-up through the plug-in on a fresh database, as Struts calls it, with a servlet context
 * that serves src/main/webapp.
 */
public class InitParameterPlugInTest {

	private final List logs = new ArrayList();
	private final HashMap attributes = new HashMap();

	private ActionServlet servlet(final File realRoot) {
		final ServletContext context = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { ServletContext.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
						String name = m.getName();
						if (name.equals("getResourceAsStream")) {
							File f = new File("src/main/webapp", (String) a[0]);
							return f.isFile() ? new FileInputStream(f) : null;
						}
						if (name.equals("getRealPath"))
							return new File(realRoot, (String) a[0]).getPath();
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
						return m.getName().equals("getServletContext") ? context : null;
					}
				});
		return new ActionServlet() {
			public ServletConfig getServletConfig() {
				return servletConfig;
			}
			public ServletContext getServletContext() {
				return context;
			}
		};
	}

	private String startUp(File realRoot) throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setErr(new PrintStream(buf, true));
		try {
			new InitParameterPlugIn().init(servlet(realRoot), null);
		} finally {
			System.setErr(err);
		}
		return buf.toString();
	}

	@Test
	public void startUpUpgradesFreshDatabaseAndStampsVersionOnSecondStart() throws Exception {
		File realRoot = new File("target/startup-webapp");
		new File(realRoot, "images").mkdirs();
		Connection conn = DbTestSupport.open();
		try {
			String err = startUp(realRoot);
			assertTrue(err, err.indexOf("Exception") == -1);
			assertTrue(logs.contains("---->eHR application begin loading some paramters"));
			assertTrue(logs.contains("---->eHR application end loading some paramters"));
			assertNotNull(attributes.get("currentscreen"));
			assertTrue(new File(realRoot, "images/title_left.jpg").isFile());
			DbWizard wizard = new DbWizard(conn);
			assertTrue(wizard.isExistTable("t_sys_login_user_info", false));
			assertTrue(wizard.isExistTable("t_hr_pendingtask", false));
			assertTrue(wizard.isExistTable("per_grade_members", false));

			logs.clear();
			err = startUp(realRoot);
			assertTrue(err, err.indexOf("Exception") == -1);
			assertTrue(logs.contains("---->eHR application end loading some paramters"));
			ResultSet rs = conn.createStatement().executeQuery(
					"select str_value from constant where constant='HR_DB_VERSION'");
			assertTrue(rs.next());
			assertEquals("HRP7.20", rs.getString(1));
		} finally {
			conn.close();
		}
	}
}
