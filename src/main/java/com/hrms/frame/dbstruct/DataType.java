package com.hrms.frame.dbstruct;

import java.sql.Types;

/**
 * Field type codes: 1, 2 and 3 string (2 fixed length), 4 and 5 integer, 6 and 7 decimal, 9
 * boolean, 10 date, 11 time, 12 date and time, 13 memo (long text), 14 binary. The names are the
 * ones the page's dataset script takes in addField.
 */
public class DataType {
	private static final String[] NAMES = { "string", "string", "string", "string", "int", "int",
			"double", "double", "string", "boolean", "date", "time", "datetime", "memo", "blob" };

	/**
	 * Maps a java.sql.Types code to a field type code; types not listed are strings.
	 */
	public static int sqlTypeToType(int sqltype) {
		switch (sqltype) {
		case Types.CHAR:
		case Types.NCHAR:
			return 2;
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
			return 4;
		case Types.FLOAT:
		case Types.REAL:
		case Types.DOUBLE:
			return 6;
		case Types.NUMERIC:
		case Types.DECIMAL:
			return 7;
		case Types.BIT:
		case Types.BOOLEAN:
			return 9;
		case Types.DATE:
			return 10;
		case Types.TIME:
			return 11;
		case Types.TIMESTAMP:
			return 12;
		case Types.CLOB:
		case Types.NCLOB:
		case Types.LONGVARCHAR:
		case Types.LONGNVARCHAR:
			return 13;
		case Types.BLOB:
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
			return 14;
		default:
			return 1;
		}
	}

	/**
	 * Name of a field type code for the dataset script; an unknown code is "string".
	 */
	public static String typeToName(int datatype) {
		if (datatype < 0 || datatype >= NAMES.length)
			return "string";
		return NAMES[datatype];
	}

	/**
	 * Field type code of a name given by typeToName (the first code of that name); an unknown
	 * name is a string (1).
	 */
	public static int nameToType(String name) {
		for (int i = 1; i < NAMES.length; i++) {
			if (NAMES[i].equalsIgnoreCase(name))
				return i;
		}
		return 1;
	}
}
