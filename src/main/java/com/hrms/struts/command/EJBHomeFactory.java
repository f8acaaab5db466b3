/*
 * Looks up EJB home interfaces through JNDI and caches them per home class in one shared factory.
 * getInitialContext builds a single static WebLogic InitialContext from the url, user and password
 * settings in SystemConfig. Each getter checks the cache first; on a miss it looks the name up
 * through lookupContext, narrows remote homes with PortableRemoteObject, and stores the result.
 * Naming failures are printed, and the getter then returns null or whatever was cached instead of
 * throwing.
 */
package com.hrms.struts.command;

import com.hrms.struts.constant.SystemConfig;
import com.hrms.struts.exception.GeneralException;

import java.util.HashMap;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class EJBHomeFactory
{
	private static EJBHomeFactory factory;
	/**
	 * Keyed by the home Class object only, so a later call with the same class returns the cached
	 * home whatever JNDI name it passes.
	 */
	private HashMap ejbHomes = null;
	private static Context context = null;

	public static synchronized Context getInitialContext()
	{
		String url  = "";
		String user = "";
		String password = "";
		Properties properties = null;
		try
		{
			url 	 = SystemConfig.getProperty("url");
			user 	 = SystemConfig.getProperty("user");
			password = SystemConfig.getProperty("password");
			// The context is built once and reused, though the settings above are still read on
			// every call.
			if(context==null)
			{				
				properties = new Properties();
				properties.put(Context.INITIAL_CONTEXT_FACTORY, "weblogic.jndi.WLInitialContextFactory");
				properties.put(Context.PROVIDER_URL, url);
				properties.put(Context.SECURITY_PRINCIPAL, user);
				// A missing password is sent as an empty credential.
				properties.put(Context.SECURITY_CREDENTIALS, password==null?"":password);
	                    
				context = new InitialContext(properties);
			}
		}
		catch (NamingException ex)
		{
            ex.printStackTrace();
		}
		catch(GeneralException ge)
		{
			ge.printStackTrace();
		}
		// Null if the first build failed; a later call tries again because context is still null.
		return context;
	}
	
	private EJBHomeFactory()
	{
		context = getInitialContext();
		ejbHomes = new HashMap();
	}
	
	/**
	 * Reads under the map's lock, the same lock every put uses, because HashMap is not
	 * thread-safe.
	 */
	private Object cachedHome(Class homeClass)
	{
		synchronized (ejbHomes)
		{
			return ejbHomes.get(homeClass);
		}
	}
	
	private Context lookupContext() throws NamingException
	{
		Context ctx = getInitialContext();
		if (ctx == null)
		{
			// Turns a missing context into a NamingException so the getters' catch blocks handle
			// it like a failed lookup.
			throw new NamingException("Initial context is not available");
		}
		return ctx;
	}
	
	public static synchronized EJBHomeFactory getFactory()
	{
		if (factory == null)
		{
			factory = new EJBHomeFactory();
		}
		
		return factory;
	}
	
	public EJBHome getHome(String jndiName,Class homeClass)
	{
		EJBHome theHome = (EJBHome) cachedHome(homeClass);

		try
		{
			if (theHome == null)
			{
				// The lookup runs outside the lock, so two threads that miss at once may both look
				// up, and the later put wins.
				theHome = (EJBHome) PortableRemoteObject.narrow(lookupContext().lookup(jndiName), homeClass);
				synchronized (ejbHomes)
				{
					ejbHomes.put(homeClass, theHome);
				}
			}
		}
		catch (NamingException ex)
		{
			ex.printStackTrace();
		}

		return theHome;
	}
	public EJBLocalHome getLocalHome(String jndiName,Class homeClass)
	{
		EJBLocalHome theLocalHome = (EJBLocalHome) cachedHome(homeClass);

		try
		{
			if (theLocalHome == null)
			{
				// Local homes are cast directly, without narrowing.
				theLocalHome =(EJBLocalHome)lookupContext().lookup(jndiName);
				synchronized (ejbHomes)
				{
					ejbHomes.put(homeClass, theLocalHome);
				}
			}
		}
		catch (NamingException ex)
		{
			ex.printStackTrace();
		}

		return theLocalHome;
	}
	public EJBHome getHome(Class homeClass){
		
		EJBHome theHome = (EJBHome) cachedHome(homeClass);
		
		try
		{
			if (theHome == null)
			{
				// Uses the fully qualified class name as the JNDI name.
				theHome = (EJBHome) PortableRemoteObject.narrow(lookupContext().lookup(homeClass.getName()), homeClass);
				synchronized (ejbHomes)
				{
					ejbHomes.put(homeClass, theHome);
				}
			}
		}
		catch (NamingException ex)
		{
			ex.printStackTrace();
		}

		return theHome;
	}
	public EJBHome getRemoteObject(String jndiName,Class homeClass,Class remoteClass)
	{
		EJBHome theHome = (EJBHome) cachedHome(homeClass);

		try
		{
			if (theHome == null)
			{
				theHome = (EJBHome) PortableRemoteObject.narrow(lookupContext().lookup(jndiName),homeClass);
				synchronized (ejbHomes)
				{
					ejbHomes.put(homeClass, theHome);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return theHome;
	}
	
	
	
	public Object getRemoteObject(Class homeClass,Class remoteClass)
	{
		EJBHome theHome = (EJBHome) cachedHome(homeClass);	

		try
		{
			if (theHome == null)
			{
				theHome = (EJBHome) PortableRemoteObject.narrow(lookupContext().lookup(homeClass.getName()), homeClass);
				synchronized (ejbHomes)
				{
					ejbHomes.put(homeClass, theHome);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return theHome;
		
	}
}
