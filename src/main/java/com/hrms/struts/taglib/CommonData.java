/*
 * Holds one selectable option as a value and a display name, plus a map of extra keyed entries.
 * The list tags in this package build one for each field or field set, with the identifier as
 * value and the label as name. The two-argument constructor takes the value first, then the name.
 */
package com.hrms.struts.taglib;

import java.io.Serializable;
import java.util.HashMap;

public class CommonData implements Serializable{
    
    private String dataName;
    private String dataValue;
   
    public CommonData()
    {
       
    }
    
    public CommonData(String dataValue,String dataName)
    {
        this.dataValue=dataValue;
        this.dataName=dataName;
    }
    
    /**扩展数据*/               
    private HashMap values =new HashMap();   
    
    public String getDataValue() {
		return dataValue;
	}

	public String getDataName() {
		return dataName;
	}

	public void setDataName(String dataName) {
		this.dataName=dataName;
		
	}

	public void setDataValue(String dataValue) {
		this.dataValue=dataValue;
		
	}
	public Object get(String key){
        return values.get(key);
    }
    
    public void put(String key,Object value){
        values.put(key,value);
    }
    
    /**
     * Returns the map itself, not a copy, so entries put through it are seen by get and
     * containsKey.
     */
    public HashMap getParameterMap(){
        return values;
    }
    
    public boolean containsKey(String key){
        return values.containsKey(key);
    }
    
    
    public String toString()
    {
        StringBuffer buffer=new StringBuffer();
        buffer.append("[dataName=").append(dataName);
        buffer.append(",dataValue=").append(dataValue);       
        buffer.append("]");
        return buffer.toString();
    }

}
