/*
 * Runs every insert, update, delete and query of the platform on the one JDBC connection held by
 * BaseDAO. The plain SQL methods first log the statement through DAODebug (the write methods also
 * start a SqlLogger record) and then hand it to the matching BaseDAO method. The model-driven
 * methods take a ValueObject, whose TableModel comes from ModelXmlParser, or a RecordVo, whose
 * TableModel comes from DBMetaModel. They build the SQL from that model, collect bound values in
 * field order, and for inserts, updates and deletes can run a unique-key or version check first.
 * Key lookups copy result columns into the model's attribute map, and other helpers turn rowsets
 * into lists of LazyDynaBeans.
 */
package com.hrms.frame.dao;

import com.hrms.frame.dao.db.DBMetaModel;
import com.hrms.frame.dao.tablemodel.ContentModel;
import com.hrms.frame.dao.tablemodel.ModelField;
import com.hrms.frame.dao.tablemodel.ModelXmlParser;
import com.hrms.frame.dao.tablemodel.TableModel;
import com.hrms.frame.dao.tablemodel.TableQuery;
import com.hrms.frame.dao.utility.DateUtils;
import com.hrms.hjsj.syssqllog.SqlLogger;
import com.hrms.hjsj.utils.Sql_switcher;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.exception.GeneralExceptionHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.RowSet;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.beanutils.RowSetDynaClass;
import org.apache.log4j.Category;

/**
 * <p>Title:ContentDAO</p>
 * <p>Description:平台DTO核心保存类,整个平台的内容更新,保存操作都使用它</p>
 */

public class ContentDAO extends BaseDAO {

    /**
     * Public paging values that start at -1; the paging search overloads below take page size and
     * page number as arguments instead of reading these fields.
     */
    public int rowsPerPage=-1;
    public int page=-1;


    /**
     * Log4j category named after this class, used to print generated SQL at debug level; transient
     * keeps it out of any serialized form of the DAO.
     */
    private transient Category cat = Category.getInstance(
            "com.hrms.frame.dao.ContentDAO");
    /**
     * 使用数据库联接实例化ContentDAO类
     * @param conn 数据库联接
     */
    public ContentDAO(Connection conn) {
        // The DAO never opens a connection itself: every statement below runs on the connection
        // handed in here and stored by BaseDAO.
        super.setConnection(conn);
    }



    /**
     * 向表中增加记录
     * @param sql 插入功能的sql
     * @param params 相关的参数
     */
    public int insert(String sql, List params) throws SQLException {
        int iRet = 0;
        // Each write is first printed by DAODebug and then registered with SqlLogger before
        // BaseDAO executes it; the returned count is whatever BaseDAO's insert reports.
        DAODebug.debugInsert(sql, params);
        SqlLogger.start(sql, params);
        iRet = super.insert(sql, params);
        return iRet;
    }

    /**
     * 向表中批量增加记录
     * @param sql 插入功能的sql
     * @param params 相关的参数
     */
    public int[] batchInsert(String sql, List params) throws SQLException {
        int[] iRet = null;
        // Same logging order as insert; the returned array holds BaseDAO's per-row counts for the
        // batch.
        DAODebug.debugBatchInsert(sql, params);
        SqlLogger.start(sql, params);
        iRet = super.batchInsert(sql, params);
        return iRet;
    }

    /**
     * 修改表中记录
     * @param sql 修改功能的sql
     * @param params 相关的参数
     */
    public int update(String sql, List params) throws SQLException {
        int iRet = 0;
        // Logs through the debug hook and SqlLogger, then lets BaseDAO bind params positionally to
        // the placeholders in sql.
        DAODebug.debugUpdate(sql, params);
        SqlLogger.start(sql, params);
        iRet = super.update(sql, params);
        return iRet;
    }

    /**
     * 修改表中记录
     * @param sql 修改功能的sql
     */
    public int update(String sql) throws SQLException {
        int iRet = 0;
        // Parameterless form: null goes to the debug hook and BaseDAO, and the single-argument
        // SqlLogger.start is used.
        DAODebug.debugUpdate(sql, null);
        SqlLogger.start(sql);
        iRet = super.update(sql, null);
        return iRet;
    }

    /**
     * 修改表中记录
     * @param sql 修改功能的sql
     * @param params 相关的参数
     */
    public int[] batchUpdate(String sql, List params) throws SQLException {
        int[] iRet = null;
        // One statement run once for each parameter set in params, with the per-set counts
        // returned by BaseDAO.
        DAODebug.debugBatchUpdate(sql, params);
        SqlLogger.start(sql, params);
        iRet = super.batchUpdate(sql, params);
        return iRet;
    }

    /**
     * 修改表中记录
     * @param sql 修改功能的sql
     */
    public int[] batchUpdate(List sql) throws SQLException {
        int[] iRet = null;
        // Here sql is a list of complete statements with no parameters, so BaseDAO receives null
        // for params.
        DAODebug.debugBatchUpdate(sql);
        SqlLogger.start(sql);
        iRet = super.batchUpdate(sql, null);
        return iRet;
    }

    /**
     * 修改表中记录
     * @param sql 修改功能的sql
     * @param params 相关的参数
     */
    public int[] batchUpdate(List sql, List params) throws SQLException {
        int[] iRet = null;
        // Pairs a list of statements with params and passes both straight to BaseDAO's batch
        // update.
        DAODebug.debugBatchUpdate(sql, params);
        SqlLogger.start(sql, params);
        iRet = super.batchUpdate(sql, params);
        return iRet;
    }


    /**
     * 删除表中记录
     * @param sql 删除功能的sql
     * @param params 相关的参数
     */
    public int delete(String sql, List params) throws SQLException {
        int iRet = 0;
        // Deletes are printed through the same debug hook used for updates before BaseDAO runs
        // them.
        DAODebug.debugUpdate(sql, params);
        SqlLogger.start(sql, params);
        iRet = super.delete(sql, params);
        return iRet;
    }

    /**
     *从数据库中查询记录
     * @param sql 查询数据库的sql
     * @param params 参数
     * @param rowsPerPage
     * @param page
     */
    public RowSet search(String sql, List params,int rowsPerPage,int page) throws SQLException{
        // Read methods only print the SQL through DAODebug; unlike the write methods they do not
        // start a SqlLogger record.
        RowSet oRet = null;
        String condition="";
        DAODebug.debugUpdate(sql, params);
        // params must not be null, since its size is read here before the query runs.
        for(int i=0;i<params.size();i++)
        {
            condition+=params.get(i).toString()+",";
        }
        // BaseDAO's searchByPage performs the paging using rowsPerPage and page.
        oRet = super.searchByPage(sql, params,rowsPerPage,page);
        return oRet;
    }
    
