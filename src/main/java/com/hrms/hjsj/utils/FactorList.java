/*
 * Turns a condition expression plus a list of field conditions into SQL WHERE or FROM…WHERE text
 * for the HR query screens. Each constructor splits the backquote-separated factor string into
 * Factor objects by looking every field up in the data dictionary or a caller map, and records any
 * problem in errorInfo. The SQL builders read the expression, replace each 1-based factor number
 * with that factor's SQL, and map +, * and ! or - to OR, AND and NOT. They then wrap the result in
 * the main set's FROM clause or in joins to subsets. Flags such as bHistory, bRun, super_admin and
 * bself are read only when SQL is built, so set them before calling a builder.
 */
package com.hrms.hjsj.utils;

import com.hrms.frame.utility.AdminCode;
import com.hrms.hjsj.sys.ConstantParamter;
import com.hrms.hjsj.sys.DataDictionary;
import com.hrms.hjsj.sys.FieldItem;
import com.hrms.hjsj.sys.InfoGroup;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.exception.GeneralExceptionHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang.math.NumberUtils;

/**
 * The list itself holds the parsed Factor objects in factor-string order, so the factor number N
 * in the expression refers to element N-1.
 */
public class FactorList extends ArrayList {
	private String exprssion;
	private String factors;
	private String dbpre;
	/**
	 * Kind of information queried; only kind 1 keeps dbpre, and kind 2 or 3 changes how B0110,
	 * E0122 and E01A1 conditions and subset joins are mapped.
	 */
	private int nInfokind = 0;
	/**
	 * When true, the subset current-record conditions are left out and factor SQL is asked for
	 * history rows.
	 */
	private boolean bHistory = false;
	private boolean bLike = false;
	/**
	 * When false, every builder restricts rows to the user's previous query result through
	 * getQueryResult.
	 */
	private boolean bRun = false;
	private InfoGroup infogroup;
	private String username;
	private boolean super_admin = false;
	private String appdate;
	
	/**
	 * Read only by the privilege builders: with an empty expression a super admin gets 1=1 (all
	 * rows) and anyone else 1=2 (no rows).
	 */
	public void setSuper_admin(boolean super_admin) 
	{
	    this.super_admin = super_admin;
	}
	/**
	 * Accumulates parse messages; an empty buffer is what existError reports as success.
	 */
	private StringBuffer errorInfo = new StringBuffer();
	/**
	 * Field lookup table used instead of the data dictionary when barchive is false.
	 */
	private HashMap map = new HashMap();
	private boolean barchive = true;
	/**
	 * When non-empty at parse time, factors whose field has the variable flag 1 are assigned to
	 * this table instead of their own set.
	 */
	private String varTableName = "";
	/**
	 * Switches getQueryResult from the per-user result table to the shared t_sys_result table.
	 */
	private boolean bself =false;
	
	/**
	 * Stores the arguments, derives the InfoGroup and application date, then parses the factors;
	 * SplitFactor must run last because it reads every field set here.
	 */
	public FactorList(String expression, String factors, String dbpre,
			boolean bHistory, boolean bLike, boolean bRun, int nInfokind,
			String username) {
		this.exprssion = expression;
		this.factors = factors;
		this.dbpre = dbpre;
		this.bHistory = bHistory;
		this.bLike = bLike;
		this.bRun = bRun;
		this.nInfokind = nInfokind;
		// Only kind 1 uses a database prefix; other kinds get an empty prefix, so table names
		// built later are the bare set names.
		if (nInfokind != 1)
			this.dbpre = "";
		infogroup = new InfoGroup(this.nInfokind);
		this.username = username;
		this.appdate=ConstantParamter.getAppdate(username);
		SplitFactor();
	}
	
	/**
	 * Same as the first constructor, but varTableName is stored before parsing so that variable
	 * fields are mapped to that table.
	 */
	public FactorList(String expression, String factors, String dbpre,
			boolean bHistory, boolean bLike, boolean bRun, int nInfokind,
			String username,String varTabName) {
		this.exprssion = expression;
		this.varTableName=varTabName;
		this.factors = factors;
		this.dbpre = dbpre;
		this.bHistory = bHistory;
		this.bLike = bLike;
		this.bRun = bRun;
		this.nInfokind = nInfokind;
		if (nInfokind != 1)
			this.dbpre = "";
		infogroup = new InfoGroup(this.nInfokind);
		this.username = username;
		this.appdate=ConstantParamter.getAppdate(username);
		SplitFactor();
	}

