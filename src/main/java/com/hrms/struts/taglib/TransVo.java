/*
 * Holds the settings of one named, labelled entry as a serializable value object with no behaviour
 * beyond its accessors. Only name and label are given at construction. The other fields start at
 * defaults: an action path of /ajax/ajaxService, transmode 0, refresh false, type all-change and
 * empty strings for the rest.
 */
package com.hrms.struts.taglib;

import java.io.Serializable;

public class TransVo implements Serializable
{

    private String name;
    private String label;
    private String functionId = "";
    
    private String onclick = "";
    private String hint = "";
    
    private String action = "/ajax/ajaxService";
    private int transmode = 0;
    private boolean refresh = false;
    private String menuid="";
    
    public TransVo(String name,String label) {
        this.name = name;
        this.label = label;
    }

    /**
     * Though declared after the constructor, this initializer runs before the constructor body
     * like every field initializer, so each new instance starts with type all-change.
     */
    private String type="all-change";
    
    public String getAction()
    {
        return action;
    }

    public String getFunctionId()
    {
        return functionId;
    }

    public String getLabel()
    {
        return label;
    }

    public String getName()
    {
        return name;
    }

    public int getTransmode()
    {
        return transmode;
    }

    public String getType()
    {
        return type;
    }

    public boolean isRefresh()
    {
        return refresh;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public void setFunctionId(String functionId)
    {
        this.functionId = functionId;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setTransmode(int transmode)
    {
        this.transmode = transmode;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setRefresh(boolean refresh)
    {
        this.refresh = refresh;
    }
	public String getOnclick() {
		return onclick;
	}
	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}
	public String getHint() {
		return hint;
	}
	public void setHint(String hint) {
		this.hint = hint;
	}
	public String getMenuid() {
		return menuid;
	}
	public void setMenuid(String menuid) {
		this.menuid = menuid;
	}
    
     
}