    /**
     * Same as the paging search above, but also forwards columns to BaseDAO's searchByPage; params
     * must be non-null.
     */
    public RowSet search(String sql, List params,int rowsPerPage,int page,List columns) throws SQLException{
      RowSet oRet = null;
      String condition="";
      DAODebug.debugUpdate(sql, params);
      for(int i=0;i<params.size();i++)
      {
          condition+=params.get(i).toString()+",";
      }
      oRet = super.searchByPage(sql, params,rowsPerPage,page,columns);
      return oRet;
    }

    /**
     *从数据库中查询记录
     * @param sql 查询数据库的sql
     * @param rowsPerPage
     * @param page
     */
    public RowSet search(String sql,int rowsPerPage,int page) throws SQLException{
        // Paging query with no bound parameters; null is passed as the parameter list.
        RowSet oRet = null;
        String condition="";
        DAODebug.debugUpdate(sql, null);
        oRet = super.searchByPage(sql, null,rowsPerPage,page);
        return oRet;
    }
    
    /**
     * Parameterless paging query that also forwards the columns list to BaseDAO.
     */
    public RowSet search(String sql,int rowsPerPage,int page,List columns) throws SQLException{
      RowSet oRet = null;
      String condition="";
      DAODebug.debugUpdate(sql, null);
      oRet = super.searchByPage(sql, null,rowsPerPage,page,columns);
      return oRet;
    }

    /**
     * 从数据库中查询记录
     * @param sql 查询数据库的sql
     * @param params 参数
     */
    public RowSet search(String sql, List params)throws SQLException {
        // Plain parameterized query; the whole result comes back as a RowSet from BaseDAO.
        RowSet oRet = null;
        String condition = "";
        DAODebug.debugUpdate(sql, params);
        // params is read element by element, so it must be non-null and each element must be
        // non-null for toString.
        for (int i = 0; i < params.size(); i++) {
            condition += params.get(i).toString() + ",";
        }
        oRet = super.search(sql, params);
        return oRet;
    }

    /**
     * 从数据库中批量查找记录
     * @param sql 查询数据库的sql
     */
    public RowSet search(String sql)throws SQLException {
        // Parameterless query; the debug hook and BaseDAO both receive null parameters.
        RowSet oRet = null;
        DAODebug.debugUpdate(sql, null);
        oRet = super.search(sql, null);
        return oRet;
    }


    /**
     * 按照查询sql返回RowSetDynaClass
     * @param sql 查询语句
     * @return RowsetDynaClass
     */
    public RowSetDynaClass searchRowSetDynaClass(String sql,List params)
        throws SQLException {
        String condition = "";
        // params must be non-null here because its size is read before the query is delegated.
        for (int i = 0; i < params.size(); i++) {
            condition += params.get(i).toString() + ",";
        }
        return super.searchRowSetDynaClass(sql, params);

    }

    /**
    * 按照查询sql返回RowSetDynaClass
    * @param sql 查询语句
    * @return RowsetDynaClass
    */
    public RowSetDynaClass searchRowSetDynaClass(String sql)
        throws SQLException {
        // Parameterless form: BaseDAO receives null as the parameter list.
        return super.searchRowSetDynaClass(sql, null);
    }

    /**
    * 保存valueObject的值到数据库中（新增操作时使用）
    * @param valueObject ValueObject 需要持久化到数据库的值
    * @exception GeneralException 操作数据库时出现的异常
    */
    public int addValueObject(ValueObject valueObject) throws
        GeneralException {
        // Takes its TableModel from the XML model configuration by model name; on success the
        // result is the row count from insert.
        int iRet = -1;
        try {
            TableModel tableModel = getTableModel(valueObject.getModelName());
            // SQL and values come from the same TableModel, so the value list lines up with the
            // placeholders the model produces.
            String sql = tableModel.getInsertSql(valueObject);
            cat.debug("ContentDAO sql is:" + sql);
            ArrayList values = (ArrayList) getInsertValues(valueObject,
                tableModel);
            // The unique-key check runs before the insert, so a duplicate raises GeneralException
            // and no insert is issued.
            if (tableModel.getUniqueKeys().length > 0) {
                checkUnique(valueObject, tableModel);
            }
            iRet = insert(sql, values);
        } catch (SQLException se) {
            throw GeneralExceptionHandler.Handle(se);
        } catch (Exception ee) {
            throw GeneralExceptionHandler.Handle(ee);
        }
        return iRet;
    }

    /**
      * 保存valueObject的值到数据库中（新增操作时使用）
      * @param valueObject RecordVo 需要持久化到数据库的值
      * @exception GeneralException 操作数据库时出现的异常
      */
     public int addValueObject(RecordVo valueObject) throws
         GeneralException {
         // Same flow as the ValueObject version, except that the table model is read through
         // DBMetaModel instead of the XML configuration.
         int iRet = -1;
         try {
        	 // A new DBMetaModel is created on each call and asked for the table named by the
        	 // record's model name.
        	 DBMetaModel dbmeta = new DBMetaModel();
             TableModel tableModel = dbmeta.searchTable(valueObject.getModelName());
             String sql = tableModel.getInsertSql(valueObject);
             cat.debug("ContentDAO sql is:" + sql);
             ArrayList values = (ArrayList) getInsertValues(valueObject,
                 tableModel);
             if (tableModel.getUniqueKeys().length > 0) {
                 checkUnique(valueObject, tableModel);
             }
             iRet = insert(sql, values);
         } catch (SQLException se) {
             throw GeneralExceptionHandler.Handle(se);
         } catch (Exception ee) {
             throw GeneralExceptionHandler.Handle(ee);
         }
         return iRet;
     }

    /**
    * 保存valueObjectList的值到数据库中（新增操作时使用）
    * @param valueObjectList List 需要持久化到数据库的值的集合
    * @exception SQLException 操作数据库时出现的异常
    */
    public void addValueObject(List valueObjectList) throws SQLException,
        GeneralException {
        // Elements are handled in list order; anything that is not a ValueObject is cast to
        // RecordVo, so other types end in ClassCastException. If an element fails, the inserts
        // already issued for earlier elements have still run on the connection.
        for (int i = 0; i < valueObjectList.size(); i++) {
            if (valueObjectList.get(i) instanceof ValueObject) {
                addValueObject( (ValueObject) valueObjectList.get(i));
            } else {
                addValueObject( (RecordVo) valueObjectList.get(i));
            }
        }
    }

    /**
    * 更新valueOjbect的值到数据库中（更新操作时使用）
    * @param valueOjbect ValueObject 更新到数据库的值
    * @exception SQLException 操作数据库时出现的异常
    */
    public int updateValueObject(ValueObject valueOjbect) throws SQLException,
        GeneralException {
        // Unlike addValueObject, errors here are not wrapped, so SQLException and GeneralException
        // reach the caller directly.
        TableModel tableModel = getTableModel(valueOjbect.getModelName());
        String sql = tableModel.getUpdateSql(valueOjbect, true);
        // The value list holds the non-key field values followed by the primary-key values,
        // matching the SET part and then the key conditions of the update SQL.
        ArrayList values = (ArrayList) getUpdateValues(valueOjbect, tableModel);
        // The version check runs only when the model declares a sync field, and a mismatch throws
        // before any update is sent.
        if (tableModel.getSyncField() != null) {
            checkVersion(valueOjbect, tableModel);
        }
        return update(sql, values);
    }

