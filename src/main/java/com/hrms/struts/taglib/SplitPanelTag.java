/*
 * Implements a JSP body tag that lays out an HTML split panel as nested tables. doStartTag creates
 * a JDOM "panel" element holding the tag's orientation, style and size. Nested tags add children
 * to it through getTheelement while the body runs. doEndTag then either hands the panel to an
 * enclosing SplitItemTag or, at the top level, turns the whole tree into tables with
 * createSplitPanel, serializes it, undoes entity escaping and writes it after a script include.
 */
package com.hrms.struts.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class SplitPanelTag extends BodyTagSupport {
	/**
	 * Only "horizontal" (any case) stacks children as rows; every other value, including this
	 * default, puts them side by side in one row.
	 */
	private String orientation = "vertical";
	private String style = "";
	/**
	 * Rebuilt in each doStartTag, filled by nested tags during the body, and read in doEndTag, so
	 * it is only valid between those two calls.
	 */
	private Element theelement;
	private String width = "100%";
	private String height = "100%";
	public SplitPanelTag() {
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

	/**
	 * Builds the small button table inside a splitter cell. A horizontal splitter is a bar between
	 * stacked rows, so it gets one row of five cells with images in the 2nd and 4th. A vertical
	 * one gets five single-cell rows with images in rows 2 and 4.
	 */
	private void createSplitter(String ori, Element td_parent) {
		Element table = new Element("table");
		table.setAttribute("class", "SplitPanel_ButtonArea");
		table.setAttribute("border", "0");
		if (ori.equalsIgnoreCase("horizontal")) {
			Element tr = new Element("tr");
			Element td = new Element("td");
			td.setText("");
			tr.addContent(td);
			td = new Element("td");
			Element img = new Element("img");
			img.setAttribute("src", "/images/button_vert1.gif");
			td.addContent(img);
			tr.addContent(td);
			td = new Element("td");
			td.setText("");
			tr.addContent(td);
			td = new Element("td");
			img = new Element("img");
			img.setAttribute("src", "/images/button_vert2.gif");
			td.addContent(img);
			tr.addContent(td);
			td = new Element("td");
			td.setText("");
			tr.addContent(td);
			table.addContent(tr);
		} else {
			Element tr = new Element("tr");
			Element td = new Element("td");
			tr.addContent(td);
			table.addContent(tr);
			tr = new Element("tr");
			td = new Element("td");
			Element img = new Element("img");
			img.setAttribute("src", "/images/button_hori1.gif");
			td.addContent(img);
			tr.addContent(td);
			table.addContent(tr);

			tr = new Element("tr");
			td = new Element("td");
			tr.addContent(td);
			table.addContent(tr);
			tr = new Element("tr");
			td = new Element("td");
			img = new Element("img");
			img.setAttribute("src", "/images/button_hori2.gif");
			td.addContent(img);
			tr.addContent(td);
			table.addContent(tr);
			tr = new Element("tr");
			td = new Element("td");
			tr.addContent(td);
			table.addContent(tr);
		}
		td_parent.addContent(table);
	}

	/**
	 * Recursively converts a panel element into a table by looking at each child in turn. A
	 * childless "item" becomes a content cell. A childless element with any other name becomes an
	 * 8-pixel splitter cell. A child that has children of its own is treated as a wrapper: only
	 * its first child is rendered, as a nested panel table inside one cell.
	 */
	private Element createSplitPanel(Element element) {
		String ori = element.getAttributeValue("orientation");
		String value = null;
		int size = element.getChildren().size();
		Element table = new Element("table");
		table.setAttribute("border", "0");
		// Style, width and height are copied from the attributes set in doStartTag; a nested panel
		// supplies its own values from its own tag.
		table.setAttribute("style", element.getAttributeValue("style"));
		table.setAttribute("cellspacing", "0");
		table.setAttribute("cellpadding", "0");
		table.setAttribute("width", element.getAttributeValue("width"));
		table.setAttribute("height", element.getAttributeValue("height"));
		if (ori.equalsIgnoreCase("horizontal")) {
			String itemflag = null;
			for (int i = 0; i < size; i++) {
				Element temp = (Element) element.getChildren().get(i);
				itemflag = temp.getName();
				int count = temp.getChildren().size();
				// Each child gets its own row, which is what stacks the parts from top to bottom.
				Element tr = new Element("tr");
				Element td = new Element("td");
				tr.addContent(td);
				table.addContent(tr);
				if (count == 0) {
					if (itemflag.equalsIgnoreCase("item")) {
						tr.setAttribute("style", temp
								.getAttributeValue("style"));
						value = temp.getAttributeValue("height");
						// An empty height attribute sets no row height, so the row is left
						// unsized.
						if (!value.equalsIgnoreCase(""))
							tr.setAttribute("height", value);
						// The outputter escapes this text, and replace() turns &lt;, &gt; and &amp; back,
						// so item content can carry HTML markup.
						td.setText(temp.getAttributeValue("content"));
					} else {
						// The splitter row is fixed at 8 pixels and uses the n-resize cursor
						// because it divides stacked rows; the mouse-over and double-click
						// attributes call page functions by name.
						tr.setAttribute("height", "8");
						td.setAttribute("style", "CURSOR: n-resize");
						td.setAttribute("ondblclick", "doclose();");
						td.setAttribute("onMouseOver", "event_init(this);");
						td.setAttribute("orientation", "horizontal");
						td.setAttribute("align", "center");
						td.setAttribute("valign", "middle");
						td.setAttribute("class", "SplitPanel_Splitter");
						createSplitter(ori, td);
					}
				} else {
					// Any further children of the wrapper are skipped.
					Element panel = (Element) temp.getChildren().get(0);
					td.addContent(createSplitPanel(panel));
				}
			}
		} else {
			// All cells share this single row, so items sit left to right.
			Element tr = new Element("tr");
			table.addContent(tr);
			String itemflag = null;
			for (int i = 0; i < size; i++) {
				Element temp = (Element) element.getChildren().get(i);
				itemflag = temp.getName();
				int count = temp.getChildren().size();
				if (count == 0) {
					if (itemflag.equalsIgnoreCase("item")) {
						Element td = new Element("td");
						td.setAttribute("style", temp.getAttributeValue("style"));
						value = temp.getAttributeValue("width");
						if (!value.equalsIgnoreCase(""))
							td.setAttribute("width", value);
						// This is the same content text that replace() later unescapes, as in the
						// horizontal branch.
						td.setText(temp.getAttributeValue("content"));
						tr.addContent(td);
					} else {
						Element td = new Element("td");
						// This splitter column is 8 pixels wide and uses the e-resize cursor
						// because it divides side-by-side cells.
						td.setAttribute("width", "8");
						td.setAttribute("style", "CURSOR: e-resize");
						td.setAttribute("onMouseOver", "event_init(this);");						
						td.setAttribute("ondblclick", "doclose();");
						td.setAttribute("orientation", "vertical");
						td.setAttribute("align", "center");
						td.setAttribute("valign", "middle");
						td.setAttribute("class", "SplitPanel_Splitter");
						createSplitter(ori, td);
						tr.addContent(td);
					}
				} else {
					Element td = new Element("td");
					Element panel = (Element) temp.getChildren().get(0);
					td.addContent(createSplitPanel(panel));
					tr.addContent(td);
				}

			}
		}
		return table;
	}

	
	/**
	 * Nested panels are not rendered here; only the outermost tag writes output. Output is the
	 * script element, a newline and then the table markup. Any exception is printed and swallowed,
	 * and the tag still returns SKIP_BODY.
	 */
	public int doEndTag() throws JspException {
		try {
			Tag panelobj = this.getParent();
			if (panelobj instanceof SplitItemTag) {
				SplitItemTag pnlobj = (SplitItemTag) panelobj;
				Element theparent = pnlobj.getTheelement();
				// The raw panel element is attached, not a table; the outermost tag renders it
				// later when it recurses into the enclosing element's first child.
				theparent.addContent(this.getTheelement());
			} else {
				StringBuffer buf = new StringBuffer();
				Element panel = this.createSplitPanel(theelement);
				XMLOutputter outputter = new XMLOutputter();
				Format format = Format.getCompactFormat();
				// Empty elements such as blank td cells are written as open and close pairs,
				// because HTML parsers don't treat self-closing td or table tags as closed.
				format.setExpandEmptyElements(true);
				format.setEncoding("GB2312");
				outputter.setFormat(format);
				buf.append("<script language=\"JavaScript\"  src=\"/js/splitter.js\"></script> ");
				buf.append("\n");
				buf.append(outputter.outputString(panel));
				// This runs on the whole serialized string, so attribute values are unescaped as
				// well as item content.
				replace(buf);
				this.pageContext.getOut().print(buf.toString());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return SKIP_BODY;
	}

	/**
	 * The order matters: &amp; is undone last, so escaped text "&amp;lt;" becomes "&lt;" rather
	 * than "<". Example: "a&lt;b&gt;" becomes "a<b>". Escaped carriage returns (&#xD;) are
	 * dropped.
	 */
	private void replace(StringBuffer strhtml) {
		String html = strhtml.toString();
		html = html.replaceAll("&lt;", "<");
		html = html.replaceAll("&gt;", ">");
		html = html.replaceAll("&#xD;", "");
		html = html.replaceAll("&amp;", "&");
		// Rewrites the caller's buffer in place, which is how doEndTag sees the result.
		strhtml.setLength(0);
		strhtml.append(html);
	}

	/**
	 * Starts a new panel element for each use of the tag. The style is joined directly to
	 * "table-layout:fixed", so a style of "color:red;" gives "color:red;table-layout:fixed".
	 * EVAL_BODY_BUFFERED lets nested tags add children before doEndTag runs.
	 */
	public int doStartTag() throws JspException {
		try {
			theelement = new Element("panel");
			theelement.setAttribute("orientation", this.orientation);
			theelement.setAttribute("style", this.style+"table-layout:fixed");
			theelement.setAttribute("width", this.width);
			theelement.setAttribute("height", this.height);
			return EVAL_BODY_BUFFERED;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return SKIP_BODY;
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public Element getTheelement() {
		return theelement;
	}

	public void setTheelement(Element theelement) {
		this.theelement = theelement;
	}

}
