/*
 * Builds SQL text for table, column, key and index changes and for bulk copies, updates and
 * deletes, then runs it over one JDBC connection, mostly through ContentDAO. A static dbflag picks
 * the dialect. It is set from Sql_switcher when the class loads, and each constructor then
 * overwrites it from the connection's product name, so the most recent constructor call decides
 * the dialect for every instance. Existence checks run a query with where 1=2 and treat any
 * failure as absence; createTable and dropTable use them so that a create replaces an existing
 * table. Table supplies names, column lists and dialect-specific statements, and analyLogic
 * validates it before most Table-based changes.
 */
package com.hrms.frame.dbstruct;

import com.hrms.frame.dao.ContentDAO;
import com.hrms.frame.utility.CreateSequence;
import com.hrms.hjsj.utils.Sql_switcher;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.exception.GeneralExceptionHandler;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import javax.sql.RowSet;

import org.apache.commons.collections.FastHashMap;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Category;

public class DbWizard {
	/**
	 * Log4j category; it is used to log the statement built by dropTable.
	 */
	private transient Category cat = Category.getInstance("com.hrms.frame.dbstruct.DbWizard");
	/**
	 * Connection that every method runs on; nothing here opens or closes it, so the caller owns
	 * its lifecycle.
	 */
	private Connection conn;
	/**
	 * Dialect code read by the dialect-dependent builders below; being static, it is shared by all
	 * instances and threads.
	 */
	public static int dbflag = 1; // 1 sqlserver 2 oracle 3 DB2 4 关系型数据库 5 Mysql 6
									// 达梦数据库 7 昆仑数据库

	static {
		// Gives dbflag a value before any constructor has run.
		dbflag = Sql_switcher.searchDbServer();
	}

	public DbWizard(Connection conn) {
		this.conn = conn;
		// A failure reading metadata is swallowed, so the connection is still stored and dbflag
		// keeps its earlier value.
		try {
			// 取数据库标志
			String str = conn.getMetaData().getDatabaseProductName();
			// A null product name also leaves dbflag as the class load or an earlier constructor
			// set it.
			if (str == null) {
				return;
			}
			// Matching is by substring of the lowercased name: "Oracle" becomes "oracle" and
			// yields 2, while a name with none of the four markers, MySQL included, yields 1 even
			// if Sql_switcher had set 5.
			str = str.toLowerCase();
			if (str.indexOf("oracle") != -1)
				dbflag = 2;
			else if (str.indexOf("oscar") != -1) // 达梦数据库
				dbflag = 6;
			else if (str.indexOf("db2") != -1)
				dbflag = 3;
			else if (str.indexOf("kunlun") != -1) // 昆仑数据库
				dbflag = 7;
			else
				dbflag = 1;

		} catch (Exception ex) {
		}
	}

	/**
	 * Guard called first by createTable, the column methods, both Table-based key methods and
	 * addIndex: a null table, a null or empty name, or a table with no fields raises
	 * GeneralException before any SQL is built.
	 */
	private void analyLogic(Table table) throws GeneralException {
		if (table == null) {
			throw new GeneralException("", "not defined the table", "", "");
		}
		if (table.getName() == null || table.getName().equals("")) {
			throw new GeneralException("", "not defined the table's name", "",
					"");
		}
		if (table.size() == 0) {
			throw new GeneralException("", "not defined the table's fields",
					"", "");
		}
	}

	/**
	 * 判断表是否存在
	 * 
	 * @param table
	 *            表结构
	 * @return
	 */
	public boolean isExistTable(Table table) {
		// Only the table's name is used, and the check goes through the ContentDAO variant.
		return isExistTable(table.getName());
	}

