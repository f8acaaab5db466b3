/*
 * Describes one database column as a mutable bean: name and label text, a data type held as an
 * integer, a value, a length, and flags for nullability, keys and indexing.
 */
package com.hrms.frame.dbstruct;

public interface AbstractField {
    public int getDatatype();	
    public Object getValue();
    public String getLabel();
    public String getName();    
    public int getLength();
    public boolean isNullable();
    public boolean isKeyable();
    public boolean isIndexable();
    /**
     * The data type can be set from text or an int, but the getter returns only an int.
     */
    public void setDatatype(String datatype);
    public void setDatatype(int datatype);
    public void setValue(Object value);
    public void setLabel(String label);
    public void setName(String name);
    public void setNullable(boolean b);
    public void setIndexable(boolean b);
    public void setKeyable(boolean b);
    public void setLength(int i);
    public String getSqlDataTypeName(int i);
}
