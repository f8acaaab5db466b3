/*
 * Pairs a query method name with its where-condition text, both read from a query element's
 * methodName and where attributes.
 */
package com.hrms.frame.dao.tablemodel;

import java.io.Serializable;

/**
 *  <p>Title: 封装一个查询方法名和它的where条件</p>
 */

public class TableQuery implements Serializable
{
    private String methodName;
    private String where;

	public TableQuery(String methodName, String where) {
        this.methodName = methodName;
        this.where = where;
    }

	public String getMethodName() {
        return methodName;
    }

	public String getWhere() {
        return where;
    }

    /**
     * Rebuilds the query element with the same attribute names ModelXmlParser reads.
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<query ");
		buffer.append("methodName=\"");
		buffer.append(methodName);
        buffer.append("\" where=\"");
        buffer.append(where);
        buffer.append("\"/>");
        return buffer.toString();
    }
}
