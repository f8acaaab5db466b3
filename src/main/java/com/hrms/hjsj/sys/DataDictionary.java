/*
 * Loads the HR data dictionary from database tables into static in-memory maps and answers lookups
 * from them. searchFieldSet reads subsets from fieldset and t_hr_busitable, searchFieldItem reads
 * items from fielditem and t_hr_busifield along with sequence settings from id_factory,
 * searchMidVariable reads midvariable, and getAllDbList reads the dbname prefixes. Each loader
 * fills local maps and assigns the static fields only after its connection is closed, so readers
 * keep the previous maps until that assignment. refresh reloads everything in order under the
 * class lock, while the getters load lazily when their map is still null. The add and remove
 * methods change only the cached structures.
 */
package com.hrms.hjsj.sys;

import com.hrms.frame.dao.ContentDAO;
import com.hrms.frame.dao.RecordVo;
import com.hrms.frame.dao.db.DBMetaModel;
import com.hrms.frame.dbstruct.DbWizard;
import com.hrms.frame.dbstruct.Field;
import com.hrms.frame.dbstruct.Table;
import com.hrms.frame.utility.AdminDb;
import com.hrms.hjsj.utils.Sql_switcher;
import com.hrms.struts.exception.GeneralException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import javax.sql.RowSet;

import org.apache.commons.collections.FastHashMap;
import org.apache.log4j.Category;

/**
 * 
 * @Title: DataDictionary.java
 * @Description: 数据字典主类,所有的数据字典的操作都是通过此类实现.
 *              如果想对数据字典中的内容进行修改，只能通过此类对应的方法,否则无法保证数据字典的正确性
 * 
 */
public class DataDictionary {
    /**
     * Log4j category, written at debug level once for each item and each subset loaded.
     */
    private static Category cat = Category
	    .getInstance("com.hrms.hjsj.sys.DataDictionary");

    /**
     * Upper-cased subset id to FieldSet, including the four multimedia subsets appended by
     * searchFieldSet.
     */
    private static FastHashMap tableHm;
    /**
     * Subset ids in load order (id prefix, then displayorder). getFieldSetList walks this list and
     * resolves each id through tableHm, so both must be kept in step.
     */
    private static ArrayList tablelist;
    /**
     * Upper-cased subset id to an ArrayList of FieldItem in query order, with the synthetic unit,
     * department, position and h0100 items inserted.
     */
    private static FastHashMap fieldHm;
    /**
     * Upper-cased item id to FieldItem for t_hr_busifield rows only (flag 0). A later row with the
     * same id replaces an earlier one.
     */
    private static FastHashMap fieldbosHm;
    /**
     * Upper-cased item id to the first FieldItem seen for that id across both item sources, seeded
     * with the B0110, E01A1 and H0100 synthetic items.
     */
    private static FastHashMap fieldHmAll;
    /**
     * Upper-cased midvariable name to FieldItem, filled by searchMidVariable.
     */
    private static FastHashMap varHm;

    /**
     * dbname.pre values ordered by dbid. It stays null until the first read, which lets the
     * getters load it lazily.
     */
    private static ArrayList dblist;

    /**
     * If the query fails part way, the rows read so far are still published, because the
     * assignment comes after the finally block.
     */
    private static void searchMidVariable() { // 加载中间变量

	StringBuffer strsql = new StringBuffer();
	FastHashMap varHm = new FastHashMap();
	strsql.append("select cname,chz,ntype,fldlen,codesetid,flddec from midvariable");
	ResultSet rset = null;
	Statement stmt = null;
	Connection conn = null;
	try {
	    conn = AdminDb.getConnection();
	    stmt = conn.createStatement();
	    rset = stmt.executeQuery(strsql.toString());
	    while (rset.next()) {
		FieldItem fielditem = new FieldItem();
		String fieldsetid = "MIDVA";
		String itemid = rset.getString("cname").toUpperCase();
		fielditem.setItemid(itemid);
		fielditem.setItemdesc(rset.getString("chz"));
		fielditem.setDecimalwidth(rset.getInt("flddec"));
		fielditem.setItemlength(rset.getInt("fldlen"));
		fielditem.setCodesetid(rset.getString("codesetid"));
		// Variable items are given an empty subset id, so they appear under no subset and can be
		// found only through getVarItem.
		fielditem.setFieldsetid("");
		// ntype maps 1 to N and 3 to D. The values 2 and 4, and any other value, map to A, so
		// ntype 7 gives "A".
		int ntype = rset.getInt("ntype");
		switch (ntype) {
		case 1:
		    fielditem.setItemtype("N");
		    break;

		case 2:
		    fielditem.setItemtype("A");
		    break;

		case 3:
		    fielditem.setItemtype("D");
		    break;

		case 4:
		    fielditem.setItemtype("A");
		    break;

		default:
		    fielditem.setItemtype("A");
		    break;
		}
		fielditem.setUseflag("1");
		fielditem.setVarible(1);

		varHm.put(itemid, fielditem);
	    }

	} catch (SQLException sqle) {
	    sqle.printStackTrace();
	} catch (GeneralException ge) {
	    ge.printStackTrace();
	} finally {
	    try {
		if (rset != null) {
		    rset.close();
		}
		if (stmt != null) {
		    stmt.close();
		}
		if (conn != null) {
		    conn.close();
		}

	    } catch (SQLException sss) {
		sss.printStackTrace();
	    }
	}
	// Replaces the whole map in one assignment, so a concurrent getVarItem sees either the old map
	// or the new one.
	DataDictionary.varHm = varHm;
    }

