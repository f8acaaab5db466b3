/*
 * Describes one column twice over: its structure, which getSqlDataTypeName turns into a definition
 * such as "salary decimal(10,2) NOT NULL", and display properties that tags read through getters
 * and setters. The definition picks one of three type mappings by database code and then appends
 * the nullability; length and decimalDigits feed only the char, varchar and decimal-like types. A
 * new field is a nullable, visible string with no code set, labelled by its name unless a label is
 * given.
 */
package com.hrms.frame.dbstruct;

/**
 * One column: its structure (name, type code, length, decimals, nullable, key and index flags),
 * which gives the column definition of the create and alter statements, and its display
 * properties for the data table and dataset tags (label, value, format, align, code set,
 * visible, sortable...). Type codes are those of DataType.
 */
public class Field implements AbstractField {
	private String name;
	private String label;
	/**
	 * Code 1 is a string, which every mapping writes as a varchar of length.
	 */
	private int datatype = 1;
	private Object value;
	/**
	 * Used only by the char, varchar and decimal-like types; it stays 0 until setLength.
	 */
	private int length;
	/**
	 * Scale of the decimal types, so length 10 and 2 decimals give decimal(10,2); every other type
	 * ignores it.
	 */
	private int decimalDigits;
	/**
	 * Only false adds " NOT NULL" to the definition.
	 */
	private boolean nullable = true;
	private boolean keyable = false;
	private boolean indexable = false;
	private String align = "";
	private String format = "";
	/**
	 * "0" means no code set, and isCode treats null and "" the same way.
	 */
	private String codesetid = "0";
	private int level;
	private boolean visible = true;
	private boolean readonly = false;
	private boolean sortable = false;
	private boolean highlightable = false;
	private boolean sequenceable = false;
	private String sequencename;
	private boolean transable = false;
	private String classname;

	/**
	 * Like the datatype constructor, this one labels the field with its name.
	 */
	public Field(String name) {
		this.name = name;
		this.label = name;
	}

	public Field(String name, String label) {
		this.name = name;
		this.label = label;
	}

	public Field(String name, int datatype) {
		this.name = name;
		this.label = name;
		this.datatype = datatype;
	}

	/**
	 * Column definition "name TYPE[ NOT NULL]" for the database of the given code: Oracle types
	 * for 2, 5, 6 and 7, DB2 types for 3, SQL Server types for 1 and any other code.
	 */
	public String getSqlDataTypeName(int dbflag) {
		StringBuffer buf = new StringBuffer();
		buf.append(name);
		buf.append(" ");
		// For a Field("salary", 7) with length 10, decimals 2 and nullable false, code 1 gives
		// "salary decimal(10,2) NOT NULL" and code 2 gives "salary number(10,2) NOT NULL".
		switch (dbflag) {
		case 2:
		case 5:
		case 6:
		case 7:
			buf.append(getOracleType());
			break;
		case 3:
			buf.append(getDb2Type());
			break;
		default:
			buf.append(getSqlServerType());
			break;
		}
		// Appended after the type whatever the database, so each mapping returns the bare type
		// alone.
		if (!nullable)
			buf.append(" NOT NULL");
		return buf.toString();
	}

	private String getSqlServerType() {
		switch (datatype) {
		case 2:
			return "char(" + length + ")";
		case 4:
		case 5:
			return "int";
		case 6:
		case 7:
			return "decimal(" + length + "," + decimalDigits + ")";
		case 9:
			return "bit";
		case 10:
		// Date, time and date-time all become datetime here; Oracle uses date for all three, and
		// only DB2 keeps them apart.
		case 11:
		case 12:
			return "datetime";
		case 13:
			return "varchar(max)";
		case 14:
			return "varbinary(max)";
		// Codes 1, 3, 8 and any unlisted code become varchar, so a fixed-length char needs code 2.
		default:
			return "varchar(" + length + ")";
		}
	}

	private String getOracleType() {
		switch (datatype) {
		case 2:
			return "char(" + length + ")";
		case 4:
		case 5:
			return "integer";
		case 6:
		case 7:
			return "number(" + length + "," + decimalDigits + ")";
		case 9:
			// A boolean is stored as a one-digit number here, as bit in SQL Server and as smallint
			// in DB2.
			return "number(1)";
		case 10:
		case 11:
		case 12:
			return "date";
		case 13:
			return "clob";
		case 14:
			return "blob";
		default:
			return "varchar2(" + length + ")";
		}
	}

	private String getDb2Type() {
		switch (datatype) {
		case 2:
			return "char(" + length + ")";
		case 4:
		case 5:
			return "integer";
		case 6:
		case 7:
			return "decimal(" + length + "," + decimalDigits + ")";
		case 9:
			return "smallint";
		case 10:
			return "date";
		case 11:
			return "time";
		case 12:
			return "timestamp";
		case 13:
			return "clob";
		case 14:
			return "blob";
		default:
			return "varchar(" + length + ")";
		}
	}

	/**
	 * A code field is one whose code set is neither "0" nor empty.
	 */
	public boolean isCode() {
		// A null code set also gives false.
		return codesetid != null && codesetid.length() > 0 && !codesetid.equals("0");
	}

	public int getDatatype() {
		return datatype;
	}

	public void setDatatype(int datatype) {
		this.datatype = datatype;
	}

	/**
	 * Takes a type name of DataType ("string", "int", ...).
	 */
	public void setDatatype(String datatype) {
		// An unknown name gives 1, and "string" and "int" give their first codes, 1 and 4.
		this.datatype = DataType.nameToType(datatype);
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getDecimalDigits() {
		return decimalDigits;
	}

	public void setDecimalDigits(int decimalDigits) {
		this.decimalDigits = decimalDigits;
	}

	public boolean isNullable() {
		return nullable;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	public boolean isKeyable() {
		return keyable;
	}

	public void setKeyable(boolean keyable) {
		this.keyable = keyable;
	}

	public boolean isIndexable() {
		return indexable;
	}

	public void setIndexable(boolean indexable) {
		this.indexable = indexable;
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getCodesetid() {
		return codesetid;
	}

	public void setCodesetid(String codesetid) {
		this.codesetid = codesetid;
	}

	public int getLevel() {
		return level;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isReadonly() {
		return readonly;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	public boolean isSortable() {
		return sortable;
	}

	public boolean isHighlightable() {
		return highlightable;
	}

	public boolean isSequenceable() {
		return sequenceable;
	}

	public void setSequenceable(boolean sequenceable) {
		this.sequenceable = sequenceable;
	}

	public String getSequencename() {
		return sequencename;
	}

	public void setSequencename(String sequencename) {
		this.sequencename = sequencename;
	}

	public boolean isTransable() {
		return transable;
	}

	public void setTransable(boolean transable) {
		this.transable = transable;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}
}
