/*
 * Acts as a thin layer over one DBWriter and one DBReader, both built by a DBAccessor. Each write
 * method loads the SQL and the parameter list into the shared writer and then runs it, and each
 * read method does the same on the shared reader. The SQL and parameters stay stored on those
 * objects between the setter calls and the execute call. Because of that, calls on one instance
 * that interleave across threads would mix each other's statements. setConnection gives both
 * objects one Connection; the constructor sets none.
 */
package com.hrms.frame.dao;

import com.hrms.frame.dao.db.DBAccessor;
import com.hrms.frame.dao.db.DBReader;
import com.hrms.frame.dao.db.DBWriter;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.sql.RowSet;

import org.apache.commons.beanutils.RowSetDynaClass;

/**
 * 系统DB操作
 *
 */
public class BaseDAO implements Serializable {
    /**
     * This field is only assigned, by setConnection, together with the reader and writer.
     */
    private Connection conn = null;

    private DBWriter dbWriter = null;
    private DBReader dbReader = null;
    /**
     * The accessor serves as the factory for the reader and writer, which the constructor builds
     * once per DAO.
     */
    private DBAccessor dbAccessor = new DBAccessor();

    public BaseDAO() {
        dbWriter = dbAccessor.createDBWriter();
        dbReader = dbAccessor.createDBReader();
    }

    // 更新操作

    /**
     * Insert操作
     *
     */
    public int insert(String sql, List values) throws SQLException {
        this.dbWriter.setSql(sql); // 设置sql语句
        this.dbWriter.setUpdateValues(values); // 设置参数
        // Only insert and batchInsert call checkSequence, after the parameters are set and before
        // execution; update and delete skip it.
        this.dbWriter.checkSequence(sql, values); // 处理primaryKey序列号
        return dbWriter.executeUpdate(); // 返回结果
    }

    /**
     * BatchInsert操作，List中存放各条记录的参数List
     *
     */
    public int[] batchInsert(String sql, List values) throws SQLException {
        dbWriter.setSql(sql); // 设置sql语句
        dbWriter.setUpdateValues(values); // 设置参数
        dbWriter.checkSequence(sql, values); // 处理primaryKey序列号
        // Per the comment above, values holds one parameter list per record, and the writer
        // returns an int array.
        return dbWriter.executeBatchUpdate(); // 返回结果
    }

    /**
     * Update操作
     *
     */
    public int update(String sql, List values) throws SQLException {
        dbWriter.setSql(sql); // 设置sql语句
        dbWriter.setUpdateValues(values); // 设置参数
        return dbWriter.executeUpdate(); // 返回结果
    }

    /**
     * BatchUpate操作，同一个sql执行多次
     *
     */
    public int[] batchUpdate(String sql, List values) throws SQLException {
        dbWriter.setSql(sql); // 设置sql语句
        dbWriter.setUpdateValues(values); // 设置参数
        return dbWriter.executeBatchUpdate(); // 返回受影响的结果
    }

    /**
     * BatchUpate操作，多条sql语句
     *
     */
    public int[] batchUpdate(List sqls, List values) throws SQLException {
        // This form sets a list of SQL strings instead of a single statement and uses a different
        // execute method.
        dbWriter.setSqls(sqls); // 设置sql列表
        dbWriter.setUpdateValues(values); // 设置参数
        return dbWriter.executeBatchUpdates(); // 返回受影响的结果
    }

    public int delete(String sql, List values) throws SQLException {
        dbWriter.setSql(sql); // 设置sql语句
        dbWriter.setUpdateValues(values); // 设置参数
        return dbWriter.executeUpdate();
    }

    protected RowSet searchOraclePage(String sql, List values, int rowsPerPage, int page) throws SQLException {
        this.dbReader.setSql(sql);
        this.dbReader.setConditionValues(values);
        this.dbReader.setRowCountPerPage(rowsPerPage);
        // Unlike searchByPage, this asks the reader for its Oracle-specific page query.
        return this.dbReader.getPageDataByOracle(page);
    }

    // 查询操作

    // 按页查询
    protected RowSet searchByPage(String sql, List values, int rowsPerPage, int page) throws SQLException {
        this.dbReader.setSql(sql);
        this.dbReader.setConditionValues(values);
        this.dbReader.setRowCountPerPage(rowsPerPage);
        return this.dbReader.getPageData(page);
    }

    // 按页查询
    protected RowSet searchByPage(String sql, List values, int rowsPerPage, int page, List keys) throws SQLException {
        this.dbReader.setSql(sql);
        this.dbReader.setConditionValues(values);
        this.dbReader.setRowCountPerPage(rowsPerPage);
        // The keys list is the only difference from the overload above; it is handed to the reader
        // before the page is fetched.
        this.dbReader.setKeys(keys);
        return this.dbReader.getPageData(page);
    }

    // 查询
    public RowSet search(String sql, List values) throws SQLException {
        this.dbReader.setSql(sql); // 设置sql语句
        this.dbReader.setConditionValues(values); // 设置参数
        return this.dbReader.getData(); // 返回结果
    }

    // 查询
    public RowSetDynaClass searchRowSetDynaClass(String sql, List values) throws SQLException {
        this.dbReader.setSql(sql); // 设置sql语句
        this.dbReader.setConditionValues(values); // 设置参数
        // Returns the result as a commons-beanutils RowSetDynaClass instead of a RowSet.
        return this.dbReader.getDataRowSetDynaClass(); // 返回结果
    }

    public int getSequence(String tableName) throws SQLException {
        return this.dbReader.getSequence(tableName);
    }

    protected void setConnection(Connection conn) {
        this.conn = conn;
        // The reader and writer receive the same Connection, so reads and writes run over one
        // connection.
        this.dbReader.setConnection(conn);
        this.dbWriter.setConnection(conn);
    }

}
