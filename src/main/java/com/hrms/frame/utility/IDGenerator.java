/*
 * Produces new ids from a sequence name and an optional unit code, either one at a time or in
 * batches. The blocal value set at construction picks the source: 0 a local IDFactory bean, 1 a
 * remote IDFactory bean, 2 the IdMgr singleton, which calls a stored procedure when the
 * idgenerator system property is "1". In the getId methods every exception is printed and rethrown
 * through GeneralExceptionHandler. The static getKeyId instead derives a key from a table's
 * current maximum.
 */
package com.hrms.frame.utility;

import com.hrms.frame.dao.ContentDAO;
import com.hrms.frame.dao.RecordVo;
import com.hrms.struts.command.EJBHomeFactory;
import com.hrms.struts.constant.SystemConfig;
import com.hrms.struts.ejb.idfactory.IDFactory;
import com.hrms.struts.ejb.idfactory.IDFactoryHome;
import com.hrms.struts.ejb.idfactory.IDFactoryLocal;
import com.hrms.struts.ejb.idfactory.IDFactoryLocalHome;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.exception.GeneralExceptionHandler;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.ArrayList;

import javax.ejb.CreateException;
import javax.sql.RowSet;

import org.apache.commons.lang.StringUtils;

public class IDGenerator implements Serializable 
{
	/**
	 * Expected to be 0, 1 or 2; any other value matches no case, so the getId methods return null.
	 */
	private int blocal=0;
	private Connection conn;
	
	public IDGenerator(Connection conn)
	{
		this.conn = conn;
		blocal=0;
		
	}
	public IDGenerator(int blocal,Connection conn)
	{
		//本地调用方式   
		this.conn = conn;
		this.blocal=blocal;
		
	}
	
	
	public String getId(String seqName,String org_id) throws GeneralException
	{
			String seqNum=null;
			Object rmihome=null;
			
			try
			{
				// Branches 0 and 1 create a new bean on every call and pass it this.conn; branch 2
				// does not use the connection for a single id.
				switch(blocal)
				{
					case 0:
						{
							EJBHomeFactory ejbhomelocal = EJBHomeFactory.getFactory();
					  		rmihome = ejbhomelocal.getLocalHome("IDFactoryBeanLocalHome",
						  	IDFactoryLocalHome.class);
						    IDFactoryLocal localobject = (IDFactoryLocal) ((IDFactoryLocalHome)rmihome).create();
		            seqNum=localobject.getId(seqName,org_id,this.conn);
				        break;    
						}
					case 1:
					{
						EJBHomeFactory ejbhome = EJBHomeFactory.getFactory();
						rmihome = ejbhome.getRemoteObject
						(
						 "IDFactoryBean",
						  IDFactoryHome.class, 
						  IDFactory.class
						); 
						 IDFactory rmiobject = (IDFactory) ((IDFactoryHome)rmihome).create();
			             seqNum=rmiobject.getId(seqName,org_id,this.conn);
				         break;    
					}
					case 2:
					{
						IdMgr    idmgr = IdMgr.getInstance();
						String idflag = SystemConfig.getPropertyValue("idgenerator");
						// A null property value throws here, and the generic catch turns that into
						// a GeneralException.
						if(idflag.equalsIgnoreCase("1"))
						 seqNum=idmgr.getIdByProcedure(seqName, org_id,1);
						else
						 seqNum=idmgr.getId(seqName,org_id);
				         break;    

					}
			   }
				
			}
			catch (CreateException ce)
			{
				ce.printStackTrace();
				 throw GeneralExceptionHandler.Handle(ce);
			}
			catch (RemoteException re)
			{
				re.printStackTrace();
				 throw GeneralExceptionHandler.Handle(re);
			}
			catch (Exception re)
			{
				re.printStackTrace();
				 throw GeneralExceptionHandler.Handle(re);
			}
			return seqNum;
	}
    /**
     * 根据表名与主键名得到对应指定表指定主键名 最大的值+1
     * @param tablename 表名
     * @param fieldname 主键名
     * @return
     */
    public static synchronized String getKeyId(String tablename,String fieldname,int typeflag){
		// Static and synchronized, so calls from all instances in this JVM run one at a time,
		// which keeps two callers from reading the same maximum.
		String idflag = SystemConfig.getPropertyValue("idgenerator");
			
    	String seqNum="";
    	Connection dbconn=null;
    	RowSet rowSet = null;
		try {
			
			if(idflag.equalsIgnoreCase("1"))
			{    IdMgr idmgr = IdMgr.getInstance();
				 seqNum=idmgr.getIdByProcedureTable(tablename, fieldname,typeflag,1);
			}
			else
			{

			  int num=0;
		      dbconn=AdminDb.getConnection();
		      ContentDAO dao = new ContentDAO(dbconn);
		      // An empty table gives a NULL maximum, which getInt reads as 0, so the first key is
		      // 1; for example, a maximum of 17 gives 18.
		      rowSet=dao.search("select max("+fieldname+") from "+tablename);
		      if (rowSet.next())
		          num=rowSet.getInt(1);
		      num++;
		      /**加入新的key*/
		      RecordVo vo=new RecordVo(tablename.toLowerCase());
		      vo.setString(fieldname.toLowerCase(),String.valueOf(num));
		      dao.addValueObject(vo);
		      seqNum=String.valueOf(num);
			}
		} catch (Exception e) {
			
			// Any failure, including a null idgenerator property, is printed and rethrown
			// unchecked.
			e.printStackTrace();
			throw new RuntimeException(e);
		}finally{
			//关闭连接
			try{
	    		// Only the connection this method opened from AdminDb is closed; no connection
	    		// from the caller is involved.
	    		if(dbconn!=null)
	    			dbconn.close();
	    		if(rowSet!=null)
	    			rowSet.close();
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}
						
		}
	    return seqNum;
    }
	
