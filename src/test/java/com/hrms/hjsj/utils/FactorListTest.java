/*
 * Turns query conditions into SQL with FactorList and runs it on two people tables, txxa01 and
 * txxa04. Their columns are registered as A01/A04 items in fielditem before the dictionary
 * refresh, because the parser only knows items from the dictionary. ids(exprfactor, history)
 * splits "expression|factors", builds a parser with reference date 2024.02.04 and runs the SQL it
 * returns. It then collects the distinct a0100 values in order, and ids(factor) wraps a single
 * factor as expression 1.
 */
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
 * People library prefix "txx", reference date 2024.02.04.
 */
public class FactorListTest {
	private static Connection conn;

	@BeforeClass
	public static void setUp() throws Exception {
		conn = DbTestSupport.open();
		// TX_1 has two A04 records, the latest (i9999 2) in Dev and an earlier one in Sales. TX_2
		// has one Dev record and TX_3 has none. TX_3's birth date and pay are null, and TX_2's
		// name contains a quote.
		String[] sql = { "drop table if exists txxa01", "drop table if exists txxa04",
				"create table txxa01 (a0100 varchar(10) primary key, txname varchar(30), txbirth datetime, txjoin datetime, txpay decimal(10,2))",
				"create table txxa04 (a0100 varchar(10), i9999 int, txdept varchar(20))",
				"insert into txxa01 values ('TX_1','Ann','2000-02-04','2024-02-04 10:30:00',100)",
				"insert into txxa01 values ('TX_2','Bob''s','1990-07-15','2024-01-20',250)",
				"insert into txxa01 values ('TX_3','Cid',null,'2023-11-02',null)",
				"insert into txxa04 values ('TX_1',1,'Sales')", "insert into txxa04 values ('TX_1',2,'Dev')",
				"insert into txxa04 values ('TX_2',1,'Dev')", "delete from fielditem where itemid like 'TX%'",
				item("A01", "txname", "A"), item("A01", "txbirth", "D"), item("A01", "txjoin", "D"),
				item("A01", "txpay", "N"), item("A04", "txdept", "A") };
		Statement st = conn.createStatement();
		for (int i = 0; i < sql.length; i++)
			st.execute(sql[i]);
		st.close();
		DataDictionary.refresh();
	}

	/**
	 * Registers a column as an item of the given set with type A, D or N, codeset '0', length 30
	 * and two decimals.
	 */
	private static String item(String set, String id, String type) {
		return "insert into fielditem (fieldsetid,itemid,itemdesc,itemtype,useflag,codesetid,itemlength,decimalwidth,"
				+ "displaywidth,displayid,state) values ('" + set + "','" + id + "','" + id + "','" + type + "','1','0',30,2,10,1,'1')";
	}

	@AfterClass
	public static void tearDown() throws Exception {
		Statement st = conn.createStatement();
		st.execute("drop table txxa01");
		st.execute("drop table txxa04");
		st.execute("delete from fielditem where itemid like 'TX%'");
		st.close();
		conn.close();
		DataDictionary.refresh();
	}

	/** People matching "expression|factors" (current records), as UserView.getPrivSQLExpression runs it. */
	private static String ids(String exprfactor, boolean history) throws Exception {
		// Splits at the first "|": the expression numbers the factors, and each factor after it
		// ends with a backtick.
		int pos = exprfactor.indexOf("|");
		FactorList parser = new FactorList(exprfactor.substring(0, pos), exprfactor.substring(pos + 1), "txx", history,
				false, true, 1, "su");
		parser.setAppdate("2024.02.04");
		// The current form looks only at each person's latest subset record, and the history form
		// looks at every record. That is why txdept=Sales finds nobody in the first and TX_1 in
		// the second.
		String from = history ? parser.getSqlExpression() : parser.getPrivSqlExpression();
		Statement st = conn.createStatement();
		// The parser's text starts where the select list ends, so it is appended straight after
		// the selected column.
		ResultSet rs = st.executeQuery("select distinct txxA01.a0100" + from + " order by txxA01.a0100");
		StringBuffer buf = new StringBuffer();
		while (rs.next())
			buf.append(rs.getString(1)).append(",");
		st.close();
		return buf.toString();
	}

	private static String ids(String factor) throws Exception {
		// "txpay=100" becomes "1|txpay=100`".
		return ids("1|" + factor + "`", false);
	}

	@Test
	public void combinedExpressionSelectsTheRightPeople() throws Exception {
		ArrayList list = new ArrayList();
		list.add("1|txpay<300`");
		list.add("1*(2+!3)|txpay>=100`txname=Ann`txdept=Dev`");
		// The second expression's factors 1–3 are renumbered 2–4, each expression is parenthesised
		// and joined with *, and the factor lists are concatenated. TX_1 meets the rule: pay 100
		// is below 300 and at least 100, and the name is Ann. TX_2 fails because it is not Ann and
		// !4 fails on Dev, and TX_3 fails on its null pay.
		String combined = new CombineFactor().getCombineFactorExpr(list, 0);
		assertEquals("(1)*(2*(3+!4))|txpay<300`txpay>=100`txname=Ann`txdept=Dev`", combined);
		assertEquals("TX_1,", ids(combined, false));
		// Pay of at least 100 and not named Ann leaves only TX_2.
		assertEquals("TX_2,", ids("1*!2|txpay>=100`txname=Ann`", false));
		assertEquals("", ids("txdept=Sales"));
		assertEquals("TX_1,", ids("1|txdept=Sales`", true));
	}

