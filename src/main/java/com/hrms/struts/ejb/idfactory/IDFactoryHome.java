/*
 * Remote home interface whose create call returns an IDFactory remote reference.
 */
package com.hrms.struts.ejb.idfactory;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface IDFactoryHome extends EJBHome {

	  public IDFactory create()
		    throws CreateException, RemoteException;


}
