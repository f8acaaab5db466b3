/*
 * Holds the lookup settings for one EJB home in static fields, so every instance and caller shares
 * a single set of values and each write replaces the previous bean's settings. ConfigurationData
 * fills these fields and HomeFactory reads them through the static getters.
 */
package com.hrms.struts.facade;

import java.lang.reflect.Method;
import java.util.Properties;

public class EnterpriseBeanMetaData
{
  public static String beanType = null;
  public static String jndiName = null;
  public static String homeName = null;
  public static String narrowMethodName = null;
  public static Method narrowMethod = null;
  public static Properties jndiProperties = null;
  
  public EnterpriseBeanMetaData()
  {
  }
  public  void setEnterpriseBeanMetaData(EnterpriseBeanMetaData enterpriseBeanMetaData)
  {
    jndiName = jndiName;
    homeName = homeName;
    narrowMethodName = narrowMethodName;
    jndiProperties = jndiProperties;
    narrowMethod = narrowMethod;
  }

  public static   Properties getJndiProperties()
  {
    return jndiProperties;
  }

  public static   String getJndiName()
  {
    return jndiName;
  }

  public static   String getHomeClass()
  {
    return homeName;
  }

  public static   String getNarrowMethodName()
  {
    return narrowMethodName;
  }

  public static   Method getNarrowMethod()
  {
    return narrowMethod;
  }
}
