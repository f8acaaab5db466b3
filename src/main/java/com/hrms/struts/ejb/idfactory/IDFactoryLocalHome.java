/*
 * Local home whose create call returns an IDFactoryLocal reference.
 */
package com.hrms.struts.ejb.idfactory;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface IDFactoryLocalHome extends EJBLocalHome
{
  IDFactoryLocal create()
          throws CreateException;
}
