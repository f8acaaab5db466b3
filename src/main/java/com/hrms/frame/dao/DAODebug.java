/*
 * Logs, at log4j debug level, each SQL and the parameters it will run with. It also checks that
 * the count of '?' placeholders equals the size of the parameter list, and throws SQLException
 * when they differ. debugInsert pairs each value with a column name from the INSERT's first
 * parenthesised list. debugUpdate splits on '?' and logs the text before each placeholder. The
 * batch variants loop over parameter lists or SQL strings and call these two.
 */
package com.hrms.frame.dao;

import java.sql.SQLException;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Category;

public class DAODebug {
    private static Category cat = Category.getInstance(DAODebug.class.getName());

    public DAODebug() {
    }

    public static void debugInsert(String sql, List value) throws SQLException {
        String psSql = sql;

        // Takes the text between the first "(" and ")" as the columns and the text between the
        // last pair as the values; for example, "insert into t (a, b) values (?, ?)" gives "a, b"
        // and "?, ?".
        String fieldNameStr = psSql.substring(psSql.indexOf("(") + 1, psSql.indexOf(")")).trim();
        StringTokenizer fieldNameToken = new StringTokenizer(fieldNameStr, ",");

        String valueStr = psSql.substring(psSql.lastIndexOf("(") + 1, psSql.lastIndexOf(")")).trim();
        StringTokenizer valueToken = new StringTokenizer(valueStr, ",");

        int paramCount = 0;
        // Counts '?' characters in the values text, which is 2 in that example.
        for (int i = 0; i < valueStr.length(); i++) {
            String strTemp = valueStr.substring(i, i + 1);
            if (strTemp.equals("?")) {
                paramCount++;
            }
        }

        if (fieldNameToken.countTokens() != valueToken.countTokens()) {
        }

        if (paramCount != value.size()) {
            throw new SQLException("0000002_check your sql.(List.size())");
        }

        for (int i = 0; i < value.size(); i++) {
            // Columns are matched to values by position; fewer columns than values makes
            // nextElement throw NoSuchElementException.
            String fieldName = ((String) fieldNameToken.nextElement()).trim();

            String sValue = "";
            if (value.get(i) != null) {
                sValue = value.get(i).toString();
            }

            if (cat.isDebugEnabled()) {
                cat.debug("ps.setObject() -> " + fieldName + " " + sValue);
            }
        }
    }

    public static void debugBatchInsert(String sql, List value) throws SQLException {
        for (int i = 0; i < value.size(); i++) {
            List item = (List) value.get(i);
            debugInsert(sql, item);
        }
    }

    public static void debugUpdate(String sql, List value) throws SQLException {
        if (cat.isDebugEnabled() && sql != null) {
            cat.debug("execute sql -> " + sql);
        }

        if (value == null) {
            return;
        }

        String psSql = sql;

        // StringTokenizer drops an empty trailing token, so " 0" makes the token count equal the
        // placeholders plus one; for example, "update t set a=? where b=? 0" gives 3 tokens and 2
        // parameters.
        psSql = psSql + " 0";
        StringTokenizer fieldNameToken = new StringTokenizer(psSql, "?");
        int count = fieldNameToken.countTokens() - 1;

        if (count != value.size()) {
            throw new SQLException("0000002_check your sql.(List.size())");
        }

        for (int i = 0; i < count; i++) {
            // Here the "field name" is whatever SQL text precedes the placeholder.
            String fieldName = ((String) fieldNameToken.nextElement()).trim();

            String sValue = "";
            if (value.get(i) != null) {
                sValue = value.get(i).toString();
            }

            if (cat.isDebugEnabled()) {
                cat.debug("ps.setObject() -> " + fieldName + " " + sValue);
            }
        }
    }

    public static void debugBatchUpdate(String sql, List value) throws SQLException {
        for (int i = 0; i < value.size(); i++) {
            List item = (List) value.get(i);
            debugUpdate(sql, item);
        }
    }

    /**
     * This variant only logs the statements and checks nothing.
     */
    public static void debugBatchUpdate(List sqls) throws SQLException {
        for (int i = 0; sqls != null && i < sqls.size(); i++) {
            if (cat.isDebugEnabled()) {
                cat.debug("Execute SQL-> " + sqls.get(i));
            }
        }
    }

    public static void debugBatchUpdate(List sqls, List values) throws SQLException {
        for (int i = 0; sqls != null && i < sqls.size(); i++) {
            if (cat.isDebugEnabled()) {
                cat.debug("Execute SQL-> " + sqls.get(i));
            }

            // A statement with no matching parameter list is logged but not checked.
            if (values == null || i >= values.size()) {
                continue;
            }
            debugUpdate((String) sqls.get(i), (List) values.get(i));
        }
    }
}
