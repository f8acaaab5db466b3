/*
 * Reads primary keys and columns of named tables, or of every table and view, through JDBC
 * metadata and writes an XML model description to Constant.OUT_FILE. main picks the table list and
 * genDAOConifgXML sends it to getTableMetaData, which builds one TableModel per table and records
 * each table's longest column name in maxColumn; format then renders the models. The maxColumn map
 * is instance state shared by those two steps, so format needs getTableMetaData to have filled it
 * first on the same instance. Each metadata pass opens and closes its own connection.
 */
package com.hrms.frame.dao.tool;

import com.hrms.frame.dao.tablemodel.ModelField;
import com.hrms.frame.dao.tablemodel.TableModel;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;

public class GenModelXml {

    /**
     * Maps table name to its longest column name length, written by getTableMetaData and read by
     * format to pad field lines.
     */
    private Hashtable maxColumn = new Hashtable();
    /**
     * 根据表名生成配制文件文档
     * @param tableNames
     */
    public void genDAOConifgXML(String[] tableNames) {
        // 根据表名获取表原数据集合

        format(getTableMetaData(tableNames));
    }

    /**
     * 根据表集合获取表原数据 
     */
    private ArrayList getTableMetaData(String[] tableNames) {
        Connection conn = null;
        ResultSet rs = null;
        int maxColumnLen = 0;
        ArrayList fields = null;
        ArrayList primaryKeys = null;
        ArrayList tableModels = new ArrayList();
        // completed and completedBefore hold the current and previous progress percentages printed
        // to the console.
        int completed = 0;
        int completedBefore = 0;
        try {
            conn = getConn();
            DatabaseMetaData databaseMeta = conn.getMetaData();
            // 遍历表名获取表原数据
            for (int i = 0; i < tableNames.length; i++) {
            	// Reset per table so each table's width reflects only its own columns.
            	maxColumnLen = 0;
                // Closes the previous table's column result set before rs is reused.
                closeResultSet(rs);
                rs = databaseMeta.getPrimaryKeys(Constant.CATALOG, Constant.SCHEMA, tableNames[i]);
                primaryKeys = new ArrayList();
                while (rs.next()) { 
                    primaryKeys.add(rs.getString("COLUMN_NAME"));
                }
                closeResultSet(rs);
                // A null column pattern matches every column; the table name is also passed as a
                // JDBC pattern, so % or _ in it act as wildcards.
                rs = databaseMeta.getColumns(Constant.CATALOG, Constant.SCHEMA, tableNames[i], null);
                fields = new ArrayList();
                while (rs.next()) {
                	String tempColumn = rs.getString("COLUMN_NAME");
                    // Each column's remarks and name go into a ModelField while the longest name
                    // length is tracked for later alignment.
                    ModelField field = new ModelField(rs.getString("REMARKS"),
                            tempColumn, 0);
                    fields.add(field);
                    if(maxColumnLen < tempColumn.length()){
                    	maxColumnLen = tempColumn.length();
                    }
                }
                // The table name fills both leading name slots and unused parts are null; an empty
                // key list still yields an empty array, which format can loop over.
                TableModel tableModel = new TableModel(tableNames[i],
                        tableNames[i], null,
                        (ModelField[]) fields
                                .toArray(new ModelField[fields.size()]), null,
                        null,
                        (String[]) primaryKeys
                                .toArray(new String[primaryKeys.size()]), null,
                        null, null);
                tableModels.add(tableModel);
                maxColumn.put(tableNames[i], new Integer(maxColumnLen));
                completedBefore = completed;
                // Integer division gives the percentage: with 3 tables it prints 33%, 66%, then
                // 100% with a newline; with 200 tables the first step is still 0, equal to the
                // previous value, so "..." is printed instead.
                completed = (i+1) * 100 / tableNames.length;
                if(completed == completedBefore){
                	System.out.print("...");
                }else{
	                // A line break follows only multiples of ten; other values stay on the same
	                // line.
	                if(completed % 10 == 0){
	                	System.out.println(completed + "%");
	                }else{
	                	System.out.print(completed + "%");
	                }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure discards every model built so far; finally still closes the current
            // result set and connection.
            throw new RuntimeException("init tableModels error");
        } finally {
            try {
                closeResultSet(rs);
                closeConn(conn);
            } catch (SQLException e) {
               e.printStackTrace();
            }
        }
        return tableModels;
    }
    /**
     * 获取所有表名
     */
    private String[] getAllTables(){
        // Lists every table and view under the configured catalog and schema in one metadata
        // query; an empty result gives an empty array and so a document with no models.
        Connection conn = null;
        ResultSet rs = null;
        ArrayList tableNames = new ArrayList();
        try {
            conn = getConn();
            DatabaseMetaData databaseMeta = conn.getMetaData();
            rs = databaseMeta.getTables(Constant.CATALOG,Constant.SCHEMA , null, new String[] {"TABLE","VIEW"});
            while (rs.next()) {
            	tableNames.add(rs.getString("TABLE_NAME"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("get all table name error");
        } finally {
            try {
                closeResultSet(rs);
                closeConn(conn);
            } catch (SQLException e) {
               e.printStackTrace();
            }
        }
        return (String[])tableNames.toArray(new String[tableNames.size()]);
    }
    /**
     * 组织XML格式
     * @param tableModels
     */ 
    private void format(ArrayList tableModels) {
        // The whole document is built in memory, so the file is only opened after all models
        // render.
        StringBuffer sb = new StringBuffer();
        int maxColumnLen = 0;
        try {
            // 开始文档格式
        	sb.append("<?xml version='1.0' encoding='utf-8' ?>\n");
            sb.append("<daoModels>\n\n");
            for (int i = 0; i < tableModels.size(); i++) {
                TableModel tableModel = (TableModel) tableModels.get(i);
                // 组织文档格式
                sb.append("  <model name=\"");
                sb.append(tableModel.getTableName());
                sb.append("\">\n");
                sb.append("  ");
                sb.append("  <table>");
                sb.append(tableModel.getTableName());
                sb.append("</table>\n");
                sb.append("    <fields>\n");
                ModelField[] fields = tableModel.getFields();
                for (int j = 0; j < fields.length; j++) {
                    sb.append("      <field type=\"0\" name=\"");
                    
                    sb.append(fields[j].getTableField());
                    sb.append("\"");
                    // Width comes from maxColumn by model name; spaces added equal width minus
                    // this name's length plus one, so with width 10 the name ID gets 9 spaces and
                    // the 10-character name gets 1, lining up every tabField attribute.
                    maxColumnLen = ((Integer)maxColumn.get(tableModel.getModelName())).intValue();
                    for(int m=0;m<maxColumnLen - fields[j].getTableField().length() + 1;m++){
                    	sb.append(" ");
                    }
                    sb.append("tabField=\"");
                    sb.append(fields[j].getTableField());
                    sb.append("\"/> ");
                    // Column remarks, when present, follow the field as an XML comment.
                    if(fields[j].getAttribute() != null){
                    	sb.append("<!--");
                    	sb.append(fields[j].getAttribute());
                    	sb.append("-->");
                    }
                    sb.append("\n");
                }
                sb.append("    </fields>\n");
                // Relations, queries and uniques are always written empty.
                sb.append("    <relations>\n");
                sb.append("    </relations>\n");
                sb.append("    <primaryKeys>\n");       
                String[] primaryKeys = tableModel.getPrimaryKeys();
                for (int j = 0; j < primaryKeys.length; j++) {
                	sb.append("      <primaryKey tabField=\""); 
                	sb.append(primaryKeys[j]) ;
                	sb.append("\"/>\n");
                }
                sb.append("    </primaryKeys>\n");
                sb.append("    <querys>\n");
                sb.append("    </querys>\n");
                sb.append("    <uniques>\n");
                sb.append("    </uniques>\n");
                sb.append("  </model>\n\n");
            }
            // 结束文档格式
            sb.append("</daoModels>\n"); 
            // 按XML声明的编码写出
            PrintWriter out =new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(Constant.OUT_FILE), "UTF-8")));
            out.println(sb);
            out.close();
            // The same document is echoed to the console after writing.
            System.out.println(sb);
        } catch (Exception e) {
           e.printStackTrace();
           throw new RuntimeException("format " + Constant.OUT_FILE  + " error");
        }
    }

    /**
     * Null-tolerant close helpers let finally blocks run whether or not opening succeeded.
     */
    private void closeConn(Connection c) throws SQLException {
        if (c != null)
            c.close();

    }

    /**
     * Loads the configured driver class by name, then connects with the configured URL and
     * credentials; any failure is rethrown as a RuntimeException.
     */
    private Connection getConn() throws SQLException {
        Connection c = null;
        try {
            Class.forName(Constant.DRIVER_NAME);
            c = DriverManager.getConnection(Constant.DB_URL, Constant.USER, Constant.PASSWORD);
        } catch (Exception e) {
        	e.printStackTrace();
        	throw new RuntimeException("get Connection error");
        }
        return c;
    }

    private void closeResultSet(ResultSet result) throws SQLException {
        if (result != null)
            result.close();

    }
    protected void closeStatement(Statement st) throws SQLException {
        if (st != null)
            st.close();
    }
    /**
     * A first argument of all, in any case, selects every table and view; otherwise each argument
     * is one table name, and with none only a usage line is printed.
     */
    public static void main(String[] args) {
    	GenModelXml genxml = new GenModelXml();
    	if(args != null && args.length > 0){
    		if(args[0].equalsIgnoreCase("All")){
    			genxml.genDAOConifgXML(genxml.getAllTables());
    		}else{
    			genxml.genDAOConifgXML(args);
    		}	    		
    	}else{
    		StringBuffer strbuffer = new StringBuffer();
    		strbuffer.append("Usage: java -classpath \"jconn2.jar;commons-dao.jar\"");
    		strbuffer.append(" com.hrms.frame.dao.tool.GenModelXml [all|All]");
    		strbuffer.append(" table1,table2......");
    		System.out.println(strbuffer);
    	}
	}
   
}
