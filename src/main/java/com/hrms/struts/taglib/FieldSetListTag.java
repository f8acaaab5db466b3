/*
 * Publishes in page scope, under the collection name, the field sets the current user may see.
 * Each one is a CommonData with the set id as value and its custom description as name. doStartTag
 * reads usedflag and domainflag as properties of the bean name in scope and parses both as numbers
 * for DataDictionary.getFieldSetList. It filters the result through getBaseFieldSetList, and
 * doEndTag only lets the page continue.
 */
package com.hrms.struts.taglib;

import com.hrms.hjsj.sys.DataDictionary;
import com.hrms.hjsj.sys.FieldSet;
import com.hrms.struts.valueobject.UserView;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.taglib.TagUtils;

public class FieldSetListTag extends TagSupport {
	private String name;
	private String scope;
	private String usedflag;
	private String domainflag;
	private String collection;
	private String display_label="false";
	
	public FieldSetListTag() {
		super();		
	}
	
	public int doEndTag() throws JspException{
		
		return  super.EVAL_PAGE;
		
	}
	/**
	 * Skips sets for which the session userView's analyseTablePriv gives "0", and the sets A00,
	 * B00 and K00 by exact id. When display_label is exactly true, the name is prefixed with the
	 * id in parentheses.
	 */
	private ArrayList getBaseFieldSetList(ArrayList fieldsetlist){
		ArrayList list=new ArrayList();
		UserView userview=(UserView)this.pageContext.getSession().getAttribute("userView");
		for(int i=0;i<fieldsetlist.size();i++){
			FieldSet fieldset=(FieldSet)fieldsetlist.get(i);
			if(userview.analyseTablePriv(fieldset.getFieldsetid()).equals("0"))
				continue;
			if(fieldset.getFieldsetid().equals("A00")||fieldset.getFieldsetid().equals("B00")||fieldset.getFieldsetid().equals("K00"))
				continue;
			CommonData dataobj=new CommonData();
			if(display_label.equals("true"))
				dataobj=new CommonData(fieldset.getFieldsetid(),"("+fieldset.getFieldsetid()+")"+fieldset.getCustomdesc());
			else
				dataobj=new CommonData(fieldset.getFieldsetid(),fieldset.getCustomdesc());
			list.add(dataobj);
		}
		return list;
	}
	public int doStartTag() throws JspException {
			
		// Without a scope attribute, the bean is looked up in the session.
		if(this.scope==null)
			this.scope="session";
		
		try{
			
			// The cast runs before the null check. A property value that is not a String throws
			// ClassCastException and, like a failed parseInt below, ends in the catch with no
			// collection set.
			Object value=(String)TagUtils.getInstance().lookup(this.pageContext,this.name,this.usedflag,scope);
			if(value==null||value.equals("")) 
				return SKIP_BODY;
			else
				this.usedflag=(String)value;
			// domainflag, like usedflag above, is replaced by the looked-up value; a null or empty
			// value ends the tag with nothing set.
			value=(String)TagUtils.getInstance().lookup(this.pageContext,this.name,this.domainflag,scope);
			if(value==null||value.equals("")) 
				return SKIP_BODY;
			else
				this.domainflag=(String)value;
			
			ArrayList fieldsetlist=DataDictionary.getFieldSetList(Integer.parseInt(this.usedflag),Integer.parseInt(this.domainflag));
			
			// A null or empty dictionary result also leaves the collection attribute unset.
			if(fieldsetlist==null||fieldsetlist.size()==0)
				
				return SKIP_BODY;
			else
				pageContext.setAttribute(collection,this.getBaseFieldSetList(fieldsetlist));
			
		}catch(Exception ee){
		    ee.printStackTrace();
		}
		
		return SKIP_BODY;
	}
	
	

	/**
	 * @return Returns the collection.
	 */
	public String getCollection() {
		return collection;
	}
	/**
	 * @return Returns the display_label.
	 */
	public String getDisplay_label() {
		return display_label;
	}
	/**
	 * @return Returns the domainflag.
	 */
	public String getDomainflag() {
		return domainflag;
	}
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	/**
	 * @return Returns the scope.
	 */
	public String getScope() {
		return scope;
	}
	/**
	 * @return Returns the usedflag.
	 */
	public String getUsedflag() {
		return usedflag;
	}
	/**
	 * @param collection The collection to set.
	 */
	public void setCollection(String collection) {
		this.collection = collection;
	}
	/**
	 * @param display_label The display_label to set.
	 */
	public void setDisplay_label(String display_label) {
		this.display_label = display_label;
	}
	/**
	 * @param domainflag The domainflag to set.
	 */
	public void setDomainflag(String domainflag) {
		this.domainflag = domainflag;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @param scope The scope to set.
	 */
	public void setScope(String scope) {
		this.scope = scope;
	}
	/**
	 * @param usedflag The usedflag to set.
	 */
	public void setUsedflag(String usedflag) {
		this.usedflag = usedflag;
	}
}
