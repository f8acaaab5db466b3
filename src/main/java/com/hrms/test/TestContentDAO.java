/*
 * JUnit test of ContentDAO. Before each test, setUp opens a connection from DbManager and wraps it
 * in a new DAO; tearDown closes that connection afterwards. The tests cover three batchUpdate
 * variants and search: plain SQL strings, one SQL string per parameter list, and one shared SQL
 * string with many parameter lists. Each test runs against a live database table named test.
 */
package com.hrms.test;

import com.hrms.frame.dao.ContentDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import junit.framework.TestCase;

public class TestContentDAO extends TestCase{

	/**
	 * Rebuilt for every test method by setUp, so tests share no DAO state.
	 */
	private ContentDAO contentDAO=null;
	private Connection conn=null;
	
	protected void setUp() throws Exception {
		super.setUp();
		DbManager db=new DbManager();
		conn=db.getConnection();
		contentDAO=new ContentDAO(conn);
	}

	protected void tearDown() throws Exception {
		contentDAO=null;
		// conn stays null if setUp failed before getConnection returned, so the null check keeps
		// tearDown from throwing over the original failure.
		if(conn!=null)
			conn.close();
		super.tearDown();
	}


	/*
	 * Test method for 'com.hrms.frame.dao.ContentDAO.batchUpdate(List)'
	 */
	public void testBatchUpdate() throws SQLException{		
		List sqls=new ArrayList();
		int[] expectedReturn=null;
		
		// Four literal inserts with ids 1 to 4; running the test twice against the same table
		// repeats these ids.
		sqls.add("insert into test(id,firstname) values(1,'cmq')");
        sqls.add("insert into test(id,firstname) values(2,'cmq')");
        sqls.add("insert into test(id,firstname) values(3,'cmq')");
        sqls.add("insert into test(id,firstname) values(4,'cmq')");
		
		int[] actualReturn=contentDAO.batchUpdate(sqls);
		// The expected value is null, so the assertion passes only when batchUpdate returns null.
		assertEquals("return value",expectedReturn,actualReturn);
	}

	
	/*
	 * Test method for 'com.hrms.frame.dao.ContentDAO.batchUpdate(List, List)'
	 */
	public void testBatchUpdate1() throws SQLException{
		//带参数
		List sqls=new ArrayList();
		List values=new ArrayList();
		
		// Each SQL string is paired by position with one parameter list from values, so both lists
		// hold four entries.
		sqls.add("insert into test(id,createtime) values(?,?)");
		sqls.add("insert into test(id,createtime) values(?,?)");
		sqls.add("insert into test(id,createtime) values(?,?)");
		sqls.add("insert into test(id,createtime) values(?,?)");
		
		for(int i=0;i<4;i++)
		{
			List paras=new ArrayList();
			// The id is passed as a String, giving "100" to "103"; the second parameter is a
			// Timestamp of the current time.
			paras.add(Integer.toString(i+100));
		    paras.add(new Timestamp(new Date().getTime()));
			values.add(paras);
		}

		int[] expectedReturn=null;

		int[] actualReturn=contentDAO.batchUpdate(sqls,values);
		assertEquals("return value",expectedReturn,actualReturn);

	}
	
	/*
	 * Test method for 'com.hrms.frame.dao.ContentDAO.batchUpdate(String, List)'
	 */
	public void testBatchUpdate2() throws SQLException{
		//带参数
		String sql="insert into test(id,firstname) values(?,?)";
		List values=new ArrayList();
		
		for(int i=0;i<4;i++)
		{
			List paras=new ArrayList();
			// The same string fills both columns for each row, giving rows ("10","10") through
			// ("13","13").
			paras.add(Integer.toString(i+10));
		    paras.add(Integer.toString(i+10));
			values.add(paras);
		}

		int[] expectedReturn=null;

		// One SQL string is applied to every parameter list in values, four rows in all.
		int[] actualReturn=contentDAO.batchUpdate(sql,values);
		assertEquals("return value",expectedReturn,actualReturn);

	}

	/*
	 * Test method for 'com.hrms.frame.dao.ContentDAO.search(String, int, int, ArrayList)'
	 */
	public void testSearch() throws SQLException {
	    String sql = "select * from usra01";
	    ArrayList keys = new ArrayList();
	    keys.add("a0100");
	    // The result is not checked; the test fails only if search throws.
	    contentDAO.search(sql, 21 , 2 , keys);
	    
	}

}
