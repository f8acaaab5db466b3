/*
 * Lays out the items collected from nested ViewItemTag tags as an HTML table of draggable panels.
 * doStartTag creates an empty "items" element, which each child tag fills through getTheelement
 * while the body runs. doEndTag then sorts the items by index, places them row by row into a grid
 * of cols columns, and serializes the grid with JDOM. The markup is preceded by the drop.css and
 * drop.js includes and followed by a call to inint(); escaped tags in the whole text are turned
 * back into markup before it is printed.
 */
package com.hrms.struts.taglib;

import com.hrms.hjsj.utils.SortBean;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class ViewPanelTag extends BodyTagSupport {

	/**
	 * Number of grid columns; outViewPanel turns 0 into 1 and stores it back.
	 */
	private int cols;

	private String width = "100%";

	private String height = "0";

	private String align = "center"; 

	/**
	 * "0":使用标准样式生成面板 其他值:使用简单样式生成面板
	 */
	private String win_type = "0";

	/**
	 * cellspacing and cellpadding apply to the outer grid table only; each panel's own table sets
	 * its own padding.
	 */
	private String cellspacing = "10";

	private String cellpadding = "0";

	/**
	 * Root "items" element; ViewItemTag adds children to it between doStartTag and doEndTag, and
	 * panelSort replaces it with a sorted copy.
	 */
	private Element theelement;

	public int getCols() {
		return cols;
	}

	public void setCols(int cols) {
		this.cols = cols;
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
	   * 按index对列表中的panel重新排序
	   */
	private void panelSort() {
		// Each child is copied into a new element because a JDOM element still attached to the old
		// root cannot be added to another parent.
		List views = theelement.getChildren();
		Element viewitem = null;
		Element childitem = null;
		HashMap map = new HashMap();

		// SortBean pairs an item's name with its index string; Arrays.sort uses SortBean's own
		// ordering to decide how index values compare.
		SortBean[] idx = new SortBean[views.size()];
		for (int i = 0; i < views.size(); i++) {
			viewitem = (Element) views.get(i);
			SortBean sortbean = new SortBean();
			sortbean.setName(viewitem.getAttributeValue("name"));
			sortbean.setValue(viewitem.getAttributeValue("index"));
			idx[i] = sortbean;
			childitem = new org.jdom.Element("item");
			childitem
					.setAttribute("name", viewitem.getAttributeValue("name"));
			childitem
					.setAttribute("title", viewitem.getAttributeValue("title"));
			childitem.setAttribute("content", viewitem
					.getAttributeValue("content"));
			childitem.setAttribute("icon_url", viewitem
					.getAttributeValue("icon_url"));
			childitem
					.setAttribute("index", viewitem.getAttributeValue("index"));
			childitem.setAttribute("visible", viewitem
					.getAttributeValue("visible"));
			childitem.setAttribute("bcontent", viewitem
					.getAttributeValue("bcontent"));
			childitem
					.setAttribute("width", viewitem.getAttributeValue("width"));
			childitem.setAttribute("height", viewitem
					.getAttributeValue("height"));
			// Items are found again by name, so the map holds one copy per distinct name.
			map.put(viewitem.getAttributeValue("name"), childitem);
		}
		Arrays.sort(idx);
		// The sorted copies go into a fresh root, so getChildren now returns them in index order
		// for createView and createSView.
		theelement = createViewNode();
		String name = "";
		for (int i = 0; i < idx.length; i++) {
			SortBean vo = (SortBean)idx[i];
			name = vo.getName();
			viewitem = (Element)map.get(name);
			theelement.addContent(viewitem);
		}
	}

	private String outViewPanel() {
		StringBuffer strC = new StringBuffer();

		// With no items nothing is emitted, not even an empty table.
		List views = theelement.getChildren();
		if (views == null || views.size() == 0) {
			return "";
		}
		// 对指标位置情况重新进行排列
		this.panelSort();
		// views is the old root's child list; since panelSort copied every item, its size is still
		// the item count.
		int counts = views.size();
		int rows = 0;
		if (cols == 0) {
			cols = 1;
		}
		// rows is counts divided by cols, rounded up: 5 items in 2 columns give 3 rows, and the
		// sixth cell, index 5, stays empty because the view builders return early for an index
		// past the last item.
		if (counts % cols == 0)
			rows = counts / cols;
		else
			rows = counts / cols + 1;

		org.jdom.Element table = new org.jdom.Element("table");
		table.setAttribute("border", "0");
		table.setAttribute("id", "parentTable");
		if (width != null && !width.equals(""))
			table.setAttribute("width", this.width);
		table.setAttribute("height", this.height);
		table.setAttribute("cellspacing", this.cellspacing);
		table.setAttribute("cellpadding", this.cellpadding);
		table.setAttribute("align", this.align);
		
		int i = 0;

		int j = 0;

		for (i = 0; i < rows; i++) {
			org.jdom.Element tr = new org.jdom.Element("tr");
			table.addContent(tr);
			for (j = 0; j < cols; j++) {
				org.jdom.Element td = new org.jdom.Element("td");
				// Every cell gets width 25% whatever cols is.
				td.setAttribute("width", "25%");
				td.setAttribute("valign", "top");
				tr.addContent(td);
				// Cell (i, j) shows item i * cols + j, filling each row left to right.
				if (this.win_type.equals("0"))
					createView(td, i * cols + j);
				else
					createSView(td, i * cols + j);
			}
		}

		// XMLOutputter escapes <, >, & and carriage returns in text and attributes, which replace
		// undoes after output.
		XMLOutputter outputter = new XMLOutputter();
		Format format = Format.getPrettyFormat();
		format.setEncoding("GB2312");
		outputter.setFormat(format);
		strC.append(outputter.outputString(table));
		return strC.toString();
	}

	/**
	 * Simple style: one table per item with a header row of optional icon and title, a body row,
	 * and an empty footer row, classed rowheader, rowbody and rowbottom.
	 */
	private void createSView(org.jdom.Element element, int index) {

		List views = theelement.getChildren();
		int counts = views.size();
		if (index >= counts)
			return;

		Element viewitem = (Element) views.get(index);
		String tname = "p_" + viewitem.getAttributeValue("name");
		org.jdom.Element table = new org.jdom.Element("table");
		table.setAttribute("border", "0");
		table.setAttribute("id", tname);
		table.setAttribute("class", "dragTable");
		table.setAttribute("cellpadding", "0");
		table.setAttribute("cellspacing", "0");
		element.addContent(table);

		org.jdom.Element tr_r = new org.jdom.Element("tr");
		table.addContent(tr_r);
		org.jdom.Element td = new org.jdom.Element("td");
		String strimg = "";
		if (viewitem.getAttributeValue("icon_url") != null
				&& !viewitem.getAttributeValue("icon_url").equals("")) {
			// The img tag goes in through setText, so it is escaped on output and only becomes an
			// element after replace in doEndTag.
			strimg = "<img src=\""
					+ viewitem.getAttributeValue("icon_url")
					+ "\" />";
		}
		td.setAttribute("class", "rowheader");
		td.setText(strimg + viewitem.getAttributeValue("title"));
		td.setAttribute("drop", viewitem.getAttributeValue("name"));
		td.setAttribute("nowrap", "false");
		tr_r.addContent(td);

		tr_r = new org.jdom.Element("tr");
		table.addContent(tr_r);
		td = new org.jdom.Element("td");
		tr_r.addContent(td);
		td.setAttribute("class", "rowbody");

		// bcontent is always "true" or "false" as written by ViewItemTag; "false" makes content
		// the iframe's src, anything else shows it as text, which replace later turns into live
		// markup.
		if (viewitem.getAttributeValue("bcontent").equals("false")) {
			org.jdom.Element iframe = new org.jdom.Element("iframe");
			iframe.setAttribute("width", viewitem.getAttributeValue("width"));
			iframe.setAttribute("height", viewitem.getAttributeValue("height"));
			iframe.setAttribute("src", viewitem.getAttributeValue("content"));
			iframe.setAttribute("FRAMEBORDER", "0");
			iframe.setAttribute("SCROLLING", "NO");
			td.addContent(iframe);
		} else {
			td.setText(viewitem.getAttributeValue("content"));
		}

		tr_r = new org.jdom.Element("tr");
		table.addContent(tr_r);
		td = new org.jdom.Element("td");
		tr_r.addContent(td);
		td.setAttribute("class", "rowbottom");
	}

	/**
	 * Standard style: an outer dragTable whose first row holds a 22-pixel header table (left
	 * corner, title area, right corner) and whose second row holds the content, rendered as in
	 * createSView.
	 */
	private void createView(org.jdom.Element element, int index) {
		List views = theelement.getChildren();
		int counts = views.size();
		if (index >= counts)
			return;

		Element viewitem = (Element) views.get(index);
		// The outer table's id is "p_" plus the item name, e.g. "p_news"; the header cells carry
		// the same name in their drop attribute.
		String tname = "p_" + viewitem.getAttributeValue("name");
		org.jdom.Element table = new org.jdom.Element("table");
		table.setAttribute("border", "0");
		table.setAttribute("id", tname);
		table.setAttribute("class", "dragTable");
		table.setAttribute("cellpadding", "0");
		element.addContent(table);

		org.jdom.Element tr_r = new org.jdom.Element("tr");
		table.addContent(tr_r);
		org.jdom.Element td = new org.jdom.Element("td");
		tr_r.addContent(td);
		org.jdom.Element table_in = new org.jdom.Element("table");
		table_in.setAttribute("border", "0");
		table_in.setAttribute("height", "22");
		table_in.setAttribute("style", "width:100%;");
		table_in.setAttribute("class", "pheader");
		table_in.setAttribute("cellpadding", "0");
		table_in.setAttribute("cellspacing", "0");
		td.addContent(table_in);

		org.jdom.Element tr0 = new org.jdom.Element("tr");
		table_in.addContent(tr0);
		td = new org.jdom.Element("td");
		td.setAttribute("class", "mod_tlc");
		td.setAttribute("drop", viewitem.getAttributeValue("name"));
		td.setAttribute("width", "7");
		td.setAttribute("nowrap", "false");
		tr0.addContent(td);
		td = new org.jdom.Element("td");
		td.setAttribute("class", "modhead");
		td.setAttribute("drop", viewitem.getAttributeValue("name"));
		td.setAttribute("width", "100%");
		tr0.addContent(td);

		// td still refers to the modhead cell, so this inner table with the title and three
		// further cells goes inside it.
		table_in = new org.jdom.Element("table");
		table_in.setAttribute("border", "0");
		table_in.setAttribute("style", "width:100%;");
		table_in.setAttribute("class", "fixedTable partheader");
		table_in.setAttribute("cellspacing", "0");
		td.addContent(table_in);

		org.jdom.Element tr = new org.jdom.Element("tr");
		table_in.addContent(tr);
		td = new org.jdom.Element("td");
		td.setAttribute("class", "bold ellipse partDetail");
		td.setAttribute("drop", viewitem.getAttributeValue("name"));
		td.setAttribute("nowrap", "false");
		td.setText(viewitem.getAttributeValue("title"));
		tr.addContent(td);
		td = new org.jdom.Element("td");
		td.setAttribute("drop", viewitem.getAttributeValue("name"));
		td.setAttribute("nowrap", "false");
		tr.addContent(td);
		td = new org.jdom.Element("td");
		td.setAttribute("drop", viewitem.getAttributeValue("name"));
		td.setAttribute("nowrap", "false");
		tr.addContent(td);

		td = new org.jdom.Element("td");
		td.setAttribute("drop", viewitem.getAttributeValue("name"));
		td.setAttribute("nowrap", "false");
		td.setAttribute("class", "partBuffer");
		tr.addContent(td);

		// The right corner cell is appended to tr0 after modhead, completing a header row of three
		// cells.
		td = new org.jdom.Element("td");
		td.setAttribute("class", "mod_trc");
		td.setAttribute("drop", viewitem.getAttributeValue("name"));
		td.setAttribute("width", "7");
		td.setAttribute("nowrap", "false");
		tr0.addContent(td);

		tr = new org.jdom.Element("tr");
		table.addContent(tr);
		td = new org.jdom.Element("td");
		if (viewitem.getAttributeValue("bcontent").equals("false")) {
			org.jdom.Element iframe = new org.jdom.Element("iframe");
			iframe.setAttribute("width", viewitem.getAttributeValue("width"));
			iframe.setAttribute("height", viewitem.getAttributeValue("height"));
			iframe.setAttribute("src", viewitem.getAttributeValue("content"));
			iframe.setAttribute("FRAMEBORDER", "0");
			iframe.setAttribute("SCROLLING", "NO");
			td.addContent(iframe);
		} else {
			td.setText(viewitem.getAttributeValue("content"));
		}

		tr.addContent(td);
	}

	private void replace(StringBuffer strhtml) {
		String html = strhtml.toString();
		// XMLOutputter escapes the markup in titles and content; undoing &lt;, &gt; and, last,
		// &amp; lets it render as HTML. &#xD; is how carriage returns in text are written, and
		// those are dropped. None of these patterns has regex metacharacters, so replaceAll
		// matches them literally.
		html = html.replaceAll("&lt;", "<");
		html = html.replaceAll("&gt;", ">");
		html = html.replaceAll("&#xD;", "");
		html = html.replaceAll("&amp;", "&");
		strhtml.setLength(0);
		strhtml.append(html);

	}

	/**
	 * replace runs over the whole buffer, including the include tags and script, which contain
	 * none of its patterns. Any exception is printed and nothing is written, since printing is the
	 * last step.
	 */
	public int doEndTag() throws JspException {

		StringBuffer strhtml = new StringBuffer();
		try {
			strhtml
					.append("<link href=\"/css/drop.css\" rel=\"stylesheet\" type=\"text/css\">");
			strhtml.append("\n");
			strhtml
					.append("<script language=\"JavaScript\"  src=\"/js/drop.js\"></script> ");
			strhtml.append(outViewPanel());
			strhtml.append(outJavascript());
			replace(strhtml);
			pageContext.getOut().print(strhtml.toString());
			return SKIP_BODY;
		} catch (Exception ex) {
			ex.printStackTrace();
			return SKIP_BODY;
		}
	}

	/**
	 * Placed after the table, so the call runs once the panel markup has been parsed.
	 */
	private String outJavascript() {
		StringBuffer strC = new StringBuffer();
		strC.append("<script language=\"javascript\">");
		strC.append("\n");
		strC.append("inint(); ");
		strC.append("\n");
		strC.append("</script>");

		return strC.toString();

	}

	/**
	 * A fresh root is made on every start, so items from a previous use of this handler are not
	 * carried over.
	 */
	public int doStartTag() throws JspException {
		try {
			theelement = createViewNode();
			return (EVAL_BODY_BUFFERED);
		} catch (Exception ex) {
			ex.printStackTrace();
			return SKIP_BODY;
		}
	}

	private Element createViewNode() {
		Element child = new org.jdom.Element("items");
		return child;
	}

	public Element getTheelement() {
		return theelement;
	}

	public void setTheelement(Element theelement) {
		this.theelement = theelement;
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}

	public String getWin_type() {
		return win_type;
	}

	public void setWin_type(String win_type) {
		this.win_type = win_type;
	}

	public String getCellpadding() {
		return cellpadding;
	}

	public void setCellpadding(String cellpadding) {
		this.cellpadding = cellpadding;
	}

	public String getCellspacing() {
		return cellspacing;
	}

	public void setCellspacing(String cellspacing) {
		this.cellspacing = cellspacing;
	}
	
}