	/**
	 * Takes "expression|factors" in one string: the text before the first '|' is the expression
	 * and the rest is the factor list, so the argument must contain a '|'.
	 */
	public FactorList(String exprfactor, String dbpre, boolean bHistory,
			boolean bLike, boolean bRun, int nInfokind, String username) {
		String sexpr = "";
		String sfactor = "";
		int idx = exprfactor.indexOf("|");
		sexpr = exprfactor.substring(0, idx);
		sfactor = exprfactor.substring(idx + 1);
		this.exprssion = sexpr;
		this.factors = sfactor;
		this.dbpre = dbpre;
		this.bHistory = bHistory;
		this.bLike = bLike;
		this.bRun = bRun;
		this.nInfokind = nInfokind;
		if (nInfokind != 1)
			this.dbpre = "";
		infogroup = new InfoGroup(this.nInfokind);
		this.username = username;
		this.appdate=ConstantParamter.getAppdate(username);
		SplitFactor();
	}
    
	/**
	 * barchive and map are stored before SplitFactor because parserFactor chooses its lookup
	 * source from them.
	 */
	public FactorList(String expression, String factors, String dbpre,
			boolean bHistory, boolean bLike, boolean bRun, int nInfokind,
			String username,boolean barchive, HashMap map) {
		this.exprssion = expression;
		this.factors = factors;
		this.dbpre = dbpre;
		this.bHistory = bHistory;
		this.bLike = bLike;
		this.bRun = bRun;
		this.nInfokind = nInfokind;
		if (nInfokind != 1)
			this.dbpre = "";
		infogroup = new InfoGroup(this.nInfokind);
		this.username = username;
		this.appdate=ConstantParamter.getAppdate(username);
		this.barchive=barchive;
		this.map=map;
		SplitFactor();
	}

	/**
	 * Shortcut for kind 0 without prefix, history, LIKE or run mode.
	 */
	public FactorList(String expression, String factors, String username) {
		this(expression, factors, "", false, false, false, 0, username);
	}
	
	/**
	 * Passes barchive false, so every field is looked up only in the given map.
	 */
	public FactorList(String expression, String factors, String username,HashMap map) {
		this(expression, factors, "", false, false, false, 0, username,false,map);
	}

	/**
	 * Reparses a new expression in place; barchive, map, varTableName, bself and super_admin keep
	 * their earlier values.
	 */
	public void reset(String expression, String factors, String dbpre,
			boolean bHistory, boolean bLike, boolean bRun, int nInfokind,
			String username) {
		clear();
		// Errors from the previous parse are dropped so existError reflects only the new factors.
		errorInfo.setLength(0);
		this.exprssion = expression;
		this.factors = factors;
		this.dbpre = dbpre;
		this.bHistory = bHistory;
		this.bLike = bLike;
		this.bRun = bRun;
		this.nInfokind = nInfokind;
		if (nInfokind != 1)
			this.dbpre = "";
		infogroup = new InfoGroup(this.nInfokind);
		this.username = username;
		this.appdate=ConstantParamter.getAppdate(username);
		SplitFactor();
	}

	/**
	 * 取子集当前记录的sql条件 sql:(子集.i9999=(select max(i9999) from 子集 where
	 * 子集.主码=主集主码 ) or 子集.i9999 is null
     *
	 * @param child_table
	 *            String
	 * @param mfield
	 *            String
	 * @return String
	 */
	private String getCurrentRecord(String child_table, String cfield, String mfield) {
		// Builds the condition that keeps only the newest child record or rows with no child at
		// all, e.g. child "UsrA04" with fields "UsrA04.A0100" and "UsrA01.A0100" gives
		// "(UsrA04.I9999=(select max(I9999) from UsrA04 WHERE UsrA04.A0100=UsrA01.A0100) OR
		// UsrA04.I9999 IS NULL)".
		StringBuffer strcurr = new StringBuffer();
		strcurr.append("(");
		strcurr.append(child_table);
		strcurr.append(".I9999=(select max(I9999) from ");
		strcurr.append(child_table);
		strcurr.append(" WHERE ");
		strcurr.append(cfield);
		strcurr.append("=");
		strcurr.append(mfield);
		strcurr.append(")");
		strcurr.append(" OR ");
		strcurr.append(child_table);
		strcurr.append(".I9999");
		strcurr.append(" IS NULL)");
		return strcurr.toString();
	}

