/*
 * Writes rows to the transaction log table fr_txlog and manages a per-id lock in fr_txlock, all on
 * a Connection the caller supplies and none of these methods closes. insertLog creates a log row
 * keyed by the view's sequence number, and updateLog later completes that same row by sequence
 * number, so the two are called in that order with matching sequence numbers. lock, unlock and
 * islock treat a row with the given id in fr_txlock as the lock being held. Failures are logged at
 * debug level with the SQL text and rethrown through GeneralExceptionHandler.
 */
package com.hrms.struts.facade.utility;

import com.hrms.frame.dao.ContentDAO;
import com.hrms.frame.utility.DateStyle;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.exception.GeneralExceptionHandler;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Category;

/**
 *<p>Description:事务日志（fr_txlog）与事务锁（fr_txlock）的数据库操作</p>
 */
public class CommonTxsLog implements Serializable
{
    /**
     * Marked transient so serialization skips the logger; each instance looks it up when it is
     * constructed.
     */
    private transient Category cat = Category.getInstance("com.hrms.struts.facade.utility.CommonTxsLog");
    
    public CommonTxsLog()
	{
		
	}


	/**
	 *负责向日志表内添加日志记录
	 */
	public void insertLog(TxsLogView txsLog,Connection conn) throws GeneralException 
	{
		StringBuffer sql = new StringBuffer();
		// A null connection makes the insert a silent no-op rather than an error, so the caller
		// gets neither a log row nor an exception.
		if (conn==null)
		   return;
		try
		{
			// Values are added in exactly the order of the 14 placeholders in the insert below;
			// adding or moving a column means changing both lists together.
			ArrayList list=new ArrayList();
		    list.add(txsLog.getSequenceNo());
		    list.add(txsLog.getId());
		    list.add(txsLog.getName());
		    list.add(txsLog.getDescription());
		    list.add(txsLog.getType());
		    list.add(txsLog.getCommitor());
	        // The begin time is read from the system clock here, not from the view's beginExecTime
	        // field, and endexectime is stored as an empty string until updateLog fills it.
	        list.add(DateStyle.getSystemTime());
	        list.add("");
		    
		    list.add(txsLog.getRemoteAddr());
		    list.add(txsLog.getExecStatus());
		    list.add(txsLog.getShortError());
		    // The view's orgid is stored in column B0110.
		    list.add(txsLog.getOrgid());
		    list.add(txsLog.getIsthree());
		    
		    list.add(txsLog.getEventlog());
		    
		    ContentDAO dao=new ContentDAO(conn);

			
			sql.append("insert into fr_txlog(sequenceno,id,name,description,type,commitor,beginexectime,endexectime,remoteaddr,execstatus,errormsg,");
			sql.append("B0110,isthree,eventlog) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		    dao.update(sql.toString(),list);
		    
		}
		catch (Exception ex)
		{
		    // If the failure happened before the statement text was appended, for example a null
		    // txsLog, the logged SQL is empty.
		    cat.debug("sql="+sql.toString());
			ex.printStackTrace();
			throw GeneralExceptionHandler.Handle(ex);
			
		} finally{
		    sql=null;
		}
	}
	
	public void updateLog(TxsLogView txsLog,Connection conn) throws GeneralException
	{
		// A null connection is a silent no-op here too, matching insertLog.
		if (conn == null ) return;		
		
		StringBuffer sql = new StringBuffer();
		
		try
		{
			// The order matches the placeholders: end time from the clock, status, short error,
			// event log, then the sequence number used in the WHERE clause; a sequence number that
			// was never inserted matches no row.
			ArrayList list=new ArrayList();
			list.add(DateStyle.getSystemTime());
			 			
		    list.add(txsLog.getExecStatus());
			list.add(txsLog.getShortError());
			list.add(txsLog.getEventlog());
			list.add(txsLog.getSequenceNo());
			
		    
		    ContentDAO dao=new ContentDAO(conn);

			
			sql.append("update fr_txlog set endexectime=?,execstatus=?,errormsg=?, eventlog=? where sequenceno=?");
	    
		    dao.update(sql.toString(),list);
		    
		}
		catch (Exception ex)
		{
		    cat.debug("修改日志异常sql="+sql.toString());
			ex.printStackTrace();	
			throw GeneralExceptionHandler.Handle(ex);		
		}
	}
	/**
	 * Takes the lock by inserting an fr_txlock row with islock '1'. Whether a second insert for
	 * the same id fails depends on the constraints of fr_txlock; WriteLog.tryLock treats any
	 * failure here as the lock being held.
	 */
	public void lock(String id,Connection conn) throws GeneralException  
	{
			StringBuffer sql = new StringBuffer();
			PreparedStatement stmt = null;
			try
			{
				DateStyle dateobject = new DateStyle();
				
				sql.append("INSERT INTO fr_txlock(id,islock)");
				sql.append(" VALUES(?,'1'");
				sql.append(")");
				
				stmt = conn.prepareStatement(sql.toString());
				stmt.setString(1, id);
				stmt.executeUpdate() ;
		
			}
			catch (Exception ex)
			{
				cat.debug("sql="+sql.toString());
				ex.printStackTrace();
			
				throw GeneralExceptionHandler.Handle(ex);
				
			} finally{
				// The statement is closed in finally so it is released on both paths; close errors
				// are ignored so they cannot replace the exception already being thrown.
				try {
				if(stmt!=null){
				    stmt.close();
				}
				} catch (SQLException e) {
				}
			    sql=null;
			}
		
	}
	/**
	 * Releases the lock by deleting every fr_txlock row with this id; unlocking an id that is not
	 * locked deletes nothing.
	 */
	public void unlock(String id,Connection conn) throws GeneralException  
	{
			StringBuffer sql = new StringBuffer();
			PreparedStatement stmt = null;
			try
			{
				DateStyle dateobject = new DateStyle();
				
				sql.append("delete from  fr_txlock where id=?");
				
				stmt = conn.prepareStatement(sql.toString());
				stmt.setString(1, id);
				stmt.executeUpdate() ;
		
			}
			catch (Exception ex)
			{
				cat.debug("sql="+sql.toString());
				ex.printStackTrace();
			
				throw GeneralExceptionHandler.Handle(ex);
				
			} finally{
				try {
				if(stmt!=null){
				    stmt.close();
				}
				} catch (SQLException e) {
				}
			    sql=null;
			}
		
	}
	/**
	 * Returns "1" when at least one fr_txlock row has the id and "0" otherwise; the islock column
	 * value itself is never read.
	 */
	public String islock(String id,Connection conn) throws GeneralException  
	{
			StringBuffer sql = new StringBuffer();
			PreparedStatement stmt = null;
			ResultSet rs=null;
			try
			{
				DateStyle dateobject = new DateStyle();
				
				sql.append("select  * from fr_txlock where id =?");
				stmt = conn.prepareStatement(sql.toString());
				stmt.setString(1, id);
				rs=stmt.executeQuery() ;
				if(rs.next()){
				    return "1";
				}else{
				    return "0";
				}
			}
			catch (Exception ex)
			{
				cat.debug("sql="+sql.toString());
				ex.printStackTrace();
			
				throw GeneralExceptionHandler.Handle(ex);
				
			} finally{
				// The result set is closed before its statement, and both are closed in finally
				// even after the return inside the try block.
				try {
				if(rs!=null){
				    rs.close();
				}
				if(stmt!=null){
				    stmt.close();
				}
				} catch (SQLException e) {
				}
			    sql=null;
			}
		
	}
}