    /**
     * One UNION ALL reads both sources. flag 1 marks fielditem rows and flag 0 marks
     * t_hr_busifield rows, and fielditem rows get a fixed codeflag of '0'. Sorting by fieldsetid,
     * displayid lets each subset list be built by appending.
     */
    private static void searchFieldItem() { // 加载字段信息
	StringBuffer strsql = new StringBuffer();
	strsql
		.append("select fieldsetid,itemid,itemdesc,itemmemo,reserveitem,inputtype,codesetid,decimalwidth,displaywidth,itemlength,displayid,");
	strsql.append("itemtype,useflag,state,1 as flag,'0' as codeflag ");
	strsql.append(" from fielditem ");
	strsql.append(" UNION ALL ");
	strsql
		.append("select fieldsetid,itemid,itemdesc,itemmemo,reserveitem,inputtype,codesetid,decimalwidth,displaywidth,itemlength,displayid,");
	strsql.append("itemtype,useflag,state,0 as flag ,codeflag ");
	strsql.append(" from t_hr_busifield order by fieldsetid,displayid");

	ResultSet rset = null;
	Statement stmt = null;
	Connection conn = null;
	FastHashMap fieldHm = new FastHashMap();
	FastHashMap fieldHmAll = new FastHashMap();
	FastHashMap fieldbosHm = new FastHashMap();
	fieldHmAll.put("B0110", getSpecialField("B0110"));
	fieldHmAll.put("E01A1", getSpecialField("E01A1"));
	fieldHmAll.put("H0100", getSpecialField("H0100"));
	try {
	    conn = AdminDb.getConnection();
	    // Keys are upper-cased sequence names, matched below against "SETID.ITEMID". For example,
	    // fieldsetid a01 with itemid a0101 looks up "A01.A0101", so only sequence names of that
	    // form attach to an item.
	    HashMap id_hm = getIdfactory(conn);
	    FieldItem temp;
	    stmt = conn.createStatement();
	    rset = stmt.executeQuery(strsql.toString());
	    ArrayList list = null;
	    boolean baddpos = false;
	    while (rset.next()) {
		FieldItem fielditem = new FieldItem();
		String fieldsetid = rset.getString("fieldsetid").toUpperCase();
		String itemid = rset.getString("itemid").toUpperCase();
		if (id_hm.containsKey(fieldsetid + "." + itemid)) {
		    RecordVo vo = (RecordVo) id_hm
			    .get(fieldsetid + "." + itemid);
		    fielditem.setSequenceable(true);
		    fielditem.setC_rule(vo.getInt("c_rule"));
		    fielditem.setSeqprefix_field(vo.getString("prefix_field"));
		    // byprefix 0 gives false, and any other value, such as 1 or 2, gives true.
		    if (vo.getInt("byprefix") == 0) {
			fielditem.setByprefix(false);
		    } else {
			fielditem.setByprefix(true);
		    }
		    fielditem.setPrefix_field_len(vo.getInt("prefix_field_len"));
		    fielditem.setSequencename(vo.getString("sequence_name"));
		}
		fielditem.setFieldsetid(fieldsetid);
		// The item id is stored lower-case, while every map key uses upper case. Lookups
		// upper-case their argument, and getFieldItem(name, setname) compares ignoring case.
		fielditem.setItemid(itemid.toLowerCase());
		String itemdesc = rset.getString("itemdesc");
		// Requires a non-null itemdesc, since replaceAll is called on it directly. Straight double
		// quotes become the full-width “ character.
		itemdesc = itemdesc.replaceAll("\"", "“");
		fielditem.setItemdesc(itemdesc);
		// A null codeflag counts as "0". With codeflag "1" and codesetid "AB", the stored code set
		// id becomes "1_AB".
		String codeflag = rset.getString("codeflag") == null ? "0" : rset
			.getString("codeflag");
		if (codeflag.equals("1")) {
		    // 代码型从代码类中取得代码值
		    fielditem.setCodesetid("1_" + rset.getString("codesetid"));
		} else {
		    fielditem.setCodesetid(rset.getString("codesetid"));
		}
		fielditem.setExplain(Sql_switcher.readMemo(rset, "itemmemo"));
		fielditem.setDecimalwidth(rset.getInt("decimalwidth"));
		fielditem.setDisplaywidth(rset.getInt("displaywidth"));
		fielditem.setItemlength(rset.getInt("itemlength"));
		fielditem.setItemtype(rset.getString("itemtype"));
		fielditem.setUseflag(rset.getString("useflag"));
		fielditem.setInputtype(rset.getInt("inputtype"));
		// A null, empty or "0" reserveitem means not fillable. Any other value, for example "1",
		// makes the item fillable.
		String reserveitem = rset.getString("reserveitem");
		if (reserveitem != null && !reserveitem.equalsIgnoreCase("")
			&& !reserveitem.equalsIgnoreCase("0")) {
		    fielditem.setFillable(true);
		} else {
		    fielditem.setFillable(false);
		}
		// A missing state defaults to "1". State "0" hides the item here, but for fielditem rows
		// the displaywidth check below overrides that.
		String state = rset.getString("state");
		if (state == null || state.equals(""))
		    state = "1";
		fielditem.setState(state);
		if (state.equalsIgnoreCase("0")) {
		    fielditem.setVisible(false);
		}
		// Only fielditem rows reach this check. A fielditem row with state "0" and displaywidth 5
		// ends up visible, and one with displaywidth 0 is hidden whatever its state.
		if (rset.getInt("flag") == 1) {
		    if (rset.getInt("displaywidth") == 0) {
			fielditem.setVisible(false);
		    } else {
			fielditem.setVisible(true);
		    }
		}
		// The first row of a subset starts its list. A01 and B01 lists begin with b0110, K01
		// begins with e0122 then e01a1, and H01 begins with h0100, all placed ahead of any
		// database row.
		if (fieldHm.get(fieldsetid) == null) {
		    list = new ArrayList();
		    if (fieldsetid.equals("A01")) {
			temp = getSpecialField("B0110");
			temp.setFieldsetid("A01");
			list.add(temp);
		    }
		    if (fieldsetid.equals("B01")) {
			temp = getSpecialField("B0110");
			temp.setFieldsetid("B01");
			list.add(temp);
		    }
		    if (fieldsetid.equals("K01")) {
			temp = getSpecialField("E0122");
			temp.setFieldsetid("K01");
			list.add(temp);
			// 加职位
			temp = getSpecialField("E01A1");
			temp.setFieldsetid("K01");
			list.add(temp);
		    }
		    if (fieldsetid.equals("H01")) {
			temp = getSpecialField("H0100");
			temp.setFieldsetid("H01");
			list.add(temp);
		    }
		    // 部门指标之后需要追加职位指标
		    if (fielditem.getItemid().equals("e0122")
			    && fieldsetid.equals("A01")) {
			list.add(fielditem);
			temp = getSpecialField("E01A1");
			temp.setFieldsetid("A01");
			list.add(temp);
			baddpos = true;
		    } else {
			list.add(fielditem);
		    }
		} else {
		    // Later rows are appended to the existing list. An A01 e0122 row here also gets e01a1
		    // appended directly after it.
		    list = (ArrayList) fieldHm.get(fieldsetid);
		    // 部门指标之后需要追加职位指标
		    if (fielditem.getItemid().equals("e0122")
			    && fieldsetid.equals("A01")) {
			list.add(fielditem);
			if (!baddpos) {
			    temp = getSpecialField("E01A1");
			    temp.setFieldsetid("A01");
			    list.add(temp);
			}
		    } else {
			list.add(fielditem);
		    }
		}
		// Cleared after every row, so the flag only holds within the row that set it.
		baddpos = false;
		fieldHm.put(fieldsetid, list);
		// Adds only when the key is absent, so the first row for an id wins. Rows from both
		// sources interleave by fieldsetid and displayid, so which source wins depends on that
		// order.
		if (fieldHmAll.get(itemid) == null
			&& !fieldHmAll.containsKey(itemid))
		    fieldHmAll.put(itemid, fielditem);
		// Only t_hr_busifield rows (flag 0) go into this map. getFieldItem(name, 1) reads from it.
		if (rset.getInt("flag") == 0) {
		    fieldbosHm.put(itemid, fielditem);
		}
		cat.debug("=====>" + fielditem.toString());
	    }
	} catch (SQLException sqle) {
	    sqle.printStackTrace();
	} catch (GeneralException ge) {
	    ge.printStackTrace();
	} finally {
	    try {
		if (rset != null) {
		    rset.close();
		}
		if (stmt != null) {
		    stmt.close();
		}
		if (conn != null) {
		    conn.close();
		}

	    } catch (SQLException sss) {
		sss.printStackTrace();
	    }
	}
	// All three maps are published together after cleanup. Each is a complete replacement, built
	// even when an error stopped the loop early.
	DataDictionary.fieldbosHm = fieldbosHm;
	DataDictionary.fieldHm = fieldHm;
	DataDictionary.fieldHmAll = fieldHmAll;
    }

