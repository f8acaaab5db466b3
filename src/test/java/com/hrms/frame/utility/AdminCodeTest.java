/*
 * Seeds the code tables of the shared H2 database with rows whose ids start with T, then reloads
 * AdminCode once before the tests. The tests only read through AdminCode's static lookups and
 * write nothing. Lookups are checked by code set and item id, separately for plain code items and
 * for organization units, along with the history flag of each set.
 */
package com.hrms.frame.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hrms.DbTestSupport;

/**
 * Code table: code classes from codeitem, organization codes (UN/UM/@K) from organization,
 * history flag from codeset.validateflag.
 */
public class AdminCodeTest {
	private static Connection conn;

	@BeforeClass
	public static void seed() throws Exception {
		conn = DbTestSupport.open();
		Statement st = conn.createStatement();
		// "if not exists" lets setup work whether or not the shipped schema already holds these
		// tables and the validateflag column.
		st.execute("create table if not exists codeitem (codesetid varchar(2), codeitemid varchar(30), codeitemdesc varchar(50), parentid varchar(30), childid varchar(30))");
		st.execute("create table if not exists organization (codesetid varchar(2), codeitemid varchar(30), codeitemdesc varchar(50), parentid varchar(30), childid varchar(30))");
		st.execute("create table if not exists codeset (codesetid varchar(2), codesetdesc varchar(50))");
		st.execute("alter table codeset add column if not exists validateflag int");
		// The in-memory database outlives a single test class, so rows from an earlier run are
		// removed before they could be inserted twice.
		st.execute("delete from codeitem where codesetid in ('T1','T2')");
		st.execute("delete from organization where codeitemid like 'T%'");
		st.execute("delete from codeset where codesetid in ('T1','T2')");
		st.close();
		// Set T1 gets items 01 and 02; T2 gets a codeset row but no items, so any item lookup in
		// T2 finds nothing.
		insert("codeitem", "T1", "01", "男");
		insert("codeitem", "T1", "02", "女");
		insert("organization", "UN", "T01", "总公司");
		insert("organization", "UM", "T0101", "人事部");
		// validateflag is 0 for T1 and 1 for T2; historyFollowsValidateFlag reads these two
		// values.
		PreparedStatement ps = conn.prepareStatement("insert into codeset (codesetid,codesetdesc,validateflag) values (?,?,?)");
		ps.setString(1, "T1");
		ps.setString(2, "性别");
		ps.setInt(3, 0);
		ps.executeUpdate();
		ps.setString(1, "T2");
		ps.setString(2, "职务");
		ps.setInt(3, 1);
		ps.executeUpdate();
		ps.close();
		// The refresh must come after every insert, or the lookups would not see the seeded rows.
		AdminCode.refreshCodeTable();
	}

	/**
	 * Both parentid and childid are set to the item's own id.
	 */
	private static void insert(String table, String set, String item, String desc) throws Exception {
		PreparedStatement ps = conn.prepareStatement("insert into " + table
				+ " (codesetid,codeitemid,codeitemdesc,parentid,childid) values (?,?,?,?,?)");
		ps.setString(1, set);
		ps.setString(2, item);
		ps.setString(3, desc);
		ps.setString(4, item);
		ps.setString(5, item);
		ps.executeUpdate();
		ps.close();
	}

	@AfterClass
	public static void close() throws Exception {
		conn.close();
	}

	@Test
	public void codeItemsAreFoundBySetAndItem() {
		assertEquals("女", AdminCode.getCode("T1", "02").getCodename());
		assertEquals("男", AdminCode.getCodeName("T1", "01"));
		// An unknown item gives null from getCode but "" from getCodeName.
		assertNull(AdminCode.getCode("T1", "03"));
		assertNull(AdminCode.getCode("T2", "01"));
		assertEquals("", AdminCode.getCodeName("T1", "03"));
	}

	@Test
	public void organizationCodesKeepTheirOwnSet() {
		assertEquals("总公司", AdminCode.getCodeName("UN", "T01"));
		assertEquals("人事部", AdminCode.getCode("UM", "T0101").getCodename());
		// a unit is not a department: callers ask UM after UN themselves
		assertNull(AdminCode.getCode("UM", "T01"));
		// Asking UN for a department id gives "", just as asking UM for the unit id gave null.
		assertEquals("", AdminCode.getCodeName("UN", "T0101"));
	}

	@Test
	public void historyFollowsValidateFlag() {
		// validateflag 1 makes T2 a history code set and 0 makes T1 not one.
		assertTrue(AdminCode.isRecHistoryCode("T2"));
		assertFalse(AdminCode.isRecHistoryCode("T1"));
	}
}
