/*
 * Remote home interface whose create call returns a new Command remote reference.
 */
package com.hrms.struts.facade;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public  interface CommandHome extends EJBHome {
	public Command create() throws RemoteException, CreateException;
}