    /**
     * Builds a new FieldItem on every call, so callers can set its subset id without affecting
     * other copies. The four known names match ignoring case; a null or empty name gives null; any
     * other name gives an item with no fields set. All four get type A, useflag "2" and length 30,
     * and the B0110 label is fixed while the others come from ResourceFactory.
     */
    private static FieldItem getSpecialField(String name) {
	FieldItem fielditem = null;
	if (name == null || name.equals(""))
	    return null;
	fielditem = new FieldItem();
	if (name.equalsIgnoreCase("B0110")) {
	    fielditem.setItemid("b0110");
	    fielditem.setCodesetid("UN");
	    fielditem.setItemdesc("单位名称");
	    fielditem.setItemtype("A");
	    fielditem.setFieldsetid("A01");
	    fielditem.setUseflag("2");
	    fielditem.setItemlength(30);
	    fielditem.setDisplaywidth(30);
	}
	if (name.equalsIgnoreCase("e01a1")) {
	    fielditem.setItemid("e01a1");
	    fielditem.setCodesetid("@K");
	    fielditem.setItemdesc(ResourceFactory.getProperty("e01a1.label"));
	    fielditem.setItemtype("A");
	    fielditem.setFieldsetid("A01");
	    fielditem.setUseflag("2");
	    fielditem.setItemlength(30);
	    fielditem.setDisplaywidth(30);
	}
	if (name.equalsIgnoreCase("E0122")) {
	    fielditem.setItemid("e0122");
	    fielditem.setCodesetid("UM");
	    fielditem.setItemdesc(ResourceFactory.getProperty("e0122.label"));
	    fielditem.setItemtype("A");
	    fielditem.setFieldsetid("A01");
	    fielditem.setUseflag("2");
	    fielditem.setItemlength(30);
	    fielditem.setDisplaywidth(30);
	}
	if (name.equalsIgnoreCase("H0100")) {
	    fielditem.setItemid("h0100");
	    fielditem.setCodesetid("TO");
	    fielditem.setItemdesc(ResourceFactory.getProperty("h0100.label"));
	    fielditem.setItemtype("A");
	    fielditem.setFieldsetid("H01");
	    fielditem.setUseflag("2");
	    fielditem.setItemlength(30);
	    fielditem.setDisplaywidth(30);
	}

	return fielditem;
    }