	/**
	 * 返回当前用户的查询结果时的条件 sql: A0100 IN (SELECT A0100 FROM username+dbpre result)
	 * 单位、岗位分别用 username+'bresult'、username+'kresult'
	 * 
	 * @return String
	 */
	private String getQueryResult() {
		StringBuffer strresult = new StringBuffer();
		String keyfield;
		// Person-group main sets carry the database prefix, so the key is qualified as
		// prefix+mainset.key; other groups use mainset.key.
		if (infogroup.getPrefix().equals("A")) /* 人员用户管理 */
			/* 取表名.主键 */
			keyfield = (new StringBuffer()).append(dbpre).append(
					infogroup.getMainset()).append(".").append(
					infogroup.getKeyfield()).toString();
		else
			keyfield = (new StringBuffer()).append(infogroup.getMainset())
					.append(".").append(infogroup.getKeyfield()).toString();
		strresult.append(keyfield);
		
		// In shared mode the result rows are filtered by upper-cased user name with quotes doubled
		// by getStr, and by a flag that separates groups.
		if(bself){
			strresult.append(
				" in (select obj_id from t_sys_result where upper(username)='");
			strresult.append(this.getStr(username.toUpperCase()));
			strresult.append("' and flag=");
			// Person results are also filtered by the upper-cased database prefix (nbase); B uses
			// flag 1, K flag 2, and any other group flag 0 without nbase.
			if (infogroup.getPrefix().equals("A")) {// 人员用户管理 flag 必须是0
				strresult.append("0 and ");
				strresult.append("upper(nbase)='");
	            strresult.append(this.getStr(dbpre.toUpperCase())).append("')");
	        } else {
	            if (infogroup.getPrefix().equals("B"))
	                strresult.append("1)");
	            else if (infogroup.getPrefix().equals("K"))
	                strresult.append("2)");
	            else {
	                strresult.append("0)");
	            }
	        }
		}else {
			// Otherwise the result table name is username + suffix: for user "su" and prefix
			// "Usr", group A reads "suUsrresult", while B reads "subresult" and K "sukresult".
			strresult.append(" IN (SELECT ");
			strresult.append(infogroup.getKeyfield());
			strresult.append(" FROM ");
			strresult.append(username);
			if (infogroup.getPrefix().equals("A"))
				strresult.append(dbpre);
			if (infogroup.getPrefix().equals("B"))
				strresult.append("bresult)");
			else if (infogroup.getPrefix().equals("K"))
				strresult.append("kresult)");
			else
				strresult.append("result)");
		}
		
		return strresult.toString();
	}