	/**
	 * 判断表是否存在
	 * 
	 * @param table_name
	 *            表名称
	 * @param bexception
	 *            是否抛出错误
	 * @return
	 */
	public boolean isExistTable(String table_name, boolean bexception) {
		// True routes to the ContentDAO variant; false runs the same probe on a plain Statement,
		// whose failures are caught here as well.
		if (bexception)
			return isExistTable(table_name);
		boolean bflag = false;
		Statement stmt = null;
		try {
			StringBuffer strsql = new StringBuffer();
			strsql.append("select * from ");
			strsql.append(table_name);
			// The condition 1=2 matches no row, so the query proves only that the table can be
			// read and returns no data; any failure, including a bad name or missing permission,
			// reads as "does not exist".
			strsql.append(" where 1=2");
			stmt = this.conn.createStatement();
			stmt.executeQuery(strsql.toString());
			bflag = true;
		} catch (Exception ex) {
			// 查询失败即视为表不存在
		} finally {
			// The statement is closed even when the probe fails; a close error is only printed.
			try {
				if (stmt != null)
					stmt.close();
			} catch (Exception sqle) {
				sqle.printStackTrace();
			}
		}

		return bflag;
	}

	/**
	 * 判断表是否存在
	 * 
	 * @param table_name
	 *            表名称
	 * @return
	 */
	public boolean isExistTable(String table_name) {
		boolean bflag = false;
		StringBuffer strsql = new StringBuffer();
		strsql.append("select * from ");
		strsql.append(table_name);
		strsql.append(" where 1=2");
		ContentDAO dao = new ContentDAO(this.conn);
		RowSet rset = null;
		try {

			// The RowSet from ContentDAO is closed in the finally block below.
			rset = dao.search(strsql.toString());
			bflag = true;
		} catch (Exception ex) {
			// 查询失败即视为表不存在
		} finally {
			try {
				if (rset != null)
					rset.close();
			} catch (Exception sqle) {
				sqle.printStackTrace();
			}
		}

		return bflag;
	}

	/**
	 * 判断字段是否存在
	 * 
	 * @param table_name
	 *            表名称
	 * @param field_name
	 *            字段名称
	 * @return
	 */
	public boolean isExistField(String table_name, String field_name) {
		// Same where 1=2 probe selecting just the named column; an unknown column or table makes
		// the search fail and gives false.
		boolean bflag = false;
		StringBuffer strsql = new StringBuffer();
		strsql.append("select ");
		strsql.append(field_name);
		strsql.append(" from ");
		strsql.append(table_name);
		strsql.append(" where 1=2");
		ContentDAO dao = new ContentDAO(this.conn);
		try {
			dao.search(strsql.toString());
			bflag = true;
		} catch (Exception ex) {

		}
		return bflag;
	}

	/**
	 * 判断索引是否存在
	 * 
	 * @param tablename
	 * @param indexname
	 * @return
	 */
	public boolean isExistIndex(String tablename, String indexname) {
		// Reads index names from JDBC metadata instead of probing with a query, then compares
		// without regard to case.
		boolean bflag = false;
		DatabaseMetaData dbmeta = null;
		ResultSet rset = null;
		FastHashMap hm = new FastHashMap();
		try {
			dbmeta = this.conn.getMetaData();

			// For dbflag 2, 5, 6 and 7 the lookup uses the login user as schema and the
			// upper-cased table name; other dialects pass no schema and the name as given.
			// unique=false lists every index and approximate=true allows cached statistics.
			if (dbflag == 2 || dbflag == 5 || dbflag == 6 || dbflag == 7) // 达梦数据库8
				rset = dbmeta.getIndexInfo(null, dbmeta.getUserName(), tablename.toUpperCase(), false, true);
			else
				rset = dbmeta.getIndexInfo(null, null, tablename, false, true);
			// Names are stored lowercased so the final lookup ignores case: an index stored as
			// IDX_A matches a request for idx_a.
			while (rset.next()) {
				String tmp = rset.getString("INDEX_NAME");
				if (tmp != null)
					hm.put(tmp.toLowerCase(), tmp.toLowerCase());
			}
			rset.close();
		} catch (Exception sqle) {

		}
		// If metadata access failed, the map is empty and the answer is false.
		bflag = hm.containsKey(indexname.toLowerCase());
		return bflag;
	}

