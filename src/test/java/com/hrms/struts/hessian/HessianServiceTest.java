/*
 * Starts the web application and points a HessianExecutor at /hessianservlet. setUp creates the
 * shared table hessian_t with one batch before any test runs. The tests insert distinct ids (10,
 * 20, 21) so their rows do not collide. Failures from the service reach the caller as
 * GeneralException.
 */
package com.hrms.struts.hessian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.caucho.hessian.client.HessianProxyFactory;
import com.hrms.WebTestSupport;
import com.hrms.struts.exception.GeneralException;

import java.util.ArrayList;

import javax.sql.RowSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Hessian SQL service through /hessianservlet: hello, and function 0000000000 run by
 * HessianExecutor (type 3 batchexecsql, 1 execsql, 2 search) and its error answer.
 */
public class HessianServiceTest {

	private static String url;
	private static HessianExecutor ex;

	@BeforeClass
	public static void setUp() throws Exception {
		url = WebTestSupport.start() + "/hessianservlet";
		ex = new HessianExecutor(url);
		ArrayList sqls = new ArrayList();
		sqls.add("drop table if exists hessian_t");
		sqls.add("create table hessian_t (id int primary key, name varchar(20))");
		// Dropping first makes a run on a kept database start with an empty table.
		ex.batchexecsql(sqls);
	}

	@Test
	public void helloAnswersTheGreeting() throws Exception {
		// hello is reached through a plain Hessian proxy of HessianBasicAPI, not through the
		// executor.
		HessianBasicAPI api = (HessianBasicAPI) new HessianProxyFactory().create(HessianBasicAPI.class, url);
		assertEquals("hello,how are you!tom", api.hello("tom"));
	}

	@Test
	public void batchexecsqlCountsTheRowsOfAllStatements() throws Exception {
		ArrayList sqls = new ArrayList();
		sqls.add("drop table if exists hessian_b");
		sqls.add("create table hessian_b (id int)");
		sqls.add("insert into hessian_b values (1)");
		sqls.add("insert into hessian_b values (2)");
		sqls.add("update hessian_b set id=id+10");
		// The drop and create count 0 rows, the two inserts 1 each, and the update 2, so 0+0+1+1+2
		// = 4.
		assertEquals(4, ex.batchexecsql(sqls));
	}

	@Test
	public void execsqlAnswersTheAffectedCount() throws Exception {
		ex.execsql("insert into hessian_t values (10, 'a')");
		assertEquals(1, ex.execsql("update hessian_t set name='b' where id=10"));
		// No row has id -1, so nothing is updated.
		assertEquals(0, ex.execsql("update hessian_t set name='c' where id=-1"));
	}

	@Test
	public void searchAnswersARowSetTheClientReads() throws Exception {
		ex.execsql("insert into hessian_t values (20, 'x')");
		ex.execsql("insert into hessian_t values (21, 'y')");
		// The rows are read on the client side, by column name or by 1-based index.
		RowSet rs = ex.search("select id, name from hessian_t where id>=20 order by id");
		assertTrue(rs.next());
		assertEquals(20, rs.getInt("id"));
		assertEquals("x", rs.getString("name"));
		assertTrue(rs.next());
		assertEquals("y", rs.getString(2));
		assertFalse(rs.next());
	}

	@Test
	public void badStatementComesBackAsTheServiceError() throws Exception {
		try {
			ex.execsql("update no_such_table set a=1");
			fail();
		} catch (GeneralException e) {
			// Lower-casing lets the check match however the database cases the table name in its
			// message.
			assertTrue(e.getErrorDescription(), e.getErrorDescription().toLowerCase().indexOf("no_such_table") >= 0);
		}
	}
}
