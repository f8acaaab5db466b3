/*
 * Draws a panel of clickable icons with labels as an HTML table. doStartTag puts a fresh empty
 * list in the session under FUNCPANEL and buffers the body. By doEndTag that list is expected to
 * hold DynaBeans with url, icon and label entries, which outFuncPanel lays out cols to a row and
 * prints. An empty list prints nothing. The table is built as JDOM elements and written out as
 * pretty-printed XML text.
 */
package com.hrms.struts.taglib;

import com.hrms.hjsj.sys.ResourceFactory;

import java.util.ArrayList;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.commons.beanutils.DynaBean;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class FuncPanelTag extends BodyTagSupport {
	private String title;
	private int cols;
	private String width="100%";
	private String height="0";
	/**
	 * Pixel size written on every icon image; the default is 80 by 80.
	 */
	int icon_width=80;
	int icon_height=80;
	private String align="center";
	private String cellspacing ="10";
	private String cellpadding = "0";
	/**
     * @return the align
     */
    public String getAlign() {
        return align;
    }
    /**
     * @param align the align to set
     */
    public void setAlign(String align) {
        this.align = align;
    }
    /**
     * @return the cellpadding
     */
    public String getCellpadding() {
        return cellpadding;
    }
    /**
     * @param cellpadding the cellpadding to set
     */
    public void setCellpadding(String cellpadding) {
        this.cellpadding = cellpadding;
    }
    /**
     * @return the cellspacing
     */
    public String getCellspacing() {
        return cellspacing;
    }
    /**
     * @param cellspacing the cellspacing to set
     */
    public void setCellspacing(String cellspacing) {
        this.cellspacing = cellspacing;
    }

	public FuncPanelTag() {
		super();	
	}
	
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		// The title is resolved through ResourceFactory when it is set, so the field and getTitle
		// hold the resource text, not the key.
		this.title = ResourceFactory.getProperty(title);
	}

	
	private String outFuncPanel(){		
		StringBuffer strC=new StringBuffer();
		String percent=null;
		ArrayList funclist=(ArrayList)pageContext.getSession().getAttribute("FUNCPANEL");
		if(funclist==null||funclist.size()==0)
			return "";
		int counts=funclist.size();	
		int rows=0;		
		// A cols of 0 is changed to 1 in the field itself, so the divisions below never divide by
		// zero.
		if(cols==0)
			cols=1;
		// Rows round up: 5 items in 2 columns give 5/2+1 = 3 rows.
		if(counts%cols==0)
			rows=counts/cols;
		else
			rows=counts/cols+1;
		// Every column but the last gets an equal percentage width. With 3 columns, 33.33 rounds
		// to 33%; the last column gets no width attribute.
		double dp=1.0/(double)cols*100;		
		percent=Math.round(dp)+"%";		
		Element table=new Element("table");
		table.setAttribute("border","0");
		table.setAttribute("id","PanelTable");			
		table.setAttribute("width",this.width);
		table.setAttribute("height",this.height);
		table.setAttribute("cellspacing",this.cellspacing);
		table.setAttribute("cellpadding",this.cellpadding);
		table.setAttribute("align",this.align);
		table.setAttribute("class","framestyle0");
		int i=0,j=0;	
		Element caption=new Element("caption");
		caption.setAttribute("align","center");
		caption.setAttribute("class","captionheader");
		caption.setText(this.title);
		table.addContent(caption);
		int idx=-1;
		// each item takes an icon row and a label row
		for(i=0;i<rows;i++){
			Element tr=new Element("tr");
			table.addContent(tr);			
			for(j=0;j<cols;j++){
				Element td=new Element("td");
				td.setAttribute("align","center");	
				if(j!=(cols-1))
					td.setAttribute("width",percent);
				tr.addContent(td);
				idx=i*cols+j;
				// Past the last item, one empty cell is still added before the break, and the rest
				// of the row gets no cells. With 5 items in 2 columns, the third row has one
				// filled cell and one empty cell.
				if(idx>=counts)
					break;
				DynaBean bean=(DynaBean)funclist.get(idx);
				Element href=new Element("a");
				href.setAttribute("href",(String)bean.get("url"));
				
				Element img=new Element("img");
				img.setAttribute("src",(String)bean.get("icon"));
				img.setAttribute("border","0");
				img.setAttribute("width",String.valueOf(this.icon_width));
				img.setAttribute("height",String.valueOf(this.icon_height));
				
				href.addContent(img);
				td.addContent(href);
			}
			Element tr1=new Element("tr");
			table.addContent(tr1);
			// The label row repeats the same index arithmetic, so each label sits under its icon
			// and links to the same url.
			for(j=0;j<cols;j++){
				Element td=new Element("td");
				td.setAttribute("align","center");
				td.setAttribute("valign","top");
				tr1.addContent(td);	
				idx=i*cols+j;
				if(idx>=counts)
					break;
				DynaBean bean=(DynaBean)funclist.get(idx);
				Element href=new Element("a");
				href.setAttribute("href",(String)bean.get("url"));
				href.setText((String)bean.get("label"));
				td.addContent(href);				
			}			
		}
		
		XMLOutputter outputter = new XMLOutputter();
        Format format=Format.getPrettyFormat();
        format.setEncoding("GB2312");
        outputter.setFormat(format);
        strC.append(outputter.outputString(table));	
		return strC.toString();
	}	

	/**
	 * Prints the panel. Errors are only printed to the console, and the tag still returns
	 * SKIP_BODY.
	 */
	public int doEndTag() throws JspException{		
		StringBuffer strhtml=new StringBuffer();
		try{
			strhtml.append(this.outFuncPanel());
			pageContext.getOut().print(strhtml.toString());		
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		return SKIP_BODY;
	}

	/**
	 * The list is recreated at each start tag, so items from an earlier panel in the same session
	 * do not carry over into this one.
	 */
	public int doStartTag() throws JspException{
		try{
			ArrayList funclist=new ArrayList();
			pageContext.getSession().setAttribute("FUNCPANEL",funclist);			
		}
		catch(Exception ex){
			ex.printStackTrace();
			return SKIP_BODY;
		}
		return EVAL_BODY_BUFFERED;
	}
	public int getIcon_height() {
		return icon_height;
	}

	public void setIcon_height(int icon_height) {
		this.icon_height = icon_height;
	}

	public int getIcon_width() {
		return icon_width;
	}

	public void setIcon_width(int icon_width) {
		this.icon_width = icon_width;
	}
	
}