	/**
	 * 判断字段是否存在
	 * 
	 * @param table_name
	 *            表名称
	 * @param field_name
	 *            字段名称
	 * @param bexception
	 *            是否抛出错误
	 * @return
	 */
	public boolean isExistField(String table_name, String field_name, boolean bexception) {
		boolean bflag = false;
		// True delegates to the ContentDAO variant; false uses a plain Statement, and in both
		// paths a failed query gives false.
		if (bexception)
			return isExistField(table_name, field_name);
		Statement stmt = null;
		try {
			StringBuffer strsql = new StringBuffer();
			strsql.append("select ");
			strsql.append(field_name);
			strsql.append(" from ");
			strsql.append(table_name);
			strsql.append(" where 1=2");

			stmt = this.conn.createStatement();
			stmt.executeQuery(strsql.toString());
			bflag = true;

		} catch (Exception ex) {

		} finally {
			try {
				if (stmt != null)
					stmt.close();
			} catch (Exception sqle) {

			}
		}
		return bflag;
	}

	/**
	 * 删除表
	 * 
	 * @param table
	 *            表结构
	 * @return
	 */
	public boolean dropTable(Table table) {
		boolean bflag = false;
		StringBuffer strsql = new StringBuffer();
		// Uses the Statement probe, so a missing table returns false without issuing any DDL.
		if (!isExistTable(table.getName(), false))
			return bflag;
		strsql.append("drop table ");
		strsql.append(table.getName());
		ContentDAO dao = new ContentDAO(this.conn);
		try {
			// On dbflag 2, purge is appended so Oracle removes the table at once instead of
			// keeping it in its recycle bin.
			if (dbflag == 2) {
				strsql.append(" purge ");
			}
			this.cat.debug("drop table=" + strsql);
			// A failed drop is swallowed and gives false, unlike createTable, which rethrows.
			dao.update(strsql.toString());
			bflag = true;
		} catch (Exception ex) {

		}
		return bflag;

	}

	/**
	 * 删除表
	 * 
	 * @param tablename
	 *            表名称
	 * @return
	 */
	public boolean dropTable(String tablename) {
		// A bare Table carrying just the name is enough, because dropTable(Table) reads only
		// getName.
		Table table = new Table(tablename);
		return dropTable(table);

	}