    /**
     * 更新RecordVo的值到数据库中（更新操作时使用）
     * @param valueOjbect RecordVo 更新到数据库的值
     * @exception SQLException 操作数据库时出现的异常
     */
    public int updateValueObject(RecordVo valueOjbect) throws SQLException,
         GeneralException {
    	// Table model from database metadata; otherwise the same SQL, value list and version check
    	// as the ValueObject update.
    	DBMetaModel dbmeta = new DBMetaModel();
    	TableModel tableModel = dbmeta.searchTable(valueOjbect.getModelName());
    	 
         String sql = tableModel.getUpdateSql(valueOjbect, true);
         cat.debug("ContentDAO sql is:" + sql);
         ArrayList values = (ArrayList) getUpdateValues(valueOjbect, tableModel);
         if (tableModel.getSyncField() != null) {
             checkVersion(valueOjbect, tableModel);
         }
         return update(sql, values);
     }

    /**
    * 更新valueObjectList数组的值到数据库中（更新操作时使用）
    * @param valueObjectList List 更新到数据库的值
    * @exception SQLException 操作数据库时出现的异常
    */
    public void updateValueObject(List valueObjectList) throws SQLException,
        GeneralException {
        // Dispatches each element by type exactly as the batch insert does; processing stops at
        // the first failure.
        for (int i = 0; i < valueObjectList.size(); i++) {
            if (valueObjectList.get(i) instanceof ValueObject) {
                updateValueObject( (ValueObject) valueObjectList.get(i));
            } else {
                updateValueObject( (RecordVo) valueObjectList.get(i));
            }
        }
    }

    /**
    * 删除valueOjbect的值到数据库中
    * @param valueOjbect ValueObject 需要删除数据库表中的值
    * @exception SQLException 操作数据库时出现的异常
    */
    public int deleteValueObject(ValueObject valueOjbect) throws SQLException,
        GeneralException {
        TableModel tableModel = getTableModel(valueOjbect.getModelName());
        // Values bound to this delete are only the primary-key values, in the model's key order.
        String sql = tableModel.getDeleteSql(true);
        ArrayList values = (ArrayList) getDeleteValues(valueOjbect, tableModel);
        ;
        // Stale-version detection applies to deletes too: when a sync field exists, the stored
        // value must match the model's before the row is removed.
        String syncField = tableModel.getSyncField();
        if (syncField != null) {
            checkVersion(valueOjbect, tableModel);
        }
        return delete(sql, values);
    }

    /**
     * 删除RecordVo的值到数据库中
     * @param valueOjbect RecordVo 需要删除数据库表中的值
     * @exception SQLException 操作数据库时出现的异常
     */
    public int deleteValueObject(RecordVo valueOjbect) throws SQLException,
         GeneralException {
    	// RecordVo counterpart: the model comes from DBMetaModel, and the key values and version
    	// check follow the ValueObject delete.
    	DBMetaModel dbmeta = new DBMetaModel();
    	 TableModel tableModel = dbmeta.searchTable(valueOjbect.getModelName());
    	 String sql = tableModel.getDeleteSql(true);
    	 cat.debug("ContentDAO sql is:" + sql);
         ArrayList values = (ArrayList) getDeleteValues(valueOjbect, tableModel);
         ;
         String syncField = tableModel.getSyncField();
         if (syncField != null) {
             checkVersion(valueOjbect, tableModel);
         }
         return delete(sql, values);
     }

    /**
    * 删除valueOjbectList中的值到数据库中
    * @param valueOjbectList List 需要删除数据库表中的值集合
    * @exception SQLException 操作数据库时出现的异常
    */
    public void deleteValueObject(List valueOjbectList) throws SQLException,
        GeneralException {
        // Each element is deleted in order by its own type-specific method; non-ValueObject
        // elements are cast to RecordVo.
        for (int i = 0; i < valueOjbectList.size(); i++) {
            if (valueOjbectList.get(i) instanceof ValueObject) {
                deleteValueObject( (ValueObject) valueOjbectList.get(i));
            } else {
                deleteValueObject( (RecordVo) valueOjbectList.get(i));
            }

        }
    }

    /**
     * 自定义条件删除数据库记录的值
     * @param aModel ValueObject 需要删除数据库表中的值
     * @param  where 删除的where条件
     * @param whereValues where条件中的值数组
     * @exception SQLException
     */
    public int deleteValueObject(ValueObject aModel, String where,
                                 List whereValues) throws SQLException {
        // Custom delete: the base delete SQL gets the caller's trimmed condition, and whereValues
        // are bound to its placeholders in order. When where is null, no where clause is appended.
        TableModel tableModel = getTableModel(aModel.getModelName());
        String sql = tableModel.getDeleteSql(false);
        if (where != null) {
            sql += (" where " + where.trim());
        }
        return delete(sql, whereValues);
    }

    /**
     * 根据主键值查找相应的对象
     * @param valueOjbect ValueObject 查询实体中包含主键的值
     * @exception SQLException 操作数据库时出现的异常
     * @return ValueObject 查询的返回值
     */
    public ValueObject findByPrimaryKey(ValueObject valueOjbect) throws
        SQLException, GeneralException {
        // Builds a key-only lookup on the model's select SQL and returns a new ValueObject filled
        // from the first matching row.
        ValueObject ret = null;
        TableModel tableModel = getTableModel(valueOjbect.getModelName());
        String sql = tableModel.getSelectSql();
        String[] primaryKey = tableModel.getPrimaryKeys();
        // With relations the key conditions are joined by AND, so the select SQL must already end
        // in a WHERE clause; otherwise WHERE starts them.
        String where = " ";
        if (tableModel.getRelations().length > 0) {
            where = " AND ";
        } else {
            where = " WHERE ";
        }
        ArrayList values = new ArrayList();
        // Every key except the last gets "=? AND ", and the last gets "=?". For keys
        // {"a.id","a.ver"} the clause is " WHERE a.id=? AND a.ver=?", bound with attributes "id"
        // and "ver". The key array must hold at least one entry.
        for (int i = 0; i <primaryKey.length - 1; i++) {
            where += (primaryKey[i] + "=? AND ");
            // The attribute name is the text after the first dot; a key with no dot gives indexOf
            // -1, so the whole name is used.
            values.add(valueOjbect.getString(primaryKey[i].substring(primaryKey[i].
                indexOf(".") + 1)));
        }
        String temp = primaryKey[primaryKey.length - 1].substring(primaryKey[
            primaryKey.length - 1].indexOf(".") + 1);
        String value = valueOjbect.getString(temp);
        where += primaryKey[primaryKey.length - 1] + "=?";
        values.add(value);
        // Only the first row is read, even if the key matches more than one.
        RowSet oSet = search(sql + where, values);
        ModelField[] fields = tableModel.getFields();
        if (oSet.next()) {
            HashMap oMap = new HashMap();
            for (int i = 0; i < fields.length; i++) {
                // Type 0 fields are read by table column name and type 1 fields by attribute name;
                // fields of any other type are left out of the map.
                if (fields[i].getFieldType() == 0) {
                    oMap.put(fields[i].getAttribute(),
                             oSet.getObject(fields[i].getTableField()));
                } else if (fields[i].getFieldType() == 1) {
                    oMap.put(fields[i].getAttribute(),
                             oSet.getObject(fields[i].getAttribute()));
                }
            }
            try {
                // Errors while creating the result object become an SQLException that names the
                // model.
                ret = new ValueObject(valueOjbect.getModelName());
            } catch (Exception e) {
                throw new SQLException("instantiate model class[" +
                                       valueOjbect.getModelName() +
                                       "] failed");
            }
            ret.setValues(oMap);
        } else {
            // No matching row ends in GeneralException instead of a null result.
            throw new GeneralException("未找到对应记录!");
        }
        return ret;
    }