    /**
     * Sql_switcher.substr produces the database-specific expression for the first character of
     * fieldsetid. Ordering by that prefix, then displayorder, groups subsets by information group.
     * flag 1 marks fieldset rows and flag 0 marks t_hr_busitable rows, and it is stored as fromZd.
     */
    private static void searchFieldSet() { // 加载表信息
	StringBuffer strsql = new StringBuffer();
	String fieldpre = Sql_switcher.substr("fieldsetid", "1", "1");
	strsql
		.append("select fieldsetid,fieldsetdesc,customdesc,useflag,changeflag,displayorder,reserveitem,multimedia_file_flag,fieldsetmemo, ");
	strsql.append(fieldpre);
	strsql.append(" as prefix,1 as flag from fieldset");
	strsql
		.append(" UNION ALL select fieldsetid,fieldsetdesc,customdesc,useflag,changeflag,displayorder,reserveitem,multimedia_file_flag,fieldsetmemo, ");
	strsql.append(fieldpre);
	strsql.append(" as prefix,0 as flag  from t_hr_busitable order by ");
	strsql.append("prefix, displayorder");
	ResultSet rset = null;
	Statement stmt = null;
	Connection conn = null;
	FastHashMap tableHm = new FastHashMap();
	ArrayList tablelist = new ArrayList();
	try {
	    conn = AdminDb.getConnection();
	    stmt = conn.createStatement();
	    rset = stmt.executeQuery(strsql.toString());
	    while (rset.next()) {
		// The constructor receives the raw id, and the setter then stores it upper-cased, which
		// matches the tableHm key.
		FieldSet fieldset = new FieldSet(rset.getString("fieldsetid"));
		fieldset.setFieldsetid(rset.getString("fieldsetid").toUpperCase());
		String temp = rset.getString("fieldsetdesc") == null ? ""
			: rset.getString("fieldsetdesc");
		temp = temp.replaceAll("\"", "“");
		fieldset.setFieldsetdesc(temp);
		temp = rset.getString("customdesc") == null ? "" : rset
			.getString("customdesc");
		temp = temp.replaceAll("\"", "“");

		fieldset.setCustomdesc(temp);
		fieldset.setUseflag(rset.getString("useflag"));
		fieldset.setChangeflag(rset.getString("changeflag"));
		fieldset.setDisplayorder(rset.getInt("displayorder"));// 显示顺序
		fieldset.setReserveitem(rset.getString("reserveitem"));// 保留字段
		fieldset.setFromZd(rset.getInt("flag"));
		fieldset.setMultimedia_file_flag(rset
			.getString("multimedia_file_flag"));
		fieldset.setExplain(Sql_switcher.readMemo(rset, "fieldsetmemo"));
		// If both sources hold the same id, tableHm keeps the later row, but tablelist receives
		// the id twice.
		tableHm.put(rset.getString("fieldsetid").toUpperCase(), fieldset);
		tablelist.add(rset.getString("fieldsetid").toUpperCase());
		cat.debug("=====>" + fieldset.toString());
	    }

	    // 追加各信息群的多媒体子集
	    FieldSet fieldset = new FieldSet("A00");
	    fieldset.setFieldsetid("A00");
	    fieldset.setFieldsetdesc("多媒体子集");
	    fieldset.setCustomdesc("多媒体子集");
	    fieldset.setUseflag("1");
	    fieldset.setDisplayorder(1000);
	    fieldset.setReserveitem("");
	    fieldset.setFromZd(1);
	    tableHm.put("A00", fieldset);
	    tablelist.add("A00");

	    fieldset = new FieldSet("B00");
	    fieldset.setFieldsetid("B00");
	    fieldset.setFieldsetdesc("多媒体子集");
	    fieldset.setCustomdesc("多媒体子集");
	    fieldset.setUseflag("1");
	    fieldset.setDisplayorder(1001);
	    fieldset.setReserveitem("");
	    fieldset.setFromZd(1);
	    tableHm.put("B00", fieldset);
	    tablelist.add("B00");

	    fieldset = new FieldSet("K00");
	    fieldset.setFieldsetid("K00");
	    fieldset.setFieldsetdesc("多媒体子集");
	    fieldset.setCustomdesc("多媒体子集");
	    fieldset.setUseflag("1");
	    fieldset.setDisplayorder(1002);
	    fieldset.setReserveitem("");
	    fieldset.setFromZd(1);
	    tableHm.put("K00", fieldset);
	    tablelist.add("K00");

	    fieldset = new FieldSet("H00");
	    fieldset.setFieldsetid("H00");
	    fieldset.setFieldsetdesc("多媒体子集");
	    fieldset.setCustomdesc("多媒体子集");
	    fieldset.setUseflag("1");
	    fieldset.setDisplayorder(1003);
	    fieldset.setReserveitem("");
	    fieldset.setFromZd(1);
	    tableHm.put("H00", fieldset);
	    tablelist.add("H00");

	} catch (SQLException sqle) {
	    sqle.printStackTrace();
	} catch (GeneralException ge) {
	    ge.printStackTrace();
	} finally {
	    try {
		if (rset != null) {
		    rset.close();
		}
		if (stmt != null) {
		    stmt.close();
		}
		if (conn != null) {
		    conn.close();
		}

	    } catch (SQLException sss) {
		sss.printStackTrace();
	    }
	}
	// tablelist is assigned before tableHm, and getFieldSetList resolves ids from one through the
	// other.
	DataDictionary.tablelist = tablelist;
	DataDictionary.tableHm = tableHm;

    }

