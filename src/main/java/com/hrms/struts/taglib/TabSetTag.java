/*
 * Renders a tab set as HTML from the tabs collected between its start and end tags. doStartTag
 * picks the rendering mode from the session user's browser, then creates an empty tabs element and
 * an empty map from tab name to HTML. Nested tab tags fill both before doEndTag runs. doEndTag
 * then writes one of two outputs. In the ext mode it writes stylesheet, theme and script includes
 * plus jQuery easyui tab markup. Otherwise it writes per-tab body divs, the tab list inside an xml
 * element and a table layout. Nothing is printed if building the markup throws, because the page
 * is written in one call only after the whole string is built.
 */
package com.hrms.struts.taglib;

import com.hrms.frame.dao.RecordVo;
import com.hrms.hjsj.sys.ConstantParamter;
import com.hrms.struts.valueobject.UserView;

import java.io.StringReader;
import java.util.HashMap;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * 输出选项卡控件
 */
public  class TabSetTag extends BodyTagSupport {
    //compone_id   div对应的id
    private String name;
    //孙子链表 存放所有的标签目录xml
    private Element theelement;
    //选项卡输出模式
    private boolean type=false;
    
    //div 宽度
    private String width = "100%";
    //div 高度
    private String height = "100%";
    //对齐方式
    private String align = "center";
    
    //获得的对应的HTML
    private HashMap tabhm;
    
    /**
     * Compared with "ext" in doEndTag. doStartTag overwrites it from the browser name, so a value
     * given through the setter does not last until rendering.
     */
    private String tabtype="";
    
    
    
    
    /**
     * Getter for property tabtype.
     * @return Value of property tabtype.
     */
    public String getTabtype() {
        return this.tabtype;
    }
    
    /**
     * Setter for property tabtype.
     * @param tabtype New value of property tabtype.
     */
    public void setTabtype(String tabtype) {
        this.tabtype = tabtype;
    }
    
    /**
     * Builds the ext-mode markup from the children of theelement. With type false, every tab body
     * is written inline as a child div of the easyui-tabs container. Each div's id is the tag name
     * plus the tab's position (name "main" gives main_0, main_1), and its content is taken from
     * tabhm by the tab's name. With type true, only an empty container is written, and a script
     * adds the tabs on page load, each pointing at its path.
     */
    private   String   outJqueryTabSet(){
        StringBuffer strC=new StringBuffer();
        List childlist=(List)theelement.getChildren();
        if (this.type==false){
            strC.append("<div id=\"tabset_"+name+"\"");
            // In this mode bare numbers such as "600" for width and height are followed by "px",
            // while percentages are written as given.
            strC.append(" class=\"easyui-tabs\" plain=\"true\"  style=\"margin:0 auto; width:" + cssSize(getWidth()) + ";height:"+cssSize(getHeight())+";\">");
             for(int i=0;i<childlist.size();i++){
                Element ele=(Element)childlist.get(i);
                
                strC.append("<div id=\"");
                strC.append(getName()+"_"+String.valueOf(i));
                strC.append("\" title=\"");
                strC.append(ele.getAttributeValue("label"));
                strC.append("\"");
                strC.append(" height=\"");
                strC.append(getHeight());
                strC.append("\" width=\"");
                strC.append(getWidth());
                strC.append("\"");
                strC.append(">");

                // Each child tab tag stores its body in tabhm before adding its tab element, so
                // every tab listed here has an entry; the value is "" when the tab had no body.
                String strhtml=(String)getTabhm().get(ele.getAttributeValue("name"));
                strC.append(strhtml);
                
                strC.append("</div>");
                strC.append("\n");
            }
            strC.append("</div>");
            strC.append("\n");
            return strC.toString();
        }else{
            // Here the container id is _tabsetpane_ plus the name, unlike the tabset_ prefix of
            // the inline mode; the script below looks the container up by this id.
            Element div= new Element("div");
            div.setAttribute("id", "_tabsetpane_"+name);
            div.setAttribute("class","easyui-tabs");
            div.setAttribute("plain","true");
            div.setAttribute("height",this.getHeight());
            div.setAttribute("width",this.getWidth());
            
            
            XMLOutputter outputter = new XMLOutputter();
            Format format = Format.getPrettyFormat();
            // Expanding empty elements prints the empty div as an open and close tag pair; a
            // self-closing div would be read by HTML parsers as an unclosed start tag.
            format.setExpandEmptyElements(true);
            format.setEncoding("GB2312");
            outputter.setFormat(format);
            strC.append(outputter.outputString(div));
            
            // The tab list is written as a JavaScript array literal, one object per child in
            // order. For name "main" with two tabs it reads
            // [{id:'_tabpane_main0',text:'A',href:'/a.do'},{id:'_tabpane_main1',...}]. The comma
            // is added before every entry after the first, so no trailing comma appears.
            StringBuffer strjson=new StringBuffer();
            strjson.append("[");
            for(int i=0;i<childlist.size();i++){
               Element ele=(Element)childlist.get(i);
               if(i!=0)
               	strjson.append(",");
               strjson.append("{");
               strjson.append("id:'");
               strjson.append("_tabpane_"+name+String.valueOf(i));
               strjson.append("',");
               strjson.append("text:'");
               strjson.append(ele.getAttributeValue("label"));
               strjson.append("',");
               strjson.append("href:'");
               strjson.append(ele.getAttributeValue("path"));
               strjson.append("'");
               strjson.append("}");
            }
            strjson.append("]");
            
            strC.append("<script type=\"text/javascript\">");
            // Wrapping the call in $(document).ready delays addTab until the container div written
            // above exists in the DOM.
            strC.append("$(document).ready(function(){");
            strC.append("var maintabobj=");
            strC.append(strjson.toString());
            strC.append(";");
            strC.append("$('#_tabsetpane_" + name +"').addTab(maintabobj);");
            strC.append("});");
            strC.append("</script>");         
            return strC.toString();  
        }
    }
    
