/*
 * Decodes a compact text encoding of request parameters into Java values. getParameter looks at
 * the outer characters: text wrapped in [] becomes an ArrayList, text wrapped in {} becomes a
 * LazyDynaBean of named properties, and anything else is a scalar whose first character picks its
 * type. doListType and doObjectType cut their inner text on top-level commas with split and
 * recurse into each piece, so nesting can go to any depth. The function id and map are held
 * alongside but take no part in parsing.
 */
package com.hrms.struts.ajax;

import com.hrms.frame.codec.SafeCode;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;

public class RequestCommand {
	private String functionId;
	/**
	 * Set and read only through its accessors; nothing in the parsing uses it.
	 */
	private HashMap hm;
	public RequestCommand(String functionId) {
		this.functionId=functionId;
	}
	public String getFunctionId() {
		return functionId;
	}
	public HashMap getHm() {
		return hm;
	}
	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}
	public void setHm(HashMap hm) {
		this.hm = hm;
	}
	
	/**
	 * Checks only the first and last characters, so it throws on an empty string; every caller
	 * checks length first.
	 */
	private boolean isObject(String value)
	{
		boolean bflag=false;	
		String first=value.substring(0,1);
		String last=value.substring(value.length()-1,value.length());
		if(first.equals("{")&&last.equals("}"))
			return true;
		return bflag;
	}
	private boolean isArray(String value)
	{
		boolean bflag=false;	
		String first=value.substring(0,1);
		String last=value.substring(value.length()-1,value.length());
		if(first.equals("[")&&last.equals("]"))
			return true;
		return bflag;
		
	}
	/**
	 * The first character gives the type (B, D, F, I); anything else is a filtered string.
	 */
	private Object doBaseType(String value)
	{
		Object vo=null;
		if(value==null||value.equals(""))
		{
			return vo;
		}
		char type=value.charAt(0);
		String temp=value.substring(1,value.length());
		switch(type)
		{
			case 'B':
				// Any other text, including "false" or an empty remainder, yields false.
				if(temp.equals("true")||temp.equals("yes")||temp.equals("1")||temp.equals("T"))
				{
				    vo=new Boolean("true");
				}
				else
				{
				    vo=new Boolean("false");
				}
				break;
			case 'D':
				vo=new Date(Long.parseLong(temp));
				break;
			case 'F':
				vo=new Double(temp);
				break;
			case 'I':
				vo=new Integer(temp);
				break;
			default:
				vo=SafeCode.keyWord_filter(temp);
			
		}
		return vo;
	}
	private Object doObjectType(String value)
	{
		Object vv=null;
	    String name=null;
	    int idx=0;
		String temp=value.substring(1,value.length()-1);
		// An empty object "{}" yields an empty string, while an empty list yields null.
		if(temp.equals(""))
			return "";
		ArrayList list=split(temp);
		DynaBean dynabean = new LazyDynaBean();
	    for(int i=0;i<list.size();i++)
	    {
	    	temp=(String)list.get(i);
	    	// Cuts at the first colon, so values may contain colons but names may not, and an
	    	// entry without a colon makes substring throw. For "{a:I1,b:[I2]}" this gives a=1 and
	    	// b=[2].
	    	idx=temp.indexOf(":");
	    	name=temp.substring(0,idx);
	    	temp=temp.substring(idx+1,temp.length());
	    	if(temp.length()>0&&isArray(temp))
	    	{
	    		vv=this.doListType(temp);
	    	}
	    	else if(temp.length()>0&&isObject(temp))
	    	{
	    		vv=this.doObjectType(temp);
	    	}
	    	else
		    {
		        // An empty value after the colon reaches doBaseType and stores null.
		        vv=this.doBaseType(temp);
		    }
	    	// A repeated name overwrites the earlier value.
	    	dynabean.set(name,vv);
	    }
	    return dynabean;
	}
	private Object doListType(String value)
	{
		Object vv=null;
		String temp=value.substring(1,value.length()-1);
		if(temp.equals(""))
			return null;
		ArrayList list=split(temp);
		ArrayList listvo=new ArrayList();
		for(int i=0;i<list.size();i++)
		{
			temp=(String)list.get(i);
			if(temp.length()>0&&isArray(temp))
			{
				vv=this.doListType(temp);
			}
			else if(temp.length()>0&&isObject(temp))
			{
				vv=this.doObjectType(temp);
			}
			else
			{
				vv=this.doBaseType(temp);
			}
			listvo.add(vv);
		}
		return listvo;
	}
	private ArrayList split(String strtext,String token) {
        int idx=0;   
        ArrayList slist = new ArrayList();
        StringBuffer strx=new StringBuffer();
        strx.append(strtext);
        idx = strx.indexOf(token);
       
        while (idx != -1) {
            String  value=strx.substring(0,idx);
        	strx.delete(0,idx+1);
        	slist.add(value);
        	idx = strx.indexOf(token);
        }
        
        return slist;
    }
	
	/**
	 * Splits on top-level commas, ignoring commas nested inside [] or {}.
	 */
	private ArrayList split(String strtext)
	{
		int bracketDepth=0,braceDepth=0;
		int idx=0;
		int i=0;
		ArrayList list=new ArrayList();
		String value=null;
		boolean bflag=false;
		char ch;
		// Each outer pass restarts the scan at idx, just past the last cut, and the depth counts
		// carry over between passes; the loop ends once a scan reaches the end without cutting.
		do
		{
			bflag=false;
			for(i=idx;i<strtext.length();i++)
			{
			    ch=strtext.charAt(i);
			    switch(ch)
			    {
			        case '[':
			            bracketDepth++;
			            break;
			        case ']':
			            bracketDepth--;
			            break;
			        case '{':
			            braceDepth++;
			            break;
			        case '}':
			            braceDepth--;
			            break;
			        case ',':
			            // Cuts only when both bracket and brace counts are zero. For example,
			            // "a:[1,2],b:I3" gives "a:[1,2]" and "b:I3".
			            if(bracketDepth==0&&braceDepth==0)
			            {
			            	bflag=true;
			            	value=strtext.substring(idx,i);
			            	idx=i+1;
			            	list.add(value);
			            }
			    }
			    if(bflag)
			    	break;
		    }
		}while(i!=strtext.length());
		// The text after the last top-level comma is always added, so a trailing comma yields an
		// empty final piece.
		value=strtext.substring(idx,i);
    	list.add(value);
		return list;
		
	}
	public Object getParameter(String value)
	{
		if(value==null||value.equals(""))
			return null;
		if(this.isArray(value))
			return doListType(value);		
        else if(this.isObject(value))
        	return doObjectType(value);
        else
        	return doBaseType(value);
	}

}
