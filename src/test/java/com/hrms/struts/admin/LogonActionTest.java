package com.hrms.struts.admin;

import static org.junit.Assert.*;

import com.hrms.DbTestSupport;
import com.hrms.WebTestSupport;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import org.junit.Test;

/**
 * Logon through the running web application, as a browser posts the logon form.
 */
public class LogonActionTest {

	private static String logon(WebTestSupport.Client browser, String user, String password) throws Exception {
		return browser.send("/templates/index/hrlogon.do", "username=" + user + "&password=" + password + "&logon.x=5&logon.y=5");
	}

	private static int count(String sql) throws Exception {
		Connection conn = DbTestSupport.open();
		try {
			ResultSet rs = conn.createStatement().executeQuery(sql);
			rs.next();
			return rs.getInt(1);
		} finally {
			conn.close();
		}
	}

	private static void execute(String sql) throws Exception {
		Connection conn = DbTestSupport.open();
		try {
			conn.createStatement().executeUpdate(sql);
		} finally {
			conn.close();
		}
	}

	@Test
	public void administratorLogsOnAndSessionEndWritesExitTime() throws Exception {
		WebTestSupport.Client browser = new WebTestSupport.Client();
		logon(browser, "su", "su123");
		assertEquals(302, browser.status);
		assertTrue(browser.location, browser.location.indexOf("/templates/main.jsp") != -1);
		assertTrue(browser.get("/templates/main.jsp").indexOf("Administrator") != -1);
		String id = browser.cookie.substring("JSESSIONID=".length());
		assertEquals(1, count("select count(*) from fr_txlog where id='" + id + "' and endexectime = ''"));

		browser.get("/templates/logout.jsp");
		assertEquals(1, count("select count(*) from fr_txlog where id='" + id + "' and endexectime <> ''"));
	}

	@Test
	public void refusalsShowTheirMessage() throws Exception {
		WebTestSupport.Client browser = new WebTestSupport.Client();
		assertTrue(logon(browser, "", "x").indexOf("Please enter a user name.") != -1);
		assertTrue(logon(browser, "su", "wrong").indexOf("Wrong user name or password.") != -1);
	}
}
