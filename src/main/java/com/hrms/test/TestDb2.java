/*
 * Turns a dotted date string into a dashed one and prints it, then connects to a DB2 database over
 * JDBC and prints the ip_addr of each ip_address row whose valid column is '1'. Driver and SQL
 * failures are caught and printed. The finally block closes the result set, statement and
 * connection in that order.
 */
package com.hrms.test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class TestDb2 {
	
	public TestDb2()
	{
		
	}

	public static void main(String[] args) {
		String dotted="2001.10.1";
		// The dot must be escaped because replaceAll takes a regex and a bare dot matches any
		// character: "2001.10.1" becomes "2001-10-1".
		String dashed=dotted.replaceAll("\\.", "-");
		
		System.out.println("---->"+dashed);
		
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet rset=null;
		StringBuffer strsql=new StringBuffer();
		try
		{
			
			// Loading the class registers the DB2 driver with DriverManager before getConnection
			// is called.
			Class.forName("com.ibm.db2.jcc.DB2Driver");
			conn=DriverManager.getConnection("jdbc:db2://db.example:50000/hrdb", "DB_USER","DB_PASSWORD"); 
			
			
			strsql.append("select ip_addr from ip_address where valid='1'");
			// The statement requests a scroll-insensitive, read-only result set; the loop below
			// reads it forward only.
			pstmt=conn.prepareStatement(strsql.toString(),ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			rset=pstmt.executeQuery();
			while(rset.next())
			{
				System.out.println("9999="+rset.getString("ip_addr"));
			}
			
		}
		catch(ClassNotFoundException ee)
		{
			ee.printStackTrace();
		}
		catch(SQLException sqle)
		{
			sqle.printStackTrace();
		}
		finally
		{
			// Each close has its own try, so a failure closing one resource does not stop the
			// others from being closed.
			try { if(rset!=null) rset.close(); } catch(SQLException e) { e.printStackTrace(); }
			try { if(pstmt!=null) pstmt.close(); } catch(SQLException e) { e.printStackTrace(); }
			try { if(conn!=null) conn.close(); } catch(SQLException e) { e.printStackTrace(); }
		}

	}

}
