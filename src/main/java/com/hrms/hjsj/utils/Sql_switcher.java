package com.hrms.hjsj.utils;

import com.hrms.struts.constant.SystemConfig;

import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang.StringUtils;

/**
 * Builds the SQL fragments that differ between the supported databases. The dialect code comes
 * from the setting dbserver in system.properties: 1 SQL Server (also any unknown product), 2
 * Oracle, 3 DB2, 6 DM (Oscar), 7 Kunlun, 8 GBase (Informix). Codes 2, 3, 5, 6 and 7 take the
 * Oracle form (DB2 its own functions for the parts of a date), everything else the SQL Server
 * form. The SQL Server forms keep to functions that SQL Server and H2 in SQL Server mode both know.
 */
public class Sql_switcher {
	/**
	 * Dialect code of the configured database, read once when the class loads.
	 */
	public static int dbflag = searchDbServer();

	/**
	 * Returns the dialect code for the product named by the setting dbserver. The name is matched
	 * as DBAccessor matches getDatabaseProductName(): lower-cased, by substring, first marker
	 * found wins; an empty or unknown name gives 1 (SQL Server).
	 */
	public static int searchDbServer() {
		String name = SystemConfig.getPropertyValue("dbserver");
		if (name == null)
			return 1;
		name = name.trim().toLowerCase();
		if (name.indexOf("oracle") != -1)
			return 2;
		else if (name.indexOf("oscar") != -1)
			return 6;
		else if (name.indexOf("db2") != -1)
			return 3;
		else if (name.indexOf("kunlun") != -1)
			return 7;
		else if (name.indexOf("gbase") != -1 || name.indexOf("informix") != -1)
			return 8;
		else if (name.indexOf("dm") != -1)
			return 6;
		else
			return 1;
	}

	/**
	 * True for the databases that take the Oracle form.
	 */
	private static boolean isOracleForm() {
		return dbflag == 2 || dbflag == 3 || dbflag == 5 || dbflag == 6 || dbflag == 7;
	}

