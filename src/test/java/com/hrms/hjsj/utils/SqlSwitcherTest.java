/*
 * Runs Sql_switcher's expressions for database code 1 on an in-memory H2 database in SQL Server
 * mode. Before each test dbflag, which is static and shared with other tests, is set to 1, and
 * after the test the saved value is restored. value evaluates one expression with "select" and
 * reads the first column as text. The tests cover date parts, strings, null and case forms, ages,
 * truncation, and Field column definitions used in a create table.
 */
package com.hrms.hjsj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.hrms.frame.dbstruct.Field;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs the SQL Server forms (code 1) on H2 in SQL Server mode.
 */
public class SqlSwitcherTest {
	private Connection conn;
	private int saved;

	@Before
	public void setUp() throws Exception {
		saved = Sql_switcher.dbflag;
		Sql_switcher.dbflag = 1;
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, and
		// DATABASE_TO_LOWER folds unquoted names to lower case.
		conn = DriverManager.getConnection("jdbc:h2:mem:sqlswitcher;MODE=MSSQLServer;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1");
	}

	@After
	public void tearDown() throws Exception {
		Sql_switcher.dbflag = saved;
		conn.close();
	}

	/**
	 * Closing the statement in finally also closes its result set.
	 */
	private String value(String expr) throws SQLException {
		Statement stmt = conn.createStatement();
		try {
			ResultSet rs = stmt.executeQuery("select " + expr);
			rs.next();
			return rs.getString(1);
		} finally {
			stmt.close();
		}
	}

	@Test
	public void datePartsOfDateValue() throws Exception {
		// The dotted form with a time is accepted. The month comes back as "5" without padding,
		// and May falls in quarter 2.
		String d = Sql_switcher.dateValue("2024.05.17 13:14:15");
		assertEquals("2024", value(Sql_switcher.year(d)));
		assertEquals("5", value(Sql_switcher.month(d)));
		assertEquals("17", value(Sql_switcher.day(d)));
		assertEquals("13", value(Sql_switcher.hour(d)));
		assertEquals("14", value(Sql_switcher.minute(d)));
		assertEquals("15", value(Sql_switcher.second(d)));
		assertEquals("2", value(Sql_switcher.quarter(d)));
		// both spellings give the same day
		assertEquals("1", value("case when " + Sql_switcher.dateValue("2024-5-17") + "="
				+ Sql_switcher.dateValue("2024.05.17") + " then 1 else 0 end"));
		// 1 January 2024 is a Monday: the Sunday after starts week 2
		assertEquals("1", value(Sql_switcher.week(Sql_switcher.dateValue("2024-01-06"))));
		// Weeks start on Sunday: Saturday 6 January is in week 1 and Sunday 7 January in week 2.
		assertEquals("2", value(Sql_switcher.week(Sql_switcher.dateValue("2024-01-07"))));
	}

	@Test
	public void stringForms() throws Exception {
		// The start is 1-based and the third argument is a length, so 2 and 3 give "bcd".
		assertEquals("bcd", value(Sql_switcher.substr("'abcdef'", "2", "3")));
		assertEquals("6", value(Sql_switcher.length("'abcdef'")));
		// The first argument is an SQL expression and the second is plain text that the method
		// quotes itself, so "it's" survives its apostrophe.
		assertEquals("-", value(Sql_switcher.sqlNull("null", "-")));
		assertEquals("it's", value(Sql_switcher.sqlNull("null", "it's")));
		assertEquals("x", value(Sql_switcher.sqlNull("'x'", "-")));
		String[][] whens = { { "1>2", "'a'" }, { "2>1", "'b'" } };
		// With no case value it is a searched case, and the first true condition (2>1) gives 'b'.
		// With value 2 it compares against 1 and falls through to 'c'.
		assertEquals("b", value(Sql_switcher.sql_Case("", "'c'", whens)));
		String[][] values = { { "1", "'one'" } };
		assertEquals("c", value(Sql_switcher.sql_Case("2", "'c'", values)));
	}

	@Test
	public void agesAndTrunc() throws Exception {
		String birth = Sql_switcher.dateValue("1949-10-01");
		// A person born 1949-10-01 is 74 on 2024.09.30 and 75 on 2024-10-01, while workAge already
		// counts 75 on 2024.09.30.
		assertEquals("74", value(Sql_switcher.age_Y(birth, "2024.09.30")));
		assertEquals("75", value(Sql_switcher.age_Y(birth, "2024-10-01")));
		assertEquals("75", value(Sql_switcher.workAge(birth, "2024.09.30")));
		// Truncation moves toward zero, so -12.789 gives -12 rather than -13, and one place of
		// 12.789 gives 12.7.
		assertEquals(-12, Double.parseDouble(value(Sql_switcher.trunc("-12.789", "0"))), 0);
		assertEquals(12.7, Double.parseDouble(value(Sql_switcher.trunc("12.789", "1"))), 1e-9);
	}

	@Test
	public void fieldDefinitionsCreateTable() throws Exception {
		// Each type code gives a column named "f" plus the code. Only f1, the first, is NOT NULL,
		// and the definitions are joined into one create table.
		int[] types = { 1, 2, 4, 5, 6, 7, 9, 10, 11, 12, 13, 14 };
		StringBuffer sql = new StringBuffer("create table t_field_types (");
		for (int i = 0; i < types.length; i++) {
			Field field = new Field("f" + types[i], types[i]);
			field.setLength(10);
			field.setDecimalDigits(2);
			if (i == 0)
				field.setNullable(false);
			sql.append(field.getSqlDataTypeName(1)).append(i < types.length - 1 ? "," : ")");
		}
		// The first definition sits between the opening parenthesis and the first comma.
		assertEquals("f1 varchar(10) NOT NULL", sql.substring(sql.indexOf("(") + 1, sql.indexOf(",")));
		Statement stmt = conn.createStatement();
		stmt.execute(sql.toString());
		stmt.execute("insert into t_field_types (f1,f4,f6,f9,f12,f13) values ('abc',7,12345678.456,1,"
				+ Sql_switcher.dateValue("2024-05-17") + ",'memo')");
		ResultSet rs = stmt.executeQuery("select f4,f6,f12,f13 from t_field_types");
		rs.next();
		assertEquals(7, rs.getInt(1));
		// f6 has two decimals, so the inserted 12345678.456 is stored as 12345678.46.
		assertEquals("12345678.46", rs.getBigDecimal(2).toPlainString());
		assertEquals("2024", value(Sql_switcher.year("(select f12 from t_field_types)")));
		assertEquals("memo", Sql_switcher.readMemo(rs, "f13"));
		try {
			// This insert gives no f1, so the NOT NULL column makes it fail.
			stmt.execute("insert into t_field_types (f4) values (1)");
			fail("f1 is NOT NULL");
		} catch (SQLException e) {
		}
		// The named in-memory database outlives the connection, so the table must be dropped for
		// the next run to create it again.
		stmt.execute("drop table t_field_types");
		stmt.close();
	}
}
