/*
 * Inserts and completes rows in fr_txlog using plain JDBC prepared statements on a caller-owned
 * connection, writing fewer columns than CommonTxsLog. insertTradeLog creates the row with a null
 * end time, and updateTradeLog later sets the end time, status and error by sequence number. Both
 * methods reject a null view and pass every failure, including that rejection, through
 * GeneralExceptionHandler.
 */
package com.hrms.struts.facade.utility;

import com.hrms.frame.utility.DateStyle;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.exception.GeneralExceptionHandler;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Category;

/**
 *<p>Description: 交易事务日志管理功能的实现</p>
 */
public class TradeLogManager implements Serializable
{
	/**
	 * The dataSource argument is ignored and no state is kept, so any instance behaves the same.
	 */
	public TradeLogManager(String dataSource)
	{
	}

	private static Category cat = Category.getInstance("com.hrms.struts.facade.utility.TradeLogManager");
	
	
	/**
	 *负责向日志表内添加日志记录
	 */
	public void insertTradeLog(TxsLogView txsLog,Connection conn) 
		throws GeneralException 
	{
		PreparedStatement stmt = null;
		StringBuffer sql = new StringBuffer();
		try
		{
			// Thrown inside the try, so this GeneralException also goes through the catch, is
			// logged and is passed to GeneralExceptionHandler.Handle.
			if (txsLog == null)
			{
				throw new GeneralException("TxsLogView is NULL");
			}
			DateStyle dateobject = new DateStyle();
			
			sql.append("INSERT INTO fr_txlog(sequenceno,id,name,description,type,");
			sql.append("commitor,beginexectime,endexectime,execstatus,errormsg) ");
			// Nine bound placeholders; endexectime is written as a literal SQL NULL rather than
			// bound.
			sql.append("VALUES(?,?,?,?,?,?,?,NULL,?,?)");
			
			// A null conn fails here and is wrapped like any other exception, whereas CommonTxsLog
			// returns silently on a null connection.
			stmt = conn.prepareStatement(sql.toString());
			stmt.setString(1, txsLog.getSequenceNo());
			stmt.setString(2, txsLog.getId());
			stmt.setString(3, txsLog.getName());
			stmt.setString(4, txsLog.getDescription());
			stmt.setString(5, txsLog.getType());
			stmt.setString(6, txsLog.getCommitor());
			// The begin time comes from DateStyle.getSystemDate().getDateString(), a different
			// call from the getSystemTime value updateTradeLog writes as the end time.
			stmt.setString(7, String.valueOf(DateStyle.getSystemDate().getDateString()));
			stmt.setString(8, txsLog.getExecStatus());
			stmt.setString(9, txsLog.getShortError());
			
			stmt.executeUpdate() ;
	
		}
		catch (Exception ex)
		{
			cat.debug("sql="+sql.toString());
			ex.printStackTrace();
		
			throw GeneralExceptionHandler.Handle(ex);
			
		}
		finally
		{
			// Close errors are ignored so they cannot replace an exception already in flight.
			try {
			if(stmt!=null){
			    stmt.close();
			}
			} catch (SQLException e) {
			}
			sql=null;
		}
		
	}
	
	public void updateTradeLog(TxsLogView txsLog,Connection conn)
		throws GeneralException
	{
		PreparedStatement stmt = null;
		StringBuffer sql = new StringBuffer();
		
		try
		{
			if (txsLog == null)
			{			
				throw new GeneralException("TxsLogView is null");
	        }
			DateStyle dateobject = new DateStyle();

			// Unlike CommonTxsLog.updateLog, this statement leaves eventlog unchanged.
			sql.append("UPDATE fr_txlog SET endexectime=?");
			sql.append(",execstatus=?");
			sql.append(",errormsg=?");
			sql.append(" WHERE sequenceno=?");

			stmt = conn.prepareStatement(sql.toString());
			// The end time is taken from the clock, not from the view's endExecTime.
			stmt.setString(1, DateStyle.getSystemTime());
			stmt.setString(2, txsLog.getExecStatus());
			stmt.setString(3, txsLog.getShortError());
			stmt.setString(4, txsLog.getSequenceNo());
			stmt.executeUpdate() ;
		}
		catch (Exception ex)
		{
		    cat.debug("修改日志异常sql="+sql.toString());
			ex.printStackTrace();			
			throw GeneralExceptionHandler.Handle(ex);
		}
		finally
		{
			try {
			if(stmt!=null){
			    stmt.close();
			}
			} catch (SQLException e) {
			}
		}
		
	}

}
