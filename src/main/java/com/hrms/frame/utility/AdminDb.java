package com.hrms.frame.utility;

import com.hrms.struts.constant.SystemConfig;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.exception.GeneralExceptionHandler;

import java.sql.Connection;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * Hands out database connections from the container's DataSource, looked up in JNDI. The caller
 * closes the connection, which returns it to the pool.
 */
public class AdminDb {

	/**
	 * A new connection from the DataSource named by datasoure_name in system.properties.
	 */
	public static Connection getConnection() throws GeneralException {
		return getConnection(SystemConfig.getDataSourceName());
	}

	/**
	 * A new connection from the DataSource bound in JNDI under dsName.
	 */
	public static Connection getConnection(String dsName) throws GeneralException {
		Context ctx = getInitialContext();
		try {
			DataSource ds = (DataSource) ctx.lookup(dsName);
			return ds.getConnection();
		} catch (Exception e) {
			throw GeneralExceptionHandler.Handle(e);
		} finally {
			try {
				ctx.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The JNDI context of the container the application runs in.
	 */
	public static Context getInitialContext() throws GeneralException {
		try {
			return new InitialContext();
		} catch (Exception e) {
			throw GeneralExceptionHandler.Handle(e);
		}
	}
}
