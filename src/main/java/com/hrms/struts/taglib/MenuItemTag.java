/*
 * Builds one menu entry as an "item" JDOM element and hangs it on the nearest enclosing menu bar
 * or menu item. doStartTag creates the element from the tag's attributes, and visibility also
 * depends on function permissions read from the session user. doEndTag walks up the tag parents,
 * skipping other tag types, and adds the element to the first MenuBarTag or MenuItemTag it finds,
 * so nested items form submenus. The item writes nothing to the page itself; it only appears
 * through the bar's xml output.
 */
package com.hrms.struts.taglib;

import com.hrms.hjsj.sys.EncryptLockClient;
import com.hrms.hjsj.sys.ResourceFactory;
import com.hrms.hjsj.sys.VersionControl;
import com.hrms.struts.valueobject.UserView;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.lang.StringUtils;
import org.jdom.Element;

public class MenuItemTag extends BodyTagSupport{

    private String name;
    private String label;
    private String icon;
    private String url;
    private String command;
    private boolean enabled=true;
    private boolean visible = true;
    /**
     * A comma-separated list of function ids; empty, null or "xxx" means no permission check.
     */
    private String function_id = "";
    private boolean checked = false;
    private int groupindex = -1;
    private String hint;
    private Element theelement;
	/**
	 * 判断是否为一次单击类型（避免重复提交）
	 */
    private boolean onceclicked = false;
  
  
  /**
   * Returns its argument when that argument is null, a MenuBarTag or a MenuItemTag; otherwise it
   * recurses on the parent. It yields null when no such ancestor exists, and then the element is
   * attached nowhere.
   */
  private Tag getParentTage(Tag currobj){
  	Tag parentobj=null;
  	if(currobj==null||currobj instanceof MenuBarTag||
  			currobj instanceof MenuItemTag){
  		return currobj;
  	}else{
  		parentobj=currobj.getParent();
  		parentobj=this.getParentTage(parentobj);
  		return parentobj;
  	}
  }
  
   
  public int doEndTag()throws JspException{
  	StringBuffer strhtml=new StringBuffer();
  	try{
  	  	//往上溯源
  		Tag menuobj=this.getParentTage(((Tag)this.getParent()));
  		//判断这个节点是否是工具条或分析项
      	if(menuobj instanceof MenuBarTag){
      		MenuBarTag bartag=(MenuBarTag)menuobj;
      		bartag.getTheelement().addContent(this.getTheelement());
      	}
      	if(menuobj instanceof MenuItemTag){
      		MenuItemTag itemtag=(MenuItemTag)menuobj;
      		itemtag.getTheelement().addContent(this.getTheelement());
      	}
      	//输出
      	pageContext.getOut().print(strhtml.toString());
      	return (SKIP_BODY);
  	}catch(Exception ex){
  		return (SKIP_BODY);
  	}	
  }
  /**
   * The item is visible if any listed id passes: each id is checked through VersionControl, using
   * the version from the "lock" context attribute and userView.hasTheFunction, and the first true
   * result returns. Without a session userView the answer is false, and a list such as "," splits
   * to no ids, so the result is also false.
   */
  private boolean haveFuncPriv(){
  	boolean bflag=true;
  	if(this.function_id==null||function_id.equals("")||function_id.equals("xxx"))
  		return bflag;
  	else
  	{
  		bflag=false;
  		VersionControl ver_ctrl=new VersionControl();
  		EncryptLockClient lock=(EncryptLockClient)this.pageContext.getServletContext().getAttribute("lock");
  		ver_ctrl.setVer(lock.getVersion());

		String[] funcs = StringUtils.split(function_id, ",");

  		for(int i=0;i<funcs.length;i++){
  			UserView userview=(UserView)this.pageContext.getSession().getAttribute("userView");
  			if(userview==null)
  				return false;
  			bflag=ver_ctrl.searchFunctionId(funcs[i],userview.hasTheFunction(funcs[i]));
  			if(bflag)
  				return bflag;
  		}

  		return bflag;
  	}

  }
  /**
   * enabled, checked, groupindex, visible and onceclick are always written as strings such as
   * "true" or "-1". icon, path, hint and command are added only when non-empty.
   */
  private Element createMenuNode(){
  	Element node=new Element("item");
  	node.setAttribute("name",name);
  	node.setAttribute("label",label);
  	if(icon!=null&&!icon.equals("")){
  		node.setAttribute("icon",icon);
  	}
  	node.setAttribute("enabled",Boolean.toString(this.enabled));
    node.setAttribute("checked",Boolean.toString(this.checked));
    node.setAttribute("groupindex",String.valueOf(groupindex));
  	//可见时由功能权限决定分析项的可见性
    if(visible){
    	node.setAttribute("visible",Boolean.toString(haveFuncPriv()));
    }else{
    	//根据visible隐藏
    	node.setAttribute("visible","false");
    }
  	if(url!=null&&!url.equals("")){
  		node.setAttribute("path",url);
  	}
  	if (hint!=null&&!hint.equals("")) {
  		node.setAttribute("hint",hint);
  	}
  	if(this.command!=null&&!command.equals("")){
  		node.setAttribute("command",command);
  	}
    node.setAttribute("onceclick",Boolean.toString(onceclicked));
  	return node;
  }
  public int doStartTag()throws JspException{
  	try{
  		// The element is built at start so that nested items, which end before this one, can
  		// attach to it through getTheelement.
  		theelement=this.createMenuNode();
  		return (EVAL_BODY_BUFFERED);
  	}catch(Exception ex){
  		return(SKIP_BODY);
  	}
  }
public String getCommand() {
	return command;
}
public boolean isEnabled() {
	return enabled;
}

public String getLabel() {
	return label;
}
public String getIcon() {
	return icon;
}
public String getName() {
	return name;
}
public String getUrl() {
	return url;
}
public boolean isVisible() {
	return visible;
}

public Element getTheelement() {
	return theelement;
}
public void setVisible(boolean visible) {
    this.visible = visible;
}
public void setUrl(String url) {
    this.url = url;
}
public void setName(String name) {
    this.name = name;
}
public void setLabel(String label) {
    // The attribute is treated as a resource key, and what is stored is the text ResourceFactory
    // returns for it.
    this.label = ResourceFactory.getProperty(label);

}
public void setIcon(String icon) {
    this.icon = icon;
}
public void setEnabled(boolean enabled) {
    this.enabled = enabled;
}
public void setCommand(String command) {
    this.command = command;
}

public void setTheelement(Element theelement) {
    this.theelement = theelement;
}
public String getFunction_id() {
	return function_id;
}
public void setFunction_id(String function_id) {
	this.function_id = function_id;
}
public boolean isChecked() {
	return checked;
}
public void setChecked(boolean checked) {
	this.checked = checked;
}
public int getGroupindex() {
	return groupindex;
}
public void setGroupindex(int groupindex) {
	this.groupindex = groupindex;
}
public String getHint() {
	return hint;
}
public void setHint(String hint) {
	// Like label, hint is resolved through ResourceFactory before it is stored.
	this.hint = ResourceFactory.getProperty(hint);
	
}
public boolean isOnceclicked() {
    return onceclicked;
}

public void setOnceclicked(boolean onceclicked) {
    this.onceclicked = onceclicked;
}

}
