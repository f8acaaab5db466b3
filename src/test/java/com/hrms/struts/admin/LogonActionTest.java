/*
 * Drives the logon form over HTTP the way a browser does, then checks the result in several
 * places: the redirect, the rendered main page, the servlet context's userNames map and the
 * fr_txlog and operuser tables. Each test makes its own WebTestSupport.Client, so session cookies
 * do not carry from one test to the next. Tests that change operuser, ip_address, the cached
 * iplist or the stored trial date put them back in finally blocks, so the seeded su and demo
 * accounts stay usable.
 */
package com.hrms.struts.admin;

import static com.hrms.DbTestSupport.count;
import static com.hrms.DbTestSupport.execute;
import static org.junit.Assert.*;

import com.hrms.WebTestSupport;
import com.hrms.hjsj.sys.CipherBox;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.prefs.Preferences;
import org.junit.Test;

/**
 * Logon through the running web application, as a browser posts the logon form.
 */
public class LogonActionTest {

	private static String logon(WebTestSupport.Client browser, String user, String password) throws Exception {
		// The body is joined by hand and not encoded, so callers must percent-encode special
		// characters themselves (the apostrophe arrives as %27). logon.x and logon.y stand for the
		// click point of an image submit button; the response body is returned.
		return browser.send("/templates/index/hrlogon.do", "username=" + user + "&password=" + password + "&logon.x=5&logon.y=5");
	}

	@Test
	public void administratorLogsOnAndSessionEndWritesExitTime() throws Exception {
		WebTestSupport.Client browser = new WebTestSupport.Client();
		logon(browser, "su", "su123");
		// A successful logon answers with a 302 redirect to main.jsp rather than with a page.
		assertEquals(302, browser.status);
		assertTrue(browser.location, browser.location.indexOf("/templates/main.jsp") != -1);
		assertTrue(browser.get("/templates/main.jsp").indexOf("Administrator") != -1);
		// The session id is whatever follows the JSESSIONID= prefix of the client's cookie value.
		String id = browser.cookie.substring("JSESSIONID=".length());
		assertTrue(((Map) WebTestSupport.context().getAttribute("userNames")).containsKey(id));
		// While the session is open its log row has an empty endexectime, and there is exactly one
		// such row for the id.
		assertEquals(1, count("select count(*) from fr_txlog where id='" + id + "' and endexectime = ''"));

		browser.get("/templates/logout.jsp");
		// Logging out fills endexectime on the same row and removes the id from userNames.
		assertEquals(1, count("select count(*) from fr_txlog where id='" + id + "' and endexectime <> ''"));
		assertFalse(((Map) WebTestSupport.context().getAttribute("userNames")).containsKey(id));

		// The doubled quote stores the single apostrophe of o'neil.
		execute("insert into operuser (username, password, fullname, groupid, userflag, roleid, state) values ('o''neil', 'pw1', 'O''Neil', 2, 12, 0, 1)");
		try {
			// The apostrophe is posted encoded as %27 and must still reach the logon intact.
			logon(browser = new WebTestSupport.Client(), "o%27neil", "pw1");
			assertEquals(302, browser.status);
		} finally {
			execute("delete from operuser where username='o''neil'");
		}
	}

	@Test
	public void refusalsShowTheirMessage() throws Exception {
		WebTestSupport.Client browser = new WebTestSupport.Client();
		// An empty username and a missing one (next line) both get the same message.
		assertTrue(browser.send("/templates/index/UserLogon.do", "username=&password=x&logon.x=5&logon.y=5").indexOf("Please enter a user name.") != -1);
		assertTrue(browser.send("/templates/index/UserLogon.do", "password=x&logon.x=5&logon.y=5").indexOf("Please enter a user name.") != -1);
		assertTrue(logon(browser, "su", "wrong").indexOf("Wrong user name or password.") != -1);

		// State 0 marks the account as locked; it is set back to 1 afterwards.
		execute("update operuser set state=0 where username='demo'");
		try {
			assertTrue(logon(browser, "demo", "demo123").indexOf("This account is locked.") != -1);
		} finally {
			execute("update operuser set state=1 where username='demo'");
		}

		// The pattern covers the loopback address the client posts from. Removing the context's
		// iplist before and after the check makes the logon see the table's current rows.
		execute("insert into ip_address (ip_addr, valid) values ('127.0.*.*', '1')");
		WebTestSupport.context().removeAttribute("iplist");
		try {
			assertTrue(logon(browser, "su", "su123").indexOf("Logon from this address is not allowed.") != -1);
		} finally {
			execute("delete from ip_address");
			WebTestSupport.context().removeAttribute("iplist");
		}
	}

	@Test
	public void repeatedWrongPasswordsLockTheAccount() throws Exception {
		WebTestSupport.Client browser = new WebTestSupport.Client();
		try {
			// Three wrong passwords set demo's state to 0; count returns the first column of the
			// query, here the state value itself.
			for (int i = 0; i < 3; i++)
				assertTrue(logon(browser, "demo", "wrong").indexOf("Wrong user name or password.") != -1);
			assertEquals(0, count("select state from operuser where username='demo'"));
			assertTrue(logon(browser, "demo", "demo123").indexOf("This account is locked.") != -1);
		} finally {
			execute("update operuser set state=1 where username='demo'");
		}
	}

	@Test
	public void trialEndsSixtyDaysAfterTheFirstRun() throws Exception {
		WebTestSupport.Client first = new WebTestSupport.Client();
		logon(first, "su", "su123");
		assertEquals(302, first.status);
		Preferences store = Preferences.userRoot().node("/com/sunway/spc");
		String kept = store.get("lastdate", null);
		assertNotNull(kept);
		// 61 days back is 61 × 86,400,000 = 5,270,400,000 ms. That is larger than an int can hold,
		// so the 61L forces long arithmetic.
		Date started = new Date(System.currentTimeMillis() - 61L * 24 * 60 * 60 * 1000);
		store.put("lastdate", new CipherBox("CIPHER_KEY_PLACEHOLDER").EncrypData(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(started)));
		try {
			assertTrue(logon(new WebTestSupport.Client(), "su", "su123").indexOf("The 60-day trial is over.") != -1);
		} finally {
			// The kept value is restored so that later logons are not refused as out of trial.
			store.put("lastdate", kept);
		}
	}
}
