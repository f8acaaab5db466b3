/*
 * Holds a JDBC connection for subclasses and records a numeric database type derived from that
 * connection's product name whenever the connection is set. Factory methods return new reader and
 * writer objects, and two protected helpers close a result set or statement, doing nothing for
 * null.
 */
package com.hrms.frame.dao.db;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 提供数据库访问方式
 */
public class DBAccessor implements Serializable {
    /**
     * Shared with subclasses; stays null until setConnection assigns it, and this class never
     * closes it.
     */
    protected Connection conn;
    // 1.sql,2.oracle,3.db2,6.oscar,7.kunlun,8.informix

    protected int dbtype = 1;

    /**
     * 构造一个DBAccessor对象
     */
    public DBAccessor() {
    }

    /**
     * 返回连接对象
     */
    public Connection getConnection() {
        return this.conn;
    }

    /**
     * 设置连接对象，并根据数据库产品名确定数据库类型
     */
    public void setConnection(Connection conn) {
        this.conn = conn;

        try {
            // The connection is stored first, so it is kept even if this lookup throws; a null
            // conn throws here, the catch below absorbs it and dbtype keeps its earlier value.
            String szDbProductName = conn.getMetaData().getDatabaseProductName();

            // A null product name returns early and keeps the previous dbtype rather than
            // resetting it to 1.
            if (szDbProductName == null) {
                return;
            }

            szDbProductName = szDbProductName.toLowerCase();

            // Case-insensitive substring tests run in this order and the first hit wins, so a name
            // containing both oracle and db2 gives 2.
            if (szDbProductName.indexOf("oracle") != -1) {
                this.dbtype = 2;
            } else if (szDbProductName.indexOf("oscar") != -1) {
                this.dbtype = 6;
            } else if (szDbProductName.indexOf("db2") != -1) {
                this.dbtype = 3;
            } else if (szDbProductName.indexOf("kunlun") != -1) {
                this.dbtype = 7;
            } else if (szDbProductName.indexOf("ibm informix") != -1) {
                this.dbtype = 8;
            } else {
                this.dbtype = 1;
            }
        } catch (Exception e) {
            ;
        }
    }

    /**
     * 创建一个新的DBReader对象
     */
    public DBReader createDBReader() {
        return new DBReader();
    }

    /**
     * 创建一个新的DBWriter对象
     */
    public DBWriter createDBWriter() {
        return new DBWriter();
    }

    /**
     * 关闭结果集
     */
    protected void closeResultSet(ResultSet result) throws SQLException {
        if (result == null) {
            return;
        }

        result.close();
        result = null;
    }

    /**
     * 关闭语句对象
     */
    protected void closeStatement(Statement st) throws SQLException {
        if (st == null) {
            return;
        }

        st.close();
        st = null;
    }
}
