/*
 * Builds a record shell for one database table from cached table metadata. When DBMetaModel does
 * not yet know the table, it opens a connection, reloads that table's model and closes the
 * connection again. It then fills the attribute names, type strings, primary-key list and field
 * lengths from the model's fields. Table names are lowercased throughout, and the value map starts
 * empty.
 */
package com.hrms.frame.dao;

import com.hrms.frame.dao.db.DBMetaModel;
import com.hrms.frame.dao.tablemodel.ContentModel;
import com.hrms.frame.dao.tablemodel.ModelField;
import com.hrms.frame.dao.tablemodel.TableModel;
import com.hrms.frame.utility.AdminDb;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

/**
 *<p>Title:RecordVo</p> 
 *<p>Description:数据库表信息Vo</p>
 */

public class RecordVo extends ContentModel implements Serializable,Cloneable
{
	/**
	 * This is a free int that callers set and read; it starts at 0.
	 */
	private int state = 0;
	
	public RecordVo(String tablename)
	{
		modelName = tablename.toLowerCase();
		values = new HashMap();//实际的值
		attrLens = new HashMap();//实际记录大小
		types = new HashMap();//实际记录的类型
		DBMetaModel dbmeta = new DBMetaModel();
		
		// Metadata is loaded from the database only on a cache miss.
		if (!dbmeta.isHaveTheTable(tablename.toLowerCase()))
		{
			Connection conn=null;
			try {
				conn = AdminDb.getConnection();
				dbmeta.setConn(conn);//设置连接
				dbmeta.reloadTableModel(tablename.toLowerCase());
			}catch (Exception ex)
			{
				// Any failure is rethrown as a RuntimeException carrying only the message text.
				throw new RuntimeException(ex.toString());
			}finally {
				// Errors from closing the connection are ignored.
				try {
					if(conn!=null)
						conn.close();
				}catch(Exception e)	{	}
			}

		}
		
		TableModel tablemodel = dbmeta.searchTable(tablename.toLowerCase());
		modelAttrs = new ArrayList();//属性名称
		ModelField[] fields = tablemodel.getFields();
		for (int i = 0; i < fields.length; ++i)
		{
			
			modelAttrs.add(fields[i].getAttribute());
			
			// The field type is stored as the string form of its int value.
			types.put(fields[i].getAttribute(), String.valueOf(fields[i].getFieldType()));
			if (fields[i].isBKey())
			{
				// keylist comes from ContentModel; it is appended to here and never recreated.
				keylist.add(fields[i].getAttribute());
			}
			attrLens.put(fields[i].getAttribute(), fields[i].getFieldlen());
		}
	}
	
	/**
	 * Same as the one-argument constructor, except that field lengths are recorded only when flag
	 * is 0; any other value leaves attrLens empty.
	 */
	public RecordVo(String tablename,int flag)
	{
		modelName = tablename.toLowerCase();
		values = new HashMap();//实际的值
		types = new HashMap();
		attrLens = new HashMap();//实际记录大小
		DBMetaModel dbmeta = new DBMetaModel();
		
		if (!dbmeta.isHaveTheTable(tablename.toLowerCase()))
		{
			Connection conn=null;
			try {
				conn = AdminDb.getConnection();
				dbmeta.setConn(conn);//设置连接
				dbmeta.reloadTableModel(tablename.toLowerCase());
			}catch (Exception ex)
			{
				throw new RuntimeException(ex.toString());
			}finally {
				try {
					if(conn!=null)
						conn.close();
				}catch(Exception e)	{	}
			}

		}
		
		TableModel tablemodel = dbmeta.searchTable(tablename.toLowerCase());
		modelAttrs = new ArrayList();//属性名称
		ModelField[] fields = tablemodel.getFields();
		for (int i = 0; i < fields.length; ++i)
		{
			
			modelAttrs.add(fields[i].getAttribute());
			types.put(fields[i].getAttribute(),String.valueOf(fields[i].getFieldType()));
			if (fields[i].isBKey())
			{
				keylist.add(fields[i].getAttribute());
			}
			if (flag == 0)
			{
				attrLens.put(fields[i].getAttribute(), fields[i].getFieldlen());
			}
		}
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
}