    /**
     * The trim applies only to the percent test and the returned value keeps its spaces, so " 60%
     * " is returned unchanged and " 600" becomes " 600px".
     */
    private String cssSize(String value){
        return value.trim().endsWith("%") ? value : value + "px";
    }

    /**
     * Builds the non-ext layout for type false: a two-row table whose id is _tabsetpane_ plus the
     * name. The first row, with height 1, nests the _tabdiv_ and _tabpane_ divs around an empty
     * table. That table's id is the bare tag name and it carries the extra, tabPlacement and
     * tabIndex attributes. The second row holds the _body_ div. No tab rows or bodies are put
     * here. The bodies come from outTabDiv and the tab list from outTabXml, both written before
     * this table.
     */
    private   String   outTabSetSimpleTable(){
        StringBuffer   strC=new StringBuffer();
            Element table= new Element("table");
            table.setAttribute("id", "_tabsetpane_"+name);
            table.setAttribute("cellspacing", "0");
            table.setAttribute("cellpadding", "0");
            table.setAttribute("width",getWidth());
            table.setAttribute("height", getHeight());
            table.setAttribute("align", getAlign());
            
              Element tr= new Element("tr");
              tr.setAttribute("height", "1");

                Element td= new Element("td");
                tr.addContent(td);

                  Element div= new Element("div");
                  div.setAttribute("id", "_tabdiv_"+name);
                  td.addContent(div);

                      Element div_1= new Element("div");
                      div_1.setAttribute("id", "_tabpane_"+name);
                      div_1.setAttribute("style", "width:100%; overflow:hidden;");
                      div.addContent(div_1);

                        Element table_1= new Element("table");
                        table_1.setAttribute("extra", "tabset");
                        table_1.setAttribute("cellspacing", "0");
                        table_1.setAttribute("cellpadding", "0");
                        table_1.setAttribute("width", "100%");
                        table_1.setAttribute("id", name);
                        table_1.setAttribute("tabPlacement", "top");
                        table_1.setAttribute("tabIndex", "0");
                        div_1.addContent(table_1);
              table.addContent(tr);

              Element tr_1= new Element("tr");

                  Element td_1= new Element("td");
                  tr_1.addContent(td_1);

                    Element div_2= new Element("div");
                    div_2.setAttribute("id", "_body_"+name);
                    div_2.setAttribute("style", "width:100%; height:100%;");
                    div_2.setAttribute("class", "tabsetstyle");
                    td_1.addContent(div_2);
              table.addContent(tr_1);
              
              XMLOutputter outputter = new XMLOutputter();
              Format format = Format.getPrettyFormat();
              format.setExpandEmptyElements(true);
              format.setEncoding("GB2312");
              outputter.setFormat(format);
              strC.append(outputter.outputString(table));
        return strC.toString();
    }
    
