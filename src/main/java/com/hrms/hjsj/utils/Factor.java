/*
 * Turns one stored query condition (set name, field, type code, operator and value) into SQL WHERE
 * text. Callers fill the fields through the setters and then call getFactorExpr. That method
 * qualifies the field, rewrites '*' wildcards in value and hands off by type code to the string,
 * date or numeric builder, each of which appends into a shared StringBuffer. getPrivFactorExpr
 * wraps that fragment in an IN subquery keyed on B0110, E01A1 or A0100 according to the set's
 * first letter, and tests only the latest I9999 record unless history is requested. The builders
 * read oper and value and write value back, so a build changes the object, and date conditions
 * need appdate set first.
 */
package com.hrms.hjsj.utils;

import com.hrms.frame.dao.utility.DateUtils;
import com.hrms.frame.utility.DateStyle;
import com.hrms.struts.exception.GeneralException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * Holds a single condition plus the context needed to render it. Most branches call oper.equals or
 * oper.substring, so oper should be set before any build call.
 */
public class Factor implements Serializable {
	private String setname; // 指标集名称
	private String fieldname; // 指标名称
	private String hz; // 指标汉字性描述
	private String codeid; // 指标的代码类
	private String fieldtype; // 指标类型
	private int itemlen; // 指标长度
	private int itemdecimal; // 指标小数位
	private String oper; // 运算符(=, >=, <=, >, <, <>)
	private String log; // 逻辑符(AND, OR)
	/**
	 * Overwritten in place by getFactorExpr, which turns '*' into '%'. getDateExpression also
	 * stores '' here when it finds null.
	 */
	private String value; // 指标对应的值
	private String hzvalue; // 指标对应的汉字值
	private String datefunc; // 指标日期函数
	int indexoption; // 指标索引操作符
	/**
	 * The default of 1 is replaced by the constructor argument. A value of 1 enables the nbase
	 * clause in getFactorExpr and keeps a '^'-separated LIKE value as one pattern in
	 * getStringExpression.
	 */
	private int nInfokind = 1;
	/**
	 * Reference date in dotted form (yyyy.mm.dd), used as "now" by date conditions.
	 * getDateExpression dereferences it first, so a null here throws NullPointerException for any
	 * date field.
	 */
	private String appdate;
	
	// 是否可变条件
	private int varible;

	public int getVarible() {
		return varible;
	}

	public void setVarible(int varible) {
		this.varible = varible;
	}

	public Factor(int nInfokind) {
		this.nInfokind = nInfokind;
	}

	/**
	 * True when everything after the first character is "01", e.g. "B01" or "K01" but not "B04".
	 * An empty name makes substring(1) throw.
	 */
	private boolean isMainSet(String setname) {
		if (setname.substring(1).equals("01"))
			return true;
		else
			return false;
	}

	/**
	 * 得到逻辑表达式
	 * 
	 * @param dbpre
	 *            前缀
	 * @param bHistory
	 *            历史纪录标识
	 * @throws GeneralException
	 */
	public String getFactorExpr(String dbpre, boolean bHistory) throws GeneralException
	{
		StringBuffer strexpr = new StringBuffer();
		String curr_field;
		// A three-character set starting with 'A' is stored per database, so the prefix is
		// prepended. For example, dbpre "Usr", set "A04" and field "A0405" give "UsrA04.A0405".
		// Other sets are used bare, and an empty set name leaves just the field.
		if (setname.length() > 0)
		{
			if (setname.charAt(0) == 'A' && setname.length() == 3)
				curr_field = dbpre + setname + "." + fieldname; // 需要数据库前缀
			else
				curr_field = setname + "." + fieldname;
		} else
			curr_field = fieldname;
		// '*' is the user wildcard. It becomes SQL '%', and a doubled '%%' then collapses, e.g.
		// "*abc**" → "%abc%%" → "%abc%". The field itself is rewritten, so a later call sees the
		// converted value.
		if (value != null) {
			value = value.replaceAll("\\*", "%");
			value = value.replaceAll("%%", "%");
		}
		// These are separate ifs on the type code. A type other than A, M, D or N appends nothing,
		// and the method returns an empty string.
		if (fieldtype.equals("A") || fieldtype.equals("M"))
			getStringExpression(strexpr, curr_field);
		if (fieldtype.equals("D"))
			getDateExpression(strexpr, curr_field);
		if (fieldtype.equals("N"))
			getFloatExpression(strexpr, curr_field);

		// Restricts the row to the current database by its nbase column. For example, dbpre "Usr"
		// adds " and lower(A04.nbase)='usr'".
		if ( (varible == 1) && (setname.length() > 0) && (nInfokind == 1)) {
			strexpr.append(" and lower(");
			strexpr.append(setname);
			strexpr.append(".nbase)='");
			strexpr.append(dbpre.toLowerCase());
			strexpr.append("'");
		}
		return strexpr.toString();
	}

