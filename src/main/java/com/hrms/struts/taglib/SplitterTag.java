/*
 * Marks a divider in the enclosing SplitPanelTag by appending an empty "split" element to its
 * panel; createSplitPanel renders that as a splitter cell. With no such parent the tag does
 * nothing.
 */
package com.hrms.struts.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.jdom.Element;

public class SplitterTag extends TagSupport {
	public SplitterTag() {
	}

	public int doEndTag() throws JspException {
		try {
			Tag panelobj = this.getParent();
			if (panelobj instanceof SplitPanelTag) {
				SplitPanelTag pnlobj = (SplitPanelTag) panelobj;
				Element parent = pnlobj.getTheelement();
				Element child = new Element("split");
				parent.addContent(child);
			}
		} catch (Exception ex) {
		}
		return SKIP_BODY;
	}

}
