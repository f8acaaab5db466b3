package weblogic.jndi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

/**
 * Stand-in for WebLogic's JNDI client factory, which EJBHomeFactory and the EJBHome XML name.
 * WebLogic is not rebuilt: this one class hands the look-up over to the replacement EJB container,
 * the embedded OpenEJB of this JVM. The first context starts it with the beans of
 * META-INF/ejb-jar.xml and the settings of META-INF/ejb-container.properties (queue, message
 * container, URL handlers). The provider URL, user and password meant for a WebLogic server are not
 * passed on: the embedded container has no server to reach and no user realm.
 */
public class WLInitialContextFactory implements InitialContextFactory
{
	public Context getInitialContext(Hashtable environment) throws NamingException
	{
		Properties env = new Properties();
		InputStream in = WLInitialContextFactory.class.getResourceAsStream("/META-INF/ejb-container.properties");
		try
		{
			if (in != null)
			{
				env.load(in);
				in.close();
			}
		}
		catch (IOException e)
		{
			NamingException ne = new NamingException("META-INF/ejb-container.properties");
			ne.setRootCause(e);
			throw ne;
		}
		String handlers = (String) env.remove(Context.URL_PKG_PREFIXES);
		String hostFactory = System.getProperty(Context.INITIAL_CONTEXT_FACTORY);
		String hostHandlers = System.getProperty(Context.URL_PKG_PREFIXES);
		env.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
		Context context = new InitialContext(env);
		// Starting, the container makes itself the JVM's default JNDI (its settings become system
		// properties, and it adds its URL handlers), which would take the host's names, such as its
		// "java:" DataSource: the host keeps them, and the settings' handlers add "openejb:" names.
		if (hostFactory == null)
			System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
		else
			System.setProperty(Context.INITIAL_CONTEXT_FACTORY, hostFactory);
		if (hostHandlers == null)
			System.setProperty(Context.URL_PKG_PREFIXES, handlers);
		else if (hostHandlers.indexOf(handlers) == -1)
			System.setProperty(Context.URL_PKG_PREFIXES, hostHandlers + ":" + handlers);
		else
			System.setProperty(Context.URL_PKG_PREFIXES, hostHandlers);
		return context;
	}
}