	/**
	 * 得到一个条件(指标)的select语句
	 * 
	 * @param dbpre
	 *            前缀
	 * @param bHistory
	 *            历史纪录标识
	 * @throws GeneralException
	 */
	public String getPrivFactorExpr(String dbpre, boolean bHistory)
			throws GeneralException {
		// Builds the bare comparison first. It is returned unchanged for the A01 main set, and for
		// every other set it is embedded in one of the subqueries below.
		String sfactor = getFactorExpr(dbpre, bHistory); // 得到指标的条件表达式
		StringBuffer strtemp = new StringBuffer();
		if (!setname.equalsIgnoreCase("A01")) { // 人员主集只需要本条件
			if (!bHistory) // 非历史
			{
				// The first letter of the set picks the key. 'B' sets are keyed by B0110, 'K' sets
				// by E01A1, and any other letter is treated as a per-database person set keyed by
				// A0100.
				switch (setname.charAt(0)) {
				case 'B': // 机构

					if (isMainSet(setname)) // 机构主集判断
					{
						strtemp.append("(");
						strtemp.append(" B0110 in (select B0110 from ");
						strtemp.append(setname);
						strtemp.append(" where ");
						strtemp.append(sfactor);
						strtemp.append(")");
						strtemp.append(")");
					} else {// 机构子集判断
						// For a unit sub-set only each unit's largest I9999 record is tested. The
						// where clause reads "X and (i9999=latest) or I9999 IS NULL", so with
						// SQL's AND-before-OR the null term stands on its own. That term, coming
						// from the left join, is left out for '<>'.
						strtemp.append("(");
						strtemp.append(" B0110 in (select B01.B0110 from ");
						strtemp.append(setname);
						strtemp
								.append(" left join B01 on B01.B0110=");
						strtemp.append(setname);
						strtemp.append(".B0110");
						strtemp.append(" where ");
						strtemp.append(sfactor);
						strtemp
								.append(" and (i9999=(select max(I9999) from ");
						strtemp.append(setname);
						strtemp.append(" where B01.B0110=");
						strtemp.append(setname);
						strtemp.append(".B0110)) ");
						// 不是'<>'时，同时包含子集记录为空的情况
						if (!oper.equals("<>"))
							strtemp.append(" or I9999 IS NULL");
						strtemp.append(")");
						strtemp.append(")");
					}
					break;
				case 'K': // 岗位

					if (isMainSet(setname)) // 岗位主集
					{
						strtemp.append(" E01A1 in (select E01A1 from ");
						strtemp.append(setname);
						strtemp.append(" where ");
						strtemp.append(sfactor);
						strtemp.append(")");
					} else // 岗位子集
					{
						// For an empty or "null" value the sub-set is reached by a left join from
						// K01, so posts without sub-records still yield a row whose fields are
						// NULL. The latest-record subquery is correlated with <dbpre>A01.E01A1, so
						// that table must be in scope where the fragment is used.
						if (value == null || value.length() == 0 || value.equalsIgnoreCase("null")) {
							strtemp.append(" E01A1 in (select ");
							strtemp.append("K01.E01A1 from K01 left join ");
							strtemp.append(setname);
							strtemp
									.append(" on K01.E01A1=");
							strtemp.append(setname);
							strtemp.append(".E01A1 ");
							strtemp.append(" where ");
							strtemp.append(sfactor);
							strtemp
									.append(" and (i9999=(select max(I9999) from ");
							strtemp.append(setname);
							strtemp.append(" where E01A1=");
							strtemp.append(dbpre);
							strtemp.append("A01.E01A1)) ");
							if (!oper.equals("<>"))
								strtemp.append(" or I9999 IS NULL");
							strtemp.append(")");

						} else {
							// For a real value a plain select on the sub-set is enough, but only
							// the latest I9999 record per post counts, correlated the same way
							// with <dbpre>A01.
							strtemp.append(" E01A1 in (select E01A1 from ");
							strtemp.append(setname);
							strtemp.append(" where ");
							strtemp.append(sfactor);
							strtemp.append(" and i9999=(select max(I9999) from ");
							strtemp.append(setname);
							strtemp.append(
											" where E01A1=");
							strtemp.append(dbpre);
							strtemp.append("A01.E01A1))");
						}
					}
					break;
				default: // 人员

					// A person set with a value tests only each person's latest record. The inner
					// max(I9999) aliases the table with the bare set name, e.g. "UsrA04 A04", and
					// correlates on A0100.
					if (value != null && value.length() != 0
							&& !value.equalsIgnoreCase("null")) {
						strtemp.append(" ");
						// For '<>' the test is parenthesised and gains an "or not in" term, so
						// people with no record in the set at all also count as different.
						if (oper.equals("<>"))
							strtemp.append("(");
						strtemp.append(dbpre);
						strtemp.append("A01.");
						strtemp.append("A0100 in (select A0100 from ");
						strtemp.append(dbpre);
						strtemp.append(setname);
						strtemp.append(" where ");
						strtemp.append(sfactor);
						strtemp.append(" and I9999=(select max(I9999) from ");
						strtemp.append(dbpre);
						strtemp.append(setname);
						strtemp.append(" ");
						strtemp.append(setname);
						strtemp.append(" where ");
						strtemp.append(dbpre);
						strtemp.append(setname);
						strtemp.append(".A0100=");
						strtemp.append(setname);
						strtemp.append(".A0100)) ");
						if (oper.equals("<>")) {
							strtemp.append(" or not ");
							strtemp.append(dbpre);
							strtemp
									.append("A01.A0100 in (select a0100 from ");
							strtemp.append(dbpre);
							strtemp.append(setname);
							strtemp.append("))");
						}
					} else {
						// An empty value left-joins the set onto <dbpre>A01 so people without
						// records appear with NULL fields. The inner table is aliased as
						// "<set>_tab", and as above the "or I9999 IS NULL" term is skipped for
						// '<>'.
						strtemp.append(" ");
						strtemp.append(dbpre);
						strtemp.append("A01.");
						strtemp.append("A0100 in (select ");
						strtemp.append(dbpre);
						strtemp.append("A01.A0100 from ");
						strtemp.append(dbpre);
						strtemp.append("A01 left join ");
						strtemp.append(dbpre);
						strtemp.append(setname);
						strtemp.append(" on ");
						strtemp.append(dbpre);
						strtemp.append("A01.A0100=");
						strtemp.append(dbpre);
						strtemp.append(setname);
						strtemp.append(".A0100 ");
						strtemp.append(" where ");
						strtemp.append(sfactor);
						strtemp.append(" and (I9999=(select max(I9999) from ");
						strtemp.append(dbpre);
						strtemp.append(setname);
						strtemp.append(" ");
						strtemp.append(setname + "_tab");
						strtemp.append(
										" where ");
						strtemp.append(dbpre);
						strtemp.append(setname);
						strtemp.append(".A0100=");
						strtemp.append(setname + "_tab");
						strtemp.append(".A0100)) ");
						if (!oper.equals("<>"))
							strtemp.append(" or I9999 IS NULL");
						strtemp.append(")");
					}
					break;
				}
			} else // 历史
			{
				// With history requested no latest-record filter is added, so a match on any
				// record of the set qualifies the unit, post or person.
				switch (setname.charAt(0)) {
				case 'B': // 机构

					strtemp.append(" B0110 in (select B0110 from ");
					strtemp.append(setname);
					strtemp.append(" where ");
					strtemp.append(sfactor);
					strtemp.append(")");
					break;
				case 'K': // 岗位

					// Same choice as the current-data branch: a left join from K01 only when the
					// value is empty, so posts lacking sub-records can match.
					if (value == null || value.length() == 0 || value.equalsIgnoreCase("null")) {
						strtemp.append(" E01A1 in (select ");
						strtemp.append("K01.E01A1 from K01 left join ");
						strtemp.append(setname);
						strtemp
								.append(" on K01.E01A1=");
						strtemp.append(setname);
						strtemp.append(".E01A1 ");
						strtemp.append(" where ");
						strtemp.append(sfactor);
						strtemp.append(")");

					} else {
						strtemp.append(" E01A1 in (select E01A1 from ");
						strtemp.append(setname);
						strtemp.append(" where ");
						strtemp.append(sfactor);
						strtemp.append(")");
					}

					break;
				default: // 人员

					if (value != null && value.length() != 0
							&& !value.equalsIgnoreCase("null")) {
						strtemp.append(" ");
						strtemp.append(dbpre);
						strtemp.append("A01.");
						strtemp.append("A0100 in (select A0100 from ");
						strtemp.append(dbpre);
						strtemp.append(setname);
						strtemp.append(" where ");
						strtemp.append(sfactor);
						strtemp.append(")");
					} else {
						strtemp.append(" ");
						strtemp.append(dbpre);
						strtemp.append("A01.");
						strtemp.append("A0100 in (select ");
						strtemp.append(dbpre);
						strtemp.append("A01.A0100 from ");
						strtemp.append(dbpre);
						strtemp.append("A01 left join ");
						strtemp.append(dbpre);
						strtemp.append(setname);
						strtemp.append(" on ");
						strtemp.append(dbpre);
						strtemp.append("A01.A0100=");
						strtemp.append(dbpre);
						strtemp.append(setname);
						strtemp.append(".A0100 ");
						strtemp.append(" where ");
						strtemp.append(sfactor);
						strtemp.append(")");
					}
					break;
				}
			}
			// For every set except A01 the wrapped subquery replaces the bare fragment.
			sfactor = strtemp.toString();
		}
		return sfactor;
	}

