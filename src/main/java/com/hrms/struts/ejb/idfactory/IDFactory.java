/*
 * Remote EJB interface with two getId overloads on table_id and object_id, returning one String or
 * an ArrayList for an amount, using the caller's connection.
 */
package com.hrms.struts.ejb.idfactory;

import com.hrms.struts.exception.GeneralException;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.ArrayList;

import javax.ejb.EJBObject;

public interface IDFactory extends EJBObject
{

    public String getId(String table_id,String object_id, Connection con)
    throws RemoteException, GeneralException;

    public ArrayList getId(String table_id,String object_id,int amount, Connection con)
    throws RemoteException, GeneralException;

}
