package com.hrms.hjsj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hrms.DbTestSupport;
import com.hrms.hjsj.sys.DataDictionary;
import com.hrms.struts.exception.GeneralException;

/**
 * Query conditions to SQL the way UserView builds its privilege SQL: CombineFactor joins the
 * expressions, FactorList parses the factors against the dictionary, and the SQL runs on dialect 1.
 * People library prefix "h8x", reference date 2024.02.04.
 */
public class FactorListTest {
	private static Connection conn;

	@BeforeClass
	public static void setUp() throws Exception {
		conn = DbTestSupport.open();
		String[] sql = { "drop table if exists h8xa01", "drop table if exists h8xa04",
				"create table h8xa01 (a0100 varchar(10) primary key, h8name varchar(30), h8birth datetime, h8join datetime, h8pay decimal(10,2))",
				"create table h8xa04 (a0100 varchar(10), i9999 int, h8dept varchar(20))",
				"insert into h8xa01 values ('H8_1','Ann','2000-02-04','2024-02-04 10:30:00',100)",
				"insert into h8xa01 values ('H8_2','Bob''s','1990-07-15','2024-01-20',250)",
				"insert into h8xa01 values ('H8_3','Cid',null,'2023-11-02',null)",
				"insert into h8xa04 values ('H8_1',1,'Sales')", "insert into h8xa04 values ('H8_1',2,'Dev')",
				"insert into h8xa04 values ('H8_2',1,'Dev')", "delete from fielditem where itemid like 'H8%'",
				item("A01", "h8name", "A"), item("A01", "h8birth", "D"), item("A01", "h8join", "D"),
				item("A01", "h8pay", "N"), item("A04", "h8dept", "A") };
		Statement st = conn.createStatement();
		for (int i = 0; i < sql.length; i++)
			st.execute(sql[i]);
		st.close();
		DataDictionary.refresh();
	}

	private static String item(String set, String id, String type) {
		return "insert into fielditem (fieldsetid,itemid,itemdesc,itemtype,useflag,codesetid,itemlength,decimalwidth,"
				+ "displaywidth,displayid,state) values ('" + set + "','" + id + "','" + id + "','" + type + "','1','0',30,2,10,1,'1')";
	}

	@AfterClass
	public static void tearDown() throws Exception {
		Statement st = conn.createStatement();
		st.execute("drop table h8xa01");
		st.execute("drop table h8xa04");
		st.execute("delete from fielditem where itemid like 'H8%'");
		st.close();
		conn.close();
		DataDictionary.refresh();
	}

	/** People matching "expression|factors" (current records), as UserView.getPrivSQLExpression runs it. */
	private static String ids(String exprfactor, boolean history) throws Exception {
		int pos = exprfactor.indexOf("|");
		FactorList parser = new FactorList(exprfactor.substring(0, pos), exprfactor.substring(pos + 1), "h8x", history,
				false, true, 1, "su");
		parser.setAppdate("2024.02.04");
		String from = history ? parser.getSqlExpression() : parser.getPrivSqlExpression();
		Statement st = conn.createStatement();
		ResultSet rs = st.executeQuery("select distinct h8xA01.a0100" + from + " order by h8xA01.a0100");
		StringBuffer buf = new StringBuffer();
		while (rs.next())
			buf.append(rs.getString(1)).append(",");
		st.close();
		return buf.toString();
	}

	private static String ids(String factor) throws Exception {
		return ids("1|" + factor + "`", false);
	}

	@Test
	public void combinedExpressionSelectsTheRightPeople() throws Exception {
		ArrayList list = new ArrayList();
		list.add("1|h8pay<300`");
		list.add("1*(2+!3)|h8pay>=100`h8name=Ann`h8dept=Dev`");
		String combined = new CombineFactor().getCombineFactorExpr(list, 0);
		assertEquals("(1)*(2*(3+!4))|h8pay<300`h8pay>=100`h8name=Ann`h8dept=Dev`", combined);
		assertEquals("H8_1,", ids(combined, false));
		assertEquals("H8_2,", ids("1*!2|h8pay>=100`h8name=Ann`", false));
		assertEquals("", ids("h8dept=Sales"));
		assertEquals("H8_1,", ids("1|h8dept=Sales`", true));
	}

	@Test
	public void operatorsOnNumbersAndStrings() throws Exception {
		assertEquals("H8_1,", ids("h8pay=100"));
		assertEquals("H8_2,H8_3,", ids("h8pay<>100"));
		assertEquals("H8_2,", ids("h8pay>100"));
		assertEquals("H8_1,H8_2,", ids("h8pay>=100"));
		assertEquals("H8_1,H8_3,", ids("h8pay<250"));
		assertEquals("H8_1,H8_3,", ids("h8pay<=100"));
		assertEquals("H8_3,", ids("h8pay="));
		assertEquals("H8_2,", ids("h8name=Bob's"));
		assertEquals("H8_2,", ids("h8name=?ob's"));
		assertEquals("H8_1,", ids("h8name=A*"));
		assertEquals("H8_1,H8_3,", ids("h8name=Ann|Cid"));
		assertEquals("H8_2,H8_3,", ids("h8name<>Ann"));
	}

	@Test
	public void dateKeywords() throws Exception {
		assertEquals("H8_1,", ids("h8birth=$YRS[24]"));
		assertEquals("H8_2,", ids("h8birth=$AGE_Y[33]"));
		assertEquals("H8_2,", ids("h8birth=$WORKAGE[34]"));
		assertEquals("H8_3,", ids("h8birth="));
		assertEquals("H8_1,H8_2,", ids("h8join=$THISYR"));
		assertEquals("H8_3,", ids("h8join=$LASTYS"));
		assertEquals("H8_1,", ids("h8join=$THISMONTH"));
		assertEquals("H8_2,", ids("h8join=$LASTMONTH"));
		assertEquals("", ids("h8join=$TONGBIMONTH"));
		assertEquals("H8_1,H8_2,", ids("h8join=$THISQTR"));
		assertEquals("H8_3,", ids("h8join=$LASTQTR"));
		assertEquals("H8_1,", ids("h8join=$THISWEEK"));
		assertEquals("H8_1,", ids("h8join=当天"));
		assertEquals("H8_1,", ids("h8join=当月"));
		assertEquals("H8_1,H8_2,H8_3,", ids("h8join<$TODAY"));
		assertEquals("H8_1,", ids("h8join=APPDATE"));
		assertEquals("H8_2,", ids("h8join=当年.01.?"));
		assertEquals("H8_3,", ids("h8join=2023-11-02"));
		assertEquals("H8_1,H8_2,", ids("h8join>2024.01.01"));
		assertEquals("H8_1,", ids("h8join=2024.02.04 10:30"));
	}

	@Test
	public void unknownItemsAndBadValuesAreRefused() throws Exception {
		FactorList parser = new FactorList("1", "h8nothing=1`", "h8x", false, false, true, 1, "su");
		assertFalse(parser.existError());
		try {
			ids("h8pay=abc");
			fail("a number item takes numbers");
		} catch (GeneralException e) {
		}
		try {
			ids("h8birth=$YRS[x]");
			fail("a year count takes numbers");
		} catch (GeneralException e) {
		}
		try {
			ids("h8birth=$AGE_Y[x]");
			fail("an age takes numbers");
		} catch (GeneralException e) {
		}
	}
}
