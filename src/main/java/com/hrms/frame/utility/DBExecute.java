/*
 * Wraps one JDBC connection, taken from AdminDb at construction, with helpers for plain queries,
 * updates, prepared statements and manual transactions. A single Statement field is shared: each
 * executeQuery or executeUpdate closes the previous one before creating a new one, and closeDB
 * closes it and then the connection. Transactions need beginTrans first, followed by commit or
 * roolback, which restore the auto-commit mode that beginTrans saved.
 */
package com.hrms.frame.utility;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Category;

/**
 * <p>Title:DBExecute </p>
 * <p>Description:数据库调用类 </p>
 * @see java.sql.ResultSet
 * @see java.sql.SQLException
 */

public class DBExecute {

    /**
     * 声明变量,输出错误信息
     */
    private transient Category cat = Category.getInstance(getClass());

    /**
     * 数据库连接
     */
    protected Connection conn = null;

    /**
     *声明statement对象,处理sql语句
     */
    protected Statement stmt = null;

    /**
     * 是否自动提交sql语句
     */
    protected boolean isAutoCommit = true;

    public DBExecute(String dataSourceName) throws SQLException
    {
        initConnection(dataSourceName);
    }

    public DBExecute() throws SQLException
    {
        initConnection(null);
    }

    /**
     * 初始化数据库连接
     */
    private void initConnection(String datasource) throws SQLException
    {
        try
        {
            // A null or empty name uses AdminDb's default connection; any other name selects that
            // data source.
            if (datasource != null && !datasource.equals(""))
                conn = AdminDb.getConnection(datasource);
            else
                conn = AdminDb.getConnection();
        }catch (Exception e)
        {
            // The error is logged here. conn stays null, and SQLException is thrown below.
            cat.error("connet database error");
        }
        // Construction throws SQLException whenever no connection was obtained, so every
        // constructed instance holds a non-null connection.
        if (conn == null)
            throw new SQLException("connet database error");
    }

    /**
	 * 关闭数据源
	 */
	public void closeDB()
    {
        try
        {
            if (stmt != null)
                stmt.close();
            if (conn != null)
                conn.close();
        }
        catch(SQLException e)
        {
            cat.error(e);
        }
    }

    /**
     * 返回PreparedStatement对象
     */

    public PreparedStatement getPreparedStmt(String sql)
            throws SQLException
    {
        // The statement is not stored in stmt, so closeDB does not close it; the caller must close
        // it.
        PreparedStatement preStmt = null;
        try
        {
            preStmt = conn.prepareStatement(sql);
        }
        catch(SQLException e)
        {
            e.printStackTrace();
            throw e;
        }
        return preStmt;
    }

    /**
     * 开始事务
     */
    public void beginTrans()
            throws SQLException
    {
        try
        {
            // Saves the current mode so commit and roolback can restore it; without this the
            // connection would stay in manual-commit mode after the transaction.
            isAutoCommit = conn.getAutoCommit();
            conn.setAutoCommit(false);
        }
        catch(SQLException e)
        {
            e.printStackTrace();
            cat.debug("beginTrans Errors");
            throw e;
        }
    }

    /**
     *提交事务
     */
    public void commit()
            throws SQLException
    {
        try
        {
            conn.commit();
            conn.setAutoCommit(isAutoCommit);
        }
        catch(SQLException e)
        {
            e.printStackTrace();
            cat.debug("Commit Errors!");
            throw e;
        }
    }

    /**
     *撤消事务
     */
    public void roolback()
    {
        try
        {
            // Failures here are printed and logged but not rethrown, so the caller gets no signal
            // on whether the rollback happened.
            conn.rollback();
            conn.setAutoCommit(isAutoCommit);
        }
        catch(SQLException e)
        {
            e.printStackTrace();
            cat.debug("Roolback Error!");
        }
    }

    /**
     *
     * 是否自动提交事务
     */
    public boolean getAutoCommit()
            throws SQLException
    {
        boolean result = false;
        try
        {
            result = conn.getAutoCommit();
        }
        catch(SQLException e)
        {
            e.printStackTrace();
            cat.error(new StringBuffer().append("getAutoCommit fail ").append(e.getMessage()).toString());
            throw e;
        }
        return result;
    }

    /**执行数据库查询操作
     * @param sql 要执行的sql语句
     */
    public ResultSet executeQuery(String sql)
           throws SQLException
    {
        ResultSet rs = null;
        // Closing the old statement also closes any ResultSet it returned, so a result from an
        // earlier call becomes unusable as soon as this method or executeUpdate runs again.
        if (stmt != null)
           stmt.close();
        // Scroll-insensitive and read-only, so callers can move backwards or to absolute rows but
        // cannot update through the result.
        stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
							                  ResultSet.CONCUR_READ_ONLY);
        rs = stmt.executeQuery(sql);
        return rs;
    }

    /**执行更新数据库操作
     * @param sql 要执行的sql语句
     */
    public void executeUpdate(String sql)
            throws SQLException
    {
        if (stmt != null)
           stmt.close();
        stmt = conn.createStatement();
        stmt.executeUpdate(sql);
    }

    /**
     * get current connection
     */
    public Connection getConn(){
        return conn;
    }
}
