/*
 * Renders a menu bar from a tree of nested menu item tags. doStartTag creates an empty "items"
 * JDOM element, and nested MenuItemTag instances attach their own elements to it when they end.
 * doEndTag then writes three things in order: an optional table placeholder, an xml block wrapping
 * the collected items, and a script that creates and registers the client-side menu. theelement is
 * the state shared with the child items, so it must be created at start before any child ends.
 */
package com.hrms.struts.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class MenuBarTag  extends BodyTagSupport{
  /**   name**/
  private String menu;
  /**
   * When non-empty, written to the script as popupContainer.
   */
  private String container;
  /**
   * Defaults to empty so the script always assigns a target string.
   */
  private String target = "";
  private Element theelement;
  /**
   * False drops only the table; the xml block and the script are still written.
   */
  private boolean visible = true;
  
  /**
   * Wraps the items in an element whose id is "__" plus the menu name, for example "__m1" for menu
   * "m1", and pretty-prints it with a GB2312 encoding. The replacements turn escaped angle
   * brackets back into literal "<" and ">", so markup held in attribute text reaches the page as
   * raw tags.
   */
  private String outMenuXml(){
  	StringBuffer strcontent=new StringBuffer();
  	Element node=new Element("xml");
  	node.setAttribute("id","__"+menu);
  	node.addContent(theelement);
  	XMLOutputter outputter = new XMLOutputter();
  	Format format=Format.getPrettyFormat();
  	
  	format.setEncoding("GB2312");
  	
  	outputter.setFormat(format);
  	strcontent.append(outputter.outputString(node));
  	String temp = strcontent.toString();
  	temp = temp.replaceAll("&lt;","<");
  	temp = temp.replaceAll("&gt;",">");
  	
  	return temp;
  }
   private String outMenuBarTable(){
	  	StringBuffer strC=new StringBuffer();
	  	Element table=new Element("table");
	  	table.setAttribute("extra","menubar");
	  	// id is the field inherited from TagSupport, set by the tag's id attribute.
	  	table.setAttribute("id",id);
	  	table.setAttribute("menu",menu);
	  	
	  	table.setAttribute("cellspacing","1");
	  	table.setAttribute("cellpadding","0");
	  	XMLOutputter outputter = new XMLOutputter();
	  	Format format=Format.getPrettyFormat();
	  	
	  	format.setEncoding("GB2312");
	  	outputter.setFormat(format);
	  	strC.append(outputter.outputString(table));
	  	return strC.toString();
   }
  /**
   * Declares a global JavaScript variable named after menu, so menu must be a valid identifier.
   * Menu "m1" gives var m1=createMenu("m1"); var __t=m1; followed by the container, target and tag
   * settings. createMenu, initMenu and _array_menu must already exist on the page.
   */
  private String outMenuJavascript(){
  	StringBuffer strC=new StringBuffer();
  	strC.append("<script language=\"javascript\">");
  	strC.append("\n");
  	strC.append("var ");
  	strC.append(menu);
  	strC.append("=createMenu(\"");
  	strC.append(menu);
  	strC.append("\");");
  	strC.append("\n");
  	strC.append("var __t=");
	strC.append(menu);
	strC.append(";");
	strC.append("\n");
	
	if(container!=null&&!container.equals("")){
		strC.append("__t.popupContainer=\"");
		strC.append(container);
		strC.append("\";");
	}
	strC.append("__t.target=\"");
	strC.append(target);
	strC.append("\";");
	strC.append("__t.tag=\"");
	strC.append("");
	strC.append("\";");
	strC.append("_array_menu[_array_menu.length]=__t;");
	strC.append("initMenu(__t);");
	strC.append("</script>");
  	return strC.toString();
  }  
  public int doEndTag()throws JspException{
  	StringBuffer strhtml=new StringBuffer();
  	try{
      	//写tablebar
  		if(this.visible){
  			strhtml.append(outMenuBarTable());
  			strhtml.append("\n");
  		}
      	//写xml
      	strhtml.append(outMenuXml());
      	strhtml.append("\n");
    	//写javascript
      	strhtml.append(outMenuJavascript());
      	//输出
      	pageContext.getOut().print(strhtml.toString());
      	return (SKIP_BODY);
  	}catch(Exception ex){
  		return (SKIP_BODY);
  	}	
  }
  private Element createMenuNode(){
  	Element child=new Element("items");
  	return child;
  }
  /**
   * A fresh root is created on each start so items from an earlier use of this tag instance are
   * not carried over; buffered body evaluation lets the nested item tags run.
   */
  public int doStartTag()throws JspException{
  	try{
  		theelement=this.createMenuNode();
  		return (EVAL_BODY_BUFFERED);
  	}catch(Exception ex){
  		return(SKIP_BODY);
  	}
  }
 
public String getContainer() {
	return container;
}

public String getMenu() {
	return menu;
}


public Element getTheelement() {
	return theelement;
}
public String getTarget() {
	return target;
}
public void setContainer(String container) {
	this.container = container;
}
public void setMenu(String menu) {
	this.menu = menu;
}

public void setTheelement(Element theelement) {
	this.theelement = theelement;
}
public void setTarget(String target) {
	this.target = target;
}

public boolean isVisible() {
    return visible;
}

public void setVisible(boolean visible) {
    this.visible = visible;
}

}
