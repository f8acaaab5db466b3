/*
 * Logs on as demo once for the whole class and loads example/tags.jsp, whose markup carries each
 * dataset's SQL as an encrypted hex string. The tests scrape those strings and post them back in
 * form bodies to /ajax/ajaxService, then check the XML answers for paging, saving, function calls
 * and errors. The browser session and page text are static and shared, so setUp must run before
 * any test. The last test drives DataSetBo directly, with CountTrans counting the transactions it
 * runs.
 */
package com.hrms.struts.ajax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hrms.DbTestSupport;
import com.hrms.WebTestSupport;
import com.hrms.frame.codec.SafeCode;
import com.hrms.frame.dao.RecordVo;
import com.hrms.frame.dbstruct.Field;
import com.hrms.hjsj.sys.ResourceFactory;
import com.hrms.hjsj.utils.LocalRes;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.facade.transaction.ITrans;
import com.hrms.struts.taglib.TagLibraryTest;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * /ajax/ajaxService against the datasets the example's tag page registers for the user demo.
 */
public class AjaxServiceTest {
	/**
	 * Static so that every test reuses the one logged-on session.
	 */
	private static WebTestSupport.Client browser = new WebTestSupport.Client();
	private static String page;

	@BeforeClass
	public static void setUp() throws Exception {
		WebTestSupport.start();
		browser.send("/templates/index/hrlogon.do", "username=demo&password=demo123&logon.x=1&logon.y=1");
		page = browser.get("/example/tags.jsp");
	}

	/** The n-th encrypted sql the page gives a dataset. */
	private static String sql(String before, int n) {
		// Matches the literal prefix followed by a quoted uppercase hex string. The loop calls
		// find n+1 times, so n=0 gives the first occurrence and n=1 the second. If there are fewer
		// matches, group throws.
		Matcher m = Pattern.compile(Pattern.quote(before) + "\"([0-9A-F]+)\"").matcher(page);
		for (int i = 0; i <= n; i++)
			m.find();
		return m.group(1);
	}

	private static String ajax(String body) throws Exception {
		return browser.send("/ajax/ajaxService", body);
	}

	/**
	 * Opens its own connection per statement. Closing the connection in finally also releases the
	 * statement.
	 */
	private static void execute(String sql) throws Exception {
		Connection conn = DbTestSupport.open();
		try {
			conn.createStatement().execute(sql);
		} finally {
			conn.close();
		}
	}

	@Test
	public void loadsAPageOfADataset() throws Exception {
		// With 2 rows a page there are 3 pages, and page 2 holds the third and fourth rows, E03
		// and E04. The neighbouring E02 and E05 must be absent.
		String xml = ajax("method=load&dataset=demoEmp&pageIndex=2&pageSize=2&sql=" + sql("__t.sql=", 0));
		assertTrue(xml, xml.indexOf("succeed=\"true\"") != -1 && xml.indexOf("<pageCount>3</pageCount>") != -1);
		assertTrue(xml, xml.indexOf("<new>E03,Wang Fang,0101,4800.25,") != -1 && xml.indexOf("<new>E04,Zhang Wei,02,7300.00,") != -1);
		assertTrue(xml, xml.indexOf("E02,") == -1 && xml.indexOf("E05,") == -1);
		// the same page filled by the dataset's function (flushByTrans)
		xml = ajax("method=load&functionId=9900000012&dataset=demoEmp&pageIndex=3&pageSize=2&sql=" + sql("__t.sql=", 0));
		assertTrue(xml, xml.indexOf("<new>E05,Chen Jing,02,5550.75,") != -1 && xml.indexOf("E04,") == -1);
		// the code tree's nodes: the roots, then the children of 01 (the typed parameter)
		xml = ajax("method=load&dataset=deptTree&pageIndex=1&pageSize=1000&sql=" + sql("dataset.sql=", 0));
		assertTrue(xml, xml.indexOf("<new>EX,01,Sales,0101,</new>") != -1 && xml.indexOf("<new>EX,02,Finance,02,</new>") != -1);
		assertTrue(xml, xml.indexOf("0101,Sales North") == -1);
		// The parameter list is sent URL-encoded. S01 is the string 01, the type letter coming
		// first, so the second SQL returns only the children of 01.
		xml = ajax("method=load&dataset=deptTree&pageIndex=1&pageSize=1000&parameters=" + URLEncoder.encode("[S01]", "UTF-8") + "&sql=" + sql("dataset.sql=", 1));
		assertTrue(xml, xml.indexOf("<new>EX,0101,Sales North,0101,</new>") != -1 && xml.indexOf("Finance") == -1);
	}

