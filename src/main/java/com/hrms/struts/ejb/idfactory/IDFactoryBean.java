package com.hrms.struts.ejb.idfactory;

import com.hrms.frame.utility.IdMgr;
import com.hrms.struts.constant.SystemConfig;
import com.hrms.struts.exception.GeneralException;

import java.sql.Connection;
import java.util.ArrayList;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.commons.lang.StringUtils;

/**
 * Session bean behind IDFactory/IDFactoryLocal: hands each request to IdMgr, as IDGenerator does
 * in process. The setting idgenerator "1" takes ids from the HrpGetMaxNO procedure; any other
 * value takes them from IdMgr's sequence table.
 */
public class IDFactoryBean implements SessionBean
{
	SessionContext sessionContext;

	public IDFactoryBean()
	{
	}

	public void ejbCreate()
	throws CreateException
	{
	}

	public void ejbRemove()
	{
	}

	public void ejbActivate()
	{
	}

	public void ejbPassivate()
	{
	}

	public void setSessionContext(SessionContext sessionContext)
	{
		this.sessionContext=sessionContext;
	}

	/**
	 * Next id of sequence table_id for unit object_id (may be empty). IdMgr takes its own
	 * connection for this form, so con is not used.
	 */
	public String getId(String table_id, String object_id, Connection con)
	throws GeneralException
	{
		IdMgr idmgr=IdMgr.getInstance();
		String idflag=SystemConfig.getPropertyValue("idgenerator");
		if(idflag.equalsIgnoreCase("1"))
			return idmgr.getIdByProcedure(table_id, object_id, 1);
		return idmgr.getId(table_id, object_id);
	}

	/**
	 * The next amount ids of sequence table_id for unit object_id; from the sequence table they
	 * are reserved on con, whose transaction stays the caller's.
	 */
	public ArrayList getId(String table_id, String object_id, int amount, Connection con)
	throws GeneralException
	{
		IdMgr idmgr=IdMgr.getInstance();
		String idflag=SystemConfig.getPropertyValue("idgenerator");
		if(idflag.equalsIgnoreCase("1"))
		{
			// The procedure returns the ids as one comma-separated string.
			String[] seqArr=StringUtils.split(idmgr.getIdByProcedure(table_id, object_id, amount), ",");
			ArrayList seqNumlist=new ArrayList();
			for(int i=0;i<seqArr.length;i++)
				seqNumlist.add(seqArr[i]);
			return seqNumlist;
		}
		return idmgr.getId(table_id, object_id, amount, con);
	}
}