	/**
	 * 取表间的连接条件，即取两表的相联字段，如：B01.B0110=A01.B0110. 需要注意的是， 如果用户为单位用户，且查询关系为人的，则
	 * sql:B01.B0110=(case when (length(A01.E0122)>0) then substr(A01.E0122,1,length(B01.B0110)) else A01.b0110 end)
	 * 
	 * @param strWhere
	 *            String
     *
	 * @return String
	 */
	private String getJoinBetweenTables(String strWhere) {
		// Builds " FROM main LEFT JOIN … WHERE …" for all subsets used by the factors, adding the
		// query-result restriction, the caller's condition and current-record filters in that
		// order.
		StringBuffer strjoin = new StringBuffer();
		StringBuffer strchild = new StringBuffer();
		StringBuffer strtmp = new StringBuffer();
		String strresult = "";

		ArrayList sublist = this.getSubSetList();
		for (int i = 0; i < sublist.size(); i++) {
			String temp = (String) sublist.get(i);
			// Only three-character set names carry a group letter; any other name is treated as
			// prefix '0' and joined on the key of the current kind.
			char prefix = '0';
			if (temp.length() == 3)
				prefix = temp.charAt(0);
			else
				prefix = '0';
			String ltable;
			if (prefix == 'A')
				ltable = (new StringBuffer()).append(dbpre).append(temp)
						.toString();
			else
				ltable = temp;
			String rtable;
			// The right side of every join is always the main set, so each subset is joined
			// directly to it rather than chained.
			if (infogroup.getPrefix().equals("A")) {
				/* 人员用户管理 */
				rtable = (new StringBuffer()).append(dbpre).append(
						infogroup.getMainset()).toString();
			} else
				rtable = infogroup.getMainset();
			String lfield = null;
			String rfield = null;
			switch (prefix) {
			// Prefix '0' joins on B0110 for kind 2, E01A1 for kind 3, otherwise A0100, all against
			// the main set's key field.
			case '0':
				if (nInfokind == 2)
					lfield = (new StringBuffer()).append(ltable).append(
							".B0110").toString();
				else if (nInfokind == 3)
					lfield = (new StringBuffer()).append(ltable).append(
							".E01A1").toString();
				else
					lfield = (new StringBuffer()).append(ltable).append(
							".A0100").toString();
				rfield = (new StringBuffer()).append(rtable).append(".").
						append(infogroup.getKeyfield()).toString();
				break;
			case 'A':
				lfield = (new StringBuffer()).append(ltable).append(".A0100")
						.toString();
				rfield = (new StringBuffer()).append(rtable).append(".").
						append(infogroup.getKeyfield()).toString();
				break;
			case 'B':
				lfield = (new StringBuffer()).append(ltable).append(".B0110").
						toString();
				rfield = (new StringBuffer()).append(rtable).append(".B0110")
						.toString();
				// For person queries a unit set is matched on the department code trimmed to the
				// unit code's length when E0122 is filled, and falls back to B0110 otherwise.
				if (nInfokind == 1) {
					String[][] when_arr = new String[1][2];
					String strelse = rfield;
					String when = (new StringBuffer()).append(" (").append(
							Sql_switcher.length((new StringBuffer()).append(
									rtable).append(".E0122").toString()))
							.append(">0) ").toString();
					when_arr[0][0] = when;
					when_arr[0][1] = Sql_switcher.substr((new StringBuffer())
							.append(rtable).append(".E0122").toString(), "1",
							Sql_switcher.length(lfield));
					rfield = Sql_switcher.sql_Case("", strelse, when_arr);
				}
				break;
			case 'K':
				lfield = (new StringBuffer()).append(ltable).append(".E01A1")
						.toString();
				rfield = (new StringBuffer()).append(rtable).append(".E01A1")
						.toString();
				break;
			}
			// The first join also writes the main table name, so the result reads "main LEFT JOIN
			// t1 … LEFT JOIN t2 …".
			if (strjoin.length() == 0) {
				strjoin.append(rtable);
				strjoin.append(Sql_switcher.left_join(rtable, ltable, rfield,
						lfield));
			} else
				strjoin.append(Sql_switcher.left_join(rtable, ltable, rfield,
						lfield));
			// Only non-main sets with names of at most three characters get the newest-record
			// filter; the arguments are the subset table, its field and the main field.
			if (!infogroup.MainSetYesNo(temp) && temp.length() <= 3) {
				if (strchild.length() == 0)
					strchild.append(this.getCurrentRecord(ltable, lfield,
							rfield));
				else {
					strchild.append(" AND ");
					strchild.append(this.getCurrentRecord(ltable, lfield,
							rfield));
				}
			}
		}
		if (!bRun)
			strresult = this.getQueryResult();
		// With no subsets the FROM clause is just prefix+mainset; dbpre is already empty for kinds
		// other than 1.
		if (strjoin.length() == 0) {
			strjoin.append(" FROM ");
			strjoin.append(dbpre);
			strjoin.append(infogroup.getMainset());
		} else {
			strtmp.append(" FROM ");
			strtmp.append(strjoin.toString());
			strjoin.setLength(0);
			strjoin.append(strtmp.toString());
		}
		strtmp.setLength(0);
		// WHERE is opened by whichever part comes first and later parts are joined with AND; the
		// caller's condition is parenthesised so its ORs stay grouped.
		if (strresult != null && !strresult.equals("")) {
			strtmp.append(" WHERE ");
			strtmp.append(strresult);
		}
		if (strWhere != null && !strWhere.equals("")) {
			if (strtmp.length() == 0) {
				strtmp.append(" WHERE (");
				strtmp.append(strWhere);
				strtmp.append(")");
			} else {
				strtmp.append(" AND (");
				strtmp.append(strWhere);
				strtmp.append(")");
			}
		}
		// In history mode every subset row matches, so the current-record filters are not added.
		if (!bHistory) {
			if (strchild.length() > 0) {
				if (strtmp.length() == 0) {
					strtmp.append(" WHERE ");
					strtmp.append(strchild.toString());
				} else {
					strtmp.append(" AND ");
					strtmp.append(strchild.toString());
				}
			}
		}
		strjoin.append(strtmp.toString());
		return strjoin.toString();
	}

	/**
	 * 判断解析公式指标时是否出错
     *
	 * @return boolean
	 */
	public boolean existError() {
		// Returns true when no parse error was recorded and false when there is one, despite what
		// the name suggests.
		if (errorInfo.length() > 0)
			return false;
		else
			return true;
	}

	public boolean existError(StringBuffer strError) {
		// Copies the messages into the caller's buffer first; the identity check keeps errorInfo
		// from being appended to itself.
		if (strError != null && strError != errorInfo)
			strError.append(errorInfo.toString());
		if (errorInfo.length() > 0)
			return false;
		else
			return true;
	}

	/**
	 * 得到表达式中所涉及的子集名称,不包括主集
     *
	 * @return ArrayList
	 */
	private ArrayList getSubSetList() {
		// Collects distinct set names of all factors except the main set, in first-seen order,
		// which fixes the join order.
		ArrayList list = new ArrayList();
		for (int i = 0; i < this.size(); i++) {
			Factor vo = (Factor) this.get(i);
			if (!infogroup.getMainset().equals(vo.getSetname())) {
				if (!list.contains(vo.getSetname())) {
					list.add(vo.getSetname());

				}
			}
		}
		return list;

	}

