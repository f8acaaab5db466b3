/*
 * Checks the static data dictionary, constants and message lookups against rows this class writes
 * itself. setUp clears and reinserts sets W91–W93 and items TXW1–TXW3 in fieldset/fielditem and
 * their business-table counterparts, then calls DataDictionary.refresh so the cached dictionary
 * reloads them. The tests read through DataDictionary, add items to the cache, change constants
 * and the system parameter, and read the message bundles. tearDown deletes the rows, writes back
 * or removes SYS_SYS_PARAM and refreshes again. The static connection, DAO and sysParam are shared
 * by all tests, and tearDown reads the sysParam value that constantsAndSystemParameters stores.
 */
package com.hrms.hjsj.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.MissingResourceException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.hrms.DbTestSupport;
import com.hrms.frame.dao.ContentDAO;
import com.hrms.frame.dbstruct.DbWizard;
import com.hrms.hjsj.utils.LocalRes;

/**
 * Dictionary sets and items of the union library (prefix W) read from fieldset/fielditem and the
 * business tables, constants and system parameters, and the message bundles.
 */
public class DataDictionaryTest {
	private static Connection conn;
	private static ContentDAO dao;
	/**
	 * str_value of SYS_SYS_PARAM as it was before constantsAndSystemParameters changed it, or null
	 * when that row was absent; tearDown restores the row from it or deletes the row.
	 */
	private static String sysParam;

	@BeforeClass
	public static void setUp() throws Exception {
		conn = DbTestSupport.open();
		dao = new ContentDAO(conn);
		// The deletes run first so the inserts start from a known state whatever an earlier run
		// left behind. W91 is in use and W92 unused, while W93 exists only in the business table.
		// TXW1 (in use, display 2) and TXW2 (unused, display 1) belong to W91, and TXW3 is a
		// business item with codeflag 1. TXW1's description holds straight double quotes.
		String[] sql = { "delete from fieldset where fieldsetid like 'W9%'", "delete from t_hr_busitable where fieldsetid like 'W9%'",
				"delete from fielditem where itemid like 'TXW%'", "delete from t_hr_busifield where itemid like 'TXW%'",
				"insert into fieldset (fieldsetid,fieldsetdesc,useflag,displayorder) values ('W91','Members','1',1)",
				"insert into fieldset (fieldsetid,fieldsetdesc,useflag,displayorder) values ('W92','Unused','0',2)",
				"insert into t_hr_busitable (fieldsetid,fieldsetdesc,useflag,displayorder) values ('W93','Business','1',3)",
				item("fielditem", "W91", "TXW1", "Name \"A\"", "1", 2, null),
				item("fielditem", "W91", "TXW2", "Old", "0", 1, null), item("t_hr_busifield", "W93", "TXW3", "Level", "1", 1, "1") };
		Statement st = conn.createStatement();
		for (int i = 0; i < sql.length; i++)
			st.execute(sql[i]);
		st.close();
		// Without this refresh the cached dictionary would not see the rows just inserted.
		DataDictionary.refresh();
	}

	/**
	 * Builds one item insert with fixed type 'A', codeset 'AB', length 10 and state '1'. Single
	 * quotes in the description are doubled so the SQL literal stays intact. A null codeflag is
	 * written as SQL null, and "1" becomes '1'.
	 */
	private static String item(String table, String set, String id, String desc, String useflag, int displayid, String codeflag) {
		return "insert into " + table + " (fieldsetid,itemid,itemdesc,itemtype,useflag,codesetid,itemlength,displayid,"
				+ "displaywidth,state,codeflag) values ('" + set + "','" + id + "','" + desc.replaceAll("'", "''") + "','A','"
				+ useflag + "','AB',10," + displayid + ",8,'1'," + (codeflag == null ? "null" : "'" + codeflag + "'") + ")";
	}

	@AfterClass
	public static void tearDown() throws Exception {
		Statement st = conn.createStatement();
		st.execute("delete from fieldset where fieldsetid like 'W9%'");
		st.execute("delete from t_hr_busitable where fieldsetid like 'W9%'");
		st.execute("delete from fielditem where itemid like 'TXW%'");
		st.execute("delete from t_hr_busifield where itemid like 'TXW%'");
		st.execute("delete from constant where constant='TX_C1'");
		st.close();
		if (sysParam == null)
			dao.delete("delete from constant where constant=?", Arrays.asList(new String[] { "SYS_SYS_PARAM" }));
		else
			dao.update("update constant set str_value=? where constant='SYS_SYS_PARAM'", Arrays.asList(new String[] { sysParam }));
		conn.close();
		// Refresh again so the cache drops the deleted W9/TXW entries before the next test class
		// runs.
		DataDictionary.refresh();
	}

