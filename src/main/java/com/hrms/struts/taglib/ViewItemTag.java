/*
 * Builds one panel entry as a JDOM "item" element for an enclosing ViewPanelTag. doStartTag
 * creates the element from the tag attributes, doAfterBody prepends the evaluated body to its
 * content, and doEndTag attaches it to the parent panel's element. An item whose content is blank
 * or whose visible flag is false is never attached.
 */
package com.hrms.struts.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.jdom.Element;

public class ViewItemTag extends BodyTagSupport {

	private String name;

	private String title;

	/* 标签内容 */
	private String content;

	private String icon_url = "/images/waiting.gif";

	/**
	 * When false, ViewPanelTag uses content as the src of an iframe sized by width and height;
	 * otherwise content is shown as text.
	 */
	private boolean bcontent = true;

	/* 元素节点 */
	private Element theelement;

	private String width = "100%";

	private String height = "100%";
	
	/**
	 * Sort key that ViewPanelTag uses to order the items; an empty value falls back to "1".
	 */
	private String index = "1";
	
	private boolean visible = true;

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Clearing the buffer keeps the body text from being written to the page directly. Example:
	 * body "<b>x</b>" with content "abc" gives "<b>x</b><br>abc". Returning SKIP_BODY means the
	 * body is evaluated once.
	 */
	public int doAfterBody() throws JspException {

		try {
			BodyContent bc = getBodyContent();
			String strhtml = bc.getString();
			bc.clearBody();
			if (strhtml == null || strhtml.equals(""))
				return SKIP_BODY;
			String srccont = theelement.getAttributeValue("content");
			if (srccont != null && !srccont.equals("")) {
				theelement.setAttribute("content", strhtml + "<br>" + srccont);
			} else {
				theelement.setAttribute("content", strhtml);
			}
			return SKIP_BODY;
		} catch (Exception ex) {
			ex.printStackTrace();
			return SKIP_BODY;
		}
	}

	/**
	 * Without a ViewPanelTag parent the element is built but never used.
	 */
	public int doEndTag() throws JspException {
		try {
			if (getParent() instanceof ViewPanelTag) {
				ViewPanelTag bartag = (ViewPanelTag) getParent();
				String content= theelement.getAttributeValue("content");
				if(content!=null&&!content.trim().equals("")&&visible)
					bartag.getTheelement().addContent(this.getTheelement());
			}
			return SKIP_BODY;
		} catch (Exception ex) {
			ex.printStackTrace();
			return SKIP_BODY;
		}
	}

	/**
	 * Every attribute ViewPanelTag reads is set here, with defaults for empty title, content,
	 * icon_url and index, so its later reads find a value.
	 */
	private Element createViewNode() {
		Element node = new Element("item");
		node.setAttribute("name", name);
		if (title != null && !title.equals(""))
			node.setAttribute("title", title);
		else
			node.setAttribute("title", "");

		if (content != null && !content.equals(""))
			node.setAttribute("content", content);
		else
			node.setAttribute("content", "");

		if (icon_url != null && !icon_url.equals(""))
			node.setAttribute("icon_url", icon_url);
		else
			node.setAttribute("icon_url", "/images/waiting.gif");
		
		if (index != null && !index.equals(""))
			node.setAttribute("index", index);
		else
			node.setAttribute("index", "1");
		node.setAttribute("visible", Boolean.toString(visible));
		node.setAttribute("bcontent", Boolean.toString(bcontent));
		node.setAttribute("width", width);
		node.setAttribute("height", height);
		return node;
	}

	public int doStartTag() throws JspException {
		try {

			theelement = createViewNode();
			return EVAL_BODY_BUFFERED;
		} catch (Exception ex) {
			ex.printStackTrace();
			return SKIP_BODY;
		}
	}

	public boolean isBcontent() {
		return bcontent;
	}

	public void setBcontent(boolean bcontent) {
		this.bcontent = bcontent;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Element getTheelement() {
		return theelement;
	}

	public void setTheelement(Element theelement) {
		this.theelement = theelement;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

}