	/**
	 * 取单表的条件 例如：查询就是在A01里查询，那就用单表的公式进行
	 */
	
	public String getSingleTableSqlExpression(String tablename)throws GeneralException{
		// Produces only the parenthesised condition against one named table, with no FROM clause
		// and no privilege or result filter.
		if (!existError())
			throw new GeneralException(errorInfo.toString());
		String strExpr = exprssion.trim();
		StringBuffer sqlExpr = new StringBuffer();
		String strlastno = "";
		// Digits build a factor number; any other character first emits the pending factor and
		// then its operator, e.g. "1*(2+3)" becomes "(f1 AND (f2 OR f3))".
		for (int i = 0; i < strExpr.length(); i++) {
			char v = strExpr.charAt(i);
			if (i + 1 != strExpr.length() && v >= '0' && v <= '9') {
				strlastno = (new StringBuffer()).append(strlastno).append(v)
						.toString();
			} else {
				if (v >= '0' && v <= '9')
					strlastno = (new StringBuffer()).append(strlastno).append(v)
							.toString();
				if (!strlastno.equals("")) {
					// A number larger than the factor count or zero makes get throw; the
					// expression must only use numbers 1..size().
					Factor vo = (Factor) this.get(Integer.parseInt(strlastno) - 1);
					sqlExpr.append(vo.getFactorExpr(tablename));
				}
				if (v == '(' || v == ')')
					sqlExpr.append(v);
				else if (v == '+')
					sqlExpr.append(" OR ");
				else if (v == '*')
					sqlExpr.append(" AND ");
				else if (v == '!' || v == '-')
					sqlExpr.append(" NOT ");
				strlastno = "";
			}
		}
		// Non-empty results are wrapped in one outer pair of parentheses so callers can combine
		// them with AND.
		if (sqlExpr.length() != 0) {
			sqlExpr.insert(0, "(");
			sqlExpr.append(")");
		}
		return sqlExpr.toString();
	}

	/*
	 * 取得由SqlExpr和CondExpr合成后的 SqlExpression
	 */
	public String getSqlExpression() throws GeneralException {
		// Parse errors are raised here through the shared exception handler, so no SQL is produced
		// from an incomplete factor list.
		if (!existError())
			throw GeneralExceptionHandler.Handle(new GeneralException(
					"", errorInfo.toString(), "", ""));
		String strExpr = exprssion.trim();
		StringBuffer sqlExpr = new StringBuffer();
		String strlastno = "";
		// bBxx为true表示表组公式中涉及到条件B，主要用于查询人员时，条件中包括单位指标。
		boolean bBxx = false;
		for (int i = 0; i < strExpr.length(); i++) {
			char v = strExpr.charAt(i);
			if (i + 1 != strExpr.length() && v >= '0' && v <= '9') {
				strlastno = (new StringBuffer()).append(strlastno).append(v)
						.toString();
			} else {
				if (v >= '0' && v <= '9')
					strlastno = (new StringBuffer()).append(strlastno).append(v)
							.toString();
				if (!strlastno.equals("")) {
					Factor vo = (Factor) this.get(Integer.parseInt(strlastno) - 1);
					if (nInfokind == 1 && !bHistory) { // 人员当前库用权限
						sqlExpr.append(vo.getPrivFactorExpr(dbpre, bHistory));
						if (vo.getSetname().charAt(0) == 'B')
							bBxx = true;
					} else {
					    
						sqlExpr.append(vo.getFactorExpr(dbpre, bHistory));
					}
				}
				if (v == '(' || v == ')')
					sqlExpr.append(v);
				else if (v == '+')
					sqlExpr.append(" OR ");
				else if (v == '*')
					sqlExpr.append(" AND ");
				else if (v == '!' || v == '-')
					sqlExpr.append(" NOT ");
				strlastno = "";
			}
		}
		// Current person queries skip the subset joins; privilege factor SQL is placed directly in
		// a WHERE over prefix+mainset.
		if (nInfokind == 1 && !bHistory) { // 人员用权限
			StringBuffer strjoin = new StringBuffer();
			strjoin.append(" FROM ");
			strjoin.append(dbpre);
			strjoin.append(infogroup.getMainset());
			strjoin.append(" WHERE ");
			if (sqlExpr.length() == 0) {
				if (!super_admin) {
					strjoin.append("1=2");
				} else {
					strjoin.append("1=1");
				}
			} else {
				// When a unit-set factor is present, a copy with "B0110 in" replaced by "E0122 in"
				// is ORed in, so people also match by department code.
				if (!bBxx)
					strjoin.append((new StringBuffer()).append("(").append(
							sqlExpr.toString()).append(")").toString());
				else {
					String ssql = sqlExpr.toString();
					ssql = ssql.replaceAll("B0110 in", "E0122 in");
					strjoin.append("(");
					strjoin.append(sqlExpr.toString());
					strjoin.append(" or ");
					strjoin.append(ssql);
					strjoin.append(")");
				}

			}
			String strresult = "";
			// Outside run mode the user's previous result is ANDed on, narrowing the query to the
			// earlier hits.
			if (!bRun) {
				strresult = this.getQueryResult();
				strjoin.append(" and ");
				strjoin.append(strresult);
			}
			return strjoin.toString();
		} else
			return this.getJoinBetweenTables(sqlExpr.toString());
	}