	/**
	 * Joins the ids with a trailing comma, taking the set id from a FieldSet and the item id from
	 * any other element. A null list gives "", and a list of txw2 then txw1 gives "txw2,txw1,".
	 */
	private static String ids(ArrayList list) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; list != null && i < list.size(); i++) {
			Object o = list.get(i);
			buf.append(o instanceof FieldSet ? ((FieldSet) o).getFieldsetid() : ((FieldItem) o).getItemid()).append(",");
		}
		return buf.toString();
	}

	@Test
	public void itemsAndSetsByUseFlag() throws Exception {
		// The lookup ignores case, and item ids come back lower-case ("TXW1" was inserted) while
		// set ids keep their stored case.
		FieldItem item = DataDictionary.getFieldItem("txw1");
		assertEquals("txw1", item.getItemid());
		assertEquals("W91", item.getFieldsetid());
		// The straight double quotes in the stored description come back as typographic quote
		// characters.
		assertEquals("Name \u201cA\u201c", item.getItemdesc());
		// With flag 1, the business item TXW3 is found and its codesetid is the codeflag joined to
		// the codeset ("1" + "_" + "AB"). The ordinary item TXW1 is not found this way.
		assertEquals("1_AB", DataDictionary.getFieldItem("TXW3", 1).getCodesetid());
		assertNull(DataDictionary.getFieldItem("TXW1", 1));
		// Flag 0 lists all items ordered by displayid, so txw2 (1) comes before txw1 (2). Flag 1
		// gives only used items, flag 2 only unused ones, and an unknown set gives null rather
		// than an empty list.
		assertEquals("txw2,txw1,", ids(DataDictionary.getFieldList("w91", 0)));
		assertEquals("txw1,", ids(DataDictionary.getFieldList("W91", 1)));
		assertEquals("txw2,", ids(DataDictionary.getFieldList("W91", 2)));
		assertNull(DataDictionary.getFieldList("W99", 0));
		// Set lists follow the same 0/1/2 pattern, and W93 is absent because it exists only in the
		// business table. getFieldSetVo still finds W93 by a lower-case id.
		assertEquals("W91,W92,", ids(DataDictionary.getFieldSetList(0, 7)));
		assertEquals("W91,", ids(DataDictionary.getFieldSetList(1, 7)));
		assertEquals("W92,", ids(DataDictionary.getFieldSetList(2, 7)));
		assertEquals("W93", DataDictionary.getFieldSetVo("w93").getFieldsetid());
		// The FieldSet overload fills the object it is given: useflag is read back from the same
		// instance.
		FieldSet given = new FieldSet("w91");
		DataDictionary.getFieldSetVo(given);
		assertEquals("1", given.getUseflag());
		assertTrue(DataDictionary.getDbpreList().contains("Usr"));
		assertEquals("\u5c97\u4f4d\u540d\u79f0", DataDictionary.getFieldItem("e01a1").getItemdesc());
		DbWizard wizard = new DbWizard(conn);
		assertTrue(wizard.isExistField("id_factory", "c_rule") && wizard.isExistField("id_factory", "byprefix"));
	}

	@Test
	public void addedItemsKeepTheLoadedOnes() throws Exception {
		FieldItem other = new FieldItem();
		other.setItemid("txw1");
		other.setItemdesc("other");
		DataDictionary.addFieldItem("W91", other, 1);
		assertEquals("Name \u201cA\u201c", DataDictionary.getFieldItem("TXW1").getItemdesc());
		FieldItem added = new FieldItem();
		added.setItemid("txw4");
		DataDictionary.addFieldItem("W91", added, 0);
		assertEquals(added, DataDictionary.getFieldItem("TXW4"));
		assertEquals(added, DataDictionary.getFieldItem("txw4", 1));
		FieldItem lower = new FieldItem();
		lower.setItemid("txw5");
		DataDictionary.addFieldItem("w91", lower, 0);
		assertTrue(DataDictionary.getFieldList("W91", 0).contains(lower));
	}

	@Test
	public void constantsAndSystemParameters() throws Exception {
		dao.insert("insert into constant (constant,str_value,describe) values (?,?,?)",
				new ArrayList(Arrays.asList(new String[] { "TX_C1", " 41 ", "probe" })));
		// The stored value " 41 " comes back trimmed as "41". The overload taking a connection
		// reads the same row, and an unknown constant gives null.
		assertEquals("41", ConstantParamter.getRealConstantVo("TX_C1").getString("str_value"));
		assertEquals("probe", ConstantParamter.getRealConstantVo("TX_C1", conn).getString("describe"));
		assertNull(ConstantParamter.getRealConstantVo("TX_NONE"));

		// Keeps the current parameter for tearDown. It then adds <tx_flag> inside the existing
		// </props> root, or creates a <props> row when there is none.
		com.hrms.frame.dao.RecordVo vo = ConstantParamter.getRealConstantVo("SYS_SYS_PARAM");
		sysParam = vo == null ? null : vo.getString("str_value");
		String mine = "<tx_flag>yes</tx_flag>";
		if (sysParam == null)
			dao.insert("insert into constant (constant,str_value) values (?,?)",
					new ArrayList(Arrays.asList(new String[] { "SYS_SYS_PARAM", "<props>" + mine + "</props>" })));
		else
			dao.update("update constant set str_value=? where constant='SYS_SYS_PARAM'",
					Arrays.asList(new String[] { sysParam.replaceFirst("</props>", mine + "</props>") }));
		// Reloads the changed row into the constant cache so getAttribute reads the new XML.
		ConstantParamter.putConstantVo(ConstantParamter.getRealConstantVo("SYS_SYS_PARAM"), "SYS_SYS_PARAM");
		// Attribute names match without regard to case, and a missing attribute gives "" rather
		// than null. setAttribute is visible to getAttribute straight away.
		assertEquals("yes", ConstantParamter.getAttribute("TX_flag"));
		assertEquals("", ConstantParamter.getAttribute("tx_absent"));
		ConstantParamter.setAttribute("tx_set", "v");
		assertEquals("v", ConstantParamter.getAttribute("TX_SET"));
	}

	@Test
	public void messages() throws Exception {
		// ResourceFactory returns the key itself when a message is missing, while LocalRes throws
		// MissingResourceException.
		assertEquals("\u5c97\u4f4d\u540d\u79f0", ResourceFactory.getProperty("e01a1.label"));
		assertEquals("tx.none", ResourceFactory.getProperty("tx.none"));
		assertEquals("\u64cd\u4f5c\u6210\u529f", LocalRes.getProperty("msg.success"));
		try {
			LocalRes.getProperty("tx.none");
			fail("LocalRes has no fallback");
		} catch (MissingResourceException e) {
		}
	}
}