	/**
	 * 得到逻辑表达式
	 * 
	 * @param tablename
	 *            表名
	 * @throws GeneralException
	 */
	public String getFactorExpr(String tablename) throws GeneralException {
		StringBuffer strexpr = new StringBuffer();
		String curr_field;
		// Does the same wildcard rewrite and type dispatch as the prefixed overload. Here the
		// field is always qualified by the given table name, and no nbase clause is added.
		curr_field = tablename + "." + fieldname;
		if (value != null) {
			value = value.replaceAll("\\*", "%");
			value = value.replaceAll("%%", "%");
		}

		if (fieldtype.equals("A") || fieldtype.equals("M"))
			getStringExpression(strexpr, curr_field);
		if (fieldtype.equals("D"))
			getDateExpression(strexpr, curr_field);
		if (fieldtype.equals("N"))
			getFloatExpression(strexpr, curr_field);
		return strexpr.toString();
	}

	// 日期值为空时的表达式
	private String getDateNullExpr(String curr_field) {
		StringBuffer nullexpr = new StringBuffer();
		// An empty date for '=' or '<=' means the field IS NULL, and for '<>' or '<' it means IS
		// NOT NULL. For '>', '>=' or any other operator both terms are joined, so every row
		// passes.
		if (oper.equals("=") || oper.equals("<=")) {
			nullexpr.append("(");
			nullexpr.append(curr_field);
			nullexpr.append(" IS NULL ");
			nullexpr.append(")");
		} else if (oper.equals("<>") || oper.equals("<")) {
			nullexpr.append("(");
			nullexpr.append(curr_field);
			nullexpr.append(" IS NOT NULL ");
			nullexpr.append(")");
		} else {
			nullexpr.append("(");
			nullexpr.append(curr_field);
			nullexpr.append(" IS NOT NULL OR ");
			nullexpr.append(curr_field);
			nullexpr.append(" IS NULL)");
		}
		return nullexpr.toString();
	}

