/*
 * JSP tag for a command button. doStartTag() decides hasPermission from function_id and the
 * session user, and doAfterBody() lets non-empty body text replace the label. doEndTag() either
 * registers a TransVo with an enclosing DataSetTag, skipping names already registered, or prints
 * the button as XML. It adds an UpdateCommand script when functionId is set. A button that lacks
 * permission or is not visible produces nothing.
 */
package com.hrms.struts.taglib;

import com.hrms.hjsj.sys.ResourceFactory;
import com.hrms.hjsj.sys.VersionControl;
import com.hrms.struts.valueobject.UserView;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.lang.StringUtils;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 *<p>Title:CommandButtonTag</p> 
 *<p>Description:命令按钮标签</p>   
 */
public class CommandButtonTag extends BodyTagSupport {
	    private String setname;
	    private String name;
	    private String label;
		private  String hint="";
		/**
		 * functionId is written into the UpdateCommand script and switches the button to command
		 * mode; function_id is a comma-separated list used only for the permission check.
		 */
		private  String functionId="";
		private  String function_id="";
	    /**
	     * Starts true, so with no function_id (or "xxx") the button is shown.
	     */
	    private  boolean hasPermission=true;
	    private String action="/ajax/ajaxService";	  
	    private int transmode=0; 
	    /**
	     * Compared with equals("true"), so only lower-case "true" turns on refresh.
	     */
	    private String refresh="false";
	    private boolean visible=true;
        private String menuid="";
	    private String type="all-change";
	    private String onclick="";
		private String createCommandButton(){
			StringBuffer strtext=new StringBuffer();
			Element btn = new Element("button"); 		
			btn.setAttribute("extra", "button");
			btn.setAttribute("id","button"+this.name);
			// With a functionId, the button is tied to the command object by name and any onclick
			// is ignored; otherwise a non-empty onclick is written as the handler.
			if(this.functionId!=null&&!this.functionId.equals("")){
				btn.setAttribute("command",name); 
			}  
			else if(this.onclick!=null&&!this.onclick.equalsIgnoreCase(""))
				btn.setAttribute("onclick",this.getOnclick());
			btn.setAttribute("allowPushDown", "false");		
			btn.setAttribute("down", "false");
			if(this.menuid!=null&&!this.menuid.equalsIgnoreCase(""))					
				btn.setAttribute("menu",this.menuid);					
			btn.setAttribute("stype","width:40;");		
			btn.setText(label);		
		    XMLOutputter outputter = new XMLOutputter(); 
		    Format format=Format.getPrettyFormat();
			format.setExpandEmptyElements(true);
			format.setEncoding("GB2312");
			outputter.setFormat(format);
		    strtext.append(outputter.outputString(btn));
			strtext.append("\n");
			if(this.functionId!=null&&!this.functionId.equals(""))
			  strtext.append(this.outButtonJs());
			return strtext.toString();
		}
		/**
		 * Example: name "save" and setname "ds" give var save=new UpdateCommand("save");, then the
		 * action, functionId and hint setters, then __t.addDatasetInfo(ds,"all-change");. setname
		 * is written unquoted, so it must be a script variable holding the data set.
		 */
		private String outButtonJs(){
			StringBuffer strjs=new StringBuffer();
			strjs.append("<script language=\"javascript\">");
			strjs.append("var ");
			strjs.append(this.name);
			strjs.append("=new UpdateCommand(\"");
			strjs.append(this.name);
			strjs.append("\");");
			strjs.append("var __t=");
			strjs.append(this.name);
			strjs.append(";");
			strjs.append("__t.setAction(\"");
			strjs.append(this.action);
			strjs.append("\");");
			strjs.append("__t.setFunctionId(\"");
			strjs.append(this.functionId);
			strjs.append("\");");
			strjs.append("__t.setHint(\"");
			strjs.append(this.hint);
			strjs.append("\");");
			strjs.append("var __f=__t.addDatasetInfo(");
			strjs.append(this.setname);
			strjs.append(",\"");
			strjs.append(this.type);
			strjs.append("\");");
			if(this.refresh.equals("true"))
			  strjs.append("__f.setFlushDataOnSuccess(true);");
		    strjs.append("</script>");		
			return strjs.toString() ;
		}
		/**
		 * 判断是否有相同的按钮
		 * @param name
		 * @param list
		 * @return
		 */
		public boolean haveTheSameButton(String name,ArrayList list){
			boolean bflag=false;
			for(int i=0;i<list.size();i++){
				TransVo vo=(TransVo)list.get(i);
				// The match is case-insensitive, so "Save" and "save" count as the same button.
				if(vo.getName().equalsIgnoreCase(name)){
					bflag=true;
					break;
				}
			}
			return bflag;
		}
	   
		
		public String getAction() {
			return action;
		}
	
