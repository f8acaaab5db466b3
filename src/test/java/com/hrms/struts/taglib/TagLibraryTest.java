package com.hrms.struts.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hrms.WebTestSupport;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tag library on the README example's page (example/tags.jsp), as the user demo sees it.
 */
public class TagLibraryTest {

	@BeforeClass
	public static void setUp() throws Exception {
		WebTestSupport.start();
	}

	private static boolean has(String html, String text) {
		return html.indexOf(text) != -1;
	}

	@Test
	public void demoPageHoldsItsDataAndLeavesOutWhatTheUserLacks() throws Exception {
		WebTestSupport.Client browser = new WebTestSupport.Client();
		browser.send("/templates/index/hrlogon.do", "username=demo&password=demo123&logon.x=1&logon.y=1");
		String html = browser.get("/example/tags.jsp");
		assertEquals(200, browser.status);
		// the dataset's first page in its data island (decimals as the column's scale)
		assertTrue(html, has(html, "<xml id=\"__demoEmp\">") && has(html, "<new>E01,Li Lei,01,5200.50,")
				&& has(html, "<new>E02,Han Meimei,01,6100.00,") && !has(html, "E03,"));
		assertTrue(html, has(html, "__t.pageCount=3;") && has(html, "id=\"treedeptTree\""));
		// tabs, menu items, buttons: those of the right 9900000013 are left out (or hidden)
		assertTrue(html, has(html, "title=\"Staff\"") && has(html, "title=\"Departments\"") && !has(html, "title=\"Settings\""));
		assertTrue(html, has(html, "id=\"tabset_demoTabs\" class=\"easyui-tabs\" plain=\"true\"  style=\"margin:0 auto; width:100%;height:100%;\""));
		assertTrue(html, has(html, "name=\"miSalary\" label=\"Salaries\" enabled=\"true\" checked=\"false\" groupindex=\"-1\" visible=\"true\""));
		assertTrue(html, has(html, "name=\"miSettings\" label=\"Settings\" enabled=\"true\" checked=\"false\" groupindex=\"-1\" visible=\"false\""));
		assertTrue(html, has(html, "id=\"buttoncountDept\"") && !has(html, "purgeDept"));
		// the fieldset list's options
		assertTrue(html, has(html, "<option value=\"A01\">Basic information</option>") && has(html, "<option value=\"A04\">Education</option>"));
	}
}