	public String getId(String seqName) throws GeneralException
	{
		// 序列名后可用 ` 分隔附带单位代码
		int idx = seqName.indexOf("`");
		// Example: "emp`0101" becomes sequence "emp" with unit code "0101", and a name without a
		// backtick gets an empty unit code. Only the first backtick splits; any later ones stay in
		// the unit code.
		if(idx==-1)
		return getId(seqName,"");
		else
		{
			String unitcode=seqName.substring(idx+1);
			seqName=seqName.substring(0, idx);
			return getId(seqName,unitcode);
		}
	}
	
	public ArrayList getId(String seqName,String dm_swjg,int cnt) throws GeneralException
	{
		
			ArrayList seqNumlist=null;
			Object rmihome=null;
			try
			{
				// Uses the same source choice as the single-id getId, but asks for cnt ids at
				// once.
				switch(blocal)
				{
					case 0:
						{
							EJBHomeFactory ejbhomelocal = EJBHomeFactory.getFactory();
					  		rmihome = ejbhomelocal.getLocalHome("IDFactoryBeanLocalHome",
						  	IDFactoryLocalHome.class);
						    IDFactoryLocal localobject = (IDFactoryLocal) ((IDFactoryLocalHome)rmihome).create();
		                    seqNumlist=localobject.getId(seqName,dm_swjg,cnt,this.conn);
				            break;    
						}
					case 1:
					{
						EJBHomeFactory ejbhome = EJBHomeFactory.getFactory();
						rmihome = ejbhome.getRemoteObject
						(  "IDFactoryBean",
						  IDFactoryHome.class, 
						  IDFactory.class
						); 
						 IDFactory rmiobject = (IDFactory) ((IDFactoryHome)rmihome).create();
						 seqNumlist=rmiobject.getId(seqName,dm_swjg,cnt,this.conn);
				         break;    
					}
					case 2:
					{
						IdMgr idmgr = IdMgr.getInstance();
						String idflag = SystemConfig.getPropertyValue("idgenerator");
						if(idflag.equalsIgnoreCase("1"))
						{
						 String seqNum=idmgr.getIdByProcedure(seqName, dm_swjg,cnt);
						 // The procedure returns all ids as one comma-separated string, so
						 // "101,102,103" becomes a three-item list; StringUtils.split drops empty
						 // pieces.
						 String[] seqArr = StringUtils.split(seqNum, ",");
						 seqNumlist= new ArrayList();
						 for(int i=0;i<seqArr.length;i++)
						 {
						   seqNumlist.add(seqArr[i]);	 
						 }
						}else{
							// Unlike the single-id path, this IdMgr call also takes the
							// connection.
							seqNumlist=idmgr.getId(seqName,dm_swjg,cnt,this.conn);
						}
						break;    
					
					}
					
				}
				
			}
			catch (CreateException ce)
			{
				ce.printStackTrace();
				 throw GeneralExceptionHandler.Handle(ce);
			}
			catch (RemoteException re)
			{
				re.printStackTrace();
				 throw GeneralExceptionHandler.Handle(re);
			}
			catch (Exception re)
			{
				re.printStackTrace();
				 throw GeneralExceptionHandler.Handle(re);
			}
    		
            return seqNumlist;
	}
	
	
	public ArrayList getId(String seqName,int cnt) throws GeneralException
	{
		// Batch form with an empty unit code; the backtick split done by getId(String) is not
		// applied here.
		return getId(seqName,"",cnt);
	}
	
	
}
