/*
 * Part of the WebLogic stand-in (weblogic.jndi.WLInitialContextFactory): a JNDI URL handler that lets
 * the embedded EJB container that replaces WebLogic share the JVM with the host's own names.
 */
package weblogic.jndi.naming.java;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.NamingManager;
import javax.naming.spi.ObjectFactory;

import org.apache.commons.lang.StringUtils;

/**
 * Handler of "java:" names for any InitialContext of the JVM once the EJB container runs in it. The
 * host answers first with its own names, such as the DataSource: Jetty's handler of "java:" names,
 * or the JVM's default InitialContext. A name the host does not hold goes to the container, whose
 * beans' entries point at its own "java:comp" names (the SessionContext a bean is given, and the like).
 */
public class javaURLContextFactory implements ObjectFactory
{
	/** Packages of URL handlers that are not the host's: this one's and the container's own. */
	private static final String[] NOT_HOST = { "weblogic.jndi.naming", "org.apache.openejb.core.ivm.naming" };

	public Object getObjectInstance(Object obj, Name name, Context nameCtx, final Hashtable environment) throws Exception
	{
		// The container asks its URL handlers with no environment for the names it lacks itself:
		// this one, which ends in the container, has no answer for it.
		if (environment == null)
			return null;
		final Context host = getHostContext(environment);
		return Proxy.newProxyInstance(Context.class.getClassLoader(), new Class[] { Context.class }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
			{
				if (host != null)
				{
					try
					{
						return method.invoke(host, args);
					}
					catch (InvocationTargetException e)
					{
						if (!method.getName().equals("lookup") || !(e.getTargetException() instanceof NameNotFoundException))
							throw e.getTargetException();
					}
				}
				ObjectFactory container = (ObjectFactory) Class.forName("org.apache.openejb.core.ivm.naming.java.javaURLContextFactory").newInstance();
				try
				{
					return method.invoke(container.getObjectInstance(null, null, null, environment), args);
				}
				catch (InvocationTargetException e)
				{
					throw e.getTargetException();
				}
			}
		});
	}

	/**
	 * The host's context for "java:" names: its own handler among the environment's URL handlers, or
	 * else its default InitialContext; null when it has neither.
	 */
	private static Context getHostContext(Hashtable environment) throws NamingException
	{
		Hashtable hostEnvironment = (Hashtable) environment.clone();
		String[] handlers = StringUtils.split((String) environment.get(Context.URL_PKG_PREFIXES), ":");
		StringBuffer hostHandlers = new StringBuffer();
		for (int i = 0; handlers != null && i < handlers.length; i++)
		{
			if (handlers[i].equals(NOT_HOST[0]) || handlers[i].equals(NOT_HOST[1]))
				continue;
			if (hostHandlers.length() > 0)
				hostHandlers.append(":");
			hostHandlers.append(handlers[i]);
		}
		hostEnvironment.put(Context.URL_PKG_PREFIXES, hostHandlers.toString());
		Context context = NamingManager.getURLContext("java", hostEnvironment);
		if (context != null || hostEnvironment.get(Context.INITIAL_CONTEXT_FACTORY) == null)
			return context;
		return NamingManager.getInitialContext(hostEnvironment);
	}
}
