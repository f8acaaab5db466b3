/*
 * Renders a data-driven tree through a JSP body tag: doStartTag only checks that setname and sql
 * are set, and doEndTag does the work in createTreeDataSet. That method opens one connection,
 * counts all rows of sql with getMaxRowCount, fetches the first page, and takes the column list
 * from a page bean or else from the result metadata. It passes both to DataTable, whose tree
 * markup, row content and paging script are joined and printed. Before rendering it stores the
 * column list and alias in the session under setname.
 */
package com.hrms.struts.taglib;

import com.hrms.frame.dao.ContentDAO;
import com.hrms.frame.dbstruct.DataType;
import com.hrms.frame.dbstruct.Field;
import com.hrms.frame.utility.AdminDb;
import com.hrms.hjsj.utils.LocalRes;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.exception.GeneralExceptionHandler;

import java.sql.Connection;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.sql.RowSet;

import org.apache.struts.taglib.TagUtils;

public class TreeTag extends BodyTagSupport {
	/* 树节点为单选状态 */

	public final static int RADIO_STATE = -1;

	/* 树节点为复选状态 */

	public final static int CHECK_STATE = 1;

	/* 树节点为默认状态 */

	public final static int DEFAULT_STATE = 0;

	/** 字段列表所在bean的名称 */
	private String name;

	/**
	 * 字段列表所在bean的属性，未取到字段列表时按查询结果生成
	 */
	private String property;

	private String scope;

	/**
	 * Also the session key for the map built in createTreeDataSet and the key of the alias entry
	 * inside that map; initData rejects null or empty.
	 */
	private String setname; // 临时表名

	private String setalias; // 设置临时表的别名

	private String sql; // 查询数据的SQL语句

	/**
	 * Serves as the size of the first page fetched, as DataTable's page size and in the paging
	 * script.
	 */
	private int pagerows = 1000; // 每页行数

	private String nodeLabel; // 标签

	private String nodeTag; // 返回值

	private String icon = "/ajax/images/folder-closed.gif";

	private String expandedIcon = "/ajax/images/folder-opened.gif";

	private String url = ""; // 链接地址

	private String target = "_self"; // 窗口类型

	/**
	 * Passed unchanged to DataTable.outTreeSetHtml; meant to be RADIO_STATE (-1), CHECK_STATE (1)
	 * or DEFAULT_STATE (0), though the setter takes any int.
	 */
	private int state = DEFAULT_STATE;

	public TreeTag() {
		super();
	}

	/**
	 * All markup is built before anything is written, so any failure prints nothing and the rest
	 * of the page still renders. This runs even after doStartTag returned SKIP_BODY; with sql
	 * unset, getMaxRowCount throws before its try block and the result is again no output.
	 */
	public int doEndTag() throws JspException {
		StringBuffer strhtml = new StringBuffer();
		try {
			strhtml.append(createTreeDataSet());

			pageContext.getOut().print(strhtml.toString());
			return EVAL_PAGE;
		} catch (Exception ex) {
			return EVAL_PAGE;
		}
	}

	/**
	 * 获取最大行数
	 */