	/**
	 * Reads a memo (text or CLOB) column as a string; a null value gives "".
	 */
	public static String readMemo(ResultSet rset, String column) throws SQLException {
		Object value = rset.getObject(column);
		if (value == null)
			return "";
		if (!(value instanceof Clob))
			return value.toString();
		Clob clob = (Clob) value;
		StringBuffer buf = new StringBuffer();
		Reader reader = null;
		try {
			reader = clob.getCharacterStream();
			char[] chars = new char[4096];
			int n;
			while ((n = reader.read(chars)) != -1)
				buf.append(chars, 0, n);
		} catch (IOException e) {
			throw new SQLException(e.getMessage());
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e) {
			}
		}
		return buf.toString();
	}

	/**
	 * Expression giving expr, or the string literal value when expr is null.
	 */
	public static String sqlNull(String expr, String value) {
		StringBuffer buf = new StringBuffer();
		if (isOracleForm())
			buf.append("nvl(");
		else
			buf.append("isnull(");
		buf.append(expr);
		buf.append(",'");
		buf.append(StringUtils.replace(value, "'", "''"));
		buf.append("')");
		return buf.toString();
	}

	/**
	 * Substring of expr from position start (1-based) with len characters.
	 */
	public static String substr(String expr, String start, String len) {
		StringBuffer buf = new StringBuffer();
		if (isOracleForm())
			buf.append("substr(");
		else
			buf.append("substring(");
		buf.append(expr);
		buf.append(",");
		buf.append(start);
		buf.append(",");
		buf.append(len);
		buf.append(")");
		return buf.toString();
	}

	/**
	 * Character length of expr.
	 */
	public static String length(String expr) {
		if (isOracleForm())
			return "length(" + expr + ")";
		else
			return "len(" + expr + ")";
	}

	/**
	 * Date literal for a date written yyyy-MM-dd or yyyy.MM.dd, optionally followed by a time
	 * HH:mm:ss.
	 */
	public static String dateValue(String date) {
		String text = date.trim();
		String time = "";
		int npos = text.indexOf(" ");
		if (npos != -1) {
			time = text.substring(npos + 1).trim();
			text = text.substring(0, npos);
		}
		String[] parts = StringUtils.split(text.replace('.', '-'), "-");
		StringBuffer buf = new StringBuffer();
		if (isOracleForm()) {
			buf.append("to_date('");
			for (int i = 0; i < parts.length; i++) {
				if (i > 0)
					buf.append("-");
				buf.append(i == 0 ? parts[i] : StringUtils.leftPad(parts[i], 2, '0'));
			}
			if (time.length() > 0) {
				buf.append(" ");
				buf.append(time);
				buf.append("','YYYY-MM-DD HH24:MI:SS')");
			} else
				buf.append("','YYYY-MM-DD')");
		} else {
			// yyyymmdd is read the same way whatever the server's language and date format
			buf.append("cast('");
			for (int i = 0; i < parts.length; i++)
				buf.append(i == 0 ? parts[i] : StringUtils.leftPad(parts[i], 2, '0'));
			if (time.length() > 0) {
				buf.append(" ");
				buf.append(time);
			}
			buf.append("' as datetime)");
		}
		return buf.toString();
	}

	/**
	 * Number taken from a date expression: the Oracle form reads it with to_char, DB2 with its own
	 * function of the same name as the part.
	 */
	private static String datePart(String sqlserver, String oracleFormat, String db2Function, String expr) {
		if (dbflag == 3)
			return db2Function + "(" + expr + ")";
		else if (isOracleForm())
			return "to_number(to_char(" + expr + ",'" + oracleFormat + "'))";
		else
			return sqlserver;
	}

	/** Year of a date expression, as a number. */
	public static String year(String expr) {
		return datePart("year(" + expr + ")", "YYYY", "year", expr);
	}

	/** Month (1-12) of a date expression. */
	public static String month(String expr) {
		return datePart("month(" + expr + ")", "MM", "month", expr);
	}

	/** Day of the month of a date expression. */
	public static String day(String expr) {
		return datePart("day(" + expr + ")", "DD", "day", expr);
	}

	/** Hour (0-23) of a date expression. */
	public static String hour(String expr) {
		return datePart("datediff(hour,cast(" + expr + " as date)," + expr + ")", "HH24", "hour", expr);
	}

	/** Minute of a date expression. */
	public static String minute(String expr) {
		return datePart("(datediff(minute,cast(" + expr + " as date)," + expr + ")%60)", "MI", "minute", expr);
	}

	/** Second of a date expression. */
	public static String second(String expr) {
		return datePart("(datediff(second,cast(" + expr + " as date)," + expr + ")%60)", "SS", "second", expr);
	}

	/** Quarter (1-4) of a date expression. */
	public static String quarter(String expr) {
		return datePart("((month(" + expr + ")+2)/3)", "Q", "quarter", expr);
	}

	/**
	 * Week of the year of a date expression, week 1 being the one holding 1 January (SQL Server
	 * counts weeks from Sunday).
	 */
	public static String week(String expr) {
		return datePart("(datediff(week,cast(cast(year(" + expr + ") as varchar(4))+'0101' as datetime)," + expr + ")+1)",
				"WW", "week", expr);
	}

	/**
	 * expr truncated (not rounded) to the given number of decimals.
	 */
	public static String trunc(String expr, String decimals) {
		if (isOracleForm())
			return "trunc(" + expr + "," + decimals + ")";
		StringBuffer buf = new StringBuffer();
		buf.append("(sign(");
		buf.append(expr);
		buf.append(")*floor(abs(");
		buf.append(expr);
		buf.append(")*power(10,");
		buf.append(decimals);
		buf.append("))/power(10,");
		buf.append(decimals);
		buf.append("))");
		return buf.toString();
	}

	/**
	 * Year, month and day of a date written yyyy-MM-dd or yyyy.MM.dd.
	 */
	private static int[] splitDate(String date) {
		String text = date.trim();
		int npos = text.indexOf(" ");
		if (npos != -1)
			text = text.substring(0, npos);
		String[] parts = StringUtils.split(text.replace('.', '-'), "-");
		int[] ymd = new int[3];
		for (int i = 0; i < 3 && i < parts.length; i++)
			ymd[i] = Integer.parseInt(parts[i]);
		return ymd;
	}

	/**
	 * Age in full years of the date expr on appdate (yyyy-MM-dd or yyyy.MM.dd): one year less
	 * while the anniversary has not been reached.
	 */
	public static String age_Y(String expr, String appdate) {
		int[] ymd = splitDate(appdate);
		StringBuffer buf = new StringBuffer();
		buf.append("(");
		buf.append(ymd[0]);
		buf.append("-");
		buf.append(year(expr));
		buf.append("-(case when ");
		buf.append(month(expr));
		buf.append("*100+");
		buf.append(day(expr));
		buf.append(">");
		buf.append(ymd[1] * 100 + ymd[2]);
		buf.append(" then 1 else 0 end))");
		return buf.toString();
	}

	/**
	 * Working years from the date expr to appdate (yyyy-MM-dd or yyyy.MM.dd), counted by calendar
	 * year.
	 */
	public static String workAge(String expr, String appdate) {
		int[] ymd = splitDate(appdate);
		return "(" + ymd[0] + "-" + year(expr) + ")";
	}

	/**
	 * CASE expression: when expr is empty each whens[i][0] is a condition, otherwise a value
	 * compared with expr; whens[i][1] is its result, elseValue the result when none matches.
	 */
	public static String sql_Case(String expr, String elseValue, String[][] whens) {
		StringBuffer buf = new StringBuffer();
		buf.append("(case");
		if (expr != null && expr.length() > 0) {
			buf.append(" ");
			buf.append(expr);
		}
		for (int i = 0; i < whens.length; i++) {
			buf.append(" when ");
			buf.append(whens[i][0]);
			buf.append(" then ");
			buf.append(whens[i][1]);
		}
		if (elseValue != null && elseValue.length() > 0) {
			buf.append(" else ");
			buf.append(elseValue);
		}
		buf.append(" end)");
		return buf.toString();
	}

	/**
	 * Join clause appended after the left table: " LEFT JOIN rightTable ON leftField=rightField".
	 */
	public static String left_join(String leftTable, String rightTable, String leftField, String rightField) {
		StringBuffer buf = new StringBuffer();
		buf.append(" LEFT JOIN ");
		buf.append(rightTable);
		buf.append(" ON ");
		buf.append(leftField);
		buf.append("=");
		buf.append(rightField);
		return buf.toString();
	}
}
