/*
 * Part of the WebLogic stand-in (weblogic.jndi.WLInitialContextFactory): a JNDI URL handler that lets
 * the embedded EJB container that replaces WebLogic share the JVM with the host's own names.
 */
package weblogic.jndi.naming.openejb;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.spi.ObjectFactory;

/**
 * Handler of "openejb:" names, the resources of the EJB container (the settings jmsfactory and
 * queuename), for any InitialContext of the JVM: hands them to the container's own handler. The
 * container's handlers are not in the JVM's handler list, since they would take the host's "java:"
 * names (its DataSource); META-INF/ejb-container.properties puts this package there instead.
 */
public class openejbURLContextFactory implements ObjectFactory
{
	public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable environment) throws Exception
	{
		ObjectFactory container = (ObjectFactory) Class.forName("org.apache.openejb.core.ivm.naming.openejb.openejbURLContextFactory").newInstance();
		return container.getObjectInstance(obj, name, nameCtx, environment);
	}
}
