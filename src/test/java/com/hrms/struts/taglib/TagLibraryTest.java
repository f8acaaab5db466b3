package com.hrms.struts.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hrms.DbTestSupport;
import com.hrms.WebTestSupport;
import com.hrms.frame.dao.ContentDAO;
import com.hrms.frame.dbstruct.Field;
import com.hrms.hjsj.sys.DataDictionary;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.HashMap;
import javax.sql.RowSet;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tag library on the README example's page (example/tags.jsp), as the user demo sees it.
 */
public class TagLibraryTest {

	/** The seed rows of the example's tag page (tags-demo.sql, idempotent). */
	public static void seed() throws Exception {
		Connection conn = DbTestSupport.open();
		try {
			conn.createStatement().execute("RUNSCRIPT FROM 'classpath:tags-demo.sql'");
		} finally {
			conn.close();
		}
		DataDictionary.refresh();
	}

	@BeforeClass
	public static void setUp() throws Exception {
		WebTestSupport.start();
		seed();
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
		// the dataset's first page in its data island (decimals as the column's scale, dates as ms)
		assertTrue(html, has(html, "<xml id=\"__demoEmp\">") && has(html, "<new>E01,Li Lei,01,5200.50,")
				&& has(html, "<new>E02,Han Meimei,01,6100.00,") && !has(html, "E03,"));
		assertTrue(html, has(html, "__t.pageCount=3;") && has(html, "id=\"treedeptTree\""));
		// tabs, menu items, buttons: those of the right 9900000013 are left out (or hidden)
		assertTrue(html, has(html, "title=\"Staff\"") && has(html, "title=\"Departments\"") && !has(html, "title=\"Settings\""));
		assertTrue(html, has(html, "name=\"miSalary\" label=\"Salaries\" enabled=\"true\" checked=\"false\" groupindex=\"-1\" visible=\"true\""));
		assertTrue(html, has(html, "name=\"miSettings\" label=\"Settings\" enabled=\"true\" checked=\"false\" groupindex=\"-1\" visible=\"false\""));
		assertTrue(html, has(html, "id=\"buttoncountDept\"") && !has(html, "purgeDept"));
		// the fieldset list's options
		assertTrue(html, has(html, "<option value=\"A01\">Basic information</option>") && has(html, "<option value=\"A04\">Education</option>"));
	}

	@Test
	public void datetimeKeepsItsDate() throws Exception {
		Connection conn = DbTestSupport.open();
		try {
			RowSet rset = new ContentDAO(conn).search("select cast('2020-01-02 03:04:05' as datetime) as t");
			rset.next();
			Field field = new Field("t", 12);
			assertEquals(String.valueOf(Timestamp.valueOf("2020-01-02 03:04:05").getTime()), DataTable.getValueByFieldType(rset, field, new HashMap()));
		} finally {
			conn.close();
		}
	}
}