	/*
	 * 人员 取得由SqlExpr和CondExpr合成后的 SqlExpression
	 */
	public String getPrivSqlExpression() throws GeneralException {
		// Always uses privilege factor SQL over the main set, whatever the kind or history flag,
		// and never joins subsets.
		if (!existError())
			throw GeneralExceptionHandler.Handle(new GeneralException(
					"", errorInfo.toString(), "", ""));
		String strExpr = exprssion.trim();
		StringBuffer sqlExpr = new StringBuffer();
		String strlastno = "";
		// bBxx为true表示表组公式中涉及到条件B，主要用于查询人员时，条件中包括单位指标。
		boolean bBxx = false;
		for (int i = 0; i < strExpr.length(); i++) {
			char v = strExpr.charAt(i);
			if (i + 1 != strExpr.length() && v >= '0' && v <= '9') {
				strlastno = (new StringBuffer()).append(strlastno).append(v)
						.toString();
			} else {
				if (v >= '0' && v <= '9')
					strlastno = (new StringBuffer()).append(strlastno).append(v)
							.toString();
				if (!strlastno.equals("")) {
					Factor vo = (Factor) this.get(Integer.parseInt(strlastno) - 1);
					if (vo.getSetname().charAt(0) == 'B')
						bBxx = true;
					sqlExpr.append(vo.getPrivFactorExpr(dbpre, bHistory));
				}
				if (v == '(' || v == ')')
					sqlExpr.append(v);
				else if (v == '+')
					sqlExpr.append(" OR ");
				else if (v == '*')
					sqlExpr.append(" AND ");
				else if (v == '!' || v == '-')
					sqlExpr.append(" NOT ");
				strlastno = "";
			}
		}
		// 人员用权限
		StringBuffer strjoin = new StringBuffer();
		strjoin.append(" FROM ");
		strjoin.append(dbpre);
		strjoin.append(infogroup.getMainset());
		strjoin.append(" WHERE ");
		if (sqlExpr.length() == 0) {
			if (!super_admin) {
				strjoin.append("1=2");
			} else {
				strjoin.append("1=1");
			}
		} else {
			// Same unit-to-department widening as in getSqlExpression; any unit-set factor
			// triggers it here.
			if (!bBxx)
				strjoin.append((new StringBuffer()).append("(").append(
						sqlExpr.toString()).append(")").toString());
			else {
				String ssql = sqlExpr.toString();
				ssql = ssql.replaceAll("B0110 in", "E0122 in");
				strjoin.append("(");
				strjoin.append(sqlExpr.toString());
				strjoin.append(" or ");
				strjoin.append(ssql);
				strjoin.append(")");
			}

		}
		String strresult = "";
		if (!bRun) {
			strresult = this.getQueryResult();
			strjoin.append(" and ");
			strjoin.append(strresult);
		}
		return strjoin.toString();

	}

	/**
	 * 对于因子表达式中字符串的单引号应变成两个单引号.这里是解决这样的问题
	 * 
	 * @param str
	 *            String
	 * @return String
	 */
	private String getStr(String str) {
		// Doubles single quotes for SQL literals, e.g. "O'Neil" becomes "O''Neil".
		String temp = str.replaceAll("\'", "\'\'");
		return temp;
	}

