/*
 * Local counterpart of IDFactory with the same two getId overloads over the caller's connection,
 * declaring GeneralException but not RemoteException.
 */
package com.hrms.struts.ejb.idfactory;

import com.hrms.struts.exception.GeneralException;

import java.sql.Connection;
import java.util.ArrayList;

import javax.ejb.EJBLocalObject;

public interface IDFactoryLocal extends EJBLocalObject
{
  public String getId(String table_id, String object_id, Connection con)
              throws GeneralException;

  public ArrayList getId(String table_id, String object_id, int amount,
                       Connection con)
               throws GeneralException;
}
