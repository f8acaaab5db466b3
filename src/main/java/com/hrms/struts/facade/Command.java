/*
 * Remote EJB interface whose single call takes a TransInfoView and returns one, or throws
 * GeneralException.
 */
package com.hrms.struts.facade;

import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.valueobject.TransInfoView;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public  interface Command extends EJBObject { 
	public TransInfoView execute(TransInfoView transInfo) throws RemoteException,
			GeneralException;
}
