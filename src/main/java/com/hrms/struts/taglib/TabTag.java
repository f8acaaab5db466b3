/*
 * Defines one tab inside a tab set. It checks whether the current user may see the tab, captures
 * its body and hands both to the nearest enclosing tab set tag. doStartTag decides permission from
 * the module and function settings and builds the tab element only when allowed. doEndTag then
 * finds the ancestor tab set, stores the body HTML under the tab's name in its map and appends the
 * tab element. A tab without permission adds nothing, so it is left out of the tab set.
 */
package com.hrms.struts.taglib;

import com.hrms.hjsj.sys.EncryptLockClient;
import com.hrms.hjsj.sys.ResourceFactory;
import com.hrms.hjsj.sys.VersionControl;
import com.hrms.hjsj.utils.LocalRes;
import com.hrms.struts.valueobject.UserView;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.lang.StringUtils;
import org.jdom.Element;

/**
 * 处理子标签
 *
 */
public class TabTag extends BodyTagSupport {

    /**标签id*/
    private String name;
    
    /**标题名*/
    private String label;
    
    /**是否显示*/
    private boolean visible = true;
    
    /**孙子链表 存放所有的标签目录xml*/
    private Element theelement;
    
    /**对应的url*/
    private String url = "";
    
    /**功能号*/
    private String function_id = "";
    
    
    /**模块号*/
    private String mod_id="";
    
    /**
     * Reset at each doStartTag because the field keeps its value across uses of the same tag
     * instance. doEndTag reads it to decide whether to add anything.
     */
    private boolean hasPermission=true;//有无权限
    /**
     * 获得父亲选项卡对象结点
     * @param currobj
     * @return
     */
    private Tag getParentTabSetTage(Tag currobj) {
        Tag parentobj = null;
        if (currobj == null)
            return currobj;
        if (currobj instanceof TabSetTag) {
            return currobj;
        } else {
            parentobj = currobj.getParent();
            parentobj = getParentTabSetTage(parentobj);
        }
        return parentobj;
    }
    
    public int doEndTag() throws JspException {
        try{
            if(!hasPermission)
            {
            	return Tag.SKIP_BODY;
            }
            Tag tabset = this.getParentTabSetTage(getParent());
            if (!(tabset instanceof TabSetTag))
                throw new JspException(LocalRes.getProperty("error.tab.parent"));
            TabSetTag bartag = (TabSetTag) tabset;
            // A tab with no body content still gets an entry, an empty string, so the tab set
            // finds a value for every tab it lists.
            if (this.getBodyContent() != null)
                bartag.getTabhm().put(name, this.getBodyContent().getString());
            else
                bartag.getTabhm().put(name, "");
            bartag.getTheelement().addContent(getTheelement());
        } catch (JspException ex) {
            throw ex;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return Tag.SKIP_BODY;
    }

    private Element createTabNode() {
        Element node = new Element("tab");
        node.setAttribute("name", name);
        node.setAttribute("label", label);
        node.setAttribute("visible", Boolean.toString(visible));
        node.setAttribute("path", url);
        return node;
    }

    public int doStartTag() throws JspException {
        try{
            this.hasPermission=true;
            boolean bmodule=true;
            UserView userview=(UserView)this.pageContext.getSession().getAttribute("userView");
            // The module check runs only when mod_id is given. A non-numeric value makes parseInt
            // throw, and the catch below turns that into no permission.
            if(mod_id!=null&&mod_id.length()!=0)
            {
	        	EncryptLockClient   lock=(EncryptLockClient)this.pageContext.getServletContext().getAttribute("lock");
	            bmodule=lock.isBmodule(Integer.parseInt(mod_id),userview.getUserName());
            }
            // function_id is a comma-separated list, and the tab is allowed if any one id passes
            // both the user's function check and the version check. For example, "01,02" with 01
            // failing and 02 passing gives true. An empty value or "xxx" skips this check.
            if(function_id!=null&&!function_id.equals("")&&!function_id.equals("xxx")) {
            	VersionControl ver_ctrl = new VersionControl();
            	String[] funcs = StringUtils.split(function_id, ",");
            	for(int i=0;i<funcs.length;i++) {
            		this.hasPermission = userview.hasTheFunction(funcs[i])&&ver_ctrl.searchFunctionId(funcs[i]);
	                if(this.hasPermission)
	                	break;
            	}
            }
            // The module result must also hold, and the tab element is built only when both pass.
            this.hasPermission=this.hasPermission && bmodule;
            if(this.hasPermission)
            	this.theelement = this.createTabNode();
            return EVAL_BODY_TAG;
        } catch (Exception ex) {
            ex.printStackTrace();
            this.hasPermission=false;
            return SKIP_BODY;
        }
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public boolean isVisible() {
        return visible;
    }
    
    public Element getTheelement() {
        return theelement;
    }
    
    public String getUrl() {
        return this.url;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setName(String name) {
        this.name = name;
      

    }

    public void setLabel(String label) {
        // The given value is passed through ResourceFactory.getProperty and the result is stored,
        // so getLabel returns that result rather than the value given.
        this.label =  ResourceFactory.getProperty(label);
    }

    public void setTheelement(Element theelement) {
        this.theelement = theelement;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Getter for property function_id.
     * @return Value of property function_id.
     */
    public String getFunction_id() {
        return this.function_id;
    }

    /**
     * Setter for property function_id.
     * @param function_id New value of property function_id.
     */
    public void setFunction_id(String function_id) {
        this.function_id = function_id;
    }

	/** 
	 * @return mod_id 
	 */
	public String getMod_id() {
		return mod_id;
	}

	/** 
	 * @param mod_id
	 */
	public void setMod_id(String mod_id) {
		this.mod_id = mod_id;
	}

}