	@Test
	public void savesInsertedModifiedAndDeletedRecords() throws Exception {
		// Every test row starts with T9, so the finally block's like 'T9%' removes all of them.
		execute("insert into demo_emp (id,name,dept,salary) values ('T91','Old','01',1),('T92','Gone','01',2)");
		try {
			// Record values follow the fields list in order, each ended by a comma. The four
			// backquotes in New````name come back stored as a comma, giving "New,name".
			String xml = ajax("method=update&dataset=demoEmp&fields=id,name,dept,salary,hired,"
					+ "&modified=T91,New````name,02,3.5,0,&deleted=T92,Gone,01,2,,&inserted=T93,Added,02,4,,");
			assertTrue(xml, xml.indexOf("succeed=\"true\"") != -1);
			Connection conn = DbTestSupport.open();
			ResultSet rs = conn.createStatement().executeQuery("select id,name,dept,salary from demo_emp where id like 'T9%' order by id");
			// After the save only T91, modified, and T93, inserted, remain; T92 was deleted.
			assertTrue(rs.next() && rs.getString("name").equals("New,name") && rs.getString("dept").equals("02") && rs.getDouble("salary") == 3.5);
			assertTrue(rs.next() && rs.getString("id").equals("T93") && !rs.next());
			conn.close();
		} finally {
			execute("delete from demo_emp where id like 'T9%'");
		}
	}

	@Test
	public void runsAFunctionWithTypedParameters() throws Exception {
		// Without a method the body runs the function, and its results come back as typed property
		// elements.
		String xml = ajax("functionId=9900000011&dept=S01");
		assertTrue(xml, xml.indexOf("succeed=\"true\"") != -1);
		assertTrue(xml, xml.indexOf("<property name=\"count\" value=\"2\" dataType=\"int\" />") != -1);
		assertTrue(xml, xml.indexOf("<property name=\"total\" value=\"11300.5\" dataType=\"double\" />") != -1);
		// The leading letter types each value: I1 becomes the number 1 and S4 the string "4". The
		// empty element after the last comma comes back as null.
		xml = ajax("functionId=9900000011&dept=S01&p=" + URLEncoder.encode("[[I1,I2],[I3],{classid:S4},]", "UTF-8"));
		assertTrue(xml, xml.indexOf("<property name=\"p\" value=\"[[1,2],[3],{classid:&quot;4&quot;},null]\" dataType=\"array\" />") != -1);
		// The backslash and newline come back escaped as \\ and \n inside quotes, and the quotes
		// are escaped again for XML.
		xml = ajax("functionId=9900000011&dept=S01&p=" + URLEncoder.encode("Sa\\b\nc", "UTF-8"));
		assertTrue(xml, xml.indexOf("<property name=\"p\" value=\"&quot;a\\\\b\\nc&quot;\" dataType=\"string\" />") != -1);
		// "S" is an empty string, which the function refuses. Error text in the answer is
		// SafeCode-encoded, so the expected text is encoded the same way.
		xml = ajax("functionId=9900000011&dept=S");
		assertTrue(xml, xml.indexOf("succeed=\"false\"") != -1 && xml.indexOf(SafeCode.encode("Please choose a department.")) != -1);
	}

	@Test
	public void unknownDatasetOrNoLogonAnswersTheError() throws Exception {
		String xml = ajax("method=load&dataset=noSuchSet&pageIndex=1&pageSize=2&sql=" + sql("__t.sql=", 0));
		assertTrue(xml, xml.indexOf("succeed=\"false\"") != -1);
		assertTrue(xml, xml.indexOf(SafeCode.encode(LocalRes.getProperty("error.dataset.notdefined.name") + ": noSuchSet")) != -1);
		// A new client has no logon, so the answer is the session-timeout error.
		xml = new WebTestSupport.Client().send("/ajax/ajaxService", "functionId=9900000011&dept=S01");
		assertTrue(xml, xml.indexOf(SafeCode.encode(ResourceFactory.getProperty("error.system.SessionOutOfTime"))) != -1);
	}

	/** Counts the records its transaction sees. */
	public static class CountTrans extends ITrans {
		static int runs;

		public void execute(RecordVo vo) {
			runs++;
		}
	}

	@Test
	public void eachRecordRunsItsOwnTransactions() throws Exception {
		// A transable field with a class name makes DataSetBo run that ITrans for each record it
		// builds.
		Field field = new Field("name", 1);
		field.setTransable(true);
		field.setClassname(CountTrans.class.getName());
		ArrayList fields = new ArrayList();
		fields.add(field);
		Connection conn = DbTestSupport.open();
		try {
			DataSetBo bo = new DataSetBo("demo_emp", conn);
			bo.setFieldList(fields);
			bo.setUpdateFiels("name,");
			bo.getModifyRecs().add(new Record("a,", null));
			bo.getModifyRecs().add(new Record("b,", null));
			CountTrans.runs = 0;
			// Two records of one value each, "a," and "b,", give two records and two runs.
			assertEquals(2, bo.getDataSetRecordMx().size());
			assertEquals(2, CountTrans.runs);
			// "c" lacks the ending comma the other records carry, and building the records then
			// fails with GeneralException.
			bo.getModifyRecs().add(new Record("c", null));
			try {
				bo.getDataSetRecordMx();
				fail();
			} catch (GeneralException e) {
			}
		} finally {
			conn.close();
		}
	}
}