	/**
	 * 得到日期逻辑表达式
	 * 
	 * @param curr_field
	 *            Factor的前缀表名+指标名称
	 * @throws GeneralException
	 */
	private void getDateExpression(StringBuffer strexpr, String curr_field)
			throws GeneralException {
		// The dotted reference date gets dashes before parsing. year, month and day below drive
		// every relative condition except $TODAY.
		String str_date = appdate.replaceAll("\\.", "-");
		// 以参照日期作为当前日期
		Date temp = DateStyle.parseDate(str_date);
		int year = DateUtils.getYear(temp);
		int month = DateUtils.getMonth(temp);
		// The quarter on the next line maps months 1–3 to 1, 4–6 to 2 and so on. For example,
		// month 5 gives (4/3)+1 = 2.
		int day = DateUtils.getDay(temp);
		// 当前季度
		int quarter = ((int) ((month - 1) / 3) + 1);

		// Only the $TODAY branch uses strnow, and it clears and rebuilds the buffer from the
		// system clock first.
		StringBuffer strnow = new StringBuffer();
		strnow.append(year);
		strnow.append(".");
		strnow.append(month);
		strnow.append(".");
		strnow.append(day);
		// Storing '' back means the object keeps '' after the build, and the empty-value path is
		// taken.
		if (value == null) {
			value = "";
		}
		// Upper-casing makes the $ keywords case-insensitive. The branches below are tested in
		// order, so a value containing several keywords takes the first match.
		String datevalue = value.toUpperCase();
		if (datevalue.equals("") || datevalue.equalsIgnoreCase("Null")
				|| datevalue.equalsIgnoreCase("空"))
			strexpr.append(getDateNullExpr(curr_field));
		else {
			// 得到日期比较函数值
			if (datevalue.indexOf("$YK") != -1) {
				// Values containing $YK are appended verbatim after the operator as SQL text, with
				// no quoting or null handling.
				strexpr.append(curr_field + oper + datevalue + " ");
			}
			// 季度条件：当前季、同比季、上季
			else if (datevalue.indexOf("$THISQTR") != -1
					|| datevalue.indexOf("$TONGBIQTR") != -1
					|| datevalue.indexOf("$LASTQTR") != -1) {
				// Quarters are compared as year + quarter*0.01 on both sides, e.g. Q2 of 2023 is
				// 2023.02, so ordering goes by year first, then by quarter.
				String the_qtr = Sql_switcher.quarter(curr_field);
				String the_year = Sql_switcher.year(curr_field);
				String to_qtr = String.valueOf(quarter);
				String to_year = String.valueOf(year);
				// The year-on-year quarter keeps the reference quarter but uses the previous year.
				if (datevalue.indexOf("$TONGBIQTR") != -1) {// 同比条件
					to_year = String.valueOf(year - 1);

				} else if (datevalue.indexOf("$LASTQTR") != -1) {
					// 上季条件，第一季度取上一年第四季度
					if (quarter == 1) {
						year = year - 1;
						to_year = String.valueOf(year);
						to_qtr = "4";
					} else {
						quarter = quarter - 1;
						to_qtr = String.valueOf(quarter);
					}
				}
				// For '<', '<=' and '<>' a NULL date also satisfies the condition. The other
				// operators match only non-null dates.
				if (oper.equals("<") || oper.equals("<=") || oper.equals("<>")) {
					strexpr.append("((");
					strexpr.append(the_year);
					strexpr.append("+");
					strexpr.append(the_qtr);
					strexpr.append("*0.01)");
					strexpr.append(oper);
					strexpr.append("(");
					strexpr.append(to_year);
					strexpr.append("+");
					strexpr.append(to_qtr);
					strexpr.append("*0.01)");

					strexpr.append(" or ");
					strexpr.append(curr_field);
					strexpr.append(" is null)");
				} else {
					strexpr.append("((");
					strexpr.append(the_year);
					strexpr.append("+");
					strexpr.append(the_qtr);
					strexpr.append("*0.01)");
					strexpr.append(oper);
					strexpr.append("(");
					strexpr.append(to_year);
					strexpr.append("+");
					strexpr.append(to_qtr);
					strexpr.append("*0.01)");
					strexpr.append(")");
				}
			} else if (datevalue.indexOf("$THISWEEK") != -1) {
				// Weeks use the same year + week*0.01 encoding. The target week is computed in SQL
				// from appdate through Sql_switcher, while the target year comes from the parsed
				// appdate.
				String the_week = Sql_switcher.week(curr_field);
				String the_year = Sql_switcher.year(curr_field);
				// 参照日期所在周
				String to_week = Sql_switcher.week(Sql_switcher
						.dateValue(appdate));
				String to_year = String.valueOf(year);
				if (oper.equals("<") || oper.equals("<=") || oper.equals("<>")) {
					strexpr.append("((");
					strexpr.append(the_year);
					strexpr.append("+");
					strexpr.append(the_week);
					strexpr.append("*0.01)");
					strexpr.append(oper);
					strexpr.append("(");
					strexpr.append(to_year);
					strexpr.append("+");
					strexpr.append(to_week);
					strexpr.append("*0.01)");
					strexpr.append(" or ");
					strexpr.append(curr_field);
					strexpr.append(" is null)");
				} else {
					strexpr.append("((");
					strexpr.append(the_year);
					strexpr.append("+");
					strexpr.append(the_week);
					strexpr.append("*0.01)");

					strexpr.append(oper);
					strexpr.append("(");
					strexpr.append(to_year);
					strexpr.append("+");
					strexpr.append(to_week);
					strexpr.append("*0.01)");
					strexpr.append(")");
				}
			} else if (datevalue.indexOf("当年") != -1) {// 当年
				// 替换为所在年
				datevalue = datevalue.replace("当年", year + "");
				getDateConstantExpression(strexpr, curr_field, datevalue);
			}
			// 年条件：本年、上年
			else if (datevalue.indexOf("$THISYS") != -1
					|| datevalue.indexOf("$THISYR") != -1
					|| datevalue.indexOf("$LASTYS") != -1) {
				// $THISYS and $THISYR compare the field's year with the reference year, and
				// $LASTYS compares with the year before.
				String yearfunc = Sql_switcher.year(curr_field);
				if (datevalue.indexOf("$LASTYS") != -1) {// 上年
					year = year - 1;
				}
				if (oper.equals("<") || oper.equals("<=") || oper.equals("<>")) {
					strexpr.append("(");
					strexpr.append(yearfunc);
					strexpr.append(oper);
					strexpr.append(year);

					strexpr.append(" or ");
					strexpr.append(curr_field);
					strexpr.append(" is null)");
				} else {
					strexpr.append("(");
					strexpr.append(yearfunc);
					strexpr.append(oper);
					strexpr.append(year);
					strexpr.append(")");
				}
			} else if (datevalue.indexOf("$THISMONTH") != -1
					|| datevalue.indexOf("$TONGBIMONTH") != -1
					|| datevalue.indexOf("$LASTMONTH") != -1) {
				// $TONGBIMONTH compares with the same month one year earlier. $LASTMONTH steps
				// back one month, wrapping January to December of the prior year, e.g. reference
				// month 1 of 2024 gives 2023 + 12*0.01 = 2023.12.
				String monthfunc = Sql_switcher.month(curr_field);
				String yearfunc = Sql_switcher.year(curr_field);
				// 同比(月)，上个月，本月
				if (datevalue.indexOf("$TONGBIMONTH") != -1) {
					year = year - 1;

				}
				// 上个月
				if (datevalue.indexOf("$LASTMONTH") != -1) {
					if (month == 1) {
						month = 12;
						year = year - 1;
					} else {
						month = month - 1;
					}
				}
				if (oper.equals("<") || oper.equals("<=") || oper.equals("<>")) {
					strexpr.append("((");
					strexpr.append(yearfunc);
					strexpr.append("+");
					strexpr.append(monthfunc);
					strexpr.append("*0.01)");
					strexpr.append(oper);
					strexpr.append("(");
					strexpr.append(year);
					strexpr.append("+");
					strexpr.append(month);
					strexpr.append("*0.01)");

					strexpr.append(" or ");
					strexpr.append(curr_field);
					strexpr.append(" is null)");
				} else {
					strexpr.append("((");
					strexpr.append(yearfunc);
					strexpr.append("+");
					strexpr.append(monthfunc);
					strexpr.append("*0.01)");
					strexpr.append(oper);
					strexpr.append("(");
					strexpr.append(year);
					strexpr.append("+");
					strexpr.append(month);
					strexpr.append("*0.01)");
					strexpr.append(")");
				}
			} else if (datevalue.indexOf("当天") != -1) {
				// Compares only the day-of-month with the reference day, whatever the year and
				// month.
				String dayfunc = Sql_switcher.day(curr_field);
				if (oper.equals("<") || oper.equals("<=") || oper.equals("<>")) {
					strexpr.append("(");
					strexpr.append(dayfunc);
					strexpr.append(oper);
					strexpr.append(day);

					strexpr.append(" or ");
					strexpr.append(curr_field);
					strexpr.append(" is null)");
				} else {
					strexpr.append(dayfunc);
					strexpr.append(oper);
					strexpr.append(day);
				}
			} else if (datevalue.indexOf("当月") != -1) {
				// Compares only the month number with the reference month, whatever the year.
				String monthfunc = Sql_switcher.month(curr_field);
				if (oper.equals("<") || oper.equals("<=") || oper.equals("<>")) {
					strexpr.append("(");
					strexpr.append(monthfunc);
					strexpr.append(oper);
					strexpr.append(month);

					strexpr.append(" or ");
					strexpr.append(curr_field);
					strexpr.append(" is null)");
				} else {
					strexpr.append("(");
					strexpr.append(monthfunc);
					strexpr.append(oper);
					strexpr.append(month);
					strexpr.append(")");
				}
			} else if (datevalue.indexOf("$TODAY") != -1
					|| datevalue.indexOf("今天") != -1) {
				// These keywords use the system clock instead of appdate. Calendar.MONTH is
				// zero-based, hence the +1.
				Calendar c = Calendar.getInstance();
				year = c.get(Calendar.YEAR); // 获取年份
				month = c.get(Calendar.MONTH) + 1;// 获取月份
				day = c.get(Calendar.DATE);// 获取日
				strnow.setLength(0);
				strnow.append(year);
				strnow.append(".");
				strnow.append(month);
				strnow.append(".");
				strnow.append(day);
				getDateConstantExpression(strexpr, curr_field, strnow
						.toString());
			} else if (datevalue.indexOf("APPDATE") != -1
					|| datevalue.indexOf("截止日期") != -1) {
				// The raw appdate string is parsed as an ordinary date constant.
				getDateConstantExpression(strexpr, curr_field, appdate);
			} else {
				// Remaining values are either bracketed functions, checked in this order, or else
				// a literal date.
				if (datevalue.indexOf("$YRS[") != -1) {
					getYrsExpression(strexpr, curr_field, year, month, day,
							datevalue);
				} else if (datevalue.indexOf("$WORKAGE[") != -1) {
					// The threshold is the text between the first '[' and the first ']', e.g.
					// "$WORKAGE[5]" gives "5". Non-numeric content throws GeneralException naming
					// hz, and a missing ']' makes substring throw.
					int start = 0;
					int end = 0;
					start = datevalue.indexOf("[");
					end = datevalue.indexOf("]");
					String tempvalue = datevalue.substring(start + 1, end);
					if (!NumberUtils.isNumber(tempvalue)) {
						throw new GeneralException(getHz()
								+ " 工龄函数中值类型不对!");
					}

					// 计算工龄
					String workage = Sql_switcher.workAge(curr_field, appdate);
					if (oper.equals("<") || oper.equals("<=")
							|| oper.equals("<>")) {
						strexpr.append("(");
						strexpr.append(workage);
						strexpr.append(oper);
						strexpr.append(tempvalue);

						strexpr.append(" or ");
						strexpr.append(curr_field);
						strexpr.append(" is null)");
					} else {
						strexpr.append("(");
						strexpr.append(workage);
						strexpr.append(oper);
						strexpr.append(tempvalue);
						strexpr.append(")");
					}
				} else if (datevalue.indexOf("$AGE_Y[") != -1) {
					// Same extraction and check as for $WORKAGE, but with the age expression
					// Sql_switcher.age_Y builds from the field and appdate.
					int start = 0;
					int end = 0;
					start = datevalue.indexOf("[");
					end = datevalue.indexOf("]");
					String tempvalue = datevalue.substring(start + 1, end);
					if (!NumberUtils.isNumber(tempvalue)) {
						throw new GeneralException(getHz()
								+ " 年龄函数中值类型不对!");
					}

					// 计算年龄
					String workage = Sql_switcher.age_Y(curr_field, appdate);
					if (oper.equals("<") || oper.equals("<=")
							|| oper.equals("<>")) {
						strexpr.append("(");
						strexpr.append(workage);
						strexpr.append(oper);
						strexpr.append(tempvalue);

						strexpr.append(" or ");
						strexpr.append(curr_field);
						strexpr.append(" is null)");
					} else {
						strexpr.append("(");
						strexpr.append(workage);
						strexpr.append(oper);
						strexpr.append(tempvalue);
						strexpr.append(")");
					}
				} else {// 按日期常量计算
					// Anything unrecognised is parsed as a date constant, which throws
					// GeneralException if a part is not numeric.
					getDateConstantExpression(strexpr, curr_field, datevalue);
				}
			}
		}
	}