    /**
     * Uses setid exactly as given, without upper-casing, and appends it to tablelist even if it is
     * already there. Requires the maps to be loaded, because no null check is made here.
     */
    public static void addFieldSet(String setid, FieldSet fieldset) {
	tableHm.put(setid, fieldset);
	tablelist.add(setid);
    }

    /**
     * The item goes to the end of its subset list whatever its displayid; getFieldList orders
     * items when it reads them. flag 0 also registers the item as a t_hr_busifield item, as in
     * searchFieldItem. fieldHmAll keeps any item already stored under that id. Requires fieldHm to
     * be loaded.
     */
    public static void addFieldItem(String fieldsetid, FieldItem fielditem,
	    int flag) {
	fieldsetid = fieldsetid.toUpperCase();
	ArrayList list = (ArrayList) fieldHm.get(fieldsetid);
	if (list == null) {
	    list = new ArrayList();
	}
	list.add(fielditem);
	fieldHm.put(fieldsetid, list);
	if (fieldHmAll.get(fielditem.getItemid().toUpperCase()) == null) {
	    fieldHmAll.put(fielditem.getItemid().toUpperCase(), fielditem);
	}
	if (flag == 0) {
	    fieldbosHm.put(fielditem.getItemid().toUpperCase(), fielditem);
	}
    }

    /**
     * Reloads in the order variables, items, subsets, database prefixes. The lock serialises
     * refresh calls only, since the getters are not synchronized and may observe some maps already
     * replaced and others not yet.
     */
    public synchronized static void refresh() { // 重新加载数据字典信息

	searchMidVariable();
	searchFieldItem();

	searchFieldSet();
	dblist = getAllDbList();
    }

