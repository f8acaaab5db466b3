/*
 * Seeds id_factory with sequences whose names start with TX, plus key tables and ip_address rows,
 * all on one shared connection, and removes them again in tearDown. Ids are drawn through
 * IDGenerator in process, then with the idgenerator setting swapped so that they come from the
 * stored procedure. Sequence rows keep their state across the tests, so each sequence is used by
 * only one test. Counter and IpAddressFilter are checked on the same connection.
 */
package com.hrms.frame.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.ResourceBundle;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hrms.DbTestSupport;
import com.hrms.hjsj.sys.DataDictionary;
import com.hrms.struts.constant.SystemConfig;
import com.hrms.struts.exception.GeneralException;

/**
 * Ids from id_factory through IDGenerator(2,conn) as the ajax service and the business classes
 * take them, in process and through the stored procedure (idgenerator=1), key ids, the visit
 * counter and the IP filter of the logon.
 */
public class IdMgrTest {
	private static Connection conn;
	/**
	 * Sequences seeded with YEAR - 1 look a year old, which triggers the yearly reset when
	 * loop_mode is 1.
	 */
	private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

	@BeforeClass
	public static void setUp() throws Exception {
		conn = DbTestSupport.open();
		DataDictionary.refresh(); // as start-up: adds curr_year and loop_mode to id_factory
		Statement st = conn.createStatement();
		// Repeated here so the columns exist even if the refresh above did not add them.
		st.execute("alter table id_factory add column if not exists curr_year int");
		st.execute("alter table id_factory add column if not exists loop_mode int");
		st.execute("delete from id_factory where sequence_name like 'TX%'");
		st.execute("drop table if exists tx_key");
		st.execute("create table tx_key (id int not null primary key)");
		st.execute("create table tx_proc_key (id int not null primary key)");
		// Starting at 7 means the stored procedure's first key id is 8.
		st.execute("insert into tx_proc_key (id) values (7)");
		st.execute("create table if not exists ip_address (ip_addr varchar(50), valid varchar(1))");
		st.close();
		// The prefix and suffix carry #yyyy#, #mm# and #dd# placeholders; five digits, step 1 from
		// 0 up to a maximum of 3 allow exactly three ids.
		seq("TXSEQ", "A#yyyy#-", "-#mm##dd#", 5, 1, 0, 3, YEAR, 1);
		// Both start at 40 with step 2 in last year; TXYEAR (loop_mode 1) restarts from 0 and
		// gives 002, while TXKEEP (loop_mode 0) continues to 042.
		seq("TXYEAR", "", "", 3, 2, 40, 999, YEAR - 1, 1);
		seq("TXKEEP", "", "", 3, 2, 40, 999, YEAR - 1, 0);
		// From 10 with step 1, three ids are 11 to 13; the test expects them newest first.
		seq("TXLIST", "L", "", 4, 1, 10, 999, YEAR, 1);
		seq("TXPROC", "P", "", 4, 1, 10, 999, YEAR, 1);
	}

	@AfterClass
	public static void tearDown() throws Exception {
		Statement st = conn.createStatement();
		st.execute("delete from id_factory where sequence_name like 'TX%'");
		st.execute("drop table tx_key");
		st.execute("drop table tx_proc_key");
		st.execute("delete from ip_address where ip_addr like '%.tx' or valid='8'");
		st.close();
		conn.close();
	}

	/**
	 * The values are bound in the column order of the insert.
	 */
	private static void seq(String name, String prefix, String suffix, int len, int step, int current, int max,
			int year, int loop) throws Exception {
		PreparedStatement ps = conn.prepareStatement("insert into id_factory (sequence_name,prefix,suffix,id_length,"
				+ "increment_o,currentid,maxvalue,curr_year,loop_mode) values (?,?,?,?,?,?,?,?,?)");
		Object[] v = { name, prefix, suffix, new Integer(len), new Integer(step), new Integer(current), new Integer(max),
				new Integer(year), new Integer(loop) };
		for (int i = 0; i < v.length; i++)
			ps.setObject(i + 1, v[i]);
		ps.executeUpdate();
		ps.close();
	}

	@Test
	public void successiveIdsUntilExhausted() throws Exception {
		IDGenerator gen = new IDGenerator(2, conn);
		// Matches the #mm##dd# suffix, e.g. 0305 on March 5.
		String date = new SimpleDateFormat("MMdd").format(new Date());
		// Sequence names are matched case-insensitively, so txseq and TXSEQ advance the same row.
		assertEquals("A" + YEAR + "-00001-" + date, gen.getId("txseq"));
		assertEquals("A" + YEAR + "-00002-" + date, gen.getId("TXSEQ"));
		assertEquals("A" + YEAR + "-00003-" + date, gen.getId("txseq"));
		// A fourth id would be 4, above the maximum of 3.
		try {
			gen.getId("txseq");
			fail("maxvalue reached");
		} catch (GeneralException e) {
		}
		try {
			gen.getId("txnone");
			fail("unknown sequence");
		} catch (GeneralException e) {
		}
	}

