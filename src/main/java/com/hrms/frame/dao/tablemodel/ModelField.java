/*
 * Describes one mapped column: the attribute name ContentModel uses as a key, the table column
 * name, an integer type code, a length kept as text, and a key flag. The constructor sets only the
 * first three, so fieldlen stays null and bKey false until their setters run. ContentModel copies
 * these into its attribute list, length and type maps and key list. toString renders them as one
 * XML-like field element.
 */
package com.hrms.frame.dao.tablemodel;

import java.io.Serializable;

public class ModelField implements Serializable{

    private String attribute;//属性名称
    private String tableField;//栏目名称
    private int fieldType;//栏目类型
    /**
     * Kept as text; ContentModel.setString parses it as a byte limit, so it must hold digits when
     * set.
     */
    private String fieldlen;    /* 字段长度 */
    private boolean bKey=false;    /* true:设置为主键 */
    
    public ModelField(String attr,String field,int type){
        this.attribute=attr;
        this.tableField=field;
        this.fieldType=type;
    }

    public String getAttribute() {
        return attribute;
    }

    public String getTableField() {
        return tableField;
    }

    public int getFieldType() {
        return fieldType;
    }

    public String toString(){
        StringBuffer buffer=new StringBuffer();
        buffer.append("<field ");
        buffer.append("type=\"");
	    buffer.append(this.fieldType);
	    buffer.append("\" name=\"");
	    buffer.append(this.attribute);
	    buffer.append("\" tabField=\"");
	    buffer.append(this.tableField);
	    buffer.append("\" fieldlen=\"");
	    // A null fieldlen is appended as the text null.
	    buffer.append(this.fieldlen);
	    buffer.append("\" bKey=\"");
	    buffer.append(this.bKey);
	    buffer.append("\"/>");
	    return buffer.toString();
    }

    public void setFieldType(int fieldType)
    {
    	this.fieldType=fieldType;
    }

    public void setTableField(String tableField)
    {
    	this.tableField=tableField;
    }

    public void setAttribute(String attribute)
    {
    	this.attribute=attribute;
    }

	public boolean isBKey()	{
		return this.bKey;
	}
	
	public String getFieldlen() {
		return fieldlen;
	}
	public void setBKey(boolean bkey)	{
		this.bKey=bkey;
	}

	public void setFieldlen(String fieldlen) {
		this.fieldlen = fieldlen;
	}
}
