/*
 * Reads table and column metadata through JDBC DatabaseMetaData and caches it in static maps
 * shared by every instance: a filtered set of lower-case table names, per-table lists of
 * ModelField objects, and finished TableModel objects. searchTable(String) is the main entry: it
 * returns a cached model or, on a miss, loads the table list once, fetches the fields, collects
 * primary keys and caches the new model. The reloadTableModel overloads refresh these caches,
 * either fully by rescanning every table or for named tables. Metadata is read either over the
 * instance connection or over connections taken from AdminDb, which the one-argument helpers open
 * and close themselves.
 */
package com.hrms.frame.dao.db;

import com.hrms.frame.dao.ContentDAO;
import com.hrms.frame.dao.tablemodel.ModelField;
import com.hrms.frame.dao.tablemodel.TableModel;
import com.hrms.frame.dao.tablemodel.TableQuery;
import com.hrms.frame.dao.tablemodel.TableRelation;
import com.hrms.frame.utility.AdminDb;
import com.hrms.hjsj.utils.Sql_switcher;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.sql.RowSet;

import org.apache.commons.collections.FastHashMap;
import org.apache.log4j.Category;

/**
 * 读取数据库的元数据信息
 */
public class DBMetaModel {
    /**
     * With this constructor conn stays null, so reloadTableModel() and reloadTableModel(String)
     * need setConn first; searchTable(String) and the list reload use their own connections.
     */
    public DBMetaModel() {
    }

    /**
     * 从外部传入连接
     *
     * @param conn 数据可连接
     */
    public DBMetaModel(Connection conn) {
        // The caller keeps ownership of this connection; no method here closes it.
        this.conn = conn;
    }

    /**
     * Read only by reloadTableModel(), reloadTableModel(String) and getConn.
     */
    private Connection conn = null;
    // 表格txt容器
    private static volatile FastHashMap tablehm = new FastHashMap();

    // 字段txt容器
    private static volatile FastHashMap fieldhm = new FastHashMap();

    // 表格model容器
    private static volatile FastHashMap tabmodelhm = new FastHashMap();

    // 是否已完整载入表格列表
    private static volatile boolean tablesLoaded = false;

    /**
     * Not serialized; used only for debug output of table names and field models.
     */
    private transient Category cat = Category.getInstance("com.hrms.frame.dao.db."
            + "DBMetaModel");

    /**
     * 根据传入参数重新载入表格结构的内存
     */
    public void reloadTableModel(ArrayList listTable) {
        // Each name is lower-cased before use as a key, its cached model is dropped so the next
        // searchTable rebuilds it, and it is added to the table set even when isFilter would have
        // excluded it. A null element throws NullPointerException at the lower-casing.
        if (listTable == null)
            return;

        String name = null;
        ArrayList fieldlist = null;
        for (int i = 0; i < listTable.size(); i++) {
            name = (String) listTable.get(i);
            name = name.toLowerCase();
            tabmodelhm.remove(name);
            if (!tablehm.containsKey(name))
                tablehm.put(name, name);
            // Fields come from a new AdminDb connection per table; a metadata error throws
            // RuntimeException, which stops the loop with earlier tables already refreshed.
            fieldlist = searchFields(name);
            fieldhm.put(name, fieldlist);
        }
    }

    /**
     * 表格是否合法
     */
    public boolean isHaveTheTable(String tablename) {
        // The test is exact against lower-case keys, so a mixed-case name returns false, and every
        // name returns false until a scan or reload has filled the set.
        return tablehm.containsKey(tablename);
    }

    /**
     * 载入表格结构到内存
     */
    public void reloadTableModel(String tablename) {
        if (tablename == null)
            return;

        // Same steps as the list version for one table, but fields are read over the instance
        // connection; with conn null, searchFields turns the failure into RuntimeException.
        tabmodelhm.remove(tablename.toLowerCase());

        ArrayList fieldlist = null;
        String name = tablename.toLowerCase();
        if (!tablehm.containsKey(name))
            tablehm.put(name, name);
        fieldlist = searchFields(name, conn);
        fieldhm.put(name, fieldlist);
    }