    /**
     * Loads the row with this object's primary key into the object itself. Returns false when no
     * row matches or the query fails.
     */
    public boolean isExistRecordVo(RecordVo valueOjbect) {
    	// Unlike findByPrimaryKey, this fills the caller's own object and reports failure as false
    	// instead of throwing.
    	boolean flag=true;
        RecordVo ret = null;
        try{
        DBMetaModel dbmeta = new DBMetaModel();
        TableModel tableModel = dbmeta.searchTable(valueOjbect.getModelName());
        String sql = tableModel.getSelectSql();
        String[] primaryKey = tableModel.getPrimaryKeys();
        String where = " ";
        if (tableModel.getRelations().length > 0) {
            where = " AND ";
        } else {
            where = " WHERE ";
        }
        ArrayList values = new ArrayList();
        // Leading key values are bound as objects through getObject, while the last key is bound
        // as a string.
        for (int i = 0; i <primaryKey.length - 1; i++) {
            where += (primaryKey[i] + "=? AND ");
            values.add(valueOjbect.getObject(primaryKey[i].substring(primaryKey[i].
                indexOf(".") + 1)));
        }
        String temp = primaryKey[primaryKey.length - 1].substring(primaryKey[
            primaryKey.length - 1].indexOf(".") + 1);
        String value = valueOjbect.getString(temp);
        where += primaryKey[primaryKey.length - 1] + "=?";
        values.add(value);
        cat.debug("sql="+sql+where);
        RowSet oSet = search(sql + where, values);
        ModelField[] fields = tableModel.getFields();
        if (oSet.next()) {
            HashMap oMap = new HashMap();
            for (int i = 0; i < fields.length; i++) {
                if (fields[i].getFieldType() == 0) {
                	// Null columns are left out of the map rather than stored as null entries.
                	if(oSet.getObject(fields[i].getTableField())!=null) {
                		// CLOB values are read into text through Sql_switcher.readMemo; other
                		// values are stored as returned by the rowset.
                		if(oSet.getObject(fields[i].getTableField()) instanceof java.sql.Clob)
            				oMap.put(fields[i].getAttribute(), Sql_switcher.readMemo(oSet, fields[i].getTableField()));
            			else
                        	oMap.put(fields[i].getAttribute(), oSet.getObject(fields[i].getTableField()));
                	}
                } else if (fields[i].getFieldType() == 1) {
                	if(oSet.getObject(fields[i].getAttribute())!=null) {
                		if(oSet.getObject(fields[i].getAttribute()) instanceof java.sql.Clob)
            				oMap.put(fields[i].getAttribute(), Sql_switcher.readMemo(oSet, fields[i].getAttribute()));
            			else
            				oMap.put(fields[i].getAttribute(), oSet.getObject(fields[i].getAttribute()));
                	}
                }
            }
            // The values are written into the object that was passed in, replacing its value map.
            valueOjbect.setValues(oMap);
        } else {
        	flag=false;
        }
        }catch(Exception e){
        	e.printStackTrace();
        	flag=false;
        }
        return flag;
    }
    /**
     * Looks up by primary key like the method above, but returns a new RecordVo and throws when no
     * row matches.
     */
    public RecordVo findByPrimaryKey(RecordVo valueOjbect) throws
    SQLException, GeneralException {
        RecordVo ret = null;
        HashMap oMap=null;
        try{
        DBMetaModel dbmeta = new DBMetaModel();
        
        TableModel tableModel = dbmeta.searchTable(valueOjbect.getModelName());
        String sql = tableModel.getSelectSql();
        String[] primaryKey = tableModel.getPrimaryKeys();
        String where = " ";
        if (tableModel.getRelations().length > 0) {
            where = " AND ";
        } else {
            where = " WHERE ";
        }
        ArrayList values = new ArrayList();
        
        // Leading key values are bound as objects and the last one as a string, as in
        // isExistRecordVo.
        for (int i = 0; i <primaryKey.length - 1; i++) {
            where += (primaryKey[i] + "=? AND ");
            values.add(valueOjbect.getObject(primaryKey[i].substring(primaryKey[i].
                indexOf(".") + 1)));
        }
        String temp = primaryKey[primaryKey.length - 1].substring(primaryKey[
            primaryKey.length - 1].indexOf(".") + 1);
        String value = valueOjbect.getString(temp);
        where += primaryKey[primaryKey.length - 1] + "=?";
        values.add(value);
        
        cat.debug("sql="+sql+where);
        RowSet oSet = search(sql + where, values);
        ModelField[] fields = tableModel.getFields();
        if (oSet.next()) {
            oMap = new HashMap();
            for (int i = 0; i < fields.length; i++) {
                // Column mapping matches isExistRecordVo: nulls are skipped and CLOBs are read as
                // text.
                if (fields[i].getFieldType() == 0) {
                	if(oSet.getObject(fields[i].getTableField())!=null) {
                		if(oSet.getObject(fields[i].getTableField()) instanceof java.sql.Clob)
                			oMap.put(fields[i].getAttribute(), Sql_switcher.readMemo(oSet, fields[i].getTableField()));
                		else
                			oMap.put(fields[i].getAttribute(), oSet.getObject(fields[i].getTableField()));
                	}
                } else if (fields[i].getFieldType() == 1) {
                	if(oSet.getObject(fields[i].getAttribute())!=null) {
                		if(oSet.getObject(fields[i].getAttribute()) instanceof java.sql.Clob)
                			oMap.put(fields[i].getAttribute(), Sql_switcher.readMemo(oSet, fields[i].getAttribute()));
                		else
                			oMap.put(fields[i].getAttribute(), oSet.getObject(fields[i].getAttribute()));
                	}
                }
            }
        }
        else
        {
        	throw new GeneralException("未找到对应记录!");
        }
        // The result object is created only after a row has been found and mapped.
        ret = new RecordVo(valueOjbect.getModelName());
        }catch(SQLException sqle){
        	sqle.printStackTrace();
        	throw new SQLException("instantiate model class[" +
                    valueOjbect.getModelName() +
                    "] failed");
        }catch (Exception e) {
            e.printStackTrace();
            throw GeneralExceptionHandler.Handle(e);
        }
        // This runs only when the try block finished normally, so both ret and oMap are set here.
        ret.setValues(oMap);
        return ret;
    }
    /** 动态类型的根据主键值查找相应的对象
     * @param valueOjbect
     * @return
     * @throws SQLException
     * @throws GeneralException
     */
    public RecordVo findRowSetDynaClassByPrimaryKey(RecordVo valueOjbect)throws SQLException, GeneralException {
        // Same key lookup as findByPrimaryKey(RecordVo), but the rows come through
        // searchRowSetDynaClass and the first row's bean properties become the values.
        RecordVo ret = null;
        HashMap oMap=null;
        try{
        DBMetaModel dbmeta = new DBMetaModel();
        
        TableModel tableModel = dbmeta.searchTable(valueOjbect.getModelName());
        String sql = tableModel.getSelectSql();
        String[] primaryKey = tableModel.getPrimaryKeys();
        String where = " ";
        if (tableModel.getRelations().length > 0) {
            where = " AND ";
        } else {
            where = " WHERE ";
        }
        ArrayList values = new ArrayList();
        
        for (int i = 0; i <primaryKey.length - 1; i++) {
            where += (primaryKey[i] + "=? AND ");
            // All leading key values are bound here as strings, unlike the RecordVo lookup above,
            // which binds them as objects.
            values.add(valueOjbect.getString(primaryKey[i].substring(primaryKey[i].indexOf(".") + 1)));
        }
        String temp = primaryKey[primaryKey.length - 1].substring(primaryKey[
            primaryKey.length - 1].indexOf(".") + 1);
        String value = valueOjbect.getString(temp);
        where += primaryKey[primaryKey.length - 1] + "=?";
        values.add(value);
        
        cat.debug("findByPrimaryKey_sql="+sql+where);
        // searchRowSetDynaClass requires a non-null values list, which the key loop always
        // supplies.
        RowSetDynaClass oSet = this.searchRowSetDynaClass(sql + where, values);
        ModelField[] fields = tableModel.getFields();
        List  list=oSet.getRows();
        // An empty result raises the not-found error. Otherwise the first row's columns are the
        // record's values.
        if(list.size()==0)
        	throw new GeneralException("未找到对应记录!");
        // PropertyUtils.describe turns the first row bean into a map of property name to value,
        // and that map is copied into a HashMap.
        oMap = new HashMap(PropertyUtils.describe(list.get(0)));
        ret = new RecordVo(valueOjbect.getModelName());
        }catch(SQLException sqle){
        	sqle.printStackTrace();
        	throw new SQLException("instantiate model class[" +
                    valueOjbect.getModelName() +
                    "] failed");
        }catch (Exception e) {
            e.printStackTrace();
            throw GeneralExceptionHandler.Handle(e);
        }
        // Reached only after a row was found, so ret and oMap are both non-null.
        ret.setValues(oMap);
        return ret;
    }

