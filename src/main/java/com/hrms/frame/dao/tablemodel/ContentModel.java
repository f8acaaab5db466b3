/*
 * Holds one row of a table model as a map from attribute name to value. The allowed names, field
 * lengths, type codes and key names come from the model's ModelField entries. Typed setters
 * normalise input before storing: they trim and byte-truncate strings, parse numbers and turn
 * dates into timestamps. Getters convert back, or throw when the stored value has the wrong type.
 * Every typed access first checks the name against modelAttrs unless bcheck is false, and the
 * year, month and day setters rebuild a whole date from the stored one or from defaults.
 */
package com.hrms.frame.dao.tablemodel;

import com.hrms.frame.dao.utility.DateUtils;
import com.hrms.frame.dao.utility.NumberUtils;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p>Title:ContentModel</p>
 * <p>Description:数据行</p>
 */
public class ContentModel implements Serializable {
	protected String modelName;
	/**
	 * Attribute name to current value; replaced as a whole by setValues and returned as the same
	 * map by getValues.
	 */
	protected HashMap values;
	protected HashMap types;//栏目类型
	protected ArrayList modelAttrs;
	/**
	 * Default date parts used by setYear, setMonth and setDay when no date is stored for the name:
	 * year 1970, month 1, day 1.
	 */
	protected int year=1970;
	protected int month=1;
	protected int day=1;
	/**
	 * Returned by getDouble and getInt when the stored value is null.
	 */
	protected double defaultDouble=0.0;
	protected int defaultInt=0;
	/**
	 * Attribute name to field length, kept as the String from ModelField.getFieldlen and possibly
	 * null; read by setString.
	 */
	protected HashMap attrLens;
	protected boolean bcheck=true;//检查该栏目是否存在，存在继续，否则报错，默认检查
	
	protected ArrayList keylist=new ArrayList();//主键字段
	/**
	 * 构造方法，必须传入模型名称
	 * @param modelName 模型名称
	 */
	public ContentModel(String modelName) {
		// The model is looked up by name before modelName is set, since this(...) must come first;
		// the TableModel constructor alone leaves modelName null.
		this(ModelXmlParser.getTableModel(modelName));
		this.modelName = modelName;
	}
	