		public String getFunctionId() {
			return functionId;
		}

		public String getSetname() {
			return setname;
		}


		public int getTransmode() {
			return transmode;
		}

		public String getType() {
			return type;
		}
	  public String getLabel() {
			return label;
		}
		public String getName() {
			return name;
		}

		public String getRefresh() {
			return refresh;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setTransmode(int transmode) {
			this.transmode = transmode;
		}

		public void setSetname(String setname) {
			this.setname = setname;
		}

		public void setFunctionId(String functionId) {
			this.functionId = functionId;
		}

		public void setAction(String action) {
			this.action = action;
		}
		public void setLabel(String label) {
			// The attribute is a resource key; the stored label is its looked-up text, which body
			// text can later replace.
			this.label = ResourceFactory.getProperty(label);
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setRefresh(String refresh) {
			this.refresh = refresh;
		}

	   
	    /**
		 * 标记体处理，非空时作为按钮文字
		 * @see javax.servlet.jsp.tagext.BodyTag#doAfterBody()
		 */
		public int doAfterBody() throws JspException {
			BodyContent bc=getBodyContent();
			String temp=bc.getString();
			// Body text, if any, wins over the label attribute because this runs after the
			// setters.
			if(temp!=null&&!temp.equals(""))
				this.label=temp;
			bc.clearBody();
			return SKIP_BODY;
		}
		/**
		 * 标记结束
		 */
		public int doEndTag() throws JspException {
			 try{
				 if(hasPermission&&this.visible){
					// Inside a DataSetTag nothing is printed here. The parent's list receives the
					// button's settings instead, and a second button of the same name is dropped.
					if(this.getParent() instanceof DataSetTag){	    			
						ArrayList list=((DataSetTag)this.getParent()).getTranslist();
						if(!haveTheSameButton(this.name,list)){
			    			TransVo vo=new TransVo(name,label);
			    			vo.setAction(this.action);
			    			vo.setFunctionId(this.functionId);
			    			vo.setTransmode(this.transmode);
			    			vo.setOnclick(this.onclick);
			    			vo.setType(this.type);
			    			vo.setHint(this.hint);
                            vo.setMenuid(this.menuid);
			    			if(this.refresh.equals("true"))
			    			  vo.setRefresh(true);
			    			list.add(vo);
		    			}
				    }else{
		    			StringBuffer strhtml=new StringBuffer();
						strhtml.append(this.createCommandButton());
						pageContext.getOut().print(strhtml.toString());		    			
		    		}
				 }
			}catch(Exception ex){
				ex.printStackTrace();
			}
			return (SKIP_BODY);	   
		}
		public String getOnclick() {
			return onclick;
		}
	
		public void setOnclick(String onclick) {
			this.onclick = onclick;
		}
		/**
		 * @return the function_id
		 */
		public String getFunction_id() {
			return function_id;
		}
		/**
		 * @param function_id the function_id to set
		 */
		public void setFunction_id(String function_id) {
			this.function_id = function_id;
		}
		private void ishasPermission(){
			// An empty, null or "xxx" value skips the check and leaves hasPermission as it was.
			if(this.function_id!=null&&!this.function_id.equals("")&&!this.function_id.equals("xxx")){
				 VersionControl ver_ctrl=new VersionControl();
				 String[] funcs=StringUtils.split(this.function_id, ",");
				 for(int i=0;i<funcs.length;i++){
					 UserView userview=(UserView)this.pageContext.getSession().getAttribute("userView");			 
				     if(userview==null){
				    	 hasPermission=false;
				    	 break;
				     }
				     // Each id needs both the user's grant and VersionControl's approval. The loop
				     // stops at the first id that passes, so one passing id grants permission,
				     // while a missing userView denies it.
				     hasPermission=(userview.hasTheFunction(funcs[i])&&ver_ctrl.searchFunctionId(funcs[i]));
				     if(hasPermission)
				    	 break;
				 }
			}		
		}
		/**
		 * 标记开始
		 */
		public int doStartTag() throws JspException {
			try{
				ishasPermission();
				return (EVAL_BODY_BUFFERED);
			}catch (Exception ex) {
				ex.printStackTrace();
				return (SKIP_BODY);
			}		
		}
		public String getHint() {
			return hint;
		}
		
		public void setHint(String hint) {
			// Like the label, the hint attribute is a resource key, and the looked-up text is
			// stored.
			this.hint = ResourceFactory.getProperty(hint);
		}
		public boolean getVisible() {
			return visible;
		}
		public void setVisible(boolean visible) {
			this.visible = visible;
		}
		public String getMenuid() {
			return menuid;
		}
		public void setMenuid(String menuid) {
			this.menuid = menuid;
		}

}
