/*
 * JSP tag that writes a code-item tree and its client-side data set into the page. doStartTag()
 * checks that setname and codesetid are given. doEndTag() then opens a database connection,
 * registers the set's field list and alias in the session under setname, and asks a DataTable for
 * the tree HTML and the data-set script. Last, it appends a script that binds the tree element.
 * Attributes set through the setters are read only in doEndTag, and the connection is closed
 * whether or not output succeeds.
 */
package com.hrms.struts.taglib;

import com.hrms.frame.dbstruct.Field;
import com.hrms.frame.utility.AdminDb;
import com.hrms.hjsj.utils.LocalRes;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.exception.GeneralExceptionHandler;
import com.hrms.struts.valueobject.UserView;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * <p>Title:CodeTreeTag</p>
 * <p>Description:与代码项相关联的树形结构数据集标签对象</p>
 */

public class CodeTreeTag extends BodyTagSupport {
	 /**
	  * Selection modes passed through as the state argument of outCodeTreeSetHtml; DEFAULT_STATE
	  * is used unless setState changes it.
	  */
	 public static final int RADIO_STATE = -1;
	 public static final int CHECK_STATE = 1;
	 public static final int DEFAULT_STATE = 0; 
    private String setname;   
    private String setalias;
    /**
     * Page size handed to both DataTable.setPagerows and outDataSetJavaScript.
     */
    private int pagerows=1000;    
    private String icon="/ajax/images/folder-closed.gif";
    private String expandedIcon="/ajax/images/folder-opened.gif";
    private String url="";
    private String target="_self"; 
    private int state=DEFAULT_STATE;
    private String codesetid;
    private boolean dropdown=false;
    /**
     * When true, the DataTable gets a privilege code built by joining the session user's
     * management code and its value.
     */
    private boolean priv_ctrl=false;
       
    /**
     * Passed unchanged to DataTable.setParent_id; empty by default.
     */
    private String parent_id="";

    public	CodeTreeTag(){
    	
    }
    
    
     /**
	 * @return the priv_ctrl
	 */
	public boolean isPriv_ctrl() {
		return priv_ctrl;
	}


	/**
	 * @param priv_ctrl the priv_ctrl to set
	 */
	public void setPriv_ctrl(boolean priv_ctrl) {
		this.priv_ctrl = priv_ctrl;
	}


	/**
	 * Column list shared by the session entry and the DataTable, so both describe the data set in
	 * the same order: codesetid, codeitemid, codeitemdesc, childid.
	 */
	private ArrayList getFieldList() {
    	ArrayList list = new ArrayList();
    	 /** 代码类 */
    	Field field = new Field("codesetid", "codesetid");
    	field.setDatatype(1);
    	field.setLength(2);
    	list.add(field);
        /** 代码项 */
        field = new Field("codeitemid", "codeitemid");
        field.setDatatype(1);
        field.setLength(30);     
        list.add(field);       
        /** 代码项描述 */
        field = new Field("codeitemdesc", "codeitemdesc");
        field.setDatatype(1);
        field.setLength(50);       
        list.add(field);    
        /** 父代码项 */
        field = new Field("childid", "childid");
        field.setDatatype(1);
        field.setLength(30);       
        list.add(field);   
            
    	return list;
    }
    /**
     * Example: setname "org" gives var treeorg=$("treeorg");, binding the element id treeorg. With
     * dropdown on, it also calls initDropDownBox("custom") and defines page_onGetDropDownRecord(),
     * which returns the record of the tree's current node.
     */
    private String outDropDownBox(){
    	StringBuffer strjs=new StringBuffer();
    	strjs.append("<script language=\"javascript\">");
    	strjs.append("\n");
    	strjs.append("var tree");
    	strjs.append(this.setname);
    	strjs.append("=$(\"tree");
    	strjs.append(this.setname);
    	strjs.append("\");");
    	strjs.append("\n");
    	if(this.isDropdown()){    	
	    	strjs.append("initDropDownBox(\"custom\");");    	
	    	strjs.append("\n");
	    	strjs.append("function page_onGetDropDownRecord()");
	    	strjs.append("\n");
	    	strjs.append("{");  
	    	strjs.append("\n");
	    	strjs.append("var node=");
	    	strjs.append("tree");
	    	strjs.append(this.setname);
	    	strjs.append(".getCurrentNode();");
	    	strjs.append("\n");
	    	strjs.append("return node.getRecord();");	
	    	strjs.append("\n");	    	  
	    	strjs.append("}");
    	}
    	strjs.append("\n");	    	  
    	strjs.append("</script>");
    	
    	return strjs.toString();
    }
  
