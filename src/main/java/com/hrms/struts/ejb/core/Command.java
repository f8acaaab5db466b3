/*
 * Remote EJB view whose single execute call sends a transaction view to the bean and returns the
 * processed view.
 */
package com.hrms.struts.ejb.core;

import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.valueobject.TransInfoView;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;


public interface Command extends EJBObject
{
	public TransInfoView execute(TransInfoView tv)
	throws GeneralException, RemoteException;
}