	/**
	 * 验证字符串的合法性，如果为合法数据则返回true，否则返回false
	 * 
	 * @param datevalue
	 * @return
	 */
	private boolean validateNumber(String datevalue) {
		// Requires a full-string match of an optional sign followed by digits with an optional
		// fraction, or of a bare fraction. "12", "-3.5" and ".5" match, while "abc" does not.
		String regex = "[+|-]?(\\d+(\\.\\d*)?)|(\\.\\d+)";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(datevalue);

		return matcher.matches();
	}

	/**
	 * 得到年限逻辑表达式
	 * 
	 * @param strexpr
	 *            表达式缓冲区
	 * @param curr_field
	 *            Factor的指标名称
	 * @param year
	 *            年份
	 * @param month
	 *            月份
	 * @param day
	 *            天数
	 * @param datevalue
	 *            Factor的日期常量值
	 * @throws GeneralException
	 */
	private void getYrsExpression(StringBuffer strexpr, String curr_field,
			int year, int month, int day, String datevalue)
			throws GeneralException {
		// The threshold sits between the first '[' and the first ']', e.g. "$YRS[10]" gives "10",
		// and it must pass NumberUtils.isNumber.
		int start = 0;
		int end = 0;
		start = datevalue.indexOf("[");
		end = datevalue.indexOf("]");
		String tempvalue = datevalue.substring(start + 1, end);
		if (!NumberUtils.isNumber(tempvalue)) {

			throw new GeneralException(getHz()
							+ " 年限函数中值类型不对!");
		}

		// The difference from getYrs is passed through Sql_switcher.trunc with "0" before being
		// compared with the threshold.
		String yrsexpr = getYrs(year, month, day, curr_field);

		String tempexpr = Sql_switcher.trunc(yrsexpr, "0");
		if (oper.equals("<") || oper.equals("<=") || oper.equals("<>")) {
			strexpr.append("(");
			strexpr.append(tempexpr);
			strexpr.append(oper);
			strexpr.append(tempvalue);

			strexpr.append(" or ");
			strexpr.append(curr_field);
			strexpr.append(" is null)");
		} else {
			strexpr.append("(");
			strexpr.append(tempexpr);
			strexpr.append(oper);
			strexpr.append(tempvalue);
			strexpr.append(")");
		}
	}

