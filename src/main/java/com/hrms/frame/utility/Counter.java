/*
 * Keeps a single counter as the str_value of the SYS_COUNTER row in the constant table, using the
 * connection given to the constructor. saveCount increments it and getCount reads it, and both
 * treat a missing or empty value as 0.
 */
package com.hrms.frame.utility;

import com.hrms.frame.dao.ContentDAO;
import com.hrms.frame.dao.RecordVo;
import com.hrms.hjsj.sys.ConstantParamter;
import com.hrms.hjsj.utils.Sql_switcher;
import com.hrms.struts.valueobject.UserView;

import java.sql.Connection;
import java.util.Arrays;

/**
 * 计数类
 */
public class Counter {

	private Connection conn;
	private UserView userview;

	public Counter(Connection conn,UserView userview)
	{
		this.conn=conn;
		this.userview=userview;
	}

	/*
	 * 记录计数
	 */
	public void saveCount(){
		// Locking on the class serializes the read-then-write across all Counter instances in this
		// JVM, so two callers cannot both write the same value.
		synchronized (Counter.class) {
		int count=0;
  	RecordVo vo = ConstantParamter.getRealConstantVo("SYS_COUNTER",this.conn);
  	ContentDAO dao=new ContentDAO(this.conn);
  	StringBuffer strsql=new StringBuffer();
  	try
  	{
  		String constant="constant";
  		// When the server type is 7, the name constant is wrapped in double quotes, and it is used
  		// both as the table name and as its key column.
  		if(Sql_switcher.searchDbServer()==7)
  			constant="\"constant\"";
  		if (vo != null){
  			String str_value = vo.getString("str_value");
    	  if (str_value ==null || str_value.equals(""))
    	  	count = 0;
    	  else
    	  	count = Integer.parseInt(str_value);    	  

    	  strsql.append("update ");
    	  strsql.append(constant);
    	  strsql.append(" set str_value=? where ");
    	  strsql.append(constant);
    	  strsql.append("='SYS_COUNTER'");
    	  // Example: a stored "41" is written back as "42". A non-numeric stored value makes
    	  // parseInt throw, which is caught and printed, leaving the row unchanged.
    	  dao.update(strsql.toString(),Arrays.asList(new String[] { (count + 1)+""}));
  		}else{
  			strsql.append("insert into ");
    	  strsql.append(constant);
    	  strsql.append("(");
    	  strsql.append(constant);
  			strsql.append(",str_value,describe) values(?,?,?)");
  			// With no row yet, the row is created with value "1", so the first call counts as one.
  			dao.insert(strsql.toString(), Arrays.asList(new String[] { "SYS_COUNTER", "1", "counter's value"}));
  		} 		
	  }catch (Exception ex){
	    	ex.printStackTrace();
	  }
		}
	}

	/*
	 * 获取计数
	 */
	public int getCount(){
		int count=0;
  	RecordVo vo = ConstantParamter.getRealConstantVo("SYS_COUNTER",this.conn);
  	try
  	{
  		if (vo != null){
  			String str_value = vo.getString("str_value");
    	  if (str_value ==null || str_value.equals("")){
    	  	count = 0;
    	  }else
    	  	count = Integer.parseInt(str_value);    	  	
  		}else{
  			count=0;   			
  		} 		
	  }catch (Exception ex){
	    	ex.printStackTrace();
	  }
		return count;
	}

}
