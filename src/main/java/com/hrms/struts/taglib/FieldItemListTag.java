/*
 * Publishes in page scope, under the collection name, the fields of one field set that the current
 * user may see, as CommonData options. doStartTag reads usedflag and setname as properties of the
 * bean name in scope. It asks DataDictionary for that set's fields and filters them through
 * getBaseFieldItemList. doEndTag only lets the page continue.
 */
package com.hrms.struts.taglib;

import com.hrms.hjsj.sys.DataDictionary;
import com.hrms.hjsj.sys.FieldItem;
import com.hrms.struts.valueobject.UserView;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.taglib.TagUtils;

public class FieldItemListTag extends TagSupport {
	private String name;
	private String scope;
	private String usedflag;
	private String collection;
	private String display_label="false";
	private String setname;
	private boolean memo=true;   //是否包括备注型，true 包括，false 不包括
	
	public boolean isMemo() {
		return memo;
	}

	public void setMemo(boolean memo) {
		this.memo = memo;
	}

	public String getCollection() {
		return collection;
	}

	public String getDisplay_label() {
		return display_label;
	}

	public String getName() {
		return name;
	}

	public String getScope() {
		return scope;
	}

	public String getUsedflag() {
		return usedflag;
	}

	public String getSetname() {
		return setname;
	}
	public void setUsedflag(String usedflag) {
		this.usedflag = usedflag;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDisplay_label(String display_label) {
		this.display_label = display_label;
	}
	public void setCollection(String collection) {
		this.collection = collection;
	}
	public void setSetname(String setname) {
		this.setname = setname;
	}
	public int doEndTag() throws JspException{		
		return EVAL_PAGE;
	}
	
	/**
	 * Skips a field when the session userView's analyseFieldPriv gives "0", and skips memo fields
	 * (type M, any case) when memo is false. Each kept field has itemid as value and itemdesc as
	 * name. When display_label is exactly true, itemid X1 with desc Age is named "(X1)Age".
	 */
	private ArrayList getBaseFieldItemList(ArrayList fieldlist){
		ArrayList list=new ArrayList();
		UserView userview=(UserView)this.pageContext.getSession().getAttribute("userView");
		for(int i=0;i<fieldlist.size();i++){
			FieldItem fielditem=(FieldItem)fieldlist.get(i);
			if(userview.analyseFieldPriv(fielditem.getItemid()).equals("0"))
				continue;
			if(fielditem.getItemtype().equalsIgnoreCase("M")&&!isMemo())
				continue;
			CommonData dataobj=new CommonData();
			if(display_label.equals("true"))
				dataobj=new CommonData(fielditem.getItemid(),"("+fielditem.getItemid()+")"+fielditem.getItemdesc());
			else
				dataobj=new CommonData(fielditem.getItemid(),fielditem.getItemdesc());
			list.add(dataobj);
		}
		return list;
	}
	public int doStartTag() throws JspException {			
		// Without a scope attribute, the bean is looked up in the session.
		if(this.scope==null)
			this.scope="session";
		try{
			// usedflag and setname first hold property names and are then overwritten with the
			// looked-up values; a null or empty value ends the tag with nothing set.
			Object value=(Object)TagUtils.getInstance().lookup(this.pageContext,this.name,this.usedflag,scope);
			if(value==null||value.equals("")) 
				return SKIP_BODY;
			else
				this.usedflag=(String)value;
			value=(Object)TagUtils.getInstance().lookup(this.pageContext,this.name,this.setname,scope);
			if(value==null||value.equals("")) 
				return SKIP_BODY;
			else
				this.setname=(String)value;
			// A non-numeric usedflag throws here and lands in the catch, so no collection
			// attribute is set; an empty or null field list leaves it unset too.
			ArrayList fielditemlist=DataDictionary.getFieldList(this.setname,Integer.parseInt(this.usedflag));
			if(fielditemlist==null||fielditemlist.size()==0)
				return SKIP_BODY;
			else
				pageContext.setAttribute(collection,this.getBaseFieldItemList(fielditemlist));	
		}catch(Exception ee){
		    ee.printStackTrace();
		}
		return SKIP_BODY;
	}

}
