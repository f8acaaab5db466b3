package com.hrms;

import java.sql.Connection;
import java.sql.ResultSet;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import org.h2.jdbcx.JdbcDataSource;
import com.hrms.struts.constant.SystemConfig;

/**
 * Test helper: an in-memory H2 database in SQL Server mode holding the shipped schema,
 * bound in an in-JVM JNDI under the name system.properties gives, as AdminDb looks it up.
 */
public class DbTestSupport {

	public static synchronized Connection open() throws Exception {
		System.setProperty("java.naming.factory.initial", "org.osjava.sj.MemoryContextFactory");
		System.setProperty("org.osjava.sj.jndi.shared", "true");
		System.setProperty("org.osjava.sj.jndi.ignoreClose", "true");
		String name = SystemConfig.getDataSourceName();
		InitialContext ctx = new InitialContext();
		JdbcDataSource ds;
		try {
			ds = (JdbcDataSource) ctx.lookup(name);
		} catch (NameNotFoundException e) {
			ds = new JdbcDataSource();
			ds.setURL("jdbc:h2:mem:hrms;MODE=MSSQLServer;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:hrms.sql'");
			ctx.bind(name, ds);
		}
		return ds.getConnection();
	}

	/** The first column of the first row a query gives, as a number. */
	public static int count(String sql) throws Exception {
		Connection conn = open();
		try {
			ResultSet rs = conn.createStatement().executeQuery(sql);
			rs.next();
			return rs.getInt(1);
		} finally {
			conn.close();
		}
	}

	public static void execute(String sql) throws Exception {
		Connection conn = open();
		try {
			conn.createStatement().executeUpdate(sql);
		} finally {
			conn.close();
		}
	}
}
