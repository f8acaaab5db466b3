package com.hrms.frame.utility;

import com.hrms.struts.exception.GeneralException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;

import org.apache.log4j.Category;

/**
 * <p>Description:代码表缓存</p>
 * Holds every code item in memory, keyed by code set and item id: the code classes come from
 * table codeitem, the organization codes (sets UN unit, UM department, @K position) from table
 * organization. Loaded at start-up by InitParameterPlugIn, or on first use.
 */
public class AdminCode {
	private static Category cat = Category.getInstance(AdminCode.class.getName());

	/** 代码类 -> (代码项 -> CodeItem) */
	private static HashMap codeTable = null;
	/** 记录历史(按有效日期控制)的代码类 */
	private static HashSet historySets = null;

	/**
	 * 重新加载代码表. The new tables replace the old ones only once they are complete; a set
	 * whose history flag cannot be read counts as not recording history.
	 */
	public synchronized static void refreshCodeTable() {
		HashMap table = new HashMap();
		HashSet history = new HashSet();
		Connection conn = null;
		try {
			conn = AdminDb.getConnection();
			boolean complete = loadCodeItems(conn, "select codesetid,codeitemid,codeitemdesc,parentid,childid from codeitem", table);
			complete = loadCodeItems(conn, "select codesetid,codeitemid,codeitemdesc,parentid,childid from organization", table) && complete;
			loadHistorySets(conn, history);
			if (!complete && codeTable != null)
				return;
		} catch (GeneralException ge) {
			cat.error("code table not loaded: " + ge.getMessage());
			if (codeTable != null)
				return;
		} finally {
			try {
				if (conn != null)
					conn.close();
			} catch (SQLException sqle) {
				sqle.printStackTrace();
			}
		}
		codeTable = table;
		historySets = history;
	}

	private static boolean loadCodeItems(Connection conn, String sql, HashMap table) {
		Statement stmt = null;
		ResultSet rset = null;
		try {
			stmt = conn.createStatement();
			rset = stmt.executeQuery(sql);
			while (rset.next()) {
				String codesetid = rset.getString("codesetid");
				String codeitemid = rset.getString("codeitemid");
				if (codesetid == null || codeitemid == null)
					continue;
				CodeItem item = new CodeItem(codesetid, codeitemid);
				item.setCodename(rset.getString("codeitemdesc"));
				item.setPcodeitem(rset.getString("parentid"));
				item.setCcodeitem(rset.getString("childid"));
				HashMap items = (HashMap) table.get(codesetid);
				if (items == null) {
					items = new HashMap();
					table.put(codesetid, items);
				}
				items.put(codeitemid, item);
			}
			return true;
		} catch (SQLException sqle) {
			cat.error(sql + ": " + sqle.getMessage());
			return false;
		} finally {
			try {
				if (rset != null)
					rset.close();
				if (stmt != null)
					stmt.close();
			} catch (SQLException sqle) {
				sqle.printStackTrace();
			}
		}
	}

	/**
	 * codeset.validateflag=1 marks a code set whose items carry validity dates
	 * (start_date, end_date) that lists of current codes must respect.
	 */
	private static void loadHistorySets(Connection conn, HashSet history) {
		Statement stmt = null;
		ResultSet rset = null;
		try {
			stmt = conn.createStatement();
			rset = stmt.executeQuery("select codesetid from codeset where validateflag=1");
			while (rset.next())
				history.add(rset.getString("codesetid"));
		} catch (SQLException sqle) {
			cat.error("codeset.validateflag: " + sqle.getMessage());
		} finally {
			try {
				if (rset != null)
					rset.close();
				if (stmt != null)
					stmt.close();
			} catch (SQLException sqle) {
				sqle.printStackTrace();
			}
		}
	}

	/**
	 * 取得代码项
	 * @param codesetid 代码类(UN/UM/@K为组织机构)
	 * @param codeitemid 代码项
	 * @return the item, or null when the set has no such item
	 */
	public static CodeItem getCode(String codesetid, String codeitemid) {
		if (codesetid == null || codeitemid == null)
			return null;
		if (codeTable == null)
			refreshCodeTable();
		HashMap items = (HashMap) codeTable.get(codesetid);
		if (items == null)
			return null;
		return (CodeItem) items.get(codeitemid);
	}

	/**
	 * 取得代码项名称
	 * @param codesetid 代码类
	 * @param codeitemid 代码项
	 * @return the name, or "" for an unknown item
	 */
	public static String getCodeName(String codesetid, String codeitemid) {
		CodeItem item = getCode(codesetid, codeitemid);
		if (item == null || item.getCodename() == null)
			return "";
		return item.getCodename();
	}

	/**
	 * 代码类是否记录历史(代码项按开始、结束日期生效)
	 * @param codesetid 代码类
	 * @return true when codeset.validateflag is 1 for the set
	 */
	public static boolean isRecHistoryCode(String codesetid) {
		if (historySets == null)
			refreshCodeTable();
		return historySets.contains(codesetid);
	}
}
