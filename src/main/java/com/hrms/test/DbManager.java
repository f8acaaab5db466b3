package com.hrms.test;

import com.hrms.frame.dao.tool.Constant;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens JDBC connections for the tests outside the container, with the database settings of
 * genModelXml.properties (read by Constant; no JNDI needed).
 */
public class DbManager
{
	/**
	 * A new connection to the project's database; the caller closes it.
	 */
	public Connection getConnection() throws SQLException
	{
		return DriverManager.getConnection(Constant.DB_URL, Constant.USER, Constant.PASSWORD);
	}
}