    /**
     * Adds id_factory columns when they are absent: a missing c_rule brings loop_mode, curr_year
     * and c_rule, and a missing prefix_field_len brings byprefix as well, all with field type code
     * 4. Reloading the table model lets later RecordVo instances see the new columns. Any
     * exception ends the method with the table left as it is.
     */
    private static void maintenanceIdStruct(Connection conn) {
	try {
	    RecordVo vo = new RecordVo("id_factory");
	    if (!vo.hasAttribute("c_rule")) {
		DbWizard dbwizard = new DbWizard(conn);
		Table table = new Table("id_factory");
		Field field = new Field("loop_mode", 4);
		table.addField(field);
		field = new Field("curr_year", 4);
		table.addField(field);
		field = new Field("c_rule", 4);
		table.addField(field);
		dbwizard.addColumns(table);
		DBMetaModel dbmodel = new DBMetaModel(conn);
		dbmodel.reloadTableModel("id_factory");
	    }
	    if (!vo.hasAttribute("prefix_field_len")) {
		DbWizard dbwizard = new DbWizard(conn);
		Table table = new Table("id_factory");
		Field field = new Field("prefix_field_len", 4);
		table.addField(field);
		field = new Field("byprefix", 4);
		table.addField(field);
		dbwizard.addColumns(table);
		DBMetaModel dbmodel = new DBMetaModel(conn);
		dbmodel.reloadTableModel("id_factory");
	    }
	} catch (Exception ex) {
	}
    }