    /**
     * Builds the non-ext layout for type true inside an outer borderless table with two rows. The
     * first row holds an inner table with the same _tabsetpane_, _tabdiv_, _tabpane_ and empty
     * tag-name table structure as the simple layout. It also holds a _body_ div with a border on
     * three sides. The second row holds an iframe named detail. In this mode doEndTag writes no
     * per-tab body divs, so this frame is the only content area.
     */
    private   String   outTabSetSTable(){
        StringBuffer strC=new StringBuffer();
            Element table= new Element("table");
            table.setAttribute("cellspacing", "0");
            table.setAttribute("cellpadding", "0");
            table.setAttribute("width",getWidth());
            table.setAttribute("height", getHeight());
            table.setAttribute("align", getAlign());
            table.setAttribute("border", "0");  
            table.setAttribute("borderColor", "black");
            // Only the exact string 100% (in any case) adds the CSS expression that sizes the
            // table to the body height minus 10. Such expressions are evaluated only by older
            // Internet Explorer, and other browsers ignore that part of the style.
            if(getHeight().equalsIgnoreCase("100%")){
                table.setAttribute("style","border-collapse: collapse;height: expression(document.body.clientHeight-10)"); 
            }
            else{
                table.setAttribute("style","border-collapse: collapse;"); 
            }
                
            Element tr= new Element("tr");

                Element td= new Element("td");
                tr.addContent(td);
            table.addContent(tr);
                    Element table_0= new Element("table");
                    table_0.setAttribute("id", "_tabsetpane_"+name);
                    table_0.setAttribute("cellspacing", "0");
                    table_0.setAttribute("cellpadding", "0");
                    table_0.setAttribute("width", "100%");
                    table_0.setAttribute("height", "100%");
                    td.addContent(table_0);

                      // tr and td are reused for the inner row. The first row was already attached
                      // to the outer table, so reassigning them does not detach it.
                      tr= new Element("tr");
                      tr.setAttribute("height", "1");

                        td= new Element("td");
                        tr.addContent(td);

                          Element div= new Element("div");
                          div.setAttribute("id", "_tabdiv_"+name);
                          td.addContent(div);

                              Element div_1= new Element("div");
                              div_1.setAttribute("id", "_tabpane_"+name);
                              div_1.setAttribute("style", "width:100%; overflow:hidden;");
                              div.addContent(div_1);

                                Element table_1= new Element("table");
                                table_1.setAttribute("extra", "tabset");
                                table_1.setAttribute("cellspacing", "0");
                                table_1.setAttribute("cellpadding", "0");
                                table_1.setAttribute("width", "100%");
                                table_1.setAttribute("id", name);
                                table_1.setAttribute("tabPlacement", "top");
                                table_1.setAttribute("tabIndex", "0");
                                div_1.addContent(table_1);
                    table_0.addContent(tr);

                    // The _body_ div is added to table_0 directly after its row, not inside a
                    // cell.
                    div= new Element("div");
                    div.setAttribute("id", "_body_"+name);
                    div.setAttribute("style", "border-left:1 #94B6E6 solid; border-right:1 #94B6E6 solid; border-bottom:1 #94B6E6 solid;");
                    table_0.addContent(div);

              // This second outer row is given the remaining height and holds the content frame.
              tr= new Element("tr");
              tr.setAttribute("height", "100%");

                td= new Element("td");
                td.setAttribute("width", "100%");
                td.setAttribute("valign", "top");
                td.setAttribute("class", "tabsetstyle");
                tr.addContent(td);

                  Element iframe= new Element("iframe");
                  iframe.setAttribute("name", "detail");
                  iframe.setAttribute("style", "width: 100%; height: 100%");
                  iframe.setAttribute("frameborder", "0");
                  td.addContent(iframe);
            table.addContent(tr);
            
            XMLOutputter outputter = new XMLOutputter();
            Format format = Format.getPrettyFormat();
            format.setExpandEmptyElements(true);
            format.setEncoding("GB2312");
            outputter.setFormat(format);
            strC.append(outputter.outputString(table));
        return strC.toString();
    }
    
