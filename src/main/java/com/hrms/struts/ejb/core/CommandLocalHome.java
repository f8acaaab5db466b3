/*
 * Local home whose create call returns a CommandLocal reference to the bean.
 */
package com.hrms.struts.ejb.core;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface CommandLocalHome extends EJBLocalHome
{
  CommandLocal create()
               throws CreateException;
}