    /**
     * Each map is bulk loaded into a fresh map in slow mode and then swapped in. In fast mode,
     * FastHashMap copies the whole map on every write.
     */
    public void reloadTableModel() {
        // Fields are collected into a new map so readers keep using the old fieldhm until the
        // single assignment below.
        FastHashMap loadedFields = new FastHashMap();

        // Rebuilds tablehm first because the loop below iterates the fresh set; the set is
        // replaced, not merged, so tables no longer in the database drop out.
        searchTable(conn);

        Iterator iterator = tablehm.entrySet().iterator();
        ArrayList myfield = null;

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            entry.getKey().toString();
            String value = entry.getValue().toString();

            if (value == null)
                continue;

            // Two metadata queries per table, primary keys then columns, both on the instance
            // connection.
            myfield = searchFields(value, conn);

            if (myfield == null && myfield.size() == 0)
                continue;

            loadedFields.put(value, myfield);
        }

        // Fast mode is switched on only after loading, so the puts above avoid a copy each; a
        // failure throws out of the loop before fieldhm is replaced, leaving the old field lists
        // in place.
        loadedFields.setFast(true);
        fieldhm = loadedFields;
        // Every cached model is discarded so each is rebuilt from the new field lists on its next
        // searchTable call.
        tabmodelhm = new FastHashMap();
    }

    /**
     * 查询表的所有字段
     */
    private ArrayList searchFields(String tablename, Connection conn) {
        // Builds one ModelField per distinct column named after the lower-cased column name, with
        // a length string from the metadata and a key flag for primary-key columns. Any failure is
        // printed and rethrown as RuntimeException; only the result set is closed here, never the
        // connection.
        ArrayList fieldlist = new ArrayList();

        DatabaseMetaData dbmeta = null;
        ResultSet rset = null;
        // 主键列表
        ArrayList keyList = new ArrayList();
        // For server codes 2, 3, 5, 6 and 7 the table name is upper-cased before lookup; other
        // codes use it as passed, which from this class is lower-case.
        if (Sql_switcher.searchDbServer() == 3
                || Sql_switcher.searchDbServer() == 2
                || Sql_switcher.searchDbServer() == 6
                || Sql_switcher.searchDbServer() == 5
                || Sql_switcher.searchDbServer() == 7) // 这几类数据库时，将表名转换为大写
        {
            tablename = tablename.toUpperCase();
        }
        try {
            // Codes 2, 6, 5 and 7 limit both lookups to the schema named by the upper-cased login
            // user, while code 3 upper-cases the name but passes a null schema.
            dbmeta = conn.getMetaData();
            // 获取主键
            if (Sql_switcher.searchDbServer() == 2
                    || Sql_switcher.searchDbServer() == 6
                    || Sql_switcher.searchDbServer() == 5
                    || Sql_switcher.searchDbServer() == 7)
                rset = dbmeta.getPrimaryKeys(null, dbmeta.getUserName()
                        .toUpperCase(), tablename);
            else
                rset = dbmeta.getPrimaryKeys(null, null, tablename);
            // Key names are lower-cased so they match the lower-cased column names compared
            // further down.
            while (rset.next()) {
                keyList.add(rset.getString("COLUMN_NAME").toLowerCase());
            }

            int dbflag = Sql_switcher.searchDbServer();

            // A null column pattern leaves the column name out of the search, so every column of
            // the table is returned.
            String colpattern = null;
            // The key result set is closed before the variable is reused, since the finally block
            // only closes the last result set assigned.
            rset.close();
            if (Sql_switcher.searchDbServer() == 2
                    || Sql_switcher.searchDbServer() == 6
                    || Sql_switcher.searchDbServer() == 5
                    || Sql_switcher.searchDbServer() == 7)
                rset = dbmeta.getColumns(null, dbmeta.getUserName()
                        .toUpperCase(), tablename, colpattern);
            else
                rset = dbmeta.getColumns(null, null, tablename, colpattern);
            // Records names already seen; when the metadata yields the same lower-cased column
            // name more than once, only the first row is used, with its type and size.
            FastHashMap map = new FastHashMap();
            while (rset.next()) {
                if (map.containsKey(rset.getString("COLUMN_NAME").toLowerCase()))
                    continue;
                map.put(rset.getString("COLUMN_NAME").toLowerCase(), rset
                        .getString("COLUMN_NAME").toLowerCase());
                // For codes 2, 6, 5 and 7 the length depends on type: CLob becomes 1000000, and
                // NUMBER takes COLUMN_SIZE unless that reads 0, then 22, so NUMBER size 0 gives 22
                // and size 10 gives 10. Every other type and code keeps COLUMN_SIZE as reported.
                ModelField fieldvo = new ModelField(rset.getString(
                        "COLUMN_NAME").toLowerCase(), rset.getString(
                        "COLUMN_NAME").toLowerCase(), 0);
                // 字段类型为日期时，默认字段长度为25，免得出错。
                if ((dbflag == 2 || dbflag == 6
                        || dbflag == 5 || dbflag == 7)
                        && (rset.getString("TYPE_NAME").equalsIgnoreCase(
                        "Date") || rset.getString("TYPE_NAME")
                        .equalsIgnoreCase("DateTime")))
                    fieldvo.setFieldlen("25");
                else if ((dbflag == 2
                        || dbflag == 6
                        || dbflag == 5
                        || dbflag == 7)
                        && (rset.getString("TYPE_NAME")
                        .equalsIgnoreCase("CLob")))
                    fieldvo.setFieldlen("1000000");
                else if ((dbflag == 2
                        || dbflag == 6
                        || dbflag == 5
                        || dbflag == 7)
                        && (rset.getString("TYPE_NAME")
                        .equalsIgnoreCase("NUMBER"))) {
                    // A null COLUMN_SIZE throws NullPointerException here, which the catch below
                    // turns into RuntimeException.
                    if (rset.getString("COLUMN_SIZE").equalsIgnoreCase("0")) {
                        fieldvo.setFieldlen("22");
                    } else {
                        fieldvo.setFieldlen(rset.getString("COLUMN_SIZE"));
                    }
                } else
                    fieldvo.setFieldlen(rset.getString("COLUMN_SIZE"));
                // 设置主键

                if (keyList.contains(rset.getString("COLUMN_NAME")
                        .toLowerCase())) {
                    // Marked as key because its lower-cased name appeared in the primary-key
                    // result read first.
                    fieldvo.setBKey(true);
                }

                cat.debug("fieldmodel=" + fieldvo.toString());
                fieldlist.add(fieldvo);
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            // Both catch paths print the trace and throw a RuntimeException with the same fixed
            // message, without attaching the original exception.
            throw new RuntimeException("\u67e5\u8be2\u5143\u6570\u636e\u5e93\u5b57\u6bb5\u4fe1\u606f\u51fa\u9519!");
        } catch (Exception ee) {
            ee.printStackTrace();
            throw new RuntimeException("\u67e5\u8be2\u5143\u6570\u636e\u5e93\u5b57\u6bb5\u4fe1\u606f\u51fa\u9519!");
        } finally {
            try {
                // Runs on success and failure alike; a failing close is only printed, so it cannot
                // replace a RuntimeException already thrown.
                if (rset != null) {
                    rset.close();
                    rset = null;
                }
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
        }

        return fieldlist;
    }

    /**
     * 查询表的所有字段
     */
    private ArrayList searchFields(String tablename) {
        // Same column scan as the two-argument version, but it opens its own AdminDb connection
        // and closes it in the finally block, so each call costs one connection.
        ArrayList fieldlist = new ArrayList();

        Connection dbconn = null;
        DatabaseMetaData dbmeta = null;
        ResultSet rset = null;
        // 主键列表
        ArrayList keyList = new ArrayList();
        if (Sql_switcher.searchDbServer() == 3
                || Sql_switcher.searchDbServer() == 2
                || Sql_switcher.searchDbServer() == 6
                || Sql_switcher.searchDbServer() == 5
                || Sql_switcher.searchDbServer() == 7) // 这几类数据库时，将表名转换为大写
        {
            tablename = tablename.toUpperCase();
        }
        try {
            dbconn = AdminDb.getConnection();
            dbmeta = dbconn.getMetaData();
            // 获取主键
            if (Sql_switcher.searchDbServer() == 2
                    || Sql_switcher.searchDbServer() == 6
                    || Sql_switcher.searchDbServer() == 5
                    || Sql_switcher.searchDbServer() == 7)
                rset = dbmeta.getPrimaryKeys(null, dbmeta.getUserName()
                        .toUpperCase(), tablename);
            else
                rset = dbmeta.getPrimaryKeys(null, null, tablename);
            while (rset.next()) {
                keyList.add(rset.getString("COLUMN_NAME").toLowerCase());
            }
            // Closed before the column query reuses the variable; the finally block only sees the
            // last result set.
            rset.close();

            int dbflag = Sql_switcher.searchDbServer();

            if (dbflag == 2 || dbflag == 6
                    || dbflag == 5 || dbflag == 7)
                rset = dbmeta.getColumns(null, dbmeta.getUserName()
                        .toUpperCase(), tablename, null);
            else
                rset = dbmeta.getColumns(null, null, tablename, null);
            FastHashMap map = new FastHashMap();
            while (rset.next()) {
                if (map.containsKey(rset.getString("COLUMN_NAME").toLowerCase()))
                    continue;
                map.put(rset.getString("COLUMN_NAME").toLowerCase(), rset
                        .getString("COLUMN_NAME").toLowerCase());
                ModelField fieldvo = new ModelField(rset.getString(
                        "COLUMN_NAME").toLowerCase(), rset.getString(
                        "COLUMN_NAME").toLowerCase(), 0);
                // 字段类型为日期时，默认字段长度为25，免得出错。
                if ((dbflag == 2 || dbflag == 6
                        || dbflag == 5 || dbflag == 7)
                        && (rset.getString("TYPE_NAME").equalsIgnoreCase(
                        "Date") || rset.getString("TYPE_NAME")
                        .equalsIgnoreCase("DateTime")))
                    fieldvo.setFieldlen("25");
                else if ((dbflag == 2
                        || dbflag == 6
                        || dbflag == 5
                        || dbflag == 7)
                        && (rset.getString("TYPE_NAME")
                        .equalsIgnoreCase("CLob")))
                    fieldvo.setFieldlen("1000000");
                else if ((dbflag == 2
                        || dbflag == 6
                        || dbflag == 5
                        || dbflag == 7)
                        && (rset.getString("TYPE_NAME")
                        .equalsIgnoreCase("NUMBER"))) {
                    if (rset.getString("COLUMN_SIZE").equalsIgnoreCase("0"))
                        fieldvo.setFieldlen("22");
                    else
                        fieldvo.setFieldlen(rset.getString("COLUMN_SIZE"));
                } else
                    fieldvo.setFieldlen(rset.getString("COLUMN_SIZE"));
                // 设置主键

                if (keyList.contains(rset.getString("COLUMN_NAME")
                        .toLowerCase())) {
                    fieldvo.setBKey(true);
                }
                cat.debug("fieldmodel=" + fieldvo.toString());
                fieldlist.add(fieldvo);
            }
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            throw new RuntimeException("\u67e5\u8be2\u5143\u6570\u636e\u5e93\u5b57\u6bb5\u4fe1\u606f\u51fa\u9519!");
        } catch (Exception ee) {
            ee.printStackTrace();
            throw new RuntimeException("\u67e5\u8be2\u5143\u6570\u636e\u5e93\u5b57\u6bb5\u4fe1\u606f\u51fa\u9519!");
        } finally {
            try {
                if (rset != null) {
                    rset.close();
                    rset = null;
                }
                // Closed here because this method opened it, unlike the two-argument version,
                // which leaves the caller's connection open.
                if (dbconn != null) {
                    dbconn.close();
                    dbconn = null;
                }
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
        }

        return fieldlist;
    }

    /**
     * 查询表格是否被过滤掉
     */
    private boolean isFilter(String tablename, ArrayList dblist) {
        // Returns true when a table is to be left out of the table set. Groups are tested on the
        // lower-cased name in order and the first matching group decides; a name starting with m
        // skips the suffix rules of the final branch.
        boolean bflag = false;
        tablename = tablename.toLowerCase(); // 统一小写

        // 需要过滤掉的表格名
        if ((tablename.indexOf("_muster_") != -1)
                || (tablename.indexOf("t_tmp_") != -1)
                || (tablename.indexOf("t_temp_") != -1)
                || (tablename.indexOf("tt_tmp_") != -1)
                || (tablename.indexOf("temp_") != -1)) {
            bflag = true;
        } else if ((tablename.indexOf("m_idx_") != -1)
                || tablename.startsWith("orderm_")
                || tablename.startsWith("ordermuster_")) {
            bflag = true;
        } else if (tablename.startsWith("comimp_")
                || tablename.startsWith("def$_") // 出错的表名
                || tablename.startsWith("empbase_")
                || tablename.startsWith("emp_instance_")
                || tablename.startsWith("emp_time_")) {
            bflag = true;
        } else if (tablename.startsWith("comimp_")
                || tablename.startsWith("recvstruc_")
                || tablename.endsWith("astatic") // 排除几个数据库管理报错得的表
                || tablename.endsWith("astatic_c")
                || tablename.endsWith("bstatic")
                || tablename.endsWith("kstatic")
                || tablename.startsWith("emp_ch_")
                || tablename.startsWith("t#")) // 输入流信息临时表(会存放输入的临时的高级条件)
        {
            bflag = true;
        } else if (tablename.startsWith("zp_test_result_")) // 面试评定表不作为数据对照表
            bflag = true;
        else if (tablename.startsWith("per_itempriv_")
                || tablename.startsWith("per_pointpriv_")
                || tablename.startsWith("per_bodyvote_")
                || tablename.startsWith("per_bodyscore_")
                || tablename.startsWith("per_relave_tmp_")
                || tablename.startsWith("per_tmp_")
                || tablename.startsWith("per_bodyscoretj_")) // 360度考核相关的临时表
            bflag = true;
        else if (tablename.startsWith("kqtmp_")
                || tablename.startsWith("kqstmp_")
                || tablename.startsWith("analyse_tmp_")
                || tablename.startsWith("analyse_time_")
                || tablename.endsWith("cardtemptable")
                || tablename.startsWith("kt_")
                || tablename.startsWith("kq_t_") // 考勤临时表
                || tablename.startsWith("kq_re_")
                || tablename.startsWith("kq_rep_")
                || tablename.startsWith("analyse_"))
            bflag = true;
        else if (tablename.endsWith("_temptotalsalary") // 不作为对照表
                || tablename.endsWith("_tempz1table")
                || tablename.endsWith("tax_temp1") // 减员申报后的临时表
                || tablename.endsWith("tax_temp2")
                || tablename.endsWith("_temptotlalsalary") // 业务用户高级花名册
                || tablename.indexOf("_salary_") != -1
                || tablename.indexOf("templet_") != -1)
            bflag = true;
        else if (tablename.startsWith("tt_") || tablename.startsWith("tp_")
                || tablename.startsWith("ta_") || tablename.startsWith("tb")
                || tablename.startsWith("salaryhistorybak_")) { // 薪资变动备份表
            // The tb test has no underscore, so any name whose first two letters are tb is
            // excluded.
            bflag = true;
        } else if (tablename.startsWith("m")) {
            // Names starting with m are compared against every prefix from dblist: a match ends in
            // _prefix or _prefix_0. With prefix usr, mtable_usr and mx_usr_0 are excluded while
            // mtable_other is kept; dblist must not be null here.
            for (int i = 0; i < dblist.size(); i++) {
                if (tablename.endsWith("_" + (String) dblist.get(i))
                        || tablename.endsWith("_" + (String) dblist.get(i) + "_0")) {
                    bflag = true;
                }
            }

        } else {
            // 数据对照中不要显示exam_result_表名
            if (tablename.endsWith("result"))
                bflag = true;
                // 模块之间的一些中间表，也被过滤
            else if (tablename.endsWith("temporder")
                    || tablename.endsWith("temporder2")
                    || tablename.endsWith("bdpeoples")
                    || tablename.endsWith("decpeoples")
                    || tablename.endsWith("inspeoples")
                    || tablename.endsWith("tfpeoples")
                    || tablename.endsWith("midtable")
                    || tablename.endsWith("midtable1")
                    || tablename.endsWith("vartable1")
                    || tablename.endsWith("vartable2")
                    || tablename.endsWith("_temp")) {
                // Temporary and intermediate tables are recognised only by these endings, so names
                // that merely contain the words elsewhere are kept.
                bflag = true;
            }
            else if (tablename.endsWith("==$0"))
                bflag = true;
        }

        return bflag;
    }

    /**
     * 查询所有表格
     */
    private void searchTable(Connection conn) {

        // Reads the prefix list from the pre column of dbname, then lists every TABLE-type table
        // visible to the connection, storing lower-case names of those not skipped in a new map
        // that replaces tablehm in one assignment.
        DatabaseMetaData dbmeta = null;
        ResultSet rset = null;
        String[] types = new String[]{"TABLE"};
        try {
            dbmeta = conn.getMetaData();
            ArrayList dblist = new ArrayList();
            StringBuffer sql = new StringBuffer();
            sql.append("select dbid,dbname,pre from dbname");
            ContentDAO dao = new ContentDAO(conn);
            RowSet recset = null;
            recset = dao.search(sql.toString());
            while (recset.next()) {
                // A null pre value throws here, and the scan ends with RuntimeException before
                // tablehm is touched.
                dblist.add(recset.getString("pre").toLowerCase());
            }
            cat.debug("db_user=" + dbmeta.getUserName());
            // Codes 2, 6, 5 and 7 restrict the listing to the schema of the upper-cased login
            // user; other codes list tables from every schema.
            if (Sql_switcher.searchDbServer() == 2
                    || Sql_switcher.searchDbServer() == 6
                    || Sql_switcher.searchDbServer() == 5
                    || Sql_switcher.searchDbServer() == 7)
                rset = dbmeta.getTables(null, dbmeta.getUserName()
                        .toUpperCase(), null, types);
            else
                rset = dbmeta.getTables(null, null, null, types);
            // Filling a new slow-mode map and swapping it in means readers see either the old set
            // or the complete new one; on failure the old set and tablesLoaded stay as they were.
            FastHashMap loaded = new FastHashMap();
            // The BIN$H test runs on the raw name and is case-sensitive, and it applies only to
            // codes 2, 6, 5 and 7.
            while (rset.next()) {
                // 跳过回收站中的表
                if (!((Sql_switcher.searchDbServer() == 2
                        || Sql_switcher.searchDbServer() == 6
                        || Sql_switcher.searchDbServer() == 5 || Sql_switcher
                        .searchDbServer() == 7) && rset
                        .getString("TABLE_NAME").startsWith("BIN$H"))) {
                    // 过滤一些表
                    if (isFilter(rset.getString("TABLE_NAME"), dblist))
                        continue;
                    cat.debug("tablename=" + rset.getString("TABLE_NAME"));
                    loaded.put(rset.getString("TABLE_NAME").toLowerCase(), rset
                            .getString("TABLE_NAME").toLowerCase());
                }
            }
            loaded.setFast(true);
            tablehm = loaded;
            // Marks the list complete, so searchTable(String) no longer calls the no-argument
            // scan.
            tablesLoaded = true;
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            throw new RuntimeException("\u67e5\u8be2\u5143\u6570\u636e\u5e93\u4fe1\u606f\u51fa\u9519!");
        } catch (Exception ee) {
            ee.printStackTrace();
            throw new RuntimeException("\u67e5\u8be2\u5143\u6570\u636e\u5e93\u4fe1\u606f\u51fa\u9519!");
        } finally {
            try {
                if (rset != null) {
                    rset.close();
                }
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
        }
    }

    /**
     * 查询所有表格
     */
    private void searchTable() {
        // Unlike the connection variant, this fills the existing tablehm in place, removes no
        // entries and applies no BIN$H skip; it uses and closes its own AdminDb connection.
        Connection dbconn = null;
        DatabaseMetaData dbmeta = null;
        ResultSet rset = null;
        String[] types = new String[]{"TABLE"};
        try {
            dbconn = AdminDb.getConnection();
            dbmeta = dbconn.getMetaData();
            // Slow mode lets the puts below avoid a full copy each; if the scan fails, the map
            // stays in slow mode, partly filled, and tablesLoaded stays false so the next lookup
            // scans again.
            tablehm.setFast(false);
            cat.debug("db_user=" + dbmeta.getUserName());
            if (Sql_switcher.searchDbServer() == 2
                    || Sql_switcher.searchDbServer() == 6
                    || Sql_switcher.searchDbServer() == 5
                    || Sql_switcher.searchDbServer() == 7)
                rset = dbmeta.getTables(null, dbmeta.getUserName()
                        .toUpperCase(), null, types);
            else
                rset = dbmeta.getTables(null, null, null, types);

            ArrayList dblist = new ArrayList();
            StringBuffer sql = new StringBuffer();
            sql.append("select dbid,dbname,pre from dbname");
            ContentDAO dao = new ContentDAO(dbconn);
            RowSet recset = null;
            recset = dao.search(sql.toString());
            while (recset.next()) {
                dblist.add(recset.getString("pre").toLowerCase());
            }
            // Names are logged before filtering here, so rejected tables also appear in the debug
            // output.
            while (rset.next()) {
                cat.debug("tablename=" + rset.getString("TABLE_NAME"));
                if (isFilter(rset.getString("TABLE_NAME"), dblist))
                    continue;
                tablehm.put(rset.getString("TABLE_NAME").toLowerCase(), rset
                        .getString("TABLE_NAME").toLowerCase());
            }
            tablehm.setFast(true);
            tablesLoaded = true;
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            throw new RuntimeException("\u67e5\u8be2\u5143\u6570\u636e\u5e93\u4fe1\u606f\u51fa\u9519!");
        } catch (Exception ee) {
            ee.printStackTrace();
            throw new RuntimeException("\u67e5\u8be2\u5143\u6570\u636e\u5e93\u4fe1\u606f\u51fa\u9519!");
        } finally {
            try {
                if (rset != null) {
                    rset.close();
                }
                if (dbconn != null) {
                    dbconn.close();
                }
            } catch (SQLException sqle) {
                sqle.printStackTrace();
            }
        }
    }

    /**
     * 返回TableModel
     *
     * @param tabname 表格名
     * @return TableModel
     */
    public TableModel searchTable(String tabname) {
        // Builds the model once and caches it. tabname must be lower-case to match the cache keys.
        // The table list is loaded only until a full load has run.
        TableModel oRet = null;
        String modelName = null;
        String tableName = null;
        String tableAlias = null;
        ModelField[] fields = null;
        TableRelation[] relations = null;
        TableQuery[] querys = null;
        String[] primaryKeys = null;
        String[] uniqueKeys = null;
        String syncField = null;
        String syncFieldDataType = null;
        StringBuffer error = new StringBuffer();

        // 如果表格名在容器中不存在
        oRet = (TableModel) tabmodelhm.get(tabname);
        // On a miss, the table list is loaded if needed, a name absent from tablehm throws
        // RuntimeException carrying that name, and fields come from fieldhm or a fresh AdminDb
        // lookup.
        if (oRet == null) {
            // 读入表格信息
            if (!tablesLoaded)
                searchTable();

            // 如果当前不是合法表格名
            if (tablehm.get(tabname) == null) {
                error.append("\u6570\u636e\u5e93\u4e0d\u5b58\u5728[");
                error.append(tabname);
                error.append("]!");
                throw new RuntimeException(error.toString());
            }

            // 查询表格名
            tableName = tabname;
            // 查询类型名称
            modelName = tabname;
            // 查询表格别名
            tableAlias = tabname;
            // 查询字段
            ArrayList myfield = (ArrayList) fieldhm.get(tabname);
            // A field list fetched here is stored in fieldhm, so later lookups and models reuse it
            // until a reload replaces it.
            if (myfield == null) {
                myfield = searchFields(tabname);
                if (myfield != null || myfield.size() != 0)
                    fieldhm.put(tabname, myfield);
            }
            // Field order follows the metadata column order; each key column adds alias.attribute,
            // so alias emp with key attribute id gives primaryKeys [emp.id].
            fields = new ModelField[myfield.size()];
            // 主键容器
            ArrayList primarys = new ArrayList();
            int k = 0;
            ModelField mfield = null;
            // 返回字段容器
            for (k = 0; k < myfield.size(); k++) {
                mfield = (ModelField) myfield.get(k);

                // 记录主键
                if (mfield.isBKey())
                    primarys.add(tableAlias + "." + mfield.getAttribute());

                fields[k] = mfield;
            }

            primaryKeys = new String[primarys.size()];
            // Unique keys and relations are always empty arrays, and querys, syncField and
            // syncFieldDataType stay null.
            uniqueKeys = new String[0];

            for (k = 0; k < primarys.size(); k++) {
                primaryKeys[k] = (String) primarys.get(k);
            }

            relations = new TableRelation[0];

            oRet = new TableModel(modelName, tableName, tableAlias, fields,
                    relations, querys, primaryKeys, uniqueKeys, syncField,
                    syncFieldDataType);

            // Two threads that miss at the same time each build a model, and the later put
            // replaces the earlier one.
            tabmodelhm.put(tabname, oRet);
        }

        return oRet;
    }

    /**
     * 返回数据库连接
     */
    public Connection getConn() {
        return conn;
    }

    public void setConn(Connection conn) {
        // Affects only the methods that read metadata through this instance; searchTable(String)
        // keeps using AdminDb connections.
        this.conn = conn;
    }
}
