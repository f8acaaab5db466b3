/*
 * Pairs a related table with the join condition that links it, filled from a relation element's
 * tabName and join attributes.
 */
package com.hrms.frame.dao.tablemodel;

import java.io.Serializable;

public class TableRelation implements Serializable
{
    /**
     * getSelectSql appends this text to its FROM list as written, so it may carry its own alias.
     */
    private String tableName;
    /**
     * getSelectSql and-s this condition into its WHERE clause.
     */
    private String relation;

    public TableRelation(String tabName, String relation)
    {
        this.tableName = tabName;
        this.relation = relation;
    }

    public String getTableName()
    {
        return tableName;
    }

    public String getRelation()
    {
        return relation;
    }

	public String toString() {
	  	StringBuffer buffer = new StringBuffer();
	  	buffer.append("<relation ");
	  	buffer.append("tabName=\"");
	  	buffer.append(tableName);
	  	buffer.append("\" join=\"");
	  	buffer.append(relation);
	  	buffer.append("\"/>");
	  	return buffer.toString();
	}
}