    /**
     * 按照当前的条件返回相应的结果，每个结果是以ValueOjbect形式存在的
     * @param methodName 查询条件的方法名
     * @param values 该sql语句包含相应的值
     * @param valueOjbect ValueObject 作为条件的模型
     * @exception SQLException 操作数据库时出现的异常
     * @return ArrayList
     */
    public ArrayList find(String methodName, List values,
                          ValueObject valueOjbect) throws
        SQLException, GeneralException {

        // Runs a query that is declared by name in the model's configuration and turns every row
        // into a new ValueObject; no rows gives an empty list.
        ArrayList oRet = new ArrayList();
        TableModel tableModel = getTableModel(valueOjbect.getModelName());
        // getQuerySQL picks the where text for methodName, and values are bound to its
        // placeholders in order.
        RowSet oSet = search(getQuerySQL(methodName, valueOjbect), values);
        ModelField[] fields = tableModel.getFields();
        while (oSet.next()) {
            HashMap oMap = new HashMap();
            // Same field mapping as findByPrimaryKey(ValueObject): type 0 by column name, type 1
            // by attribute name, and other types skipped.
            for (int i = 0; i < fields.length; i++) {
                if (fields[i].getFieldType() == 0) {
                    oMap.put(fields[i].getAttribute(),
                             oSet.getObject(fields[i].getTableField()));
                } else if (fields[i].getFieldType() == 1) {
                    oMap.put(fields[i].getAttribute(),
                             oSet.getObject(fields[i].getAttribute()));
                }
            }
            ContentModel ob = null;
            try {
                ob = new ValueObject(valueOjbect.getModelName());
            } catch (Exception e) {
                throw new SQLException("instantiate model class[" +
                                       valueOjbect.getModelName() +
                                       "] failed");
            }
            ob.setValues(oMap);
            oRet.add(ob);
        }
        return oRet;
    }

    /**
     * 设置数据库联接
     * @param conn 数据库联接
     */
    public void setConnection(Connection conn) {
        // Replaces the connection that every later call in this DAO will use.
        super.setConnection(conn);
    }

    /**
     * 得到insert sql操作中将要插入表中的值
     * @param contentModel ContentModel 插入表中的模型
     * @param tableModel 表结构
     * @return ArrayList 将要插入到数据库表中的一组值。
     */