	/**
	 * 因子分解
	 * 
	 * @param strfactor
	 *            String
	 * @return boolean
	 */
	private boolean parserFactor(String strfactor, Factor vo) {
		// Splits "field operator value", e.g. "A0405>=3" gives field "A0405", operator ">=" and
		// value "3"; without an operator the value and operator stay empty.
		boolean bflag = true;
		boolean bfind = false;
		String oper = "";
		String value = "";
		String fldname = "";
		if (strfactor == null || strfactor.equals(""))
			return false;
		// Every =, < or > is added to the operator until the first other character after them,
		// which starts the value.
		for (int i = 0; i < strfactor.length(); i++) {
			String temp = strfactor.substring(i, i + 1);
			if (temp.equals("=") || temp.equals("<") || temp.equals(">")) {
				oper = (new StringBuffer()).append(oper).append(temp)
						.toString();
				bfind = true;
			} else {
				if (bfind) {
					// The rest of the text, trimmed, is the value, so later operator characters
					// stay part of the value.
					value = strfactor.substring(i).trim();
					break;
				}
				fldname = (new StringBuffer()).append(fldname).append(temp)
						.toString();
			}
		}
		try {
			/*
			 * 将从表达式中获取的各个参数放置到vo中去
			 */
			vo.setOper(oper);
			vo.setFieldname(fldname);
			FieldItem fielditem = null;
			// Archive mode tries the data dictionary field list, then its variable items;
			// otherwise only the caller's map is used.
			if (this.barchive) {	
				fielditem = DataDictionary.getFieldItem(fldname);
				if (fielditem == null)
					fielditem = DataDictionary.getVarItem(fldname);
			} else
				fielditem = (FieldItem) map.get(fldname);

			// Unknown or disabled fields stop this factor and return false, which also stops
			// SplitFactor from parsing later factors.
			if (fielditem == null || fielditem.getUseflag().equals("0")) {
				this.errorInfo.append(fldname);
				this.errorInfo.append(" 未构库或者此指标已删除");
				this.errorInfo.append("\n\r");
				return false;
			}
			String fieldtype = fielditem.getItemtype();
			// In LIKE mode a text value is wrapped in '*': codeless fields get "*v*", coded fields
			// get "v*" (prefix match), and an empty value stays empty.
			if (bLike && fieldtype != null && fieldtype.equalsIgnoreCase("A")) {
				if(value.trim().equals("")){
					vo.setValue(value.trim());
				}else if(fielditem.getCodesetid().equals("0"))
					vo.setValue((new StringBuffer()).append("*").append(value.trim())
							.append("*").toString());
				else
					vo.setValue((new StringBuffer()).append(value.trim()).append(
							"*").toString());
			} else
				vo.setValue(value.trim());
			// Numeric values must parse as numbers, be empty, be "null" or contain "$YK"; a bad
			// value is reported but the factor is still kept.
			if (fieldtype.equalsIgnoreCase("N")) {


				if(value.equalsIgnoreCase("null"))
					value="";
				if(value.indexOf("$YK")==-1&&!NumberUtils.isNumber(value) && !value.trim().equalsIgnoreCase("")){
					this.errorInfo.append(fielditem.getItemdesc());
					this.errorInfo.append(" 查询值输入类型不对！");
					this.errorInfo.append("\n\r");
				}
			}
			// Kind 3 moves position and unit/department conditions to set K01, with B0110 renamed
			// E0122; kind 2 moves B0110 to B01; other fields keep their dictionary set.
			if (fldname.equalsIgnoreCase("E01A1") && nInfokind == 3) // 工作岗位
				vo.setSetname("K01");
			else if (((fldname.equalsIgnoreCase("E0122")) || (fldname.equalsIgnoreCase("B0110")))
					&& (nInfokind == 3)) // 查询单位人员时查询机构代码，查询条件为K01
			{
				if (fldname.equalsIgnoreCase("B0110")) // 单位代码修改为E0122
					vo.setFieldname("E0122");
				vo.setSetname("K01");
			} else if (fldname.equalsIgnoreCase("B0110") && nInfokind == 2)
				vo.setSetname("B01");
			else
				vo.setSetname(fielditem.getFieldsetid());
			vo.setHz(fielditem.getItemdesc());
			// Coded fields get a display value built from each '|'-separated code, e.g. "01|02"
			// becomes "name1|name2", with UN codes falling back to UM names.
			if (fielditem.getCodesetid() != null
					&& !fielditem.getCodesetid().equals("")) {
				String hz = "";
				String[] values = value.trim().split("[|]");// 处理多选代码指标值
				for (int i = 0; i < values.length; i++) {
					value = values[i];
					String hzdesc = AdminCode.getCodeName(fielditem
							.getCodesetid(), value.trim());
					if(fielditem.getCodesetid().equalsIgnoreCase("UN")&&(hzdesc==null||hzdesc.equalsIgnoreCase(""))){
						hzdesc = AdminCode.getCodeName("UM", value.trim());
					}
					if (i > 0)
						hz = (new StringBuffer()).append(hz).append("|")
								.toString();
					hz = (new StringBuffer()).append(hz).append(hzdesc)
							.toString();
				}
				// If no code name was found, the display value falls back to the last split code,
				// trimmed.
				if (hz == null || hz.equals(""))
					vo.setHzvalue(value.trim());
				else
					vo.setHzvalue(hz);
			}
			vo.setFieldtype(fielditem.getItemtype());
			vo.setCodeid(fielditem.getCodesetid());
			vo.setItemlen(fielditem.getItemlength());
			// This override runs after the set name was chosen above, so variable fields go to
			// varTableName even when a kind rule applied.
			if(varTableName.length()>0&&fielditem.getVarible()==1)
				vo.setSetname(varTableName);
			vo.setVarible(fielditem.getVarible());
		} catch (Exception ex) {
			ex.printStackTrace();
			this.errorInfo.append(fldname);
			this.errorInfo.append(" 指标解析出错");
			this.errorInfo.append("\n\r");
			bflag = false;
		}
		return bflag;
	}

