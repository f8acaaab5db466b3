/*
 * Exercises ContentDAO against the in-memory H2 database of DbTestSupport through one connection
 * and one DAO shared by every test. The scratch table tx_rec is created once for the class and
 * dropped in tearDown. Each test deletes the rows it added, so the tests see an empty tx_rec
 * whatever order they run in. The ValueObject test writes a TX_VO row into the shipped constant
 * table, which tearDown deletes again.
 */
package com.hrms.frame.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;

import javax.sql.RowSet;

import org.apache.commons.beanutils.DynaBean;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hrms.DbTestSupport;
import com.hrms.WebTestSupport;
import com.hrms.struts.constant.SystemConfig;
import com.hrms.struts.exception.GeneralException;

/**
 * ContentDAO as the program calls it: RecordVo rows, raw SQL, paged search and ValueObject on the
 * shipped WEB-INF/dao-config.xml (model "constant").
 */
public class ContentDAOTest {
	/**
	 * Opened once in setUp and closed only in tearDown; the DAO keeps working on it for the whole
	 * class.
	 */
	private static Connection conn;
	private static ContentDAO dao;

	@BeforeClass
	public static void setUp() throws Exception {
		conn = DbTestSupport.open();
		Statement st = conn.createStatement();
		// Dropping first means a table left by an aborted earlier run cannot make the create fail.
		st.execute("drop table if exists tx_rec");
		st.execute("create table tx_rec (id varchar(10) not null primary key, name varchar(20), amount decimal(10,2))");
		st.close();
		dao = new ContentDAO(conn);
		// SystemConfig reads dao-config.xml through the servlet context of the running application
		WebTestSupport.start();
	}

	@AfterClass
	public static void tearDown() throws Exception {
		// The TX_VO delete repeats the one in valueObjectOnTheModelXml, so a run that fails midway
		// leaves no row behind in the constant table.
		dao.update("drop table tx_rec");
		dao.delete("delete from constant where constant=?", Arrays.asList(new String[] { "TX_VO" }));
		conn.close();
	}

	/**
	 * Builds a RecordVo holding only the primary key; the find, exists and delete calls below look
	 * rows up by it.
	 */
	private static RecordVo rec(String id) {
		RecordVo vo = new RecordVo("tx_rec");
		vo.setString("id", id);
		return vo;
	}

	@Test
	public void recordVoAddFindUpdateDelete() throws Exception {
		RecordVo vo = rec("r1");
		// The value is stored with spaces around it, but the find below expects "Ann", so
		// surrounding blanks are dropped on the way in or out.
		vo.setString("name", " Ann ");
		vo.setDouble("amount", 12.5);
		assertEquals(1, dao.addValueObject(vo));
		RecordVo found = dao.findByPrimaryKey(rec("r1"));
		assertEquals("Ann", found.getString("name"));
		assertEquals(12.5, found.getDouble("amount"), 0.001);
		assertEquals("Ann", dao.findRowSetDynaClassByPrimaryKey(rec("r1")).getString("name"));
		found.setString("name", "Bea");
		assertEquals(1, dao.updateValueObject(found));
		// isExistRecordVo is expected to fill the probe with the stored row, so the probe reads
		// "Bea" after the update.
		RecordVo probe = rec("r1");
		assertTrue(dao.isExistRecordVo(probe));
		assertEquals("Bea", probe.getString("name"));
		assertEquals(1, dao.deleteValueObject(probe));
		assertFalse(dao.isExistRecordVo(rec("r1")));
		// A missing row is reported with a GeneralException, not a null result.
		try {
			dao.findByPrimaryKey(rec("r1"));
			fail("a missing row is reported");
		} catch (GeneralException e) {
		}
		// These list overloads add and delete every RecordVo in one call; r2 and r3 carry only
		// their id, so name and amount stay null.
		ArrayList two = new ArrayList(Arrays.asList(new RecordVo[] { rec("r2"), rec("r3") }));
		dao.addValueObject(two);
		assertTrue(dao.isExistRecordVo(rec("r3")));
		dao.deleteValueObject(two);
		assertFalse(dao.isExistRecordVo(rec("r2")) || dao.isExistRecordVo(rec("r3")));
	}

	@Test
	public void existsIsFalseWhenTheQueryFails() throws Exception {
		// The table is dropped after the RecordVo is built, so the lookup inside isExistRecordVo
		// fails; it is expected to answer false instead of throwing.
		dao.update("create table tx_gone (id varchar(10) not null primary key)");
		RecordVo vo = new RecordVo("tx_gone");
		vo.setString("id", "x");
		dao.update("drop table tx_gone");
		assertFalse(dao.isExistRecordVo(vo));
	}