	@Test
	public void yearlyResetOnlyWithLoopMode() throws Exception {
		IDGenerator gen = new IDGenerator(2, conn);
		assertEquals("002", gen.getId("txyear"));
		assertEquals("004", gen.getId("txyear"));
		assertEquals("042", gen.getId("txkeep"));
	}

	@Test
	public void severalIdsOnTheCallersConnection() throws Exception {
		ArrayList ids = new IDGenerator(2, conn).getId("txlist", 3);
		assertEquals(Arrays.asList(new String[] { "L0013", "L0012", "L0011" }), ids);
	}

	@Test
	public void keyIdIsMaxPlusOneAndReserved() throws Exception {
		// The table starts empty, so max+1 gives 1; the second call gives 2 without any insert by
		// the test, so each call reserves its key. The last argument is 0 here and 1 in the stored
		// procedure test.
		assertEquals("1", IDGenerator.getKeyId("tx_key", "id", 0));
		assertEquals("2", IDGenerator.getKeyId("tx_key", "id", 0));
		try {
			// A table that does not exist surfaces as a RuntimeException, not a GeneralException.
			IDGenerator.getKeyId("tx_none", "id", 0);
			fail("a key that cannot be reserved is reported");
		} catch (RuntimeException e) {
		}
	}

	@Test
	public void storedProcedureSetting() throws Exception {
		// Swaps SystemConfig's static bundle for one that answers "1" for idgenerator and hands
		// every other key to the real system bundle via setParent; the finally block puts the real
		// one back so other tests keep the normal setting.
		Field setting = SystemConfig.class.getDeclaredField("myResource");
		setting.setAccessible(true);
		final ResourceBundle system = ResourceBundle.getBundle("system");
		setting.set(null, new ResourceBundle() {
			{
				setParent(system);
			}

			protected Object handleGetObject(String key) {
				return key.equals("idgenerator") ? "1" : null;
			}

			public Enumeration getKeys() {
				return system.getKeys();
			}
		});
		try {
			IDGenerator gen = new IDGenerator(2, conn);
			// The procedure follows the same sequence rules: P0011 first, then three more returned
			// newest first.
			assertEquals("P0011", gen.getId("txproc"));
			assertEquals(Arrays.asList(new String[] { "P0014", "P0013", "P0012" }), gen.getId("txproc", 3));
			try {
				gen.getId("txnone");
				fail("unknown sequence");
			} catch (GeneralException e) {
				// the procedure's own failure, behind IdMgr's words for a failed call
				assertTrue(e.getErrorDescription(), e.getErrorDescription().indexOf("err.utility.noCorrentOfID_FACTORY") > 0);
			}
			// tx_proc_key already holds 7, so the procedure gives 8 and then 9.
			assertEquals("8", IDGenerator.getKeyId("tx_proc_key", "id", 1));
			assertEquals("9", IDGenerator.getKeyId("tx_proc_key", "id", 1));
		} finally {
			setting.set(null, system);
		}
	}

	@Test
	public void counterAddsOne() throws Exception {
		Counter counter = new Counter(conn, null);
		// The SYS_COUNTER row is removed first, so the count starts at 0 and each saveCount adds
		// one.
		conn.createStatement().execute("delete from constant where constant='SYS_COUNTER'");
		assertEquals(0, counter.getCount());
		counter.saveCount();
		assertEquals(1, counter.getCount());
		counter.saveCount();
		assertEquals(2, counter.getCount());
	}

	@Test
	public void ipPatterns() throws Exception {
		Statement st = conn.createStatement();
		// Only these rows carry valid '8', so searchIpAddList("8") finds exactly three; tearDown
		// deletes them by that mark.
		st.execute("insert into ip_address (ip_addr,valid) values ('10.1.*.*','8')");
		st.execute("insert into ip_address (ip_addr,valid) values ('192.168.1.5','8')");
		st.execute("insert into ip_address (ip_addr,valid) values ('not.an.ip.tx','8')");
		st.close();
		// The address passed here plays no part in listing, so "" is enough.
		ArrayList list = new IpAddressFilter(conn, "").searchIpAddList("8");
		assertEquals(3, list.size());
		assertTrue(new IpAddressFilter(conn, "10.1.22.3").isProhibited(list));
		assertTrue(new IpAddressFilter(conn, "192.168.1.5").isProhibited(list));
		assertFalse(new IpAddressFilter(conn, "10.2.22.3").isProhibited(list));
		assertFalse(new IpAddressFilter(conn, "192.168.1.50").isProhibited(list));
		assertFalse(new IpAddressFilter(conn, "192.16.81.5").isProhibited(list));
	}
}