	/**
	 * 得到日期常量表达式
	 * 
	 * @param strexpr
	 *            表达式缓冲区
	 * @param curr_field
	 *            Factor的前缀表名+指标名称
	 * @param datevalue
	 *            Factor的日期常量值
	 * @throws GeneralException
	 */
	private void getDateConstantExpression(StringBuffer strexpr,
			String curr_field, String datevalue) throws GeneralException {
		/** 将-或空格或：分割符转换为小圆点* */
		int i = 0;
		int npos = 0;
		double nexpr = 0;
		String tempvalue = "";
		String strexpr1 = "";

		// '-', space and ':' all become '.', so "2020-05-01 08:30" splits into the parts 2020, 05,
		// 01, 08 and 30.
		datevalue = datevalue.replaceAll("-", ".");
		datevalue = datevalue.replaceAll(" ", ".");
		datevalue = datevalue.replaceAll(":", ".");

		try {
			// Each pass peels off the text before the next dot. i counts the positions year,
			// month, day, hour, minute and second. A part containing '?' only advances i, so that
			// unit drops out of both sides, e.g. "2020.?.10" compares year*10000+day with
			// 20200010.
			do {
				/** 查找小圆点的位置* */
				npos = datevalue.indexOf(".");
				if (npos == -1) {
					tempvalue = datevalue;
					datevalue = "";
				} else {
					tempvalue = datevalue.substring(0, npos);
					datevalue = datevalue.substring(npos + 1);
				}
				if (tempvalue.indexOf("?") != -1)
					i = i + 1;
				else {
					switch (i)// 依次为年、月、日、时、分、秒，含?的部分跳过
					{
					case 0: // 年
						// Both sides use the same weights: year*10000 + month*100 + day +
						// hour*0.01 + minute*0.0001 + second*0.000001. For example, "2020.5.1"
						// gives 20200501.
						strexpr1 = Sql_switcher.year(curr_field);
						strexpr.append(strexpr1);
						strexpr.append("*10000");
						nexpr = Integer.parseInt(tempvalue) * 10000;
						break;
					case 1: // 月
						strexpr1 = Sql_switcher.month(curr_field);
						strexpr.append("+");
						strexpr.append(strexpr1);
						strexpr.append("*100");
						nexpr = nexpr + Integer.parseInt(tempvalue) * 100;
						break;
					case 2: // 日
						strexpr1 = Sql_switcher.day(curr_field);
						strexpr.append("+");
						strexpr.append(strexpr1);
						nexpr = nexpr + Integer.parseInt(tempvalue);
						break;
					case 3: // 时
						strexpr1 = Sql_switcher.hour(curr_field);
						strexpr.append("+");
						strexpr.append(strexpr1);
						strexpr.append("*0.01");
						nexpr = nexpr + Integer.parseInt(tempvalue) * 0.01;
						break;
					case 4: // 分
						strexpr1 = Sql_switcher.minute(curr_field);
						strexpr.append("+");
						strexpr.append(strexpr1);
						strexpr.append("*0.0001");
						nexpr = nexpr + Integer.parseInt(tempvalue) * 0.0001;
						// 四舍五入，避免double计算误差
						BigDecimal b = new BigDecimal(nexpr);
						nexpr = b.setScale(4, BigDecimal.ROUND_HALF_UP)
								.doubleValue();
						break;
					case 5: // 秒
						strexpr1 = Sql_switcher.second(curr_field);
						strexpr.append("+");
						strexpr.append(strexpr1);
						strexpr.append("*0.000001");
						nexpr = nexpr + Integer.parseInt(tempvalue) * 0.000001;
						// 四舍五入，避免double计算误差
						BigDecimal bd = new BigDecimal(nexpr);
						nexpr = bd.setScale(6, BigDecimal.ROUND_HALF_UP)
								.doubleValue();
						break;
					}
					// Parts after the sixth match no case and are skipped.
					i = i + 1;
				}

			} while (!datevalue.equals(""));

		} catch (Exception ex) {
			// Any parse failure, such as a non-numeric part, is reported as GeneralException
			// naming hz.
			ex.printStackTrace();
			throw new GeneralException(getHz() + " 输入日期格式不对!");
		}

		// Every call site reaches the loop with an empty buffer, so tempexpr holds just the
		// weighted sum. The buffer is then rewritten as the full comparison.
		String tempexpr = strexpr.toString();
		strexpr.setLength(0);
		if (oper.equals("<") || oper.equals("<=") || oper.equals("<>")) {
			strexpr.append("(");
			strexpr.append(tempexpr);
			strexpr.append(oper);
			strexpr.append(nexpr);
			strexpr.append(" or ");
			strexpr.append(curr_field);
			strexpr.append(" is null)");
		} else {
			strexpr.append(tempexpr);
			strexpr.append(oper);
			strexpr.append(nexpr);
		}
	}

	/**
	 * 得到年限函数中的日期形式(2001.01.01-2000.02.03)
	 * 
	 * @param year
	 *            年份
	 * @param month
	 *            月份
	 * @param day
	 *            天数
	 * @param curr_field
	 *            Factor的日期指标
	 */
	private String getYrs(int year, int month, int day, String curr_field) {
		StringBuffer str = new StringBuffer();
		// The reference date is packed as year*10000+month*100+day and shifted four places, e.g.
		// 20240315 → 2024.0315. The field is encoded the same way in SQL, so reference 2024.0315
		// minus field 2000.0601 gives 23.9714.
		str.append(new BigDecimal(year * 10000 + month * 100 + day).movePointLeft(4));
		str.append("-(");
		str.append(Sql_switcher.year(curr_field));
		str.append("+");
		str.append(Sql_switcher.month(curr_field));
		str.append("*0.01+");
		str.append(Sql_switcher.day(curr_field));
		str.append("*0.0001)");
		return str.toString();
	}

	/**
	 * 得到数字逻辑表达式
	 * 
	 * @param curr_field
	 *            Factor的前缀表名+指标名称
	 */
	private void getFloatExpression(StringBuffer strexpr, String curr_field) {
		// null, '', '0' and "NULL" all mean zero. With '=', '>=' and '<=' NULL also matches, '<>'
		// requires a non-null value, and '>' or '<' just compare with 0.
		if (value == null || value.equals("") || value.equals("0")
				|| value.equalsIgnoreCase("NULL"))
		{
			String tmp = oper.substring(0, 1);
			if (tmp.equals("=")) {
				strexpr.append("(");
				strexpr.append(curr_field);
				strexpr.append(" IS NULL OR ");
				strexpr.append(curr_field);
				strexpr.append(oper);
				strexpr.append("0)");
			} else if (tmp.equals(">")) {
				if (oper.equals(">=")) {
					strexpr.append("(");
					strexpr.append(curr_field);
					strexpr.append(" IS NULL OR ");
					strexpr.append(curr_field);
					strexpr.append(oper);
					strexpr.append("0)");
				} else {
					strexpr.append("(");
					strexpr.append(curr_field);
					strexpr.append(oper);
					strexpr.append("0)");
				}
			} else if (tmp.equals("<")) {
				if (oper.equals("<>")) {
					strexpr.append("(");
					strexpr.append(curr_field);
					strexpr.append(" IS NOT NULL AND ");
					strexpr.append(curr_field);
					strexpr.append(oper);
					strexpr.append("0)");
				} else if (oper.equals("<=")) {
					strexpr.append("(");
					strexpr.append(curr_field);
					strexpr.append(" IS NULL OR ");
					strexpr.append(curr_field);
					strexpr.append(oper);
					strexpr.append("0)");
				} else {
					strexpr.append("(");
					strexpr.append(curr_field);
					strexpr.append(oper);
					strexpr.append("0)");
				}
			}
		} else {
			// $YK values pass through as SQL. Otherwise the value is appended unquoted as a
			// number, and '<', '<=' and '<>' also accept NULL.
			if(value.indexOf("$YK") != -1){
				strexpr.append(curr_field + oper + value + " ");
			}else if (oper.equals("<")||oper.equals("<=")||oper.equals("<>")) {
				strexpr.append("(");
				strexpr.append(curr_field);
				strexpr.append(oper);
				strexpr.append(value);

				strexpr.append(" or ");
				strexpr.append(curr_field);
				strexpr.append(" is null)");

			}else{
				strexpr.append("(");
				strexpr.append(curr_field);
				strexpr.append(oper);
				strexpr.append(value);
				strexpr.append(")");
			}
		}
	}