	@Test
	public void rawSqlWritesAndReads() throws Exception {
		assertEquals(1, dao.insert("insert into tx_rec (id,name,amount) values (?,?,?)",
				new ArrayList(Arrays.asList(new Object[] { "s1", "Sam", new Integer(3) }))));
		ArrayList rows = new ArrayList();
		rows.add(Arrays.asList(new Object[] { "s2", "Sue" }));
		rows.add(Arrays.asList(new Object[] { "s3", null }));
		// One parameter row per execution, so two rows give two counts; s3 inserts a null name.
		assertEquals(2, dao.batchUpdate("insert into tx_rec (id,name) values (?,?)", rows).length);
		assertEquals(1, dao.update("update tx_rec set amount=? where id=?", Arrays.asList(new Object[] { new Integer(7), "s2" })));
		RowSet rs = dao.search("select amount from tx_rec where id=?", Arrays.asList(new Object[] { "s2" }));
		assertTrue(rs.next());
		assertEquals(7, rs.getBigDecimal(1).intValue());
		// The second statement matches s1, s2 and s3, so counts[1] is 3.
		int[] counts = dao.batchUpdate(Arrays.asList(new String[] { "update tx_rec set amount=1 where id='s1'",
				"update tx_rec set amount=2 where id like 's%'" }));
		assertEquals(3, counts[1]);
		// Only the first statement takes the one parameter row and adds s4, so the plain second
		// statement then updates four rows.
		counts = dao.batchUpdate(Arrays.asList(new String[] { "insert into tx_rec (id,name) values (?,?)",
				"update tx_rec set amount=3 where id like 's%'" }), Arrays.asList(new Object[] { Arrays.asList(new Object[] { "s4", "Sid" }) }));
		assertEquals(4, counts[1]);
		// The query names ID in upper case, but the DynaBean keys are read in lower case;
		// list.get(2) is s3, whose null name comes back as "".
		ArrayList list = dao.searchDynaList("select ID,name from tx_rec where id like 's%' order by id");
		assertEquals(4, list.size());
		assertEquals("s1", ((DynaBean) list.get(0)).get("id"));
		assertEquals("", ((DynaBean) list.get(2)).get("name"));
		assertEquals(4, dao.delete("delete from tx_rec where id like ?", Arrays.asList(new Object[] { "s%" })));
		try {
			// An unknown column makes the query fail, which is reported as a GeneralException.
			dao.searchDynaList("select nothing from tx_rec");
			fail("a failed query is reported");
		} catch (GeneralException e) {
		}
	}

	/**
	 * Joins the id column with a comma after each value; an empty RowSet gives "".
	 */
	private static String ids(RowSet rs) throws Exception {
		StringBuffer buf = new StringBuffer();
		while (rs.next())
			buf.append(rs.getString("id")).append(",");
		return buf.toString();
	}

	@Test
	public void pagedSearchWithAndWithoutKeys() throws Exception {
		// Seven rows p1 to p7 all named "n"; single-digit ids keep the string order equal to the
		// numeric order.
		for (int i = 1; i <= 7; i++)
			dao.insert("insert into tx_rec (id,name) values (?,?)", new ArrayList(Arrays.asList(new Object[] { "p" + i, "n" })));
		String sql = "select id,name from tx_rec where name='n' order by id";
		// Pages are one-based: page 3 of size 3 covers rows 7 to 9, and only p7 exists; page 4 is
		// empty.
		assertEquals("p1,p2,p3,", ids(dao.search(sql, 3, 1)));
		assertEquals("p7,", ids(dao.search(sql, 3, 3)));
		assertEquals("", ids(dao.search(sql, 3, 4)));
		// The overloads with key columns must return the same pages as the plain ones.
		ArrayList keys = new ArrayList(Arrays.asList(new String[] { "id" }));
		assertEquals("p1,p2,p3,", ids(dao.search(sql, 3, 1, keys)));
		assertEquals("p4,p5,p6,", ids(dao.search(sql, 3, 2, keys)));
		assertEquals("p7,", ids(dao.search(sql, 3, 3, keys)));
		assertEquals("p4,p5,p6,", ids(dao.search("select id from tx_rec where name=? order by id",
				Arrays.asList(new Object[] { "n" }), 3, 2, keys)));
		// Every name is "n", so ordering by the alias description leaves id to decide the order
		// and page 2 is still p4 to p6.
		assertEquals("p4,p5,p6,", ids(dao.search("select id,name as description from tx_rec where name='n' order by description,id", 3, 2, keys)));
		dao.delete("delete from tx_rec where name=?", Arrays.asList(new Object[] { "n" }));
	}

	@Test
	public void valueObjectOnTheModelXml() throws Exception {
		// The "constant" model and its key column come from the model in dao-config.xml.
		ValueObject vo = new ValueObject("constant");
		vo.setString("constant", "TX_VO");
		vo.setString("str_value", "v1");
		vo.setString("describe", "probe");
		assertEquals(1, dao.addValueObject(vo));
		ValueObject key = new ValueObject("constant");
		key.setString("constant", "TX_VO");
		ValueObject found = dao.findByPrimaryKey(key);
		assertEquals("v1", found.getString("str_value"));
		// The trailing space is expected to be gone when the row is read back.
		found.setString("str_value", "v2 ");
		assertEquals(1, dao.updateValueObject(found));
		assertEquals("v2", dao.findByPrimaryKey(key).getString("str_value"));
		assertEquals(1, dao.deleteValueObject(key));
		try {
			dao.findByPrimaryKey(key);
			fail("a missing row is reported");
		} catch (GeneralException e) {
		}
	}
}