	/**
	 * 建立临时表
	 * 
	 * @param strSrc
	 *            源表
	 * @param strDest
	 *            目标表
	 * @param strFields
	 *            字段值
	 * @param strWhere
	 *            条件值
	 * @param strGroupBy
	 *            分组字段
	 * @return
	 */
	public boolean createTempTable(String strSrc, String strDest, String strFields, String strWhere, String strGroupBy) {
		boolean bflag = false;

		StringBuffer buf = new StringBuffer();

		// dbflag 2, 5, 6 and 7 use create table ... as select, which creates strDest; dbflag 3
		// uses insert into ... select, so strDest must already exist; the default, select ...
		// into, creates it. Example: source A, destination T and fields * give "select * into T
		// from A" under dbflag 1.
		switch (dbflag) {
		case 2: // Oracle
		case 5: // Mysql
		case 6: // 达梦数据库8
		case 7: // 昆仑数据库
			buf.append("Create Table ");
			buf.append(strDest);
			buf.append(" as select ");
			buf.append(strFields);
			buf.append(" from ");
			buf.append(strSrc);
			break;
		case 3: // db2
			buf.append("INSERT INTO ");
			buf.append(strDest);
			buf.append(" select ");
			buf.append(strFields);
			buf.append(" from ");
			buf.append(strSrc);
			break;
		default: // sql server
			buf.append("select ");
			buf.append(strFields);
			buf.append(" into ");
			buf.append(strDest);
			buf.append(" from ");
			buf.append(strSrc);
			break;
		}
		// Null or empty where and group-by parts are left out, and where is always placed before
		// group by.
		if (strWhere != null && !strWhere.equalsIgnoreCase("")) {
			buf.append(" where ");
			buf.append(strWhere);
		}
		if (strGroupBy != null && !strGroupBy.equalsIgnoreCase("")) {
			buf.append(" group by ");
			buf.append(strGroupBy);
		}
		try {
			// execute rethrows failures as GeneralException; they are caught here and reported as
			// false.
			bflag = execute(buf.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bflag;

	}

	/**
	 * 建立表
	 * 
	 * @param table
	 *            表名称
	 * @return
	 * @throws GeneralException
	 */
	public boolean createTable(Table table) throws GeneralException {
		analyLogic(table);
		boolean bflag = false;
		// The create statement is built before the existence check, from the dialect in effect at
		// that moment.
		String strsql = table.getCreateTableSql(dbflag);
		ContentDAO dao = new ContentDAO(this.conn);
		try {
			// An existing table is dropped first, so createTable replaces it; a failure of the
			// create itself is printed and rethrown as GeneralException.
			if (isExistTable(table.getName(), false))
				dropTable(table.getName());

			dao.update(strsql);
			bflag = true;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw GeneralExceptionHandler.Handle(ex);
		}

		return bflag;
	}

	/**
	 * 添加字段
	 * 
	 * @param table
	 *            表结构
	 * @return
	 * @throws GeneralException
	 */
	public boolean addColumns(Table table) throws GeneralException {
		analyLogic(table);
		boolean bflag = false;
		// Each statement Table returns for the dialect runs in list order; the first failure stops
		// the loop and is rethrown, and statements already run are not undone here.
		ArrayList list = table.getAddFieldSqls(dbflag);
		ContentDAO dao = new ContentDAO(this.conn);
		try {
			for (int i = 0; i < list.size(); i++)
				dao.update((String) list.get(i));
		} catch (Exception ex) {
			ex.printStackTrace();
			throw GeneralExceptionHandler.Handle(ex);
		}
		bflag = true;
		return bflag;
	}

	/**
	 * 修改字段属性
	 * 
	 * @param table 表结构
	 * @return
	 * @throws GeneralException
	 */
	public boolean alterColumns(Table table) throws GeneralException {
		analyLogic(table);
		boolean bflag = false;
		// Same loop as addColumns, over the alter statements Table builds for the dialect.
		ArrayList list = table.getAlterFieldSqls(dbflag);
		ContentDAO dao = new ContentDAO(this.conn);
		try {
			for (int i = 0; i < list.size(); i++)
				dao.update((String) list.get(i));
		} catch (Exception ex) {
			ex.printStackTrace();
			throw GeneralExceptionHandler.Handle(ex);
		}
		bflag = true;
		return bflag;
	}
	
	/**
	 * 删除字段
	 * 
	 * @param table 表结构
	 * @return
	 * @throws GeneralException
	 */
	public boolean dropColumns(Table table) throws GeneralException {
		analyLogic(table);
		boolean bflag = false;
		// Same loop as addColumns, over the drop-column statements; an empty list runs nothing and
		// still returns true.
		ArrayList list = table.getDropFieldSqls(dbflag);
		ContentDAO dao = new ContentDAO(this.conn);
		try {
			for (int i = 0; i < list.size(); i++)
				dao.update((String) list.get(i));
		} catch (Exception ex) {
			ex.printStackTrace();
			throw GeneralExceptionHandler.Handle(ex);
		}
		bflag = true;
		return bflag;
	}

	/**
	 * 添加主键
	 * 
	 * @param table
	 *            表结构
	 * @return
	 * @throws GeneralException
	 */
	public boolean addPrimaryKey(Table table) throws GeneralException {
		analyLogic(table);
		boolean bflag = false;
		// addPrimaryKey passes 1 and dropPrimaryKey passes 0 to the same Table method; unlike the
		// column methods, no dbflag is passed.
		String strsql = table.getPrimaryKeyColumns(1);
		ContentDAO dao = new ContentDAO(this.conn);
		try {
			dao.update(strsql);
			bflag = true;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw GeneralExceptionHandler.Handle(ex);
		}
		return bflag;
	}

	/**
	 * 删除主键
	 * 
	 * @param table
	 *            表结构
	 * @return
	 * @throws GeneralException
	 */
	public boolean dropPrimaryKey(Table table) throws GeneralException {
		analyLogic(table);
		boolean bflag = false;
		String strsql = table.getPrimaryKeyColumns(0);
		ContentDAO dao = new ContentDAO(this.conn);
		try {
			dao.update(strsql);
			bflag = true;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw GeneralExceptionHandler.Handle(ex);
		}
		return bflag;
	}

	/**
	 * 删除主键
	 * 
	 * @param tablename
	 *            表名称
	 * @return
	 * @throws GeneralException
	 */
	public boolean dropPrimaryKey(String tablename) throws GeneralException {
		boolean bflag = false;
		// Unlike dropPrimaryKey(Table), the key name is looked up from metadata, so the caller
		// need not know it.
		if (!isExistTable(tablename))
			return bflag;
		DatabaseMetaData dbmeta = null;
		ResultSet rset = null;
		rset = null;
		try {
			// Errors inside this block are printed and give false rather than propagating to the
			// caller.
			dbmeta = this.conn.getMetaData();
			// 达梦数据库8
			if (dbflag == 2 || dbflag == 6 || dbflag == 5 || dbflag == 7)
				rset = dbmeta.getPrimaryKeys(null, dbmeta.getUserName(), tablename.toUpperCase());
			else
				rset = dbmeta.getPrimaryKeys(null, null, tablename);
			// Only the first row is read because each row of a single key carries the same name; a
			// table without a primary key has no row, so nothing runs and false is returned.
			if (rset.next()) {
				// 第6列为主键名称
				String keyname = rset.getString(6);
				ContentDAO dao = new ContentDAO(this.conn);

				Table table = new Table(tablename);
				String strsql = table.getPrimaryKeyColumns(0, keyname);
				dao.update(strsql);
				bflag = true;
			}

		} catch (Exception sqle) {
			sqle.printStackTrace();
		} finally {
			try {
				if (rset != null) {
					rset.close();
					rset = null;
				}
			} catch (Exception sqle) {
				sqle.printStackTrace();
			}

		}
		return bflag;
	}

	/**
	 * 建立索引
	 * 
	 * @param table
	 * @return
	 * @throws GeneralException
	 */
	public boolean addIndex(Table table) throws GeneralException {
		analyLogic(table);
		StringBuffer strsql = new StringBuffer();
		// Each call names the index a_ plus a fresh UUID, so repeated calls on the same columns
		// create separate indexes instead of clashing; the name is not returned and can only be
		// found later through metadata.
		strsql.append("create index ");
		strsql.append("a_");
		strsql.append(CreateSequence.getUUID());
		strsql.append(" on ");
		strsql.append(table.getName());
		strsql.append("(");
		strsql.append(table.getIndexColumns());
		strsql.append(")");
		ContentDAO dao = new ContentDAO(this.conn);
		boolean bflag = false;
		try {
			dao.update(strsql.toString());
			bflag = true;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw GeneralExceptionHandler.Handle(ex);
		}
		return bflag;
	}

	/**
	 * 删除索引
	 * 
	 * @param tablename
	 *            表名称
	 * @param bKey
	 *            true 包括主键 false no
	 * @return
	 */
	public boolean dropIndex(String tablename, boolean bKey) throws GeneralException {
		// The name is wrapped in a bare Table because dropIndex reads only its name.
		Table table = new Table(tablename);
		return dropIndex(table, bKey);
	}

	/**
	 * Same as dropIndex(tablename, false).
	 */
	public boolean dropIndex(String tablename) throws GeneralException {
		Table table = new Table(tablename);
		return dropIndex(table, false);
	}

	/**
	 * 删除索引
	 * 
	 * @param table
	 *            表结构
	 * @param bKey
	 *            true 包括主键 false no
	 * @return
	 */
	public boolean dropIndex(Table table, boolean bKey) throws GeneralException {

		// Drops indexes found in metadata one at a time; a table that fails the existence check
		// returns false with no metadata lookup.
		boolean bflag = false;
		String tablename = table.getName();
		if (!isExistTable(tablename))
			return bflag;
		DatabaseMetaData dbmeta = null;
		ResultSet rset = null;
		try {
			dbmeta = this.conn.getMetaData();
			// bKey is passed as getIndexInfo's unique argument: true lists only unique indexes,
			// false lists all; approximate=false asks for exact data.
			if (dbflag == 2 || dbflag == 5 || dbflag == 6 || dbflag == 7) // 达梦数据库8
				rset = dbmeta.getIndexInfo(null, dbmeta.getUserName(), tablename.toUpperCase(), bKey, false);
			else
				rset = dbmeta.getIndexInfo(null, null, tablename, bKey, false);

			String indexname = "";
			ContentDAO dao = new ContentDAO(this.conn);
			HashMap map = new HashMap();
			// getIndexInfo returns one row per indexed column, so a multi-column index shows up
			// several times. The map makes sure each name is dropped once. Rows with no
			// INDEX_NAME, such as statistic rows, are skipped. A failed drop ends the loop,
			// leaves the remaining indexes in place and gives false.
			while (rset.next()) {
				indexname = rset.getString("INDEX_NAME");
				if (indexname == null || indexname.length() == 0)
					continue;
				if (!map.containsKey(indexname)) {
					map.put(indexname, indexname);
					StringBuffer buf = new StringBuffer();
					buf.append("drop index ");
					buf.append(indexname);
					dao.update(buf.toString());
				}
			}
			// Reached only when every drop succeeded.
			bflag = true;
		} catch (Exception sqle) {
		} finally {
			try {
				if (rset != null) {
					rset.close();
					rset = null;
				}
			} catch (Exception sqle) {
				sqle.printStackTrace();
			}
		}
		return bflag;
	}

	/**
	 * 设置更新表的字段及相应关系数据的存储语法
	 * 
	 * @param strSet
	 *            参数格式 table.f1=table1.f2`table.f3=table1.f4
	 * @param strDFields
	 *            返回更新的目标字段集合
	 * @param strSFields
	 *            返回更新的依据字段集合
	 */
	private void getUpdateFields(String strSet, StringBuffer strDFields, StringBuffer strSFields) {

		// Splits "T.f1=S.f2`T.f3=S.f4" at backquotes, then splits each pair at '=' into at most
		// two parts. This example gives strDFields "T.f1,T.f3" and strSFields "S.f2,S.f4" once the
		// trailing commas are cut.
		String temp = null;
		String[] strtmp;
		String[] strArr = StringUtils.split(strSet, "`");

		for (int i = 0; i < strArr.length; i++) {
			temp = strArr[i];
			strtmp = StringUtils.split(temp, "=", 2);
			strDFields.append(strtmp[0]);
			strDFields.append(",");
			strSFields.append(strtmp[1]);
			strSFields.append(",");
		}
		// The length check keeps an empty set string from cutting anything, so both buffers stay
		// empty.
		if (strDFields.length() > 0) {
			strDFields.setLength(strDFields.length() - 1);
		}
		if (strSFields.length() > 0) {
			strSFields.setLength(strSFields.length() - 1);
		}
	}

	/**
	 * 执行语法
	 * 
	 * @param strsql
	 *            执行的语法串
	 * @return
	 * @throws GeneralException
	 */
	public boolean execute(String strsql) throws GeneralException {
		// Runs any statement through ContentDAO.update. Failures are converted by
		// GeneralExceptionHandler and thrown, so a returned value is always true.
		ContentDAO dao = new ContentDAO(this.conn);
		boolean bflag = false;
		try {
			dao.update(strsql);
			bflag = true;
		} catch (Exception ex) {
			throw GeneralExceptionHandler.Handle(ex);
		}
		return bflag;
	}

	/**
	 * 更新记录
	 * 
	 * @param destTab
	 *            更新的目标表
	 * @param srcTab
	 *            依据的表
	 * @param strJoin
	 *            有效关联方式
	 * @param strSet
	 *            更新的字段
	 * @param strDWhere
	 *            目标表的关条件
	 * @param strSWhere
	 *            依据表的关条件
	 * @return
	 * @throws GeneralException
	 */
	public boolean updateRecord(String destTab, String srcTab, String strJoin, String strSet, String strDWhere, String strSWhere) throws GeneralException {
		boolean bflag = false;
		boolean bapp = false;
		StringBuffer strSQL = new StringBuffer();
		try {
			// dbflag 2, 3, 5, 6 and 7 get one correlated update with a subquery; every other value
			// gets a join-style update.
			switch (dbflag) { // 1 sqlserver 2 Oracle 3 DB2 4 关系型数据库
			case 2: // Oracle
			case 3: // DB2
			case 5: // MYSQL
			case 6: // 达梦数据库8
			case 7: // 昆仑数据库
				StringBuffer strDFields = new StringBuffer();
				StringBuffer strSFields = new StringBuffer();
				getUpdateFields(strSet, strDFields, strSFields);

				// Example: destTab T, srcTab S, strJoin T.id=S.id and strSet T.a=S.b give "update
				// T set (T.a)=(select S.b from S where T.id=S.id)". strSWhere joins the subquery
				// and strDWhere filters the outer update, so target rows without a match get null
				// unless strDWhere excludes them.
				strSQL.append("update ");
				strSQL.append(destTab);
				strSQL.append(" set (");
				strSQL.append(strDFields.toString()); /* 因DB2不支持别名所以，调用要判去掉别名 */
				strSQL.append(")=(select ");
				strSQL.append(strSFields.toString()); /* 因DB2不支持别名所以，调用要判去掉别名 */
				strSQL.append(" from ");
				strSQL.append(srcTab);
				strSQL.append(" where ");
				strSQL.append(strJoin);
				if (strSWhere != null && !strSWhere.equals("")) {
					strSQL.append(" and ");
					strSQL.append(strSWhere);
				}
				strSQL.append(")");
				if (strDWhere != null && !strDWhere.equals("")) {
					strSQL.append(" where ");
					strSQL.append(strDWhere);
				}
				break;
			default: // sql server
				// Backquote separators become commas, so T.a=S.b`T.c=S.d turns into the plain set
				// list T.a=S.b,T.c=S.d.
				strSet = strSet.replace('`', ',');
				strSQL.append("update ");
				strSQL.append(destTab);

				// The left join keeps every target row; unmatched rows are updated from null
				// source columns, as in the subquery form.
				String strLeft = " left join " + srcTab + " on " + strJoin;
				String strUpdate = " set " + strSet;
				String strFrom = " from " + destTab;

				strSQL.append(strUpdate);
				strSQL.append(strFrom);
				strSQL.append(strLeft);
				// With no subquery to hold it, strSWhere shares one where clause with strDWhere,
				// joined by and.
				if (strSWhere != null && !strSWhere.equals("")) {
					strSQL.append(" where ");
					strSQL.append(strSWhere);
					bapp = true;
				}
				if (strDWhere != null && !strDWhere.equals("")) {
					if (bapp)
						strSQL.append(" and ");
					else
						strSQL.append(" where ");
					strSQL.append(strDWhere);
				}
				break;
			}
			ContentDAO dao = new ContentDAO(this.conn);

			dao.update(strSQL.toString());
			bflag = true;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw GeneralExceptionHandler.Handle(ex);
		}
		return bflag;
	}

	/**
	 * 更新表记录
	 * 
	 * @param tablename
	 *            表名称
	 * @param strupdate
	 *            更新字段信息
	 * @param strWhere
	 *            条件信息
	 * @return
	 * @throws GeneralException
	 */
	public boolean updateRecord(String tablename, String strupdate, String strWhere) throws GeneralException {
		// strWhere is appended with no separator, so it must start with its own space and where
		// keyword, or be empty. The method returns true or throws.
		boolean bflag = true;
		try {
			StringBuffer buf = new StringBuffer();
			buf.append("update ");
			buf.append(tablename);
			buf.append(" set ");
			buf.append(strupdate);
			buf.append(strWhere);
			ContentDAO dao = new ContentDAO(this.conn);
			dao.update(buf.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
			bflag = false;
			throw GeneralExceptionHandler.Handle(ex);
		}
		return bflag;
	}


	/**
	 * 清空表记录
	 * 
	 * @param tablename
	 *            表名称
	 * @param strWhere
	 *            条件
	 * @return
	 * @throws GeneralException
	 */
	public boolean emptyTable(String tablename, String strWhere) throws GeneralException {
		boolean bflag = true;
		try {
			StringBuffer buf = new StringBuffer();
			buf.append("delete from ");
			buf.append(tablename);
			// An empty strWhere deletes every row. Rows are removed with delete, so the condition
			// can limit which go.
			if (strWhere.length() > 0) {
				buf.append(" where ");
				buf.append(strWhere);
			}
			ContentDAO dao = new ContentDAO(this.conn);
			dao.update(buf.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
			bflag = false;
			throw GeneralExceptionHandler.Handle(ex);
		}
		return bflag;
	}

	/**
	 * 清空表全部记录
	 * 
	 * @param tablename
	 * @return
	 */
	public boolean emptyTable(String tablename) throws GeneralException {
		// The empty condition skips the where clause, so every row is deleted.
		return emptyTable(tablename, "");
	}

}
