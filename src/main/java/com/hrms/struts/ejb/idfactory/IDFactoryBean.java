package com.hrms.struts.ejb.idfactory;

import com.hrms.frame.utility.IDGenerator;
import com.hrms.struts.exception.GeneralException;

import java.sql.Connection;
import java.util.ArrayList;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Session bean behind IDFactory/IDFactoryLocal: hands each request to IDGenerator's in-process
 * form, which takes the ids from IdMgr (the HrpGetMaxNO procedure with the setting idgenerator
 * "1", the sequence table otherwise).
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
	 * Next id of sequence table_id for unit object_id (may be empty).
	 */
	public String getId(String table_id, String object_id, Connection con)
	throws GeneralException
	{
		return new IDGenerator(2, con).getId(table_id, object_id);
	}

	/**
	 * The next amount ids of sequence table_id for unit object_id; from the sequence table they
	 * are reserved on con, whose transaction stays the caller's.
	 */
	public ArrayList getId(String table_id, String object_id, int amount, Connection con)
	throws GeneralException
	{
		return new IDGenerator(2, con).getId(table_id, object_id, amount);
	}
}