    /**
     * Runs the structure check first so the selected columns exist. On an error it returns
     * whatever entries were collected before it, possibly an empty map, so items simply get no
     * sequence settings.
     */
    private static HashMap getIdfactory(Connection conn) { // 取得序列号中的值
	StringBuffer strsql = new StringBuffer();
	strsql
		.append("select sequence_name,c_rule,prefix_field,byprefix,prefix_field_len from id_factory");
	ContentDAO dao = new ContentDAO(conn);
	HashMap hm = new HashMap();
	try {
	    maintenanceIdStruct(conn);
	    RowSet rset = dao.search(strsql.toString());
	    while (rset.next()) {
		RecordVo vo = new RecordVo("id_factory");
		vo.setString("sequence_name", rset.getString("sequence_name"));
		vo.setInt("c_rule", rset.getInt("c_rule"));
		vo.setString("prefix_field", rset.getString("prefix_field"));
		vo.setInt("byprefix", rset.getInt("byprefix"));
		vo.setInt("prefix_field_len", rset.getInt("prefix_field_len"));
		hm.put(rset.getString("sequence_name").toUpperCase(), vo);
	    }
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
	return hm;
    }

    /**
     * Loads items on first use, and lookups ignore case. Returns null for an unknown id, and a
     * null name throws NullPointerException.
     */
    public static FieldItem getFieldItem(String name) {
	if (fieldHmAll == null)
	    searchFieldItem();

	if (fieldHmAll.get(name.toUpperCase()) == null) {
	    return null;
	}
	return (FieldItem) fieldHmAll.get(name.toUpperCase());
    }

    /**
     * Same lazy loading and case-insensitive lookup as getFieldItem, but over midvariable entries.
     */
    public static FieldItem getVarItem(String name) {
	if (varHm == null)
	    searchMidVariable();

	if (varHm.get(name.toUpperCase()) == null) {
	    return null;
	}
	return (FieldItem) varHm.get(name.toUpperCase());
    }

    /**
     * fromdict 0 searches every item, and any other value searches only t_hr_busifield items. For
     * example, fromdict 1 for an id defined only in fielditem returns null.
     */
    public static FieldItem getFieldItem(String name, int fromdict) {
	if (fieldHmAll == null)
	    searchFieldItem();
	if (fromdict == 0) {
	    if (fieldHmAll.get(name.toUpperCase()) == null)
		return null;
	    return (FieldItem) fieldHmAll.get(name.toUpperCase());
	} else {
	    if (fieldbosHm.get(name.toUpperCase()) == null)
		return null;
	    return (FieldItem) fieldbosHm.get(name.toUpperCase());
	}
    }

    /**
     * Linear scan of one subset's list, comparing ids ignoring case, so synthetic items such as
     * e01a1 in A01 can match. Returns the first match or null. setname must name a loaded subset,
     * because a missing list is used without a check.
     */
    public static FieldItem getFieldItem(String name, String setname) {
	if (fieldHm == null)
	    searchFieldItem();

	ArrayList fieldlist = (ArrayList) fieldHm.get(setname.toUpperCase());
	FieldItem temp;
	FieldItem fielditem = null;
	for (int i = 0; i < fieldlist.size(); i++) {
	    temp = (FieldItem) fieldlist.get(i);
	    if (temp.getItemid().equalsIgnoreCase(name)) {
		fielditem = temp;
		break;
	    }
	}
	return fielditem;
    }

    /**
     * Opens and closes its own connection. On error it returns the prefixes read so far.
     */
    private static ArrayList getAllDbList() { // 得到所有的人员库信息
	StringBuffer strsql = new StringBuffer();
	Connection conn = null;
	ArrayList list = new ArrayList();
	strsql.append("select pre from dbname order by dbid");
	PreparedStatement pstmt = null;
	ResultSet rset = null;
	try {
	    conn = AdminDb.getConnection();
	    pstmt = conn.prepareStatement(strsql.toString());
	    rset = pstmt.executeQuery();
	    while (rset.next()) {
		list.add(rset.getString("pre"));
	    }

	} catch (SQLException sqle) {
	    sqle.printStackTrace();
	} catch (GeneralException ge) {
	    ge.printStackTrace();
	} finally {
	    try {
		if (rset != null) {
		    rset.close();
		}
		if (pstmt != null) {
		    pstmt.close();
		}
		if (conn != null) {
		    conn.close();
		}

	    } catch (SQLException sel) {
		sel.printStackTrace();
	    }
	}
	return list;
    }

    /**
     * Uses the caller's connection and leaves it open, closing only its statement and result set.
     */
    private static ArrayList getAllDbList(Connection conn) { // 得到所有的人员库信息

	StringBuffer strsql = new StringBuffer();
	ArrayList list = new ArrayList();
	strsql.append("select pre from dbname order by dbid");
	PreparedStatement pstmt = null;
	ResultSet rset = null;

	try {
	    pstmt = conn.prepareStatement(strsql.toString());
	    rset = pstmt.executeQuery();
	    while (rset.next()) {
		list.add(rset.getString("pre"));
	    }

	} catch (Exception sqle) {
	    sqle.printStackTrace();
	} finally {
	    try {
		if (rset != null) {
		    rset.close();
		}
		if (pstmt != null) {
		    pstmt.close();
		}

	    } catch (SQLException sel) {
		sel.printStackTrace();
	    }
	}
	return list;
    }

    /**
     * Returns a copy of the list, so callers can modify it without changing the cache.
     */
    public static ArrayList getDbpreList() {
	if (dblist == null) {
	    dblist = getAllDbList();
	}
	ArrayList list = (ArrayList) dblist.clone();
	return list;
    }

    /**
     * Changes only the cache, not the dbname table. A prefix already present is added a second
     * time.
     */
    public static void addDbpre(String pre) {
	if (dblist == null) {
	    dblist = getAllDbList();
	}
	dblist.add(pre);
    }

    /**
     * Removes the first equal prefix; an absent prefix leaves the list unchanged.
     */
    public static void removeDbpre(String pre) {
	if (dblist == null) {
	    dblist = getAllDbList();
	}
	dblist.remove(pre);

    }

    /**
     * The given connection is used only when the list has not been loaded yet; otherwise the
     * cached list is copied.
     */
    public static ArrayList getDbpreList(Connection conn) {
	if (dblist == null) {
	    dblist = getAllDbList(conn);
	}
	ArrayList list = (ArrayList) dblist.clone();
	return list;
    }

    /**
     * Every prefix is followed by a comma, including the last, and the result is upper-cased. For
     * example, [Usr, Oth] gives "USR,OTH,", and an empty list gives "".
     */
    public static String getDbpreString() {
	if (dblist == null) {
	    dblist = getAllDbList();
	}
	StringBuffer str = new StringBuffer();
	for (int i = 0; i < dblist.size(); i++) {
	    str.append(dblist.get(i));
	    str.append(",");
	}

	return str.toString().toUpperCase();
    }

    /**
     * Applies the same flag to both subsets and their items. Subsets with no item list are
     * skipped, and items follow subset order, then displayid order within each subset.
     */
    public static ArrayList getAllFieldItemList(int flag, int domain) {
	ArrayList list = new ArrayList();
	ArrayList setlist = getFieldSetList(flag, domain);
	FieldSet fieldset;
	String setname;
	ArrayList fieldlist;
	for (int i = 0; i < setlist.size(); i++) {
	    fieldset = (FieldSet) setlist.get(i);
	    setname = fieldset.getFieldsetid();
	    fieldlist = getFieldList(setname, flag);
	    if (fieldlist != null)
		list.addAll(fieldlist);
	}
	return list;
    }

    /**
     * flag 0 keeps every subset, 1 keeps used ones (useflag not null, empty or "0"), and 2 keeps
     * unused ones; any other flag gives an empty list. Output follows tablelist order.
     */
    public static ArrayList getFieldSetList(int flag, int domain) { // 得到字段集合数据
	if (tableHm == null)
	    searchFieldSet();
	ArrayList list = new ArrayList();
	FieldSet fieldset;
	String usedflag = null;
	for (int i = 0; i < tablelist.size(); i++) {
	    fieldset = (FieldSet) tableHm.get(tablelist.get(i));
	    usedflag = fieldset.getUseflag();
	    if (fieldset.getFromZd() == 0)
		continue; // 跳过非指标
	    // t_hr_busitable subsets were already skipped above, so only a null useflag is affected
	    // here. It becomes "0", which makes such a subset count as unused.
	    if (usedflag == null || fieldset.getFromZd() == 0) {
		usedflag = "0";
	    }

	    switch (flag) {
	    case 0:
		AddFieldSet(domain, list, fieldset);
		break;

	    case 1:

		if (usedflag == null || usedflag.equals("0")
			|| usedflag.equals("")) {
		} else {
		    AddFieldSet(domain, list, fieldset);
		}
		break;

	    case 2:
		if (usedflag == null || usedflag.equals("0")
			|| usedflag.equals("")) {
		    AddFieldSet(domain, list, fieldset);
		}
		break;

	    default:
		break;
	    }

	}

	return list;
    }

    // 按信息群前缀筛选子集
    private static void AddFieldSet(int domain, ArrayList list, FieldSet fieldset) {
	switch (domain) {
	case 0:
	    if (fieldset.getInfoGroup().getPrefix().equals("A")
		    || fieldset.getInfoGroup().getPrefix().equals("B")
		    || fieldset.getInfoGroup().getPrefix().equals("K")) {
		list.add(fieldset);
	    }

	    break;

	case 1:
	    if (fieldset.getInfoGroup().getPrefix().equals("A")) {
		list.add(fieldset);
	    }

	    break;

	case 2:
	    if (fieldset.getInfoGroup().getPrefix().equals("B")) {
		list.add(fieldset);
	    }
	    break;

	case 3:
	    if (fieldset.getInfoGroup().getPrefix().equals("K")) {
		list.add(fieldset);
	    }
	    break;

	case 4:
	    if (fieldset.getInfoGroup().getPrefix().equals("H")) {
		list.add(fieldset);
	    }
	    break;

	case 5:
	    if (fieldset.getInfoGroup().getPrefix().equals("Y")) {
		list.add(fieldset);
	    }
	    break;

	case 6:
	    if (fieldset.getInfoGroup().getPrefix().equals("V")) {
		list.add(fieldset);
	    }
	    break;
	case 7:
	    if (fieldset.getInfoGroup().getPrefix().equals("W")) {
		list.add(fieldset);
	    }
	    break;
	    default:
	    break;
	}
    }

    /**
     * Loads subsets on first use and looks the name up ignoring case, returning null when absent.
     */
    public static FieldSet getFieldSetVo(String name) {
	if (tableHm == null)
	    searchFieldSet();
	if (tableHm.get(name.toUpperCase()) == null) {
	    return null;
	}
	return (FieldSet) tableHm.get(name.toUpperCase());
    }

    /**
     * Fills the caller's object from the cached subset with the same id. An unknown id leaves vo
     * unchanged.
     */
    public static void getFieldSetVo(FieldSet vo) {
	if (tableHm == null)
	    searchFieldSet();
	FieldSet set = (FieldSet) tableHm.get(vo.getFieldsetid().toUpperCase());
	if (set != null)
	    set.copyTo(vo);
    }

    /**
     * Returns a new list, or null for an unknown subset. flag has the same meaning as in
     * getFieldSetList but tests each item's useflag, and every kept item is placed by displayid.
     */
    public static ArrayList getFieldList(String name, int flag) {
	if (fieldHm == null)
	    searchFieldItem();
	ArrayList list = new ArrayList();
	ArrayList lists = (ArrayList) fieldHm.get(name.toUpperCase());
	FieldItem fielditem = null;
	String usedflag = null;
	if (lists == null) {
	    return null;
	}
	for (int i = 0; i < lists.size(); i++) {

	    fielditem = (FieldItem) lists.get(i);
	    usedflag = fielditem.getUseflag();

	    switch (flag) {
	    case 0:
		sortField(list, fielditem);
		break;

	    case 1:

		if (usedflag == null || usedflag.equals("0")
			|| usedflag.equals("")) {
		} else {
		    sortField(list, fielditem);
		}

		break;

	    case 2:
		if (usedflag == null || usedflag.equals("0")
			|| usedflag.equals("")) {
		    sortField(list, fielditem);
		}

		break;

	    default:
		break;
	    }
	}

	return list;
    }

    /**
     * Insertion step: the item goes before the first element with a larger displayid, or at the
     * end. Equal values keep arrival order, so inserting 3 into [1, 3, 5] gives [1, 3, 3new, 5].
     */
    private static void sortField(ArrayList list, FieldItem item) {
	boolean bflag = false;
	int ndis = item.getDisplayid();
	int ntmp = 0;
	int i = 0;
	for (i = 0; i < list.size(); i++) {
	    FieldItem temp = (FieldItem) list.get(i);
	    ntmp = temp.getDisplayid();
	    if (ndis < ntmp) {
		bflag = true;
		break;
	    }
	}
	if (bflag)
	    list.add(i, item);
	else
	    list.add(item);
    }
}
