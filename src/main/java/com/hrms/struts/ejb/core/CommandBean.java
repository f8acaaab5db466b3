/*
 * Session bean whose execute matches the Command interfaces. It rejects a transaction view with no
 * function view, then hands it to BusinessProcess synchronously or asynchronously according to the
 * function's run type, and returns the view it gets back. A GeneralException marks the container
 * transaction rollback-only and is rethrown. A connection opened for the call is closed in
 * finally.
 */
package com.hrms.struts.ejb.core;

import com.hrms.frame.utility.AdminDb;
import com.hrms.struts.command.WfunctionView;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.exception.GeneralExceptionHandler;
import com.hrms.struts.facade.transaction.BusinessProcess;
import com.hrms.struts.facade.utility.WriteLog;
import com.hrms.struts.valueobject.TransInfoView;

import java.sql.Connection;
import java.sql.SQLException;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

import org.apache.log4j.Category;


public class CommandBean implements SessionBean
{
  SessionContext sessionContext;

  private transient Category cat=Category.getInstance("com.hrms.struts.ejb.core.CommandBean");
  

  public CommandBean()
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

  public TransInfoView execute(TransInfoView tv)
  throws GeneralException
  {
	WfunctionView wfview = tv.getWfView();
	Connection fconn = null;
    if (wfview == null) {
	   throw new GeneralException("err.funcid.dontdefine");
	}
	fconn = AdminDb.getConnection();
    try
    {
       BusinessProcess bproc = new BusinessProcess();
       // Run type "0" selects synExecute; any other value goes to asynExecute.
       if(wfview.getRun_type().equals("0")){
       	  cat.debug("-------------------->begin synExecute");
		  tv = bproc.synExecute(tv);
	   }else{
       	  cat.debug("-------------------->begin asynExecute");
		  tv = bproc.asynExecute(tv);
	   }
    }
    catch(GeneralException ex)
    {
        // Marking rollback-only before rethrowing keeps the container from committing work done
        // before the failure.
        sessionContext.setRollbackOnly();
        ex.printStackTrace();
        throw ex;
    } finally{
		try{
			if (fconn!=null)
        	    fconn.close();
		} catch(SQLException sqle){
			sqle.printStackTrace();
			// A close failure is converted and thrown from finally, which replaces any exception
			// already leaving the try block.
			GeneralException ge = GeneralExceptionHandler.Handle(sqle);
			throw ge;
		}
	}
    return tv;
  }


  /**
   * True unless trans_lock is "1"; a locked function defers to WriteLog with its function id.
   */
  private boolean isCanExecute(WfunctionView wf,Connection conn) {
	if (!wf.getTrans_lock().equals("1"))
		return true;
	else
		return WriteLog.isCanExecute(wf.getFunction_id(),conn);

  }

  private void unlock(String id,Connection conn) {
    WriteLog.unlock(id,conn);
  }


}
