/*
 * Remote EJB interface of the command bean: execute takes a TransInfoView and returns one, and can
 * throw GeneralException or RemoteException.
 */
package com.hrms.struts.command.ejbinterface;

import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.valueobject.TransInfoView;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface Command extends EJBObject{
	/**传递数据，并调用业务类的执行过程方法，让业务类执行。但是记住不要直接调用，由容器里自动来执行.
	 */
	TransInfoView execute(TransInfoView view) throws GeneralException,RemoteException;
	
	

}