    private ArrayList getInsertValues(ContentModel contentModel,
                                      TableModel tableModel) {

        // Collects, in the table model's field order, the values of type 0 fields that appear in
        // the model's map; absent attributes are skipped rather than bound as null. Because
        // binding is positional, this order has to match the placeholders from getInsertSql.
        ModelField[] fields = tableModel.getFields();
        Map values = contentModel.getValues();
        ArrayList oRet = new ArrayList();
        String attrName = "";
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getFieldType() == 0) {
                attrName = fields[i].getAttribute();
                if (values.containsKey(attrName)) {
                    // A key that is present with a null value is still bound, as SQL NULL.
                    if (values.get(attrName) == null) {
                       oRet.add(null);
                    } else if (values.get(attrName) instanceof String) {
                       // Strings are trimmed before insert, so " abc " is stored as "abc".
                       oRet.add( ( (String) values.get(attrName)).trim());
                    } else {
                       oRet.add(values.get(attrName));
                    }
                }
            }
        }
        return oRet;

    }

    /**
     * 得到数据库表更新的值
     * @param contentModel ContentModel 更新的模型
     * @param tableModel 表结构
     * @return ArrayList 将要更新的一组值。
     */

    private ArrayList getUpdateValues(ContentModel contentModel,
                                      TableModel tableModel) {
        // Builds the update values: non-key type 0 fields present in the map, in field order,
        // followed by every primary-key value.
        ModelField[] fields = tableModel.getFields();
        Map values = contentModel.getValues();
        ArrayList oRet = new ArrayList();
        String attrName = "";
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getFieldType() == 0 && !fields[i].isBKey()) {
                attrName = fields[i].getAttribute();
                if (values.containsKey(attrName)) {
                    if (values.get(attrName) == null) {
                       oRet.add(null);
                    } else if (values.get(attrName) instanceof String) {
                       /**备注型的字符串不能后空格**/
                       String strlen=(String)contentModel.getAttrLens().get(attrName);
                   	   if(strlen==null||strlen.length()==0)
                   		 strlen = "0";
                   	   // A non-numeric length entry makes parseInt throw NumberFormatException.
                   	   int nlen=Integer.parseInt(strlen);
                   	   // Long text keeps its trailing spaces: a length of "2000" stores " x "
                   	   // unchanged, while a length of "50" stores "x".
                   	   if(nlen==1000000||nlen>1000)
                   		   oRet.add( (String) values.get(attrName));
                   	   else
                   		   oRet.add( ( (String) values.get(attrName)).trim());
                    } else {
                       oRet.add(values.get(attrName));
                    }
                }
            }
        }
        // Key values are appended after the SET values to fill the key conditions; each is looked
        // up by the attribute name after the dot.
        String[] primaryKeys = tableModel.getPrimaryKeys();
        for (int i = 0; i < primaryKeys.length; i++) {
            oRet.add(values.get(primaryKeys[i].substring(primaryKeys[i].indexOf("." +
                "") + 1)));
        }
        return oRet;

    }

    /**
     * Variant that binds every type 0 field present in the map, keys included, with all strings
     * trimmed, and then appends the caller's whereValues in order.
     */
    private ArrayList getUpdateValues(ContentModel contentModel,
                                      TableModel tableModel,
                                      List whereValues) {
        ModelField[] fields = tableModel.getFields();
        Map values = contentModel.getValues();
        ArrayList oRet = new ArrayList();
        String attrName = "";
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getFieldType() == 0) {
                attrName = fields[i].getAttribute();
                if (values.containsKey(attrName)) {
                    if (values.get(attrName) == null) {
                       oRet.add(null);
                    } else if (values.get(attrName) instanceof String) {
                       oRet.add( ( (String) values.get(attrName)).trim());
                    } else {
                       oRet.add(values.get(attrName));
                    }
                }
            }
        }
        // A null whereValues adds nothing; null entries inside it are kept as SQL NULL binds.
        if (whereValues != null) {
            for (int i = 0; i < whereValues.size(); i++) {
                if (whereValues.get(i) == null) {
                   oRet.add(null);

                } else {
                   oRet.add(whereValues.get(i));

                }
            }
        }
        return oRet;

    }

    /**
     * 将要删除的值
     * @param contentModel ContentModel 删除的模型
     * @param tableModel 表结构
     * @return ArrayList 将要删除的一组值。
     */

    private ArrayList getDeleteValues(ContentModel contentModel,
                                      TableModel tableModel) {
        // The value list is just the primary-key values in key order, looked up by the attribute
        // name after the dot; checkVersion reuses it for its own key lookup.
        ArrayList oRet = new ArrayList();
        Map values = contentModel.getValues();
        String[] primaryKeys = tableModel.getPrimaryKeys();
        ModelField[] fields = tableModel.getFields();
        String tableName = tableModel.getTableName();
        for (int i = 0; i < primaryKeys.length; i++) {
            oRet.add(values.get(primaryKeys[i].substring(primaryKeys[i].indexOf("." +
                "") + 1)));
        }
        return oRet;

    }

    /**
     * 检查该表是否已经被别人修改过
     * @param tableModel 该表的模型
     * @param aModel 作为条件的模型
     * @exception SQLException 操作数据库时出现的异常
     * @exception GeneralException 数据已被别人修改过
     */
    private void checkVersion(ContentModel aModel, TableModel tableModel) throws
        SQLException, GeneralException {
        // Optimistic lock check: reads the stored sync field value for the model's primary key and
        // throws if it differs from the value the model carries.
        boolean changed = false;
        Timestamp oldValue=null,modelValue = null;
        String s_modelValue="",s_oldValue="";
        String syncField = tableModel.getSyncField();
        // A model with no sync field, or an empty one, passes without touching the database.
        if (syncField == null || syncField.equals("")) {
            return;
        }
        String syncFieldDataType = tableModel.getSyncFieldDataType();
        // The alias is added only when it differs from the table name, so alias-qualified sync and
        // key names still resolve.
        String sql = "select " + syncField + " from " + tableModel.getTableName();
        if (!tableModel.getTableName().equals(tableModel.getTableAlias())) {
            sql += (" " + tableModel.getTableAlias());
        }
        sql += " where ";
        String[] primaryKeys = tableModel.getPrimaryKeys();
        String whereClause = "";
        // Each key adds " and key =?". For keys {"t.id"} the clause is " and t.id =?", and
        // substring(4) drops the leading " and" to leave " t.id =?".
        for (int i = 0; i < primaryKeys.length; i++) {
            whereClause += (" and " + primaryKeys[i] +
                           " =?");
        }
        sql += whereClause.substring(4);
        // The key values come from the same helper used for deletes, so they line up with the key
        // placeholders in order.
        ArrayList values = getDeleteValues(aModel, tableModel);
        RowSet oSet = search(sql, values);
        // Moves onto the row for this key before column 1 is read.
        oSet.next();
        // With a "timestamp" sync type, the stored timestamp is compared with the model's date
        // attribute converted through DateUtils.getTimestamp.
        if (syncFieldDataType.equals("timestamp")) {
            oldValue = oSet.getTimestamp(1);
            modelValue = DateUtils.getTimestamp(aModel.getDate(syncField.substring(syncField.indexOf(".") + 1)));
            // A stored value of null never counts as a change, whatever the model holds.
            if (oldValue != null) {
                if (!oldValue.equals(modelValue)) {
                    changed = true;
                }
            }
        } else {
        	// Any other sync type is compared as strings, for example stored "3" against model
        	// "3".
        	s_oldValue=oSet.getString(1);
            s_modelValue=aModel.getString(syncField.substring(syncField.indexOf(".") + 1));
        	if (s_oldValue != null) {
                if (!s_oldValue.equals(s_modelValue)) {
                    changed = true;
                }
            }
        }
        if (changed) {
            throw new GeneralException("该数据已被别人修改过");
        }
    }

    /**
     * 检查该表中是否已经存在与aModel唯一键值相同的行
     * @param tableModel 该表的模型
     * @param aModel 作为条件的模型
     * @exception SQLException 操作数据库时出现的异常
     * @exception GeneralException 唯一键值重复
     */
    private void checkUnique(ContentModel aModel, TableModel tableModel) throws
        SQLException, GeneralException {
        // Counts rows that already hold the model's unique-key values and throws if there is at
        // least one.
        String[] uniqueKeys = tableModel.getUniqueKeys();
        if (uniqueKeys == null || uniqueKeys.length == 0) {
            return;
        }
        String sql = "select count(*) from " + tableModel.getTableName();
        if (!tableModel.getTableName().equals(tableModel.getTableAlias())) {
            sql += (" " + tableModel.getTableAlias());
        }
        String where = "";
        Map modelValues = aModel.getValues();
        ModelField[] fields = tableModel.getFields();
        ArrayList uniqueValues = new ArrayList();
        for (int i = 0; i < uniqueKeys.length; i++) {
            where += (" and " + uniqueKeys[i] + "=?");
            // Each unique key is matched to the field with the same table column name, and that
            // field's attribute supplies the bound value.
            for (int j = 0; j < fields.length; j++) {
                if (uniqueKeys[i].equals(fields[j].getTableField())) {
                    uniqueValues.add(modelValues.get(fields[j].getAttribute()));
                    break;
                }
            }
        }
        // The same substring(4) trick removes the first " and", so keys {"code"} give " where
        // code=?".
        sql += " where " + where.substring(4);
        RowSet oSet = search(sql, uniqueValues);
        oSet.next();
        // count(*) always returns exactly one row, so column 1 can be read without checking
        // next().
        int cnt = oSet.getInt(1);
        if (cnt > 0) {
            throw new GeneralException("唯一键值重复!");
        }
    }

    /**
    * 按照当前的条件返回相应的查询SQL语句
    * @param methodName dao-config.xml中定义的查询方法名
    * @param aModel ContentModel 作为条件的模型
    * @exception GeneralException 该方法没有定义
    * @return String 该查询sql
    */
    private String getQuerySQL(String methodName, ContentModel aModel) throws
        GeneralException {
        // Combines the model's select SQL with the where text of the first configured query whose
        // method name equals methodName.
        TableModel tableModel = getTableModel(aModel.getModelName());
        TableQuery[] querys = tableModel.getQuerys();
        String sql = tableModel.getSelectSql();
        String where = "";
        boolean methodDef = false;
        for (int i = 0; i < querys.length; i++) {
            if (!methodName.equals(querys[i].getMethodName())) {
                continue;
            }
            where = querys[i].getWhere();
            // When the model has relations, the text after the first "WHERE" (found
            // case-insensitively) is kept and prefixed with AND. For example " where a.x=?"
            // becomes " AND  a.x=? ", because the select already has a WHERE.
            if (tableModel.getRelations() != null && tableModel.getRelations().length != 0) {
                where = " AND " + where.substring(where.toUpperCase().indexOf("WHERE") + 5) + " ";
            }
            methodDef = true;
            break;
        }
        // An unknown method name throws GeneralException instead of running an unfiltered select.
        if (methodDef == false) {
            throw new GeneralException("该方法在dao-config.xml中没有定义!");
        }
        sql += where;
        return sql;
    }

    /**
     * 根据模型名获到相应的模型
     * @param aName 名字字符串
     * @return TableModel 表结构的实体类
     */
    private static TableModel getTableModel(String aName) {
        // Static lookup in the XML model configuration; the ValueObject paths use it, while the
        // RecordVo paths use DBMetaModel.
        TableModel tableModel = ModelXmlParser.getTableModel(aName);
        return tableModel;
    }

    /**
     * 根据模型名和属性名获到相应的表字段名
     * @param modelName 模型名
     * @param modelAttrName 属性名
     * @return String 表字段名
     */
    public static String getTableField(String modelName, String modelAttrName) {
        // Resolves a model attribute to its table column through the XML model configuration.
        String tableField = getTableModel(modelName).getTableField(modelAttrName);
        return tableField;
    }

    /**
    * 对该ARRAYLIST排序
    * @param aList 待排序的ArrayList对象
    * @return ArrayList 经过排序后的ArrayList对象
    */
    public ArrayList toSort(ArrayList aList) {
        // Sorts by natural ordering, so all elements must be mutually Comparable or Arrays.sort
        // throws ClassCastException. The same list instance is cleared, refilled and returned.
        Object[] tmp = aList.toArray();
        Arrays.sort(tmp);
        aList.clear();
        for (int i = 0; i < tmp.length; i++) {
            aList.add(tmp[i]);
        }
        return aList;
    }

    /**
     * 根据传递过来的类型组织数据返回
     * @param rset
     * @param rsetmd
     * @param j
     * @return
     * @throws SQLException
     */
    private String getValueByFieldType(ResultSet rset, ResultSetMetaData rsetmd,
                                       int j) throws SQLException {
        // Converts one column to text by its JDBC type: DATE and TIMESTAMP are both read with
        // getDate and formatted by DateUtils.FormatDate, BLOB gives a fixed label instead of its
        // content, CLOB is read by column name through readMemo, and everything else uses
        // getString.
        String temp = null;
        switch (rsetmd.getColumnType(j)) {
            case java.sql.Types.DATE:
            case java.sql.Types.TIMESTAMP:
                temp = DateUtils.FormatDate(rset.getDate(j));
                break;
            case java.sql.Types.BLOB:
                temp = "二进制文件";
                break;
            case java.sql.Types.CLOB:
                temp = Sql_switcher.readMemo(rset, rsetmd.getColumnName(j));
                break;
            default:
                temp = rset.getString(j);
                break;
        }
        return temp;
    }

    /**
     * 将rowset中的所有记录全部返回到一个DynaBeanList中
     * @param rset RowSet
     * @return ArrayList
     */
    public ArrayList getDynaBeanList(RowSet rset) throws GeneralException {
        // Reads the given rowset to its end, so its cursor is exhausted afterwards; each row
        // becomes a LazyDynaBean holding string values.
        ArrayList list = new ArrayList();
        ResultSetMetaData rsetmd = null;
        int cols = 0;
        try {
            rsetmd = rset.getMetaData();
            cols = rsetmd.getColumnCount();
            while (rset.next()) {
                DynaBean bean = new LazyDynaBean();
                for (int i = 1; i <= cols; i++) {
                    // Property names are lower-cased column names, so a column "EMP_NAME" is read
                    // back as "emp_name".
                    String fieldname = rsetmd.getColumnName(i).toLowerCase();
                    String temp = null;
                    temp = getValueByFieldType(rset, rsetmd, i);

                    // SQL NULL columns are stored as an empty string, so every column name is
                    // always present on each bean.
                    if (rset.getObject(i) != null) {
                        bean.set(fieldname.toLowerCase(), temp);
                    } else {
                        bean.set(fieldname.toLowerCase(), "");
                    }
                }
                list.add(bean);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new GeneralException("error.system.into.DynaBean");
        }
        return list;
    }

    /**
     * 根据查询sql语句，返回得到的动态数组
     * @param sql 查询语句
     * @return ArrayList
     */
    public ArrayList searchDynaList(String sql) throws GeneralException {
        // Runs the parameterless search and converts the rowset; any failure, SQL or conversion,
        // becomes the same message-key GeneralException.
        try {
            return getDynaBeanList(search(sql));
        } catch (Exception ex) {
            throw new GeneralException("error.system.into.DynaBean");
        }
    }
    
 
    /**
     * 平台提供的内部使用的数据字典保存前检查功能,来使用数据字典的校验
     * @param valueObject ValueObject 更新到数据库的值
     * @exception SQLException 操作数据库时出现的异常
     */
    private void checkDD(ValueObject valueObject) throws SQLException,
            GeneralException {
        // Validates the object against FIELDRULE rows with SAVEFLAG '1' whose DOMAIN_NAME equals
        // the model name, throwing GeneralException at the first rule that fails.
        String modelName = valueObject.getModelName(); //MODEL_NAME
        String sql =
                "select FIELD_NAME,FIELD_CNNAME,FIELD_TYPE,RULE_ID,RULE_ARGS,EXPLAIN from FIELDRULE ";
        sql += (" where SAVEFLAG = '1' and DOMAIN_NAME = ?");
        ArrayList ruleValues = new ArrayList();
        ruleValues.add(modelName);
        //执行查询条件,结果集中列名必须保留为大写
        RowSet oRet = super.search(sql, ruleValues);
        while (oRet.next()) {
            String field_name = oRet.getString("FIELD_NAME");
            String field_cnname = oRet.getString("FIELD_CNNAME");
            String field_type = oRet.getString("FIELD_TYPE");
            String rule_id = oRet.getString("RULE_ID");
            String rule_args = oRet.getString("RULE_ARGS");
            String explain = oRet.getString("EXPLAIN");
            //实现规则集的校验
            if (rule_id.indexOf(",") >= 0) {
                throw new GeneralException(
                        "error.system.notSupportWithCurVision");

            }
            //数据字典定义的验证
            if (field_type.equals("1")) {
                if (valueObject.getObject(field_name) == null ||
                        ((String) valueObject.getObject(field_name)).trim().
                        equals("")) {
                    throw new GeneralException("",
                                               "(" + field_cnname +
                                               ")的在数据字典中定义不能为NULL！",
                                               "",
                                               "");
                }
            }
            //规则集的验证
            //如果是长度的验证
            if (rule_id.indexOf(",1,") >= 0) {
                if (valueObject.getString(field_name).length() !=
                        Integer.parseInt(rule_args)) {
                    throw new GeneralException("",
                                               "(" + field_cnname +
                                               ")的长度与数据字典定义位数不相符！" +
                                               "+(" +
                                               Integer.parseInt(rule_args) +
                                               ")",
                                               "",
                                               "");
                }
            }
            //规则集的验证
            //如果是最大长度的验证
            if (rule_id.indexOf(",2,") >= 0) {
                if (valueObject.getString(field_name).length() >
                        Integer.parseInt(rule_args)) {
                    throw new GeneralException("",
                                               "(" + field_cnname +
                                               ")的长度应该小于等于与数据字典定义位数！" +
                                               "+(" +
                                               Integer.parseInt(rule_args) +
                                               ")",
                                               "",
                                               "");
                }
            }
            //规则集的验证
            //如果是最小长度的验证
            if (rule_id.indexOf(",3,") >= 0) {
                if (valueObject.getString(field_name).length() <
                        Integer.parseInt(rule_args)) {
                    throw new GeneralException("",
                                               "(" + field_cnname +
                                               ")的长度应该大于等于与数据字典定义位数！" +
                                               "+(" +
                                               Integer.parseInt(rule_args) +
                                               ")",
                                               "",
                                               "");
                }
            }
            //规则集的验证
            //整数的类型的验证
            if (rule_id.indexOf(",5,") >= 0) {
                try {
                    int i = Integer.parseInt(valueObject.getString(field_name));
                } catch (Exception
                         eee) {
                    throw new GeneralException("",
                                               "(" + field_cnname +
                                               ")的在数据字典定义为整数！",
                                               "",
                                               "");
                }
            }
            //规则集的验证
            //浮点数的类型的验证
            if (rule_id.indexOf(",6,") >= 0) {
                try {
                    float f = Float.parseFloat(valueObject.getString(
                            field_name));
                } catch (Exception eee) {
                    throw new GeneralException("",
                                               "(" + field_cnname +
                                               ")的在数据字典定义为浮点数！",
                                               "",
                                               "");
                }
            }
            //数据字典检查
            if (field_name.startsWith("DM_")) {
                Class myClass = valueObject.getClass();
                Method myMethod;
                String methodName = "getString";
                String dmValue = "";
                try {
                    Class[] tempClass = new Class[1];
                    tempClass[0] = field_name.getClass();
                    Object[] tempObject = new Object[1];
                    tempObject[0] = field_name;
                    myMethod = myClass.getMethod(methodName, tempClass);
                    // If reflection fails the error is only printed and dmValue stays empty, which
                    // skips the code-table check.
                    dmValue = (String) myMethod.invoke(valueObject, tempObject);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Empty values and "#" are accepted without a code-table lookup.
                if (dmValue != null && (!dmValue.trim().equals("")) &&
                        (!dmValue.trim().equals("#"))) {
                    // The value must exist as CODENO under a CODETYPE equal to either the field
                    // name or the rule's EXPLAIN text; a count of 0 raises the undefined-code
                    // error.
                    String checkDMSql =
                            "select count(*) as countcode from CODE where (CODETYPE=? or CODETYPE=?)   and CODENO=? ";
                    ArrayList codeValues = new ArrayList();
                    codeValues.add(field_name);
                    codeValues.add(explain);
                    codeValues.add(dmValue);
                    RowSet codeRet = super.search(checkDMSql, codeValues);
                    while (codeRet.next()) {
                        int countcode = codeRet.getInt("countcode");
                        if (countcode <= 0) {
                            throw new GeneralException("",
                                    "数据字典检查到(" + field_cnname + dmValue +
                                    ")的在代码表中没有定义！",
                                    "", "");
                        }
                    }
                }
            }
        }
    }

}