    /**
     * Writes one div per tab, in the order the tabs were added, holding that tab's body HTML from
     * tabhm. The id joins the tag name and the tab name, so name "main" and tab "base" give
     * main_base. doEndTag writes these only when type is false.
     */
    private String   outTabDiv(){
       StringBuffer   strcontent=new StringBuffer();
       List childlist=(List)theelement.getChildren();
       for(int i=0;i<childlist.size();i++){
          Element ele=(Element)childlist.get(i);
          
          strcontent.append("<div id=\"");
          strcontent.append(getName()+"_"+ele.getAttributeValue("name"));
          strcontent.append("\">");

          String strhtml=(String)getTabhm().get(ele.getAttributeValue("name"));
          strcontent.append(strhtml);
          
          strcontent.append("</div>");
          strcontent.append("\n");
       }
       return strcontent.toString();
    }
    
    
    /**
     * Wraps the collected tabs element in an xml element whose id is __ plus the name, and prints
     * it. Each tab child carries the name, label, visible and path attributes set by the tab tag.
     */
    private String   outTabXml(){
       StringBuffer   strcontent=new StringBuffer();
       Element   node= new Element("xml");
       node.setAttribute("id","__"+name);
       // addContent makes this xml node the parent of theelement. JDOM refuses to add an element
       // that already has a parent, so this can run only once for a given theelement; doStartTag
       // creates a new one for each use.
       node.addContent(this.theelement);

       XMLOutputter outputter = new XMLOutputter();
       Format format = Format.getPrettyFormat();
       format.setEncoding("GB2312");
       outputter.setFormat(format);
       strcontent.append(outputter.outputString(node));
       return strcontent.toString();
    }
   
    
  /**
   * Runs after the body, so all nested tab tags have already filled theelement and tabhm. The ext
   * branch emits the includes followed by outJqueryTabSet. The other branch emits the body divs
   * (type false only), the xml tab list and one of the two table layouts.
   */
  public int doEndTag() throws JspException{
        StringBuffer   strhtml=new StringBuffer();
        try{
             if(this.tabtype.equalsIgnoreCase("ext")){
                strhtml.append("<link type=\"text/css\" rel=\"stylesheet\" href=\"/jquery/themes/default/easyui.css\">");
                strhtml.append("<link type=\"text/css\" rel=\"stylesheet\" href=\"/jquery/themes/icon.css\">");
                String themes="default";
                // userView is dereferenced only when THEMES holds xml, to find the user's child
                // element.
                UserView userView=(UserView)this.pageContext.getSession().getAttribute("userView");
                RecordVo vo = ConstantParamter.getRealConstantVo("THEMES");
                // THEMES is parsed only when its value contains "xml". The whole value is
                // lowercased first, so the per-user child is looked up by the lowercased user name.
                if (vo != null && vo.getString("str_value") != null && vo.getString("str_value").trim().toLowerCase().length() > 0 && vo.getString("str_value").toLowerCase().indexOf("xml") != -1) {
                    StringReader input = new StringReader(vo.getString("str_value").toLowerCase());
                    Document doc = null;
                    SAXBuilder sbuilder = new SAXBuilder();
                    // External general and parameter entities are switched off, so the parser does
                    // not resolve them while reading the stored value.
                    sbuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    sbuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    doc = sbuilder.build(input);
                    Element root = doc.getRootElement();
                    Element childnode = root.getChild(userView.getUserName().toLowerCase());
                    if (childnode != null) {
                        // A user child holding only whitespace keeps the default theme. The chosen
                        // text is not trimmed, so surrounding spaces make it match none of the
                        // three names below, and then no tab stylesheet is added.
                        if (childnode.getText().trim().length() > 0)
                            themes = childnode.getText();
                    }
                }
                if (themes.equalsIgnoreCase("default")){
                    strhtml.append("<link type=\"text/css\" rel=\"stylesheet\" href=\"/jquery/themes/exttabset.css\">");
                }else if(themes.equalsIgnoreCase("gray")){
                    strhtml.append("<link type=\"text/css\" rel=\"stylesheet\" href=\"/jquery/themes/extgraytabset.css\">");
                }else if(themes.equalsIgnoreCase("green")){
                    strhtml.append("<link type=\"text/css\" rel=\"stylesheet\" href=\"/jquery/themes/extgreentabset.css\">");
                }
                strhtml.append("<script type=\"text/javascript\" language=\"javascript\" src=\"/jquery/jquery-1.8.0.min.js\"></script>");
                strhtml.append("<script type=\"text/javascript\" language=\"javascript\" src=\"/jquery/jquery.easyui.min.js\"></script>");
                strhtml.append("<script type=\"text/javascript\" language=\"javascript\" src=\"/jquery/jquery.hjsofttool.js\"></script>");
                strhtml.append(outJqueryTabSet());
            }else{
               // Type false puts the tab bodies in separate divs ahead of the xml list. Type true
               // writes none and uses the iframe of outTabSetSTable instead.
               if(this.type==false){
                   strhtml.append( this.outTabDiv());
                   strhtml.append( "\n");
               }
               strhtml.append(this.outTabXml());
               strhtml.append( "\n");
               if(this.type==false){
                   strhtml.append(this.outTabSetSimpleTable());
               }else{
                   strhtml.append(this.outTabSetSTable());
               }
               strhtml.append( "\n");
            }
            pageContext.getOut().print(strhtml.toString());
            return EVAL_BODY_TAG;
        }catch(Exception ex){
            // Any failure prints the stack trace and skips the print call, so the page gets no tab
            // set markup at all.
            ex.printStackTrace();
            return SKIP_BODY;
        }
    }

