/*
 * Builds one pane of a split panel as an "item" element carrying width, height and style.
 * doStartTag creates the element, doAfterBody stores the rendered body text in a "content"
 * attribute, and doEndTag adds the element to the enclosing SplitPanelTag. The element is the only
 * state passed between these three steps, so they must run in that order.
 */
package com.hrms.struts.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

import org.jdom.Element;

public class SplitItemTag extends BodyTagSupport{
	
	/**
	 * Empty defaults mean all three attributes are always written, even when not set.
	 */
	private String style = "";
	private String width = "";
	private String height = "";
	
	
	private Element theelement;
	
	public Element getTheelement() {
		return theelement;
	}
	
	public int doStartTag() throws JspException {
	    try {
	    	theelement = new Element("item");
	    	theelement.setAttribute("width",width);
	    	theelement.setAttribute("height",height);
	    	theelement.setAttribute("style",style);
	        return (EVAL_BODY_BUFFERED);

	    } catch (Exception ex) {
	        ex.printStackTrace();
	        
	        return (SKIP_BODY);
	    }
	      	

		}
    
	public void setTheelement(final Element theelement) {
		this.theelement = theelement;
	}
	public int doEndTag() throws JspException {
	   

	    try {
	        StringBuffer str = new StringBuffer();
	        Tag panelobj = this.getParent();
	        // Only the immediate parent is checked; if any other tag sits in between, the pane is
	        // not attached.
	        if (panelobj instanceof SplitPanelTag) {
	        	SplitPanelTag pnlobj = (SplitPanelTag)panelobj;
	            Element theparent = pnlobj.getTheelement();
	            theparent.addContent(theelement);             
	        }
	        pageContext.getOut().print(str.toString());
	        return (SKIP_BODY);
	    } catch (Exception ex) {
	    	ex.printStackTrace();
	        return (SKIP_BODY);
	    }
	}
	
	public String getStyle() {
		return style;
	}
	public void setStyle(String style) {
		this.style = style;
	}

public String getHeight() {
	return height;
}

public void setHeight(String string) {
	height = string;
}

public String getWidth() {
	return width;
}

public void setWidth(String string) {
	width = string;
}

	/**
	 * The body is read once and cleared so that its text is not also written to the page.
	 * Returning SKIP_BODY stops any repeat evaluation, and an empty body leaves no content
	 * attribute.
	 */
	public int doAfterBody() throws JspException {
	    try {

	        // Get the current bodyContent
	        BodyContent bc = this.getBodyContent();

	        String strhtml = bc.getString();
	        
	        // Clear for next evaluation
	        bc.clearBody();
	        
	        if(!(strhtml == null || strhtml.equals("")))
	        {
	        	theelement.setAttribute("content",strhtml);
	        }

	        return (SKIP_BODY);


	    } catch (Exception e) {
	        e.printStackTrace();
	        
	        
	        return (SKIP_BODY);
	    }

	}
	
}
