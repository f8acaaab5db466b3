/*
 * Remote home interface whose create call returns a new Command remote reference for clients.
 */
package com.hrms.struts.ejb.core;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;


public interface  CommandHome extends EJBHome
{
	public Command create()
	throws CreateException, RemoteException;
}