      /**
     * 建立树
     * @return
 * @throws GeneralException 
     */
    private String createTreeDataSet() throws GeneralException {
 	  StringBuffer strcontent=new StringBuffer();
 	  Connection conn=null;
 	  int maxrows=0;
 	  ArrayList fieldlist=null;
   	  try{   		
   		 conn=AdminDb.getConnection();
   		 fieldlist=getFieldList();  		 
   		HashMap hm=new HashMap();
   		hm.put("fieldlist",fieldlist);
   		// The alias falls back to setname when blank. The map is stored in the session under
   		// setname, so two tags with the same setname in one session overwrite each other's entry.
   		String temp=(this.setalias!=null&&!this.setalias.equals(""))?this.setalias:this.setname;   		
   		hm.put(this.setname,temp);
   		pageContext.getSession().setAttribute(this.setname,hm);
     	DataTable datatable=new DataTable(conn,this.setname,fieldlist);
     	UserView userview=(UserView)pageContext.getSession().getAttribute("userView");
     	/**按登陆管理范围管理*/
     	if(this.isPriv_ctrl()){
     		// Requires a userView in the session whenever priv_ctrl is true.
     		datatable.setPrivcode(userview.getManagePrivCode()+userview.getManagePrivCodeValue());
     	}
     	datatable.setParent_id(this.parent_id);
     	datatable.setPagerows(pagerows);
     	strcontent.append("\n"); 
     	strcontent.append(datatable.outCodeTreeSetHtml(url.trim(),target,icon,expandedIcon,this.codesetid, this.state));   	
		strcontent.append("\n"); 
		// maxrows is never changed, so the data-set script always gets 1 and 0 as its last two
		// arguments.
		strcontent.append(datatable.outDataSetJavaScript(pagerows,1,maxrows));
		strcontent.append("\n"); 	
		strcontent.append(this.outDropDownBox());
   	}catch(Exception ex){
   		ex.printStackTrace();
   		throw GeneralExceptionHandler.Handle(ex);
   	}finally{
   		// Closing happens in finally so the connection is released even when building the HTML
   		// throws; a close error is only printed.
   		try{if(conn!=null)conn.close();
   		}catch(Exception ee){
   			ee.printStackTrace();
   		}
   	}
 	 return strcontent.toString();
   }
   public int doEndTag() throws JspException {
		StringBuffer strhtml=new StringBuffer();
		try{
			// Runs even when doStartTag's checks failed, because that only skips the body. Any
			// error here, including one from createTreeDataSet, produces no output and no
			// exception.
			strhtml.append(createTreeDataSet());
			pageContext.getOut().print(strhtml.toString());
		}catch(Exception ex){
		}
		return (SKIP_BODY);
	}
   /**
    * 初始化变量
    * @throws GeneralException
    */
   private void initData() throws GeneralException{
	   // A blank setname or codesetid throws here, and doStartTag turns that into SKIP_BODY.
	   if(this.setname==null||this.setname.equals(""))
			throw GeneralExceptionHandler.Handle(new GeneralException("",LocalRes.getProperty("error.dataset.notdefined.name"),"",""));
	   if(this.codesetid==null||this.codesetid.equals(""))
	    		throw GeneralExceptionHandler.Handle(new GeneralException("",LocalRes.getProperty("error.dataset.notcodesetid"),"","")); 
  }
   /**
    * 标记开始
    */
	public int doStartTag() throws JspException {
		try{
			initData();
			return (EVAL_BODY_BUFFERED);
		}catch(Exception ex){
			return(SKIP_BODY);
		}
	}
	public String getExpandedIcon() {
		return expandedIcon;
	}
	public String getIcon() {
		return icon;
	}
	public int getPagerows() {
		return pagerows;
	}
	
	public String getSetalias() {
		return setalias;
	}
	public String getSetname() {
		return setname;
	}
	public int getState() {
		return state;
	}
	public String getTarget() {
		return target;
	}
	
	public String getUrl() {
		return url;
	}
	public String getCodesetid() {
		return codesetid;
	}
	public boolean isDropdown() {
		return dropdown;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	
	public void setState(int state) {
		this.state = state;
	}
	public void setSetname(String setname) {
		this.setname = setname;
	}
	public void setSetalias(String setalias) {
		this.setalias = setalias;
	}
	public void setPagerows(int pagerows) {
		this.pagerows = pagerows;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setExpandedIcon(String expandedIcon) {
		this.expandedIcon = expandedIcon;
	}
	public void setCodesetid(String codesetid) {
		this.codesetid = codesetid;
	}
	public void setDropdown(boolean dropdown) {
		this.dropdown = dropdown;
	}


	public String getParent_id() {
		return parent_id;
	}


	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
}
