/*
 * Local counterpart of Command with the same execute call on transaction views, but without
 * RemoteException, for in-container callers.
 */
package com.hrms.struts.ejb.core;

import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.valueobject.TransInfoView;

import javax.ejb.EJBLocalObject;

public interface CommandLocal extends EJBLocalObject
{
  public TransInfoView execute(TransInfoView tv)
                             throws GeneralException;
}
