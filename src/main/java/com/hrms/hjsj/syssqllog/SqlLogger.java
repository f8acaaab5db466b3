package com.hrms.hjsj.syssqllog;

import java.util.List;

import org.apache.log4j.Category;

/**
 * SQL audit hook of ContentDAO: every changing statement is written to the log at debug level,
 * with its values, before it runs. It never throws, so logging cannot stop a statement.
 */
public class SqlLogger {
	private static Category cat = Category.getInstance(SqlLogger.class.getName());

	/**
	 * One statement without values.
	 */
	public static void start(String sql) {
		log(sql, null);
	}

	/**
	 * One statement with its values (for a batch, one list of values per run).
	 */
	public static void start(String sql, List values) {
		log(sql, values);
	}

	/**
	 * A batch of statements without values.
	 */
	public static void start(List sqls) {
		log(sqls, null);
	}

	/**
	 * A batch of statements with their values.
	 */
	public static void start(List sqls, List values) {
		log(sqls, values);
	}

	private static void log(Object sql, List values) {
		try {
			if (!cat.isDebugEnabled())
				return;
			StringBuffer buf = new StringBuffer();
			buf.append("sql -> ");
			buf.append(sql);
			if (values != null) {
				buf.append(" values -> ");
				buf.append(values);
			}
			cat.debug(buf.toString());
		} catch (Throwable t) {
			// the audit log must never stop the statement
		}
	}
}
