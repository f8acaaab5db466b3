package com.hrms.test;

import com.hrms.struts.constant.SystemConfig;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.h2.jdbcx.JdbcDataSource;

/**
 * Runs TestIDGenerator outside the container. AdminDb looks its DataSource up in JNDI, so this
 * binds the project's DataSource (the embedded H2 database that WEB-INF/jetty-env.xml binds: the
 * system property hrms.db, default ./db/hrms) in simple-jndi's in-JVM memory context under the
 * name system.properties gives, then calls TestIDGenerator.main.
 */
public class TestIDGeneratorJndi {

	public static void main(String[] args) throws Exception {
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.osjava.sj.MemoryContextFactory");
		// Every InitialContext of the JVM sees the same bindings, and AdminDb's close() of its
		// context does not drop them.
		System.setProperty("org.osjava.sj.jndi.shared", "true");
		System.setProperty("org.osjava.sj.jndi.ignoreClose", "true");
		JdbcDataSource ds = new JdbcDataSource();
		ds.setURL("jdbc:h2:" + System.getProperty("hrms.db", "./db/hrms")
				+ ";MODE=MSSQLServer;DATABASE_TO_LOWER=TRUE;INIT=RUNSCRIPT FROM 'classpath:hrms.sql'");
		new InitialContext().bind(SystemConfig.getDataSourceName(), ds);
		TestIDGenerator.main(args);
	}
}
