/*
 * Struts action mapping that carries per-action access settings (logon, permission, session and
 * view switching) plus a function id string, each read and written through plain getters and
 * setters. All four flags start as true and fun_id starts empty, so an action whose configuration
 * sets nothing keeps every flag on; the class only stores these values and checks none of them.
 */
package com.hrms.struts.action;

import org.apache.struts.action.ActionMapping;

/**
 * Action映射，扩展ActionMapping，增加请求处理前的一些逻辑.
 */
public class OurActionMapping extends ActionMapping {

	
	/** 用户是否需要登陆才可以访问本页面*/
    private boolean requireLogon = true;
    /**
     * 用户是否需要授权才可以转换userview视图 , 这个项默认为true，
     * 设为true的情况是:  登录后，你已经取到出 userview ；就可通过判断 userview是否为空，
     * 来确定用户是否已经登陆
     */
    private boolean canSwitch = true;
    /**用户是否需要经过权限验证后才能访问本页面*/
    private boolean requirePermission = true;
    /**使用本页面是否需要生成session*/
    private boolean requireSession = true;
    /** 角色页面授权的业务参数*/
    private String fun_id="";

	/**
	 * Returns the stored id, which is the empty string rather than null when no setter call has
	 * been made.
	 */
	public String getFun_id() {
		return fun_id;
	}
	public void setFun_id(String fun_id) {
		this.fun_id = fun_id;
	}
	/**
     * 得到用户授权情况
     * @return
     */
    public boolean isCanSwitch() {
        return canSwitch;
    }
    /**
     * 得到用户是否需要登陆才能访问本页面
     * @return
     */
    public boolean isRequireLogon() {
        return requireLogon;
    }
    /**
     * 得到是否需要生成session对象
     * @return
     */
    public boolean isRequireSession() {
        return requireSession;
    }
    public void setCanSwitch(boolean canSwitch) {
        this.canSwitch = canSwitch;
    }
    public void setRequireLogon(boolean requireLogon) {
        this.requireLogon = requireLogon;
    }
    public void setRequireSession(boolean requireSession) {
        this.requireSession = requireSession;
    }
    public boolean isRequirePermission() {
        return requirePermission;
    }
    public void setRequirePermission(boolean requirePermission) {
        this.requirePermission = requirePermission;
    }
    
}
