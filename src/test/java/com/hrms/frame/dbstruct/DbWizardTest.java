/*
 * Builds tables with DbWizard from Table and Field objects and checks the result through JDBC
 * metadata. Each test drops tx_ddl before and after it runs, so no test depends on another. Type
 * codes are passed as bare numbers to the Field constructor, and the expected column types show
 * how some of them map on this dialect.
 */
package com.hrms.frame.dbstruct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.hrms.struts.exception.GeneralException;

/**
 * Schema changes on dialect 1 (H2 in SQL Server mode), built the way start-up and the data
 * dictionary build them.
 */
public class DbWizardTest {
	private Connection conn;
	private DbWizard wizard;

	@Before
	public void setUp() throws Exception {
		conn = com.hrms.DbTestSupport.open();
		wizard = new DbWizard(conn);
		// dropTable on a missing table answers false instead of throwing, so this is harmless on a
		// clean database.
		wizard.dropTable("tx_ddl");
	}

	@After
	public void tearDown() throws Exception {
		wizard.dropTable("tx_ddl");
		conn.close();
	}

	/**
	 * Type codes 6 and 7 get two decimal digits and all others none; a key column is made NOT NULL
	 * and any other column nullable.
	 */
	private static Field field(String name, int type, int len, boolean key) {
		Field f = new Field(name, type);
		f.setLength(len);
		f.setDecimalDigits(type == 6 || type == 7 ? 2 : 0);
		f.setKeyable(key);
		f.setNullable(!key);
		return f;
	}

	private String typeOf(String column) throws Exception {
		ResultSet rs = conn.getMetaData().getColumns(null, null, "tx_ddl", column);
		// Gives "TYPE_NAME(COLUMN_SIZE)" as the metadata reports it, or "" when the column does
		// not exist.
		String type = rs.next() ? rs.getString("TYPE_NAME") + "(" + rs.getInt("COLUMN_SIZE") + ")" : "";
		rs.close();
		return type;
	}

	/**
	 * Column id uses type 1 with length 20, and code uses type 2 with length 4; withKey decides
	 * whether id is the primary key.
	 */
	private Table table(boolean withKey) {
		Table t = new Table("tx_ddl");
		t.addField(field("id", 1, 20, withKey));
		t.addField(field("code", 2, 4, false));
		return t;
	}

	@Test
	public void createEveryTypeThenDrop() throws Exception {
		Table t = table(true);
		// Together with types 1 and 2 already in the table, each of these codes must yield a
		// column definition the database accepts.
		int[] types = { 4, 6, 9, 10, 11, 12, 13, 14 };
		for (int i = 0; i < types.length; i++)
			t.addField(field("f" + types[i], types[i], 10, false));
		assertTrue(wizard.createTable(t));
		assertTrue(wizard.isExistTable("tx_ddl", false));
		assertTrue(wizard.isExistField("tx_ddl", "f14"));
		// Type 2 becomes a fixed-length CHARACTER column, while type 1 becomes CHARACTER VARYING.
		assertEquals("CHARACTER(4)", typeOf("code"));
		// COLUMN_SIZE reports the precision only; the scale of 2 set by field() is not part of
		// this string.
		assertEquals("DECIMAL(10)", typeOf("f6"));
		assertTrue(wizard.createTable(t)); // an existing table is replaced
		assertTrue(wizard.dropTable("tx_ddl"));
		assertFalse(wizard.isExistTable("tx_ddl"));
		// A second drop finds no table and answers false.
		assertFalse(wizard.dropTable("tx_ddl"));
	}

	@Test
	public void addAlterDropColumns() throws Exception {
		wizard.createTable(table(false));
		Table t = new Table("tx_ddl");
		t.addField(field("n1", 4, 0, false));
		t.addField(field("s1", 1, 10, false));
		assertTrue(wizard.addColumns(t));
		assertTrue(wizard.isExistField("tx_ddl", "n1", false));
		t = new Table("tx_ddl");
		// The same column with a new length is altered in place, and the same Table object then
		// names the column to drop.
		t.addField(field("s1", 1, 50, false));
		assertTrue(wizard.alterColumns(t));
		assertEquals("CHARACTER VARYING(50)", typeOf("s1"));
		assertTrue(wizard.dropColumns(t));
		assertFalse(wizard.isExistField("tx_ddl", "s1"));
		Table again = new Table("tx_ddl");
		again.addField(field("n1", 4, 0, false));
		// Adding an existing column fails in the database, and the wizard reports that as a
		// GeneralException rather than returning false.
		try {
			wizard.addColumns(again);
			fail("a failed statement is reported");
		} catch (GeneralException e) {
		}
		try {
			// A Table with no fields is refused before any statement is run.
			wizard.addColumns(new Table("tx_ddl"));
			fail("a table without fields is refused");
		} catch (GeneralException e) {
		}
	}

	@Test
	public void keysAndIndexes() throws Exception {
		wizard.createTable(table(false));
		Table key = new Table("tx_ddl");
		Field id = field("id", 1, 20, true);
		key.addField(id);
		wizard.alterColumns(key); // NOT NULL before it joins the key
		assertTrue(wizard.addPrimaryKey(key));
		// The primary key of the single column id yields one metadata row.
		assertEquals(1, count(conn.getMetaData().getPrimaryKeys(null, null, "tx_ddl")));
		assertTrue(wizard.dropPrimaryKey(key));
		assertTrue(wizard.addPrimaryKey(key));
		// Dropping by table name must remove the key that the Table form added back.
		wizard.dropPrimaryKey("tx_ddl");
		assertEquals(0, count(conn.getMetaData().getPrimaryKeys(null, null, "tx_ddl")));

		Table idx = new Table("tx_ddl");
		Field code = field("code", 2, 4, false);
		code.setIndexable(true);
		idx.addField(code);
		assertTrue(wizard.addIndex(idx));
		// A second addIndex on the same column is expected to succeed and create a second index,
		// hence the count of 2.
		assertTrue(wizard.addIndex(idx));
		DatabaseMetaData md = conn.getMetaData();
		assertEquals(2, count(md.getIndexInfo(null, null, "tx_ddl", false, false)));
		// Dropping by table name removes every index on it; a table that does not exist answers
		// false.
		assertTrue(wizard.dropIndex("tx_ddl", false));
		assertEquals(0, count(md.getIndexInfo(null, null, "tx_ddl", false, false)));
		assertFalse(wizard.dropIndex("tx_none"));
	}

	@Test
	public void temporaryTable() throws Exception {
		// With setBTemporary the table is reached under the "##" prefix, so the insert, the
		// existence check and the drop all use that name.
		Table t = table(true);
		t.setBTemporary(true);
		assertTrue(wizard.createTable(t));
		assertTrue(wizard.execute("insert into ##tx_ddl (id,code) values ('1','a')"));
		assertTrue(wizard.isExistTable("##tx_ddl", false));
		assertTrue(wizard.dropTable("##tx_ddl"));
	}

	/**
	 * Counts the rows of a metadata ResultSet and closes it.
	 */
	private static int count(ResultSet rs) throws Exception {
		int n = 0;
		while (rs.next())
			n++;
		rs.close();
		return n;
	}
}