	/**
	 * 分解因子表达式
	 */
	private void SplitFactor() {
		// Factors are separated by backquotes, e.g. "A0405>=3`B0110=01" yields two factors in that
		// order.
		if (this.factors == null || this.factors.equals(""))
			return;
		int npos = 0;
		String currfactor = "";
		String strfactor = this.factors;
		// Each pass takes the text up to the next backquote; when none remains the rest is the
		// last factor and the loop ends.
		do {
			npos = strfactor.indexOf("`");
			if (npos == -1) {
				currfactor = strfactor;
				strfactor = "";
			} else {
				currfactor = strfactor.substring(0, npos);
				strfactor = strfactor.substring(npos + 1);
			}
			Factor factor = new Factor(nInfokind);
			factor.setAppdate(appdate);
			// The first failing factor ends parsing; factors already added stay in the list, and
			// an empty segment stops it without adding a message.
			if (!this.parserFactor(currfactor, factor))
				return;
			this.add(factor);
		} while (!strfactor.equals(""));
	}

	/**
	 * One dictionary item per factor in factor order, with repeats; the lookup always uses the
	 * data dictionary and may yield null.
	 */
	public ArrayList getAllFieldList() {
		ArrayList list = new ArrayList();
		ArrayList namelist = new ArrayList();
		for (int i = 0; i < this.size(); i++) {
			Factor factor = (Factor) this.get(i);
			String fieldname = factor.getFieldname();
			namelist.add(fieldname);
			FieldItem fielditem = DataDictionary.getFieldItem(fieldname);
			list.add(fielditem);
		}
		return list;

	}	
	
	/**
	 * Like getAllFieldList but keeps only the first factor of each field name.
	 */
	public ArrayList getFieldList() {
		ArrayList list = new ArrayList();
		ArrayList namelist = new ArrayList();
		for (int i = 0; i < this.size(); i++) {
			Factor factor = (Factor) this.get(i);
			String fieldname = factor.getFieldname();
			if (namelist.contains(fieldname) == false) {
				namelist.add(fieldname);
				FieldItem fielditem = DataDictionary.getFieldItem(fieldname);
				list.add(fielditem);
			}
		}
		return list;

	}

	/**
	 * Returns the first factor whose field name matches case-insensitively, or null.
	 */
	public Factor findFactor(String name) {
		Factor factor = null;
		for (int i = 0; i < this.size(); i++) {
			factor = (Factor) this.get(i);
			String fieldname = factor.getFieldname();
			if (fieldname.equalsIgnoreCase(name))
				return factor;
		}
		return null;
	}
	/* 得到应用日期 */
	public String getAppdate() {
		return appdate;
	}
	/**
	 * Also pushes the date to every factor already parsed; factors parsed later take the date held
	 * in this field.
	 */
	public void setAppdate(String appdate) {
		this.appdate = appdate;
		Factor factor = null;           
		for (int i = 0; i < this.size(); i++) {
			factor = (Factor) this.get(i);
			factor.setAppdate(appdate);
		}
	}
	/**
	 * Returns the live buffer, so appending to it affects existError.
	 */
	public StringBuffer getErrorInfo() {
		return errorInfo;
	}

	/**
	 * Replaces the buffer that existError and the SQL builders check from now on.
	 */
	public void setErrorInfo(StringBuffer errorInfo) {
		this.errorInfo = errorInfo;
	}
	public String getVarTableName() {
		return varTableName;
	}

	public void setVarTableName(String varTableName) {
		this.varTableName = varTableName;
	}
	
	/**
	 * Takes effect on the next SQL build that calls getQueryResult.
	 */
	public void setBself(boolean bself){
		this.bself = bself;
	}

}