	@Test
	public void operatorsOnNumbersAndStrings() throws Exception {
		assertEquals("TX_1,", ids("txpay=100"));
		// TX_3's null pay counts for <>, < and <=, but not for = 100, > or >=. An empty value
		// matches only the null.
		assertEquals("TX_2,TX_3,", ids("txpay<>100"));
		assertEquals("TX_2,", ids("txpay>100"));
		assertEquals("TX_1,TX_2,", ids("txpay>=100"));
		assertEquals("TX_1,TX_3,", ids("txpay<250"));
		assertEquals("TX_1,TX_3,", ids("txpay<=100"));
		assertEquals("TX_3,", ids("txpay="));
		// A quote in the value is accepted, ? stands for one character and * for any run, and |
		// inside a value gives alternatives.
		assertEquals("TX_2,", ids("txname=Bob's"));
		assertEquals("TX_2,", ids("txname=?ob's"));
		assertEquals("TX_1,", ids("txname=A*"));
		assertEquals("TX_1,TX_3,", ids("txname=Ann|Cid"));
		assertEquals("TX_2,TX_3,", ids("txname<>Ann"));
	}

	@Test
	public void dateKeywords() throws Exception {
		// Against 2024.02.04: TX_1, born 2000-02-04, is exactly 24 years, and TX_2, born
		// 1990-07-15, is 33 by age. By work age TX_2 counts 34, 2024 minus 1990, as age_Y and
		// workAge differ in agesAndTrunc.
		assertEquals("TX_1,", ids("txbirth=$YRS[24]"));
		assertEquals("TX_2,", ids("txbirth=$AGE_Y[33]"));
		assertEquals("TX_2,", ids("txbirth=$WORKAGE[34]"));
		assertEquals("TX_3,", ids("txbirth="));
		// Expected results against 2024.02.04: this year gives TX_1 and TX_2, and last year gives
		// TX_3 (2023). This month is February (TX_1), last month is January (TX_2), and
		// $TONGBIMONTH finds no one. The quarter keywords give Q1 2024 against Q4 2023, and the
		// week keyword gives TX_1.
		assertEquals("TX_1,TX_2,", ids("txjoin=$THISYR"));
		assertEquals("TX_3,", ids("txjoin=$LASTYS"));
		assertEquals("TX_1,", ids("txjoin=$THISMONTH"));
		assertEquals("TX_2,", ids("txjoin=$LASTMONTH"));
		assertEquals("", ids("txjoin=$TONGBIMONTH"));
		assertEquals("TX_1,TX_2,", ids("txjoin=$THISQTR"));
		assertEquals("TX_3,", ids("txjoin=$LASTQTR"));
		assertEquals("TX_1,", ids("txjoin=$THISWEEK"));
		assertEquals("TX_1,", ids("txjoin=当天"));
		assertEquals("TX_1,", ids("txjoin=当月"));
		assertEquals("TX_1,TX_2,TX_3,", ids("txjoin<$TODAY"));
		// APPDATE matches TX_1 even though that join has a time of 10:30, so the match is on the
		// day.
		assertEquals("TX_1,", ids("txjoin=APPDATE"));
		// A keyword year with month 01 and a one-character wildcard day matches TX_2's January
		// join.
		assertEquals("TX_2,", ids("txjoin=当年.01.?"));
		// Dashed and dotted dates are both accepted, and a value with hours and minutes matches
		// TX_1's 10:30 join.
		assertEquals("TX_3,", ids("txjoin=2023-11-02"));
		assertEquals("TX_1,TX_2,", ids("txjoin>2024.01.01"));
		assertEquals("TX_1,", ids("txjoin=2024.02.04 10:30"));
	}

	@Test
	public void unknownItemsAndBadValuesAreRefused() throws Exception {
		// An item missing from the dictionary does not set the error flag when the parser is
		// built.
		FactorList parser = new FactorList("1", "txnothing=1`", "txx", false, false, true, 1, "su");
		assertFalse(parser.existError());
		try {
			// A non-numeric value for a number item, or for the count in $YRS or $AGE_Y, comes out
			// of ids as a GeneralException.
			ids("txpay=abc");
			fail("a number item takes numbers");
		} catch (GeneralException e) {
		}
		try {
			ids("txbirth=$YRS[x]");
			fail("a year count takes numbers");
		} catch (GeneralException e) {
		}
		try {
			ids("txbirth=$AGE_Y[x]");
			fail("an age takes numbers");
		} catch (GeneralException e) {
		}
	}
}