	/**
	 * Leaves values, types, attrLens and modelAttrs null and creates only keylist, so typed
	 * accessors fail until those fields are filled.
	 */
	public ContentModel() {
	}
	public ContentModel(TableModel tableModel) {
		values = new HashMap();
		types=new HashMap();
		attrLens = new HashMap();
		modelAttrs = new ArrayList();
		// Each field adds its attribute name to modelAttrs, its length to attrLens, its type code
		// as a String to types, and its name to keylist when it is marked as a key.
		ModelField[] fields = tableModel.getFields();
		for (int i = 0; i < fields.length; i++) {
			modelAttrs.add(fields[i].getAttribute());
			attrLens.put(fields[i].getAttribute(), fields[i].getFieldlen());
			types.put(fields[i].getAttribute(), String.valueOf(fields[i].getFieldType()));
			if(fields[i].isBKey())//是主键
	     		keylist.add(fields[i].getAttribute());//添加
		}
		// syncField passes checkAttribute although no field defines it, so it has no length or
		// type entry.
		modelAttrs.add("syncField");
	}
	/**
	 * Keeps every key but sets its value to ""; removeValues instead drops all entries.
	 */
	public void clearValues(){
        Iterator it=values.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry entry=(Map.Entry)it.next();
            entry.setValue("");
        }
    }
	/**
	 * Clearing the values() view removes every mapping from the map itself.
	 */
	public void removeValues(){
        
        values.values().clear();
    }
	/**
	 * No attribute check is made; an unknown name is simply absent.
	 */
	public void removeValue(String name){
        
        values.remove(name);
    }
	public void setValues(HashMap aMap){
        values=aMap;
    }
	public  HashMap getValues(){
	    return values;
	}
	public String getModelName(){
	    return modelName;
	}
	/**
	 * Any Date, including a stored Timestamp, is formatted as yyyy-MM-dd, so the time part is
	 * dropped. Null gives "", and other values give their trimmed toString.
	 */
	public String getString(String name) {
		checkAttribute(name);
		Object value = (Object) values.get(name);
		if(value!=null&&value instanceof java.util.Date)
			return DateUtils.format((java.util.Date)value,"yyyy-MM-dd");
		else
			return value == null ? "" : value.toString().trim();
	}
	/**设置sequece值*/
	public void setSequence(String name,String value){
        // Appends the @@sequence marker that DBWriter.checkSequence looks for after .nextval or
        // .currval; for example "s.nextval" is stored as "s.nextval@@sequence".
        checkAttribute(name);
        values.put(name,new StringBuffer().append(value).append("@@sequence").toString());        
	}
	
	/**
	 * 按字节长度截断字符串，不截断半个双字节字符
	 * @param source
	 * @param len 最大字节数
	 * @return
	 */
	private String splitString(String source,int len) {
		// Lengths are measured in bytes of the platform default charset, so one character may take
		// more than one byte.
		byte[] bytes=source.getBytes();
		int bytelen=bytes.length;
		int j=0;
		int rlen=0;
		if(bytelen<=len)
			return source;
		// Whole characters are counted while their bytes fit within len, so the cut never falls
		// inside a character. For example, with len 5, "ab" plus two two-byte characters keeps 4 bytes.
		while(j<source.length()){
			int n=Character.charCount(source.codePointAt(j));
			int clen=source.substring(j,j+n).getBytes().length;
			if(rlen+clen>len)
				break;
			rlen+=clen;
			j+=n;
		}
		// Copies the first rlen bytes, which end on a character boundary, and decodes them with
		// the same default charset.
		byte[] target=new byte[rlen];
		System.arraycopy(bytes,0,target,0,rlen);
		return new String(target);
	}
	
	public void setString(String name, String val) {
		checkAttribute(name);
		// Fields shorter than 1000 bytes are trimmed before truncation, and longer ones keep their
		// spaces. For example, with fieldlen "4", " abcdef " is trimmed to "abcdef" and stored as
		// "abcd". A null val is stored as null, and a field with no length is only trimmed.
		if(val != null) {
			String fieldlen = (String)attrLens.get(name);
			if(fieldlen != null) {
				// fieldlen must be a decimal number string; other text makes parseInt throw
				// NumberFormatException.
				int len = Integer.parseInt(fieldlen);
				if(len < 1000)
					val = val.trim();
				
				/** 处理溢出数据的转换 */
				val = splitString(val, len);	// 超过len的后面去掉
			}
			else
				val = val.trim();
		}
		values.put(name, val);
	}
	
	public void setNumber(String name, String val){
        checkAttribute(name);
        // Null or empty text stores null, which getInt and getDouble later read as their defaults.
        if(val==null||"".equals(val)){
           values.put(name,null);
           return;
        }
        values.put(name,NumberUtils.createNumber(val));
    }
	public Number getNumber(String name) {
		checkAttribute(name);
		Object value = (Object) values.get(name);
		// Any non-null value that is not a Number, such as a String put by setString, throws a
		// RuntimeException naming the attribute.
		if(!(value instanceof Number)&&value!=null)
			 throw new RuntimeException(name+"-->data is not corrected Number type");
		else
			return value == null ? null : (Number)value;		
	}

	public Object getObject(String name) {
		checkAttribute(name);
		Object value = (Object) values.get(name);
		return (Object)value;
	}
	public void setObject(String name, Object value) {
		checkAttribute(name);
		// Dates and Calendars are stored after conversion by DateUtils.getTimestamp; other objects
		// are stored as given.
		if(value instanceof java.util.Date)
	      value=DateUtils.getTimestamp((java.util.Date)value);
	    else if(value instanceof Calendar)
		      value=DateUtils.getTimestamp((Calendar)value);	
		values.put(name,value);
	}

	
	public void setInt(String name, int value) {
		checkAttribute(name);
		values.put(name,new Integer(value));
	}
	
	public int getInt(String name) {
		checkAttribute(name);
		// getNumber does the type check, so a non-number value throws here too.
		Number value = getNumber(name);
		return value == null ?defaultInt : value.intValue();
	}
	public void setDouble(String name, double value) {
		checkAttribute(name);
		values.put(name,new Double(value));
	}
	
	public double getDouble(String name) {
		checkAttribute(name);
		Number value = getNumber(name);
		return value == null ?defaultDouble : value.doubleValue();
	}
	
	public Date getDate(String name) {
		checkAttribute(name);
		Object value = values.get(name);
		// Timestamps stored by setDate and setObject pass this check because they are Dates.
		if(!(value instanceof java.util.Date)&&value!=null)
			throw new RuntimeException(name+"-->data is not Date type");
		else
		return value == null ? null : (Date)value;
	}
	public String getTime(String name) {
		checkAttribute(name);
		Object value = (Object) values.get(name);
		if(value!=null&&value instanceof java.util.Date)
			return DateUtils.format((java.util.Date)value,"yyyy-MM-dd HH:mm:ss");
		else
			return value == null ? "" : value.toString().trim();
	}
	
	/**
	 * 按字符串设置日期，长度超过10时按日期时间解析
	 * @param name
	 * @param val
	 */
	public void setDate(String name, String val) {
		checkAttribute(name);
		String pattern=null;
		// Null, empty text or the text "null" in any case clears the value. A 10-character value
		// is parsed with yyyy-MM-dd, and longer text such as a 19-character value with yyyy-MM-dd
		// HH:mm:ss.
		if(val!=null && (!"".equals(val)) && (!val.equalsIgnoreCase("null"))){
			if(val.length()>10)
				pattern="yyyy-MM-dd HH:mm:ss";
			else
				pattern="yyyy-MM-dd";
			values.put(name,DateUtils.getTimestamp(val,pattern));
		}
		else{
			values.put(name,null);
		}
	}
	
	public void setDate(String name,java.util.Date date) {
		checkAttribute(name);
		if(date==null||"".equals(date)){
	       values.put(name,null);
	       return;
	    }
		try {
			// Stored as a Timestamp built from the date's milliseconds, so getDate later returns a
			// Timestamp.
			values.put(name,new Timestamp(date.getTime()));
	    }catch(Exception e){
	       throw new RuntimeException(e.getMessage());
	    }
	        
	}
	public Number getYear(String name) {
		checkAttribute(name);
		Object value = values.get(name);
		// The stored value is cast to Date, so a non-date value here throws ClassCastException.
		return  value == null ? null :new Integer(DateUtils.getYear((java.util.Date)value));
	}
	public void setYear(String name,String val){
		checkAttribute(name);
		java.util.Date date=null;
		if(val==null||"".equals(val)){
           values.put(name,null);
        }else{
	        // If the name is present, month and day come from the stored date, or from the
	        // defaults when its value is null. Otherwise the defaults month 1 and day 1 are used,
	        // so a stored date with month 3 and day 15 keeps them and only its year changes.
	        if(values.containsKey(name))
	    	   date=DateUtils.getDate(Integer.parseInt(val),getMonth(name)==null?this.month:getMonth(name).intValue(),getDay(name)==null?this.day:getDay(name).intValue());
	        else
	    	   date=DateUtils.getDate(Integer.parseInt(val),this.month,this.day);
	        values.put(name,DateUtils.getTimestamp(date));
        }
	}
	public Number getMonth(String name) {
		checkAttribute(name);
		Object value = values.get(name);
		return  value == null ? null : new Integer(DateUtils.getMonth((java.util.Date)value));
	}
	public void setMonth(String name,String val){
		checkAttribute(name);
		java.util.Date date=null;
		if(val==null||"".equals(val)){
           values.put(name,null);
        }else{
	        // Same rebuild as setYear: year and day are kept from the stored date, or become 1970
	        // and 1 when none is stored.
	        if(values.containsKey(name))
	    	   date=DateUtils.getDate(getYear(name)==null?this.year:getYear(name).intValue(),Integer.parseInt(val),getDay(name)==null?this.day:getDay(name).intValue());
	        else
	    	   date=DateUtils.getDate(this.year,Integer.parseInt(val),this.day);
	        values.put(name,DateUtils.getTimestamp(date));
        }
	}
	
	public void setDay(String name,String val){
		checkAttribute(name);
		java.util.Date date=null;
		if(val==null||"".equals(val)){
           values.put(name,null);
        }else{
	        // Year and month are kept from the stored date, or fall back to 1970 and 1.
	        if(values.containsKey(name))
	    	   date=DateUtils.getDate(getYear(name)==null?this.year:getYear(name).intValue(),getMonth(name)==null?this.month:getMonth(name).intValue(),Integer.parseInt(val));
	        else
	    	   date=DateUtils.getDate(this.year,this.month,Integer.parseInt(val));
	        values.put(name,DateUtils.getTimestamp(date));
        }
	}	
	public Number getDay(String name) {
		checkAttribute(name);
		Object value = values.get(name);
		return  value == null ? null : new Integer(DateUtils.getDay((java.util.Date)value));
	}
	private void checkAttribute(String name) {
		// Name matching is exact and case-sensitive; with bcheck false any name passes and is
		// stored.
		if (!modelAttrs.contains(name) && bcheck) {
			throw new RuntimeException("the attribute of Model is not exist!->" + name);
		}
	}
	public boolean hasAttribute(String name){
		return modelAttrs.contains(name);
	}
	public int getFieldType(String name){
		// types holds the code as a String, and only field attributes have entries, so syncField
		// and unknown names have none to parse.
		String type=types.get(name).toString();
		return Integer.parseInt(type);
	}	
	public boolean isKeyField(String fieldname)	{
		boolean bflag=false;
		// Unlike checkAttribute, key matching ignores case.
		for(int i=0;i<keylist.size();i++)
	    {
	    	String name=(String)keylist.get(i);
	    	if(name.equalsIgnoreCase(fieldname))
	    	{
	    		bflag=true;
        		break;
        	}
	    }
	    return bflag;
	}
	public String toString() {
		return values.toString();
	}
	public ArrayList getModelAttrs() {
		return modelAttrs;
	}
	public void setBcheck(boolean check) {
		this.bcheck = check;
	}
	public ArrayList getKeylist() {
		return keylist;
	}
	public void setKeylist(ArrayList keylist) {
		this.keylist = keylist;
	}
	public HashMap getAttrLens() {
		return attrLens;
	}
}