	private int getMaxRowCount(Connection conn, String sql) {

		// Only the last "order by", in any case, is cut, since ordering is not needed inside the
		// count subquery. Example: "select a from t order by a"
		// becomes "select count(*) as ncount from (select a from t ) myset".
		int idx = sql.toLowerCase().lastIndexOf("order by");
		StringBuffer strsql = new StringBuffer();
		if (idx != -1) {
			strsql.append("select count(*) as ncount from (");
			strsql.append(sql.substring(0, idx));
			strsql.append(") myset");
		} else {
			strsql.append("select count(*) as ncount from (");
			strsql.append(sql);
			strsql.append(") myset");
		}
		// The connection belongs to the caller and stays open; only the count's row set is closed
		// here.
		ContentDAO dao = null;
		RowSet rset = null;
		int rows = 0;

		try {
			dao = new ContentDAO(conn);
			rset = dao.search(strsql.toString());
			// A failed count is printed and returns 0, so callers cannot tell it from an empty
			// result.
			if (rset.next())
				rows = rset.getInt("ncount");
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (rset != null)
					rset.close();
			} catch (Exception exx) {
				exx.printStackTrace();
			}
		}
		return rows;
	}

	/**
	 * Builds one Field per result column when no bean supplies the list: the column name serves as
	 * both of Field's names, the JDBC type is mapped with DataType.sqlTypeToType, precision
	 * becomes the length and scale the decimal digits. Any metadata error is rethrown through
	 * GeneralExceptionHandler.
	 */
	private ArrayList getFieldList(ResultSetMetaData rsetmd)
			throws GeneralException {
		ArrayList list = new ArrayList();

		try {
			// 列序号从1开始
			for (int j = 1; j <= rsetmd.getColumnCount(); j++) {
				String name = rsetmd.getColumnName(j);
				int type = rsetmd.getColumnType(j);
				int nlen = rsetmd.getPrecision(j);
				int decimal = rsetmd.getScale(j);
				Field item = new Field(name, name);
				item.setDatatype(DataType.sqlTypeToType(type));
				item.setLength(nlen);
				item.setDecimalDigits(decimal);
				list.add(item);
			}
		} catch (Exception ex) {
			throw GeneralExceptionHandler.Handle(ex);
		}

		return list;
	}

	/**
	 * rset and conn are closed in the finally block whatever happens; an error before that is
	 * printed and rethrown through GeneralExceptionHandler.
	 */
	private String createTreeDataSet() throws GeneralException {

		StringBuffer strcontent = new StringBuffer();
		Connection conn = null;
		ContentDAO dao = null;
		RowSet rset = null;
		ResultSetMetaData rsetmd = null;

		int maxrows = 0;
		ArrayList fieldlist = null;
		HashMap codehm = new HashMap();

		try {
			conn = AdminDb.getConnection();
			dao = new ContentDAO(conn);
			maxrows = getMaxRowCount(conn, sql);

			// Fetches with an empty parameter list, pagerows and page 1, the same page number
			// later given to outDataSetJavaScript.
			rset = dao.search(sql, new ArrayList(), getPagerows(), 1);
			rsetmd = rset.getMetaData();
			// fieldlist中放的是javabean
			fieldlist = (ArrayList) TagUtils.getInstance().lookup(pageContext,
					name, property, scope);
			// A bean list is used as given; only a null or empty lookup result makes the fields
			// come from the query's own columns.
			if (fieldlist == null || fieldlist.size() == 0) {
				fieldlist = getFieldList(rsetmd);
			}
			HashMap hm = new HashMap();
			hm.put("fieldlist", fieldlist);
			String temp = "";
			// Example: setname "emp" with setalias "" stores {"fieldlist": list, "emp": "emp"} in
			// the session under "emp"; with setalias "Staff" the inner entry becomes "emp" ->
			// "Staff".
			if (setalias != null && !setalias.equals(""))
				temp = setalias;
			else
				temp = setname;

			hm.put(setname, temp);
			pageContext.getSession().setAttribute(setname, hm);

			// DataTable shares this connection, which the finally block closes as soon as the
			// three outputs are built.
			DataTable datatable = new DataTable(conn, setname, fieldlist);
			datatable.setPagerows(pagerows);
			datatable.setSql(sql);
			strcontent.append("\n");
			// 生成动态dataset
			strcontent.append(datatable.outTreeSetHtml(this.url, this.target,
					this.icon, this.expandedIcon, this.nodeTag,
					this.nodeLabel, this.state));
			strcontent.append("\n");
			strcontent.append(datatable.outDataSetContent(rset, codehm));
			strcontent.append("\n");
			strcontent.append(datatable.outDataSetJavaScript(pagerows, 1,
					maxrows));
		} catch (Exception ex) {
			ex.printStackTrace();
			throw GeneralExceptionHandler.Handle(ex);
		} finally {
			try {
				if (rset != null)
					rset.close();
				if (conn != null)
					conn.close();
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}

		return strcontent.toString();
	}

	/**
	 * Throws a GeneralException with a localized message when setname or sql is null or empty;
	 * doStartTag turns that into SKIP_BODY.
	 */
	private void initData() throws GeneralException {
		if (setname == null || setname.equals(""))
			throw GeneralExceptionHandler.Handle(new GeneralException("",
					LocalRes.getProperty("error.dataset.notdefined.name"), "",
					""));
		if (sql == null || sql.equals(""))
			throw GeneralExceptionHandler.Handle(new GeneralException("",
					LocalRes.getProperty("error.dataset.notdefined.sql"), "",
					""));
	}

	public int doStartTag() throws JspException {
		try {

			initData();

			return (EVAL_BODY_BUFFERED);
		} catch (Exception ex) {
			return (SKIP_BODY);
		}
	}

	public String getName() {
		return name;
	}

	public String getProperty() {
		return property;
	}

	public String getScope() {
		return scope;
	}

	public String getSetalias() {
		return setalias;
	}

	public String getSetname() {
		return setname;
	}

	public String getSql() {
		return sql;
	}

	public int getPagerows() {
		return pagerows;
	}

	public String getExpandedIcon() {
		return expandedIcon;
	}

	public String getIcon() {
		return icon;
	}

	public String getNodeLabel() {
		return nodeLabel;
	}

	public String getNodeTag() {
		return nodeTag;
	}

	public String getUrl() {
		return url;
	}

	public String getTarget() {
		return target;
	}

	public int getState() {
		return state;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}
	public void setSetname(String setname) {
		this.setname = setname;
	}

	
	public void setSetalias(String setalias) {
		this.setalias = setalias;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPagerows(int pagerows) {
		this.pagerows = pagerows;
	}

	public void setNodeTag(String nodeTag) {
		this.nodeTag = nodeTag;
	}

	public void setNodeLabel(String nodeLabel) {
		this.nodeLabel = nodeLabel;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setExpandedIcon(String expandedIcon) {
		this.expandedIcon = expandedIcon;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
