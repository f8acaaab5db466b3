/*
 * EJB home interface whose create returns a Command remote object, or throws CreateException or
 * RemoteException.
 */
package com.hrms.struts.command.ejbinterface;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface CommandHome extends EJBHome {

	public Command create() throws CreateException,RemoteException;
}