	/**
	 * 得到某一字符型指标非等值查询的表达式(不查满足条件的空值)
	 * 
	 * @param fieldname
	 *            查询的指标名称
	 * @param tempvalue
	 *            值(包含通配符)
	 */
	private String getLikeNotEqualString(String fieldname, String tempvalue) {
		StringBuffer strexpr = new StringBuffer();
		StringBuffer strvalue = new StringBuffer();
		int start0 = 0;
		int len = 0;
		boolean bflag = false;
		// Collects the first run of non-wildcard characters. For "%ab_c" the loop skips '%',
		// gathers "ab" and stops at '_'.
		for (int i = 0; i < tempvalue.length(); i++) {
			if (!((tempvalue.charAt(i) == '_') || (tempvalue.charAt(i) == '%'))) {
				strvalue.append(tempvalue.charAt(i));
				bflag = true;
			} else {
				if (bflag)
					break;
			}
		}
		// For "%ab_c", start0 = 1 and len = 2, so the field's substring from position 2, length 2,
		// is compared with 'ab'. A value made only of wildcards gives an empty run with start0 = 0
		// and len = 0.
		start0 = tempvalue.indexOf(strvalue.toString());
		len = strvalue.length();
		// '<>' negates the whole pattern with NOT LIKE and also accepts NULL. The other operators
		// compare only the extracted literal.
		if (oper.equals("<>")) {
			strexpr.append("(");
			strexpr.append(fieldname);
			strexpr.append(" not like ");
			strexpr.append("'");
			strexpr.append(quoteLiteral(tempvalue));
			strexpr.append("'");

			strexpr.append(" OR ");
			strexpr.append(fieldname);
			strexpr.append(" IS NULL)");
		} else if (oper.equals("<=") || oper.equals("<")) {
			strexpr.append("(");
			strexpr.append(Sql_switcher.substr(fieldname, String
					.valueOf(start0 + 1), String.valueOf(len)));
			strexpr.append(oper);
			strexpr.append("'");
			strexpr.append(quoteLiteral(strvalue.toString()));
			strexpr.append("'");
			strexpr.append(" OR ");
			strexpr.append(fieldname);
			strexpr.append(" IS NULL)");
		} else {
			strexpr.append(Sql_switcher.substr(fieldname, String
					.valueOf(start0 + 1), String.valueOf(len)));
			strexpr.append(oper);
			strexpr.append("'");
			strexpr.append(quoteLiteral(strvalue.toString()));
			strexpr.append("'");
		}
		return strexpr.toString();
	}

	/**
	 * 得到字符串逻辑表达式
	 * 
	 * @param curr_field
	 *            Factor的前缀表名+指标名称
	 */
	private void getStringExpression(StringBuffer strexpr, String curr_field) {
		// An empty value compares the field with ''. '=', '>=' and '<=' also accept NULL, while
		// '>' and '<' compare with '' alone.
		if (value == null || value.equals("")
				|| value.equalsIgnoreCase("NULL"))
		{
			String tmp = oper.substring(0, 1);
			if (tmp.equals("=")) {
				strexpr.append("(");
				strexpr.append(curr_field);
				strexpr.append(" IS NULL OR ");
				strexpr.append(curr_field);
				strexpr.append(oper);
				strexpr.append("'')");
			}
			if (tmp.equals(">")) {
				if (oper.equals(">=")) {
					strexpr.append("(");
					strexpr.append(curr_field);
					strexpr.append(" IS NULL OR ");
					strexpr.append(curr_field);
					strexpr.append(oper);
					strexpr.append("'')");
				} else {
					strexpr.append("(");
					strexpr.append(curr_field);
					strexpr.append(oper);
					strexpr.append("'')");
				}
			}
			if (tmp.equals("<")) {
				if (oper.equals("<>")) {
					strexpr.append("(");
					strexpr.append(curr_field);
					// For '<>' the word joining the not-null test and <>'' depends on
					// Sql_switcher.dbflag: AND when it is 1, OR otherwise.
					if (Sql_switcher.dbflag == 1)
						strexpr.append(" IS NOT NULL AND ");
					else
						strexpr.append(" IS NOT NULL OR ");
					strexpr.append(curr_field);
					strexpr.append(oper);
					strexpr.append("'')");
				} else if (oper.equals("<=")) {
					strexpr.append("(");
					strexpr.append(curr_field);
					strexpr.append(" IS NULL OR ");
					strexpr.append(curr_field);
					strexpr.append(oper);
					strexpr.append("'')");
				} else {
					strexpr.append("(");
					strexpr.append(curr_field);
					strexpr.append(oper);
					strexpr.append("'')");
				}
			}
		} else {
			String tempvalue;
			// '?' becomes the single-character '_'. With '=' or no operator a LIKE is used, e.g.
			// "a?c" → LIKE 'a_c'. Other operators go through getLikeNotEqualString.
			if (value.indexOf("?") != -1 || value.indexOf("_") != -1) // 含单字符通配符，?转换为_
			{
				tempvalue = value.replaceAll("\\?", "_");
				if (oper == null || oper.equals("=")) {
					strexpr.append("");
					strexpr.append(curr_field);
					strexpr.append(" LIKE '");
					strexpr.append(quoteLiteral(tempvalue));
					strexpr.append("'");

				} else {
					strexpr.append(getLikeNotEqualString(curr_field, tempvalue));
				}
			} else if (value.indexOf("%") != -1
					&& value.split("\\|").length > 1 && oper.equals("=")) {
				String prefixLike = "";
				if (value.startsWith("%")) {
					prefixLike = "%";
				}
				String[] valueArr = value.split("\\|");
				strexpr.append("(");
				for (int i = 0; i < valueArr.length; i++) {
					if (i != 0) {
						strexpr.append(" or ");
					}
					strexpr.append(curr_field);
					strexpr.append(" LIKE '");
					strexpr.append(quoteLiteral(prefixLike + valueArr[i]));
					strexpr.append("%' ");
				}
				strexpr.append(")");
			} else if (value.indexOf("%") != -1) {
				if (oper == null || oper.equals("=")) {
					// '^' splits the value into separate patterns. With nInfokind 1 or a single
					// piece the whole value is one LIKE, and a lone '%' also admits NULL rows.
					String[] values = StringUtils.split(value, "^");
					if (nInfokind == 1 || values.length <= 1) {
						strexpr.append("(");
						if (value.equals("%")) {
							strexpr.append(curr_field);
							strexpr.append(" IS NULL OR ");
						}
						strexpr.append(curr_field);
						strexpr.append(" LIKE '");
						strexpr.append(quoteLiteral(value));
						strexpr.append("')");
					} else
						strexpr.append(getMultiUnitQueryString(curr_field,
								values));
				} else {
					strexpr.append(getLikeNotEqualString(curr_field, value));
				}
			} else if (oper.equals("<>")) {
				strexpr.append("(");
				strexpr.append(curr_field);
				strexpr.append(oper);
				strexpr.append("'");
				strexpr.append(quoteLiteral(value));
				strexpr.append("'");
				strexpr.append(" OR ");
				strexpr.append(curr_field);
				strexpr.append(" IS NULL OR ");
				strexpr.append(curr_field);
				strexpr.append("='')");
			} else if (oper.equals("<=") || oper.equals("<")) {
				strexpr.append("(");
				strexpr.append(curr_field);
				strexpr.append(oper);
				strexpr.append("'");
				strexpr.append(quoteLiteral(value));
				strexpr.append("'");
				strexpr.append(" OR ");
				strexpr.append(curr_field);
				strexpr.append(" IS NULL OR ");
				strexpr.append(curr_field);
				strexpr.append("='')");
			} else {
				// For '=' and any remaining operator, a '|' list (checked before '~') becomes an
				// IN list, e.g. "a|b" → in ('a','b'). Otherwise a single quoted comparison is
				// built.
				int idx = value.indexOf("|");
				int idx2 = value.indexOf("~");
				if (idx != -1 || idx2 != -1) {
					if (idx != -1) {
						strexpr.append("(");
						strexpr.append(curr_field);
						strexpr.append(" in (");
						strexpr.append(splitQueryValue(value));
						strexpr.append("))");
					} else {
						strexpr.append("(");
						strexpr.append(curr_field);
						strexpr.append(" in (");
						strexpr.append(splitQueryValue(value, "~"));
						strexpr.append("))");
					}
				} else {
					strexpr.append("(");
					strexpr.append(curr_field);
					strexpr.append(oper);
					strexpr.append("'");
					strexpr.append(quoteLiteral(value));
					strexpr.append("')");
				}
			}
		}
	}

