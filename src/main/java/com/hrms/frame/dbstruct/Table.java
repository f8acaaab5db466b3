/*
 * Models a database table as a map from lower-cased column name to Field, with a parallel list
 * that keeps the order in which columns were added. The class builds SQL text from these columns:
 * create-table, add, alter and drop column statements, and primary-key constraint statements. The
 * syntax of each statement is chosen by an integer database flag. Column definitions come from
 * Field.getSqlDataTypeName, and the primary key is made from the fields marked keyable. Only the
 * full create statement follows the added order; the other builders follow hash map iteration
 * order.
 */
package com.hrms.frame.dbstruct;

import com.hrms.hjsj.sys.FieldItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Table extends HashMap {
	private String name;

	private String label;

	private boolean createkey = true;
	/**
	 * Holds the lower-cased names in the order they were added; getColumnsDefinition, indexToName
	 * and nameToIndex rely on it staying in step with the map entries.
	 */
	private ArrayList fieldlist = new ArrayList();
	private static int dbflag = 1;
	private boolean bTemporary = false;

	static {
		// Copied once when the class loads, so later changes to DbWizard.dbflag do not reach the
		// constructor or getName here.
		dbflag = DbWizard.dbflag;
	}

	public Table(String name) {
		// For flags 2, 5, 6 and 7 the name is upper-cased before it is stored, so "emp" becomes
		// "EMP"; the two-argument constructor never changes case.
		if ((dbflag == 2) || (dbflag == 6)
				|| (dbflag == 5) || (dbflag == 7)) {
			name = name.toUpperCase();
		}
		this.name = name;
		label = name;
	}

	public Table(String name, String label) {
		this.name = name;
		this.label = label;
	}

	public void addField(Field field) {
		// Adding a name twice replaces the map entry but appends the name to the list again, so
		// the list can then be longer than getCount.
		put(field.getName().toLowerCase(), field);
		fieldlist.add(field.getName().toLowerCase());
	}

	public void addField(FieldItem item) {
		Field obj = new Field(item.getItemid(), item.getItemdesc());
		// Item type codes are compared ignoring case: A gives datatype 1 with length, M gives 13,
		// D gives 12 and L gives 14. N gives 5 when it has no decimals, or 6 with length and
		// decimal digits. Any other code falls back to 1 with length.
		if (item.getItemtype().equalsIgnoreCase("A")) {
			obj.setDatatype(1);
			obj.setLength(item.getItemlength());
		} else if (item.getItemtype().equalsIgnoreCase("M")) {
			obj.setDatatype(13);
		} else if (item.getItemtype().equalsIgnoreCase("N")) {
			if (item.getDecimalwidth() == 0)
				obj.setDatatype(5);
			else {
				obj.setDatatype(6);
				obj.setLength(item.getItemlength());
				obj.setDecimalDigits(item.getDecimalwidth());
			}
		} else if (item.getItemtype().equalsIgnoreCase("D"))
			obj.setDatatype(12);
		else if (item.getItemtype().equalsIgnoreCase("L"))
			obj.setDatatype(14);
		else {
			obj.setDatatype(1);
			obj.setLength(item.getItemlength());
		}
			
		// These flags are copied whatever the type, so keyable and indexable items later feed
		// getPrimaryKeyColumns and getIndexColumns.
		obj.setNullable(item.isNullable());
		obj.setKeyable(item.isKeyable());
		obj.setIndexable(item.isIndexable());
		obj.setAlign(item.getAlign());
		obj.setFormat(item.getFormat());
		addField(obj);
	}

	public Field getField(String name) {
		return (Field) this.get(name.toLowerCase());
	}

	public void removeField(String name) {
		Object obj = getField(name);
		// An unknown name is ignored, so the list is left untouched as well.
		if (obj == null)
			return;
		this.remove(name.toLowerCase());
		removeName(name);
	}

	private void removeName(String name) {
		for (int i = 0; i < fieldlist.size(); i++) {
			String curname = (String) fieldlist.get(i);
			if (curname.equalsIgnoreCase(name)) {
				fieldlist.remove(i);
				break;
			}
		}
	}

	public int getCount() {
		// Counts map entries, not the ordered name list.
		return this.entrySet().size();
	}

	public String indexToName(int index) {
		String name = "";
		// An index past the end gives "" rather than an exception.
		if (index >= fieldlist.size())
			return "";
		else
			name = (String) fieldlist.get(index);
		return name;
	}

	public int nameToIndex(String name) {
		int index = -1;
		// The lookup ignores case and returns the first match, or -1 when no name matches.
		for (int i = 0; i < fieldlist.size(); i++) {
			String currname = (String) fieldlist.get(i);
			if (currname.equalsIgnoreCase(name)) {
				index = i;
				break;
			}
		}
		return index;
	}

	public String getName() {
		String rname = "";
		if (isBTemporary()) {
			// temporary tables on database type 1 carry the "##" prefix
			switch (dbflag) {
			case 1:
				rname = "##" + name;
				break;
			default:
				rname = name;
			}
		} else {
			rname = name;
		}
		return rname;
	}

	public String getLabel() {
		return label;
	}

	public boolean isCreatekey() {
		return createkey;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCreatekey(boolean createkey) {
		this.createkey = createkey;
	}

	private String getColumnDefintion(String name, int dbflag) {
		// A null or empty name, or a name with no field, gives "".
		if ((name == null) || (name.equals("")))
			return "";
		else
			return getColumnDefintion(getField(name), dbflag);
	}

	private String getColumnDefintion(Field field, int dbflag) {
		if (field == null)
			return "";
		else
			return field.getSqlDataTypeName(dbflag);
	}

	private String getColumnsDefinition(int dbflag) {
		StringBuffer strdefinition = new StringBuffer();
		for (int i = 0; i < fieldlist.size(); i++) {
			String curr = (String) fieldlist.get(i);
			Object value = get(curr);
			strdefinition.append(getColumnDefintion((Field) value, dbflag));
			strdefinition.append(",");
		}
		// Removes the trailing comma; an empty table gives "" and leaves nothing to trim.
		if (strdefinition.length() != 0)
			strdefinition.setLength(strdefinition.length() - 1);
		return strdefinition.toString();
	}

	public ArrayList getAlterFieldSqls(int dbflag) {
		Iterator iterator = this.entrySet().iterator();
		String columns = null;
		ArrayList list = new ArrayList();
		StringBuffer strsql = new StringBuffer();
		Object value=null;
		String fieldname="";
		String fieldtype="";
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			entry.getKey().toString();
			value = entry.getValue();
			// Statements follow hash map order and use the raw name, so a temporary table gets no
			// "##" prefix here.
			columns = getColumnDefintion((Field) value, dbflag);
			if ((columns != null) && (!columns.equals(""))) {
				strsql.setLength(0);
				strsql.append("alter table ");
				strsql.append(name);

				switch (dbflag) {
				case 1:
				case 7:
					strsql.append(" alter column ");
					strsql.append(columns);
					break;
				case 2:
				case 5:
				case 6:
					strsql.append(" modify ");
					strsql.append(columns);
					break;
				case 3:
					// Splits the definition at its first space, so "a0100 varchar(30)" becomes
					// "alter column a0100 SET DATA TYPE varchar(30)".
					int idx = columns.indexOf(" ");
					fieldname = columns.substring(0, idx);
					fieldtype = columns.substring(idx + 1);
					strsql.append(" alter column ");
					strsql.append(fieldname);
					strsql.append(" SET DATA TYPE ");
					strsql.append(fieldtype);
					break;
				default:
					strsql.append(" alter column ");
					strsql.append(columns);
				}
				list.add(strsql.toString());
			}
		}
		return list;
	}

	public ArrayList getAddFieldSqls(int dbflag) {
		Iterator iterator = this.entrySet().iterator();
		String columns = null;
		ArrayList list = new ArrayList();
		StringBuffer strsql = new StringBuffer();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			entry.getKey().toString();
			Object value = entry.getValue();
			((Field) value).setNullable(true);
			columns = getColumnDefintion((Field) value, dbflag);
			if ((columns != null) && (!columns.equals(""))) {
				strsql.setLength(0);
				strsql.append("alter table ");
				strsql.append(name);
				strsql.append(" add ");
				strsql.append(columns);
				list.add(strsql.toString());
			}
		}
		return list;
	}

	public ArrayList getDropFieldSqls(int dbflag) {
		Iterator iterator = this.entrySet().iterator();
		String columns = null;
		ArrayList list = new ArrayList();
		StringBuffer strsql = new StringBuffer();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			String node = entry.getKey().toString();
			entry.getValue();
			strsql.setLength(0);
			strsql.append("alter table ");
			strsql.append(name);
			strsql.append(" drop column ");
			// The column name comes from the map key, so it is always lower-cased.
			strsql.append(node);
			list.add(strsql.toString());
		}
		return list;
	}
	
	public String getPrimaryKeyColumns(int iflag) {
		StringBuffer strsql = new StringBuffer();
		strsql.append("alter table ");
		strsql.append(name);
		// Flag 1 adds the named key; any other value drops the constraint named after the table,
		// "<name>_pk_1".
		if (iflag == 1)
			strsql.append(" add ");
		else
			strsql.append(" drop ");

		if (iflag == 1)
			strsql.append(getPrimaryKeyColumns());
		else {
			strsql.append("constraint ");
			strsql.append(name + "_pk_1");
		}
		return strsql.toString();
	}
	
	public String getPrimaryKeyColumns(int iflag,String keyname) {
		StringBuffer strsql = new StringBuffer();
		strsql.append("alter table ");
		strsql.append(name);
		if (iflag == 1)
			strsql.append(" add ");
		else
			strsql.append(" drop ");

		// The added constraint is still named "<name>_pk_1" whatever keyname is passed; keyname is
		// used only when dropping.
		if (iflag == 1)
			strsql.append(getPrimaryKeyColumns());
		else {
			strsql.append("constraint ");			
			strsql.append(keyname);
		}
		return strsql.toString();
	}

	public String getCreateTableSql(int dbflag) {
		StringBuffer strsql = new StringBuffer();
		try {

			// The dbflag parameter, not the static field, chooses the syntax: flag 1 uses the "##"
			// prefix, flags 2, 5, 6 and 7 use a global temporary table, and flag 3 uses a plain
			// table.
			if (isBTemporary()) {
				switch (dbflag) {
				case 1:
					strsql.append("create table ##");
					strsql.append(name);
					break;
				case 7:
				case 2:
				case 5:
				case 6:
					strsql.append("create global temporary table ");
					strsql.append(name);
					break;
				case 3:
					strsql.append("create table ");
					strsql.append(name);
					break;
				}
			} else {
				strsql.append("create table ");
				strsql.append(name);
			}
			strsql.append(" (");
			strsql.append(getColumnsDefinition(dbflag));
			String keys = getPrimaryKeyColumns();
			// The key constraint is added only when some field is keyable and createkey is still
			// true.
			if ((keys.length() != 0) && (isCreatekey())) {
				strsql.append(",");
				strsql.append(keys);
			}
			strsql.append(")");
			if (isBTemporary()) {
				switch (dbflag) {
				case 7:
				case 2:
				case 5:
				case 6:
					// Makes these temporary tables keep their rows after a commit; flags 1 and 3
					// add no clause.
					strsql.append(" on commit preserve rows ");
					break;
				case 3:
				case 1:
					break;
				}
			}
		} catch (Exception ex) {
			// On an exception the statement built so far is returned, possibly incomplete.
			ex.printStackTrace();
		}
		return strsql.toString();
	}

	private String getPrimaryKeyColumns() {
		StringBuffer strcontent = new StringBuffer();
		try {
			StringBuffer keycolumns = new StringBuffer();
			Iterator iterator = this.entrySet().iterator();
			Object value =null;
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator
						.next();
				entry.getKey().toString();
				value = entry.getValue();
				// For keyable fields a and b on table T this gives "constraint T_pk_1 primary
				// key(a,b)"; with no keyable field it returns "".
				if (((Field) value).isKeyable()) {
					keycolumns.append(((Field) value).getName());
					keycolumns.append(",");
				}
			}
			if (keycolumns.length() == 0)
				return "";
			keycolumns.setLength(keycolumns.length() - 1);
			strcontent.append("constraint ");
			strcontent.append(name + "_pk_1 primary key(");
			strcontent.append(keycolumns.toString());

			strcontent.append(")");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return strcontent.toString();
	}

	public String getIndexColumns() {
		StringBuffer indexcolumns = new StringBuffer();
		Iterator iterator = this.entrySet().iterator();
		Object value =null;
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			entry.getKey().toString();
			value = entry.getValue();
			// Returns the comma-separated names of indexable fields in map order, or "" when no
			// field is indexable.
			if (((Field) value).isIndexable()) {
				indexcolumns.append(((Field) value).getName());
				indexcolumns.append(",");
			}
		}
		if (indexcolumns.length() == 0)
			return "";
		indexcolumns.setLength(indexcolumns.length() - 1);
		return indexcolumns.toString();
	}

	public void clear() {
		// Clears the ordered name list as well, so indexToName cannot return names that were
		// removed.
		super.clear();
		fieldlist.clear();
	}

	public boolean isBTemporary() {
		return bTemporary;
	}

	public void setBTemporary(boolean temporary) {
		bTemporary = temporary;
	}
}