  /**
   * Picks the mode and resets the collections before the body runs. A browser reported as Gecko
   * (in any case) gets the ext jQuery rendering, and any other gets the table rendering. New
   * theelement and tabhm objects are created each time, so tabs from an earlier use of the same
   * tag instance are not carried over.
   */
  public int doStartTag() throws JspException
  {
     try{
         UserView userview=(UserView)this.pageContext.getSession().getAttribute("userView");
         if(userview.getBrower().equalsIgnoreCase("Gecko")){
             
             this.tabtype = "ext";
         }else{
             
             this.tabtype = "";
         }
         theelement= new Element("tabs");
         tabhm=new HashMap();//获得的对应的HTML
         return EVAL_BODY_TAG;
     }catch(Exception ex){
         return SKIP_BODY;
     }
  }
  
  public String getName()
  {
    return (name);
  }

  /**
   * Nested tab tags append their tab elements to the element returned here.
   */
  public Element getTheelement()
  {
     return theelement;
  }

  public boolean isType()
  {
    return type;
  }

  /**
   * Nested tab tags write their body HTML into this map through the returned reference.
   */
  public HashMap getTabhm()
  {
      return tabhm;
  }

  public void setName(String name)
  {
    this.name = name;
    
  }

  public void setTheelement(Element theelement)
  {
    this.theelement = theelement;
  }

  public void setType(boolean type)
  {
       this.type=type;
  }

  public void setTabhm(HashMap tabhm)
  {
    this.tabhm = tabhm;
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

  public String getAlign() {
      return align;
  }

  public void setAlign(String align) {
      this.align = align;
  }
}
