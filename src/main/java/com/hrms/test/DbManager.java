package com.hrms.test;

import com.hrms.struts.constant.SystemConfig;
import com.hrms.struts.exception.GeneralException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens JDBC connections for the tests outside the container, with the keys url, user and
 * password of system.properties (no JNDI needed).
 */
public class DbManager
{
	/**
	 * A new connection to the project's database; the caller closes it.
	 */
	public Connection getConnection() throws GeneralException, SQLException
	{
		return DriverManager.getConnection(SystemConfig.getWebURL(), SystemConfig.getUser(), SystemConfig.getPassword());
	}
}