	/**
	 * 获取多单位查询表达式
	 * 
	 * @param field
	 * @param values
	 * @return
	 */
	private String getMultiUnitQueryString(String field, String[] values) {
		StringBuffer buf = new StringBuffer();

		buf.append("(");

		// ORs one LIKE per piece, e.g. pieces 'a%' and 'b%' give roughly ((f like 'a%') or (f like
		// 'b%')).
		for (int i = 0; i < values.length; i++) {
			if (i != 0)
				buf.append(" or ");
			buf.append("(");
			buf.append(field);
			buf.append(" like ");
			buf.append(" '");
			buf.append(quoteLiteral(values[i]));
			buf.append("' ");
			buf.append(")");
		}

		buf.append(")");
		return buf.toString();
	}

	/**
	 * 得到以" | "分隔的条件值
	 * 
	 * @param value
	 * @return
	 */
	private String splitQueryValue(String value) {
		// StringUtils.split drops empty tokens, so "a||b" yields 'a' and 'b'. Each token is
		// quoted, and setLength cuts the last comma.
		String[] tmp = StringUtils.split(value, "|");
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < tmp.length; i++) {
			buf.append("'");
			buf.append(quoteLiteral(tmp[i]));
			buf.append("'");
			buf.append(",");
		}
		buf.setLength(buf.length() - 1);
		return buf.toString();
	}

	/**
	 * 得到以指定分隔符分隔的条件值
	 * 
	 * @param value
	 * @param splitValue
	 *            分隔符
	 * @return
	 */
	private String splitQueryValue(String value, String splitValue) {
		// splitValue is a set of separator characters for StringUtils.split. As above, empty
		// tokens vanish and the trailing comma is removed.
		String[] tmp = StringUtils.split(value, splitValue);
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < tmp.length; i++) {
			buf.append("'");
			buf.append(quoteLiteral(tmp[i]));
			buf.append("'");
			buf.append(",");
		}
		buf.setLength(buf.length() - 1);
		return buf.toString();
	}

	/**
	 * 将字符串常量中的单引号转义
	 * 
	 * @param str
	 * @return
	 */
	private static String quoteLiteral(String str) {
		// Doubles each single quote so the text stays within its SQL literal, e.g. O'Neil →
		// O''Neil. null is returned as null.
		return str == null ? null : str.replace("'", "''");
	}

	public String getCodeid() {
		return codeid;
	}

	public String getDatefunc() {
		return datefunc;
	}

	public String getFieldname() {
		return fieldname;
	}

	public String getFieldtype() {
		return fieldtype;
	}

	public String getHz() {
		return hz;
	}

	public String getHzvalue() {
		return hzvalue;
	}

	public int getIndexoption() {
		return indexoption;
	}

	public int getItemdecimal() {
		return itemdecimal;
	}

	public int getItemlen() {
		return itemlen;
	}

	public String getLog() {
		return log;
	}

	public String getOper() {
		return oper;
	}

	public String getSetname() {
		return setname;
	}

	public String getValue() {
		return value;
	}
	
	public String getAppdate() {
		return appdate;
	}

	/**
	 * getFactorExpr and getDateExpression may later overwrite the value stored here.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	public void setSetname(String setname) {
		this.setname = setname;
	}

	public void setOper(String oper) {
		this.oper = oper;
	}

	public void setLog(String log) {
		this.log = log;
	}

	public void setItemlen(int itemlen) {
		this.itemlen = itemlen;
	}

	public void setItemdecimal(int itemdecimal) {
		this.itemdecimal = itemdecimal;
	}

	public void setIndexoption(int indexoption) {
		this.indexoption = indexoption;
	}

	public void setHzvalue(String hzvalue) {
		this.hzvalue = hzvalue;
	}

	public void setHz(String hz) {
		this.hz = hz;
	}

	public void setFieldtype(String fieldtype) {
		this.fieldtype = fieldtype;
	}

	public void setFieldname(String fieldname) {
		this.fieldname = fieldname;
	}

	public void setDatefunc(String datefunc) {
		this.datefunc = datefunc;
	}

	public void setCodeid(String codeid) {
		this.codeid = codeid;
	}
	/**
	 * Needed before any date condition is built, since getDateExpression parses it on entry.
	 */
	public void setAppdate(String appdate) {
		this.appdate = appdate;
	}

	/**
	 * Lists only the field name, description, code, operator, connector and values. Set name,
	 * type, sizes and appdate are left out.
	 */
	public String toString() {
		StringBuffer strcontent = new StringBuffer();
		strcontent.append("{fieldname=");
		strcontent.append(fieldname);
		strcontent.append(",hz=");
		strcontent.append(hz);
		strcontent.append(",codeid=");
		strcontent.append(codeid);
		strcontent.append(",oper=");
		strcontent.append(oper);
		strcontent.append(",log=");
		strcontent.append(log);
		strcontent.append(",value=");
		strcontent.append(value);
		strcontent.append(",hzvalue=");
		strcontent.append(hzvalue);
		strcontent.append("}");
		return strcontent.toString();
	}

}
