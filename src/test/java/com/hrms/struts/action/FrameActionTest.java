/*
 * Drives the running web application through WebTestSupport.Client, which keeps a session across
 * send/get calls and exposes status and location. Each test first logs on, where a 302 redirect
 * marks success, then calls example/employee.do. A b_ parameter runs the business class and
 * renders the template, br_ redirects to a JSP, and pagination parameters move the list held in
 * the form or read from the database. Other tests check the error page text for no session, no
 * right, failed validation and a held transaction lock, and that a trial start date 35 days back
 * blocks a function.
 */
package com.hrms.struts.action;

import static com.hrms.DbTestSupport.count;
import static org.junit.Assert.*;

import com.hrms.WebTestSupport;
import com.hrms.hjsj.sys.CipherBox;
import com.hrms.hjsj.sys.EncryptLockClient;
import com.hrms.struts.command.MsgRouter;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.facade.transaction.TransLock;
import com.hrms.struts.valueobject.TransInfoView;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.prefs.Preferences;
import org.junit.Test;

/**
 * Business dispatch through the running web application with the README example module:
 * b_ button, br_ link, paging, the access gate, errors, the transaction lock and log, and the
 * trial-stage gate.
 */
public class FrameActionTest {

	private static WebTestSupport.Client logon(String user, String password) throws Exception {
		WebTestSupport.Client browser = new WebTestSupport.Client();
		// logon.x and logon.y are the coordinates an image button posts.
		browser.send("/templates/index/hrlogon.do", "username=" + user + "&password=" + password + "&logon.x=1&logon.y=1");
		assertEquals(302, browser.status);
		return browser;
	}

	@Test
	public void buttonRunsBusinessClassAndShowsResultThroughTemplate() throws Exception {
		WebTestSupport.Client browser = logon("su", "su123");
		// Counted first so the later assertion proves exactly one new successful log row, whatever
		// earlier runs logged.
		int logged = count("select count(*) from fr_txlog where commitor='Administrator' and endexectime <> '' and execstatus='成功'");
		String page = browser.send("/example/employee.do", "name=Li&b_search=Search");
		assertEquals(200, browser.status);
		// The result goes through the template, whose screen div names example/result.jsp, and
		// reports three matches for 'Li'.
		assertTrue(page, page.indexOf("<div class=\"screen\">example/result.jsp</div>") != -1);
		assertTrue(page, page.indexOf("Found 3 employee(s) whose name starts with 'Li'.") != -1);
		assertEquals(logged + 1, count("select count(*) from fr_txlog where commitor='Administrator' and endexectime <> '' and execstatus='成功'"));

		// A br_ link only redirects to employee.jsp and runs no business class.
		browser.get("/example/employee.do?br_back=1");
		assertEquals(302, browser.status);
		assertTrue(browser.location, browser.location.indexOf("/example/employee.jsp") != -1);
	}

	@Test
	public void listPagesForwardAndBackInFormAndDatabase() throws Exception {
		WebTestSupport.Client browser = logon("su", "su123");
		browser.send("/example/employee.do", "name=Li&b_search=Search");
		String page = browser.get("/example/employee.jsp");
		assertTrue(page, page.indexOf("Page 1 of 2 (held in the form)") != -1);
		// Next from page 1 shows page 2 of the list held in the form, the part before the dblist
		// marker. That page has Li Na and not Li Ming, and "Previo" goes back to page 1.
		browser.get("/example/employee.do?listpagination=listform&paginationAction=Next&current=1");
		page = browser.get("/example/employee.jsp");
		assertTrue(page, page.indexOf("Page 2 of 2 (held in the form)") != -1);
		String held = page.substring(0, page.indexOf("class=\"dblist\""));
		assertTrue(page, held.indexOf("Li Ming") == -1 && held.indexOf("Li Na") != -1);
		browser.get("/example/employee.do?listpagination=listform&paginationAction=Previo&current=2");
		assertTrue(browser.get("/example/employee.jsp").indexOf("Page 1 of 2 (held in the form)") != -1);

		// paginationDbAction reads page 2 from the database, shown in the dblist part.
		browser.get("/example/employee.do?paginationDbAction=Next&current=1");
		page = browser.get("/example/employee.jsp");
		assertTrue(page, page.indexOf("Page 2 of 2 (read from the database)") != -1);
		assertTrue(page, page.substring(page.indexOf("class=\"dblist\"")).indexOf("Li Na") != -1);
	}

	@Test
	public void gateAndFailuresLandOnErrorPageWithReason() throws Exception {
		// Without a session the page asks to log on. The demo user lacks the right, and an empty
		// name fails validation.
		assertTrue(new WebTestSupport.Client().send("/example/employee.do", "name=Li&b_search=Search").indexOf("Please log on first.") != -1);
		assertTrue(logon("demo", "demo123").send("/example/employee.do", "name=Li&b_search=Search")
				.indexOf("You have no right to use this function.") != -1);
		WebTestSupport.Client browser = logon("su", "su123");
		assertTrue(browser.send("/example/employee.do", "name=&b_search=Search").indexOf("Please enter the start of a name.") != -1);

		// While another user holds the lock on this transaction id the request returns the busy
		// message. The finally block frees the lock so later tests are not blocked.
		TransLock.addlock("9900000001", "someone");
		try {
			assertTrue(browser.send("/example/employee.do", "name=Li&b_search=Search").indexOf("业务正在执行,请稍候...") != -1);
		} finally {
			TransLock.removelock("9900000001");
		}
	}

	@Test
	public void trialStageBlocksItsFunctions() throws Exception {
		WebTestSupport.start();
		// A first-run date 35 days back is written, encrypted with CipherBox, to the user
		// preferences, which makes getTeststage give 1. The original entry is kept and restored or
		// removed in finally.
		Preferences store = Preferences.userRoot().node("/com/sunway/spc");
		String kept = store.get("lastdate", null);
		Date started = new Date(System.currentTimeMillis() - 35L * 24 * 60 * 60 * 1000);
		store.put("lastdate", new CipherBox("CIPHER_KEY_PLACEHOLDER").EncrypData(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(started)));
		try {
			TransInfoView view = new TransInfoView();
			view.setDemoflag(new EncryptLockClient("127.0.0.1", 8080).getTeststage());
			assertEquals(1, view.getDemoflag());
			view.setWorkFlowId("07020100077");
			MsgRouter router = new MsgRouter();
			router.setReqTransInfoView(view);
			try {
				// With demoflag 1 the router refuses this workflow id with the trial-stage
				// message.
				router.execute();
				fail();
			} catch (GeneralException e) {
				assertEquals("This function is not open in the first stage of the trial.", e.getErrorDescription());
			}
		} finally {
			if (kept == null)
				store.remove("lastdate");
			else
				store.put("lastdate", kept);
		}
	}
}
