/*
 * Client-side helper that calls the HessianBasicAPI service at a given URL. execute() forwards a
 * TransInfoView the caller built. execsql, batchexecsql and search build their own view with
 * workflow id "0000000000", a "type" value and the SQL, then read a single entry from the returned
 * map. Each call builds a new proxy, and failures are printed and rethrown through
 * GeneralExceptionHandler.
 */
package com.hrms.struts.hessian;

import com.caucho.hessian.client.HessianProxyFactory;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.exception.GeneralExceptionHandler;
import com.hrms.struts.valueobject.TransInfoView;

import java.util.ArrayList;
import java.util.HashMap;

import javax.sql.RowSet;

/**
 * <p>Title:HessianExecutor</p>
 * <p>Description:远程执行</p>
 */

public class HessianExecutor {
	/**
	 * Default target; the constructor always replaces it, even with null.
	 */
	protected   String url="http://127.0.0.1:8080/hessianservlet";
   public   HessianExecutor(String url){
	   this.url=url;
   }
   /**
    * 执行命令远程执行后用服务返回的数据
    * @param transview
    * @return
    * @throws GeneralException
    */
   public HashMap execute(TransInfoView transview) throws GeneralException{
		HashMap map=null;
		try{
			HessianProxyFactory factory = new HessianProxyFactory();
			// The proxy turns execute() into an HTTP call to url; nothing is cached between calls.
			HessianBasicAPI	basic=(HessianBasicAPI)factory.create(HessianBasicAPI.class, url);
			map=basic.execute(transview); 
		}catch(Exception ex){
			ex.printStackTrace();
			throw GeneralExceptionHandler.Handle(ex);
		}
		return map;
	}
   /**
    * 批量执行sql
    * @param list
    * @return
    * @throws GeneralException
    */
   public int batchexecsql(ArrayList list) throws GeneralException {
	 // -1 is returned when the reply has no "record" entry.
	 int rec=-1;
	   
	   
	   HashMap map=null;
		try{
			TransInfoView transview=new TransInfoView();
			transview.setWorkFlowId("0000000000");
			transview.getFormHM().put("sqllist",list);
			// Type "3" pairs with the list under "sqllist"; execsql uses "1" with "sql", and
			// search uses "2" with "sql".
			transview.getFormHM().put("type","3");
			HessianProxyFactory factory = new HessianProxyFactory();
			HessianBasicAPI	basic=(HessianBasicAPI)factory.create(HessianBasicAPI.class, url);
			map=basic.execute(transview); 
			// A null reply map makes this throw NullPointerException, which the catch handles like
			// any other failure.
			Integer record=(Integer)map.get("record");
			if(record!=null)
				 rec=record.intValue();
		}catch(Exception ex){
			ex.printStackTrace();
			throw GeneralExceptionHandler.Handle(ex);
		}
	   return rec;   
   }
   /**
    * 执行sql 语句
    * @param sql
    * @return
    * @throws GeneralException
    */
   public int execsql(String sql) throws GeneralException {
		 int rec=-1;
		HashMap map=null;
		try{
			TransInfoView transview=new TransInfoView();
			transview.setWorkFlowId("0000000000");
			transview.getFormHM().put("sql",sql);
			transview.getFormHM().put("type","1");
			HessianProxyFactory factory = new HessianProxyFactory();
			HessianBasicAPI	basic=(HessianBasicAPI)factory.create(HessianBasicAPI.class, url);
			map=basic.execute(transview); 
			Integer record=(Integer)map.get("record");
			if(record!=null)
				 rec=record.intValue();
		}catch(Exception ex){
			ex.printStackTrace();
			throw GeneralExceptionHandler.Handle(ex);
		}
		return rec;
   }
   /**
    * Connection check: prints the service's greeting and only prints, never rethrows, any error.
    */
   public   void hello(String test){
	try{
		HessianProxyFactory factory = new HessianProxyFactory();
		HessianBasicAPI	basic=(HessianBasicAPI)factory.create(HessianBasicAPI.class, url);
		System.out.println("---->="+basic.hello(test));
	}catch(Exception ex){
		ex.printStackTrace();
	}
   }
   /**
    * 执行生产查询结果集sql
    * @param sql
    * @return
    * @throws GeneralException
    */
   public RowSet search(String sql) throws GeneralException{
	  RowSet rowset=null;
	  HashMap map=null;
		try{
			TransInfoView transview=new TransInfoView();
			transview.setWorkFlowId("0000000000");
			transview.getFormHM().put("sql",sql);
			transview.getFormHM().put("type","2");
			HessianProxyFactory factory = new HessianProxyFactory();
			HessianBasicAPI	basic=(HessianBasicAPI)factory.create(HessianBasicAPI.class, url);
			map=basic.execute(transview); 
			// Null when the reply carries no "rowset" entry.
			rowset=(RowSet)map.get("rowset");
       		    	
		}catch(Exception ex){
			ex.printStackTrace();
			throw GeneralExceptionHandler.Handle(ex);
		}
		return rowset;
   }
}
