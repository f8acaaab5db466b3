/*
 * Looks up EJB homes over JNDI and caches them by home name. lookupHome checks the cache first. On
 * a miss it gets the configuration through getConfigurationData, builds metadata for the name,
 * opens an InitialContext with that bean's jndi-property values, looks up the JNDI name and
 * narrows the result. The configuration object is created once and kept in a static field.
 */
package com.hrms.struts.facade;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class HomeFactory {
    private HomeFactory() {
    }

    private static HomeFactory singleton = null;

    private static ConfigurationData configuration = null;

    /**
     * Keyed by the home name passed to lookupHome, which is the only place entries are added; null
     * homes are never stored.
     */
    private Hashtable homeCache = new Hashtable();

    private static Properties jndiProperties = null;

    public static HomeFactory getSingleton() {
        if (singleton == null) {
            singleton = new HomeFactory();
        }
        return singleton;
    }

/**
 * 取得暴露出来的方法类
 *   
 */
    public static ConfigurationData getConfigurationData(String homeClassName,
            String xmlpath) {
        // After the first call, the homeClassName and xmlpath arguments are ignored and the cached
        // configuration is returned as is.
        if (configuration != null) {
            return configuration;
        } else {
            configuration = ConfigurationData.getSingleton(xmlpath);
            configuration.setEnterpriseBeanMetaData(configuration
                    .getEnterpriseBeanMetaData(homeClassName));
            return configuration;
        }
    }

/**
 * 取得暴露出来的JNDI属性类
 *   
 */
    public static Properties getJndiProperties(String homeClassName,
            String xmlpath) {
        ConfigurationData config = getConfigurationData(homeClassName, xmlpath);
        // Selects the <ejb> element for this name again, so the static properties read next belong
        // to it.
        config.getEnterpriseBeanMetaData(homeClassName);
        jndiProperties = EnterpriseBeanMetaData.getJndiProperties();
        return jndiProperties;
    }

    public EJBHome lookupHome(String homeClassName, String xmlpath)
            throws RemoteException, Exception {
        try {
            // A cache hit skips the configuration and JNDI work entirely.
            EJBHome home = (EJBHome) homeCache.get(homeClassName);
            if (home != null) {
                return home;
            }

            ConfigurationData aConfigurationData = HomeFactory
                    .getConfigurationData(homeClassName, xmlpath);

            EnterpriseBeanMetaData enterpriseBeanMetaData = aConfigurationData
                    .getEnterpriseBeanMetaData(homeClassName);

            Context initialContext = new InitialContext(
                    enterpriseBeanMetaData.getJndiProperties());


            // Perform the JNDI lookup to get a reference to the home.
            String lookupString = enterpriseBeanMetaData.getJndiName();

            try {
                Object anObject = initialContext.lookup(lookupString);

                try {
                    home = aConfigurationData.narrowObject(anObject);
                } catch (Exception e) {
                    System.out.println("narrow object error: " + e.getMessage());
                    throw e;
                }
            } finally {
                // Closed whether the lookup and narrow succeed or throw.
                initialContext.close();
            }

            // A narrow that yields null is returned as null and nothing is cached.
            if (home == null) {
                return null;
            }
            homeCache.put(homeClassName, home);

            return home;
        } catch (NamingException ne) {
            // Only naming failures are logged here before being rethrown; other exceptions
            // propagate unchanged.
            System.out.println("lookup exception or naming exception:"
                    + ne.getMessage());
            ne.printStackTrace();

            throw ne;
        }
    }
}
