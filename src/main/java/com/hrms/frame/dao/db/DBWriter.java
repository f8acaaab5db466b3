/*
 * Runs write statements over the inherited connection conn. setSql or checkSequence stores one SQL
 * text, and setUpdateValues stores its parameters. executeUpdate then binds a flat list,
 * executeBatchUpdate binds a list of rows into one batch, and executeBatchUpdates runs each
 * statement from setSqls with the row at the same index. Each execute method may first open a
 * wallet through a DbSecurity class named in SystemConfig, and closes it in finally only if
 * opening returned true. The shared pst field is prepared anew by each execute method and closed
 * in its finally block.
 */
package com.hrms.frame.dao.db;

import com.hrms.frame.dao.tool.DbSecurity;
import com.hrms.struts.constant.SystemConfig;

import java.io.Reader;
import java.io.StringReader;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class DBWriter extends DBAccessor {
	/**
	 * Statement text used by executeUpdate and executeBatchUpdate; set by setSql or rewritten by
	 * checkSequence.
	 */
	private String sql;
	/**
	 * Statement currently prepared; reassigned by every execute method and closed in their finally
	 * blocks.
	 */
	private PreparedStatement pst;
	/**
	 * For executeUpdate, a flat list of parameter values in ? order; for the two batch methods, a
	 * list whose entries are Lists, one per batch row or per statement.
	 */
	private List values;
	/**
	 * Statements run one by one by executeBatchUpdates, matched by index to rows of values.
	 */
	private List sqls;

	/**
	 * 设置sql语句，oracle下drop table语句自动追加purge
	 * @param sql
	 */
	public void setSql(String sql) {
		// When dbtype is 2 and the text is a drop table statement without " purge", " purge " is
		// appended to the caller's text with its case kept; for example "DROP TABLE t" becomes
		// "DROP TABLE t purge ". Only the lower-cased copy tempSql is tested, so keywords match in
		// any case.
		boolean isAddPurge = false;
        String tempSql = sql.trim().toLowerCase();
        if (dbtype == 2 && tempSql.startsWith("drop "))
        {
            // Removing the first "drop " and trimming lets extra spaces between drop and table
            // still match.
            tempSql = tempSql.replaceFirst("drop ", "").trim();
            if (tempSql.startsWith("table ") && tempSql.indexOf(" purge") == -1)
            {
            	isAddPurge = true;
			}
        }
        if(isAddPurge) this.sql =new StringBuffer().append(sql).append(" purge ").toString();
        else
        	this.sql = sql; 
	}
	public void setSqls(List sqls) {
		this.sqls = sqls;			
	}	
	
	public void setUpdateValues(List values) {
		this.values = values;			
	}
	
	/**
	 * 将sql语句中的 ？ 和sequence关连在一起。
	 * @param sql
	 * @param values
	 */
	public void checkSequence(String sql, List values) {
		// Each String value containing a .nextval or .currval sequence marker (as
		// ContentModel.setSequence writes it) is inlined into the SQL in place of its ? and
		// removed from values, so the sequence expression is part of the SQL text instead of a
		// bound parameter.
		for(int i=0;i<values.size();i++){
			String str=null;
			if(values.get(i) instanceof String){	
				str=((String)values.get(i));
				if(str.toLowerCase().indexOf(".nextval@@sequence")>0||str.toLowerCase().indexOf(".currval@@sequence")>0){
					int iPos=str.indexOf("@@sequence");
					StringBuffer strSeq=new StringBuffer(str);
					// Deletes the 10-character "@@sequence" marker, leaving for example
					// "s.nextval".
					strSeq=strSeq.delete(iPos,iPos+10);
					str=strSeq.toString();
				    int markCount=0;
				    for(int j = 0; j < sql.length(); j++){
				  	   if(sql.charAt(j) == '?') {
				  		   markCount ++;
				  		   // The value at index i belongs to the (i+1)-th ? still in sql, because
				  		   // earlier inlined values and their ? marks are both gone, so the count
				  		   // stays aligned. For example, with sql "insert into t values(?,?)" and
				  		   // values ["x", "s.nextval@@sequence"], the second ? becomes s.nextval
				  		   // and values shrinks to ["x"].
				  		   if(markCount == i + 1) {
				  			   StringBuffer strbuffer = new StringBuffer(sql);
				  			   strbuffer = strbuffer.replace(j,j+1,str);
				  			   sql = strbuffer.toString();
				  			   // Stepping i back makes the loop re-examine index i, which after
				  			   // the removal holds the next value.
				  			   values.remove(i);
				  			   i = i - 1;
				  			   break;
				  		   }
				  	   }
				    }
				}					    
			}			
		}
		// The rewritten text and shortened list are stored directly, bypassing setSql, so no purge
		// check is applied.
		this.sql = sql;
		this.values = values;
	}
	
    /**    
     * 执行insert update和delete语句
     */
    public int executeUpdate() throws SQLException
    {
    	int iRet = 0;
    	boolean bflag = false;
    	 boolean flag=false;
    	DbSecurity dbsecurity=null;	
    	/**钱包加密*/
    	 String bwallet=SystemConfig.getPropertyValue("wallet");
    	 // When the wallet property is "true" in any case, the class named by dbsecurityclass is
    	 // created by reflection and asked to open the wallet for this SQL. An exception there
    	 // leaves flag false, so no close is attempted later.
    	 if(bwallet.equalsIgnoreCase("true"))
    	 {
	     	String securityclassname=SystemConfig.getPropertyValue("dbsecurityclass");
	     	try {
	     		dbsecurity = (DbSecurity)Class.forName(securityclassname).newInstance();
        		flag=dbsecurity.openWallet(conn,sql);
			} catch (Exception e) {
			}
    	 }
    	 	 
        try {
        	// Returning here still runs the finally block, so a wallet opened above is closed.
        	if(sql.indexOf("已执行存储过程") != -1)	// 不能执行，直接返回
        		return 0;
            pst = conn.prepareStatement(sql);
            // Value i binds to parameter i+1. Types are tested in the order null, byte[], Blob,
            // Clob, Integer, and then String or anything else.
            for(int i=0;values!=null&&i<values.size();i++){
            	Object o=values.get(i);
            	bflag = false;
            	if(o == null)
            	{
            		// Nulls are bound as VARCHAR nulls whatever the column type.
            		pst.setNull(i+1,Types.VARCHAR);
            	}
            	else if(o instanceof byte[])
            	{
            		pst.setBytes(i+1,(byte[])(byte[])o);
            	}
            	else if(o instanceof Blob)
            	{
            		pst.setBlob(i+1,(Blob)o);
            	}
            	else if(o instanceof Clob)
            	{
            		pst.setClob(i+1,(Clob)o);
            	}
            	else if(o instanceof Integer)
            	{
            		pst.setInt(i+1, (Integer)o);
            	}
            	else
            	{
            		if(o instanceof String)
            		{
            			int nlen = o.toString().length();
            			// With dbtype 2, Strings of 1000 or more characters are sent as a
            			// character stream instead of through setObject.
            			if(nlen >= 1000 && dbtype==2)
            			{
            				bflag = true;
            			}
            		}
            		if(bflag) // oracle clob写入方式
            		{
            			String tmp = o.toString();
            			// Stream values shorter than 2000 characters are right-padded with spaces
            			// to 2001. For example, a 1500-character string is sent as 2001
            			// characters, while one of 2500 is sent unchanged.
            			if(tmp.length() < 2000)
            				tmp = StringUtils.rightPad(tmp, 2001, ' ');
            			Reader clobReader = new StringReader(tmp);
            			pst.setCharacterStream(i+1, clobReader, tmp.length());
            		}
            		else
            			pst.setObject(i+1,o);
            	}
            }
			iRet=pst.executeUpdate();				
		}catch (SQLException se) {
			se.printStackTrace();
            throw se;
        }catch (Exception ee) {
        	// Non-SQL exceptions are printed and passed on as an SQLException.
        	ee.printStackTrace();
        	throw new SQLException(ee.toString(), ee);
        }finally {      
        	// Runs on success, on error and on the early return, closing the statement before the
        	// wallet.
        	closeStatement(pst);
        	/**关闭钱包*/
        	if(dbsecurity!=null&&flag)
            dbsecurity.closeWallet(conn);
        }
        return iRet;
    }
    /**    
     * 批量执行insert update和delete语句
     */
    public int[] executeBatchUpdate() throws SQLException
    {	
        boolean flag = false;
    	DbSecurity dbsecurity=null;	 
    	 /**钱包加密*/
    	 String bwallet=SystemConfig.getPropertyValue("wallet");
    	 if(bwallet.equalsIgnoreCase("true"))
    	 {
	     	String securityclassname=SystemConfig.getPropertyValue("dbsecurityclass");
	     	try {
       			dbsecurity =(DbSecurity)Class.forName(securityclassname).newInstance();
   	    		flag = dbsecurity.openWallet(conn,sql);
			} catch (Exception e) {
			}
    	 }
    	 
    	int[] iaRet;	 
    	try {
            pst = conn.prepareStatement(sql);           
            // Each entry of values is one row List bound to parameters 1..n and added as one batch
            // entry. Unlike executeUpdate, Integer and Clob go through setObject and long Strings
            // get no stream handling.
            for(int i=0;values!=null&&i<values.size();i++){
            	List lRow=(List)values.get(i);
            	for(int j=0;lRow!=null&&j<lRow.size();j++){
	    			Object o=lRow.get(j);
	    			if(o == null)
	    			{
	    				pst.setNull(j+1,Types.VARCHAR);
	    			}
	    			else
	    				if(o instanceof byte[])
	    					pst.setBytes(j+1,(byte[])(byte[])o);
	    				else if(o instanceof Blob)
	                		pst.setBlob(j+1,(Blob)o);
	    				else
	    					pst.setObject(j+1,o);
	    		}
            	pst.addBatch();
            }
			// Returns one update count per added row, in the order added; with null values no
			// entry is added.
			iaRet = pst.executeBatch();
		}catch (SQLException se) {
	            se.printStackTrace();
	            throw se;
        }finally {      
        	closeStatement(pst);
        	/**关闭钱包*/
        	if(dbsecurity!=null&&flag)
            dbsecurity.closeWallet(conn);
        }
        return iaRet;
    }
    /**
     * 依次执行sqls中的语句
     */
    public int[] executeBatchUpdates() throws SQLException{
    	
        boolean flag = false;
    	DbSecurity dbsecurity=null;	 
    	 /**钱包加密*/
    	 String bwallet=SystemConfig.getPropertyValue("wallet");
    	 if(bwallet.equalsIgnoreCase("true"))
    	 {
	     	String securityclassname=SystemConfig.getPropertyValue("dbsecurityclass");
	     	try {       		
       			dbsecurity =(DbSecurity)Class.forName(securityclassname).newInstance();
   	    		flag = dbsecurity.openWallet(conn,sqls);				
			} catch (Exception e) {
			}
			
    	 }    	
        // One count per statement in sqls, stored at the same index.
        int[] iaRet=new int[sqls.size()];
        try {           
            for(int i=0;i<sqls.size();i++){
                // The previous statement is closed before pst is reassigned; the last one is
                // closed in finally.
                if(i>0) closeStatement(pst);
                pst=conn.prepareStatement((String)sqls.get(i));
                // Statements with no matching row (values null or shorter than sqls) run through
                // executeUpdate with no parameters bound.
                if( values != null && i<values.size()){
				List lRow=(List)values.get(i);
				for(int j=0;lRow!=null&&j<lRow.size();j++){
					Object o=lRow.get(j);
					if(o==null)
						pst.setNull(j+1, Types.VARCHAR);
					else
						if(o instanceof byte[])
							pst.setBytes(j+1,(byte[])(byte[])o);
						else
					pst.setObject(j+1,o);				
				}			
				pst.addBatch();
                // When values has a row for this SQL, it runs as a one-entry batch. Its count
                // is stored at position i.
                iaRet[i]=pst.executeBatch()[0]; 
                }
                else
                	iaRet[i] = pst.executeUpdate();
            }            
		}catch (SQLException se) {
	            se.printStackTrace();
	            throw se;
        }finally {      
        	closeStatement(pst);
        	/**关闭钱包*/
        	if(dbsecurity!=null&&flag)
            dbsecurity.closeWallet(conn);
        }        
        return iaRet;
    }	
    /**
	 * @return the conn
	 */
	public Connection getConnection() {
		return conn;
	}
	/**
	 * @param conn the conn to set
	 */
	public void setConnection(Connection conn) {
		// Replaces the connection used by every execute method; the old connection is not closed
		// here.
		this.conn = conn;
	}
	/**
	 * @return the sqls
	 */
	public List getSqls() {
		return sqls;
	}
}
