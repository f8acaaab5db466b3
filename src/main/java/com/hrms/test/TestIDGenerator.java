/*
 * Opens an AdminDb connection, asks an IDGenerator for the next id for "demo_leave", and prints
 * the id.
 */
package com.hrms.test;

import com.hrms.frame.utility.AdminDb;
import com.hrms.frame.utility.IDGenerator;

import java.sql.Connection;

public class TestIDGenerator {

	public static void main(String[] args) {
		// Try-with-resources closes the connection on both normal exit and exception.
		try (Connection conn=AdminDb.getConnection())
		{
			IDGenerator idg=new IDGenerator(2,conn);
			System.out.println("------------->"+idg.getId("demo_leave"));
		}
		catch(Exception dd)
		{
			dd.printStackTrace();
		}

	}

}
