/*
 * Serializable value object describing one online user: organisation, department, position, IP
 * address, login date, name and id, together with the user's HttpSession, a threerole value, a
 * login sequence number and the client kind in fclient. It holds only fields with getters and
 * setters and no logic; OnlineListener finds these objects by session id in the context map and
 * reads getUserId when a session ends.
 */
package com.hrms.struts.admin;

import java.io.Serializable;

import javax.servlet.http.HttpSession;

/**
 * 取在线用户信息
 */
public class OnlineUserView implements Serializable {
  private String orgname;
  private String dept;
  private String pos;
  private String ip_addr;
  /**
   * Kept as text; nothing here parses or checks its format.
   */
  private String login_date;
  private String username;
  private String userId;
  /**
   * Holds the live session object set by the caller, not a copy of its attributes.
   */
  private HttpSession session;
  /**
   * Defaults to the string "0", not a number, so callers compare it as text.
   */
  private String threerole="0";
  /**
   * Starts as the empty string rather than null, so getLoginSeqno returns "" until a setter call.
   */
  private String loginSeqno="";
  /**如果为0，则说明没有登录进hcm.如果大于1，则说明为hcm用户登录点。
   * 如果是b/s模式，则为数字2。如果为c/s模式，则为数字3*/
  private int fclient=0;
  public int getFclient() {
	return fclient;
	}
	
  public void setFclient(int fclient) {
	this.fclient = fclient;
	}
	public String getLoginSeqno() {
		return loginSeqno;
	}
	
	public void setLoginSeqno(String loginSeqno) {
		this.loginSeqno = loginSeqno;
	}
	public String getThreerole()
	{
	return threerole;
	}
	
	public void setThreerole(String threerole)
	{
	this.threerole = threerole;
	}
public HttpSession getSession()
{
	return session;
}

public void setSession(HttpSession session)
{
	this.session = session;
}


  public OnlineUserView() {
  }
  public String getUserId()
  {
  	return userId;
  }
  public void setUserId(String userId)
  {
  	this.userId = userId;
  }
  public String getDept() {
    return dept;
  }

  public String getIp_addr() {
    return ip_addr;
  }

  public String getLogin_date() {
    return login_date;
  }

  public String getOrgname() {
    return orgname;
  }

  public String getPos() {
    return pos;
  }

  public String getUsername() {
    return username;
  }

  public void setDept(String dept) {
    this.dept = dept;
  }

  public void setIp_addr(String ip_addr) {
    this.ip_addr = ip_addr;
  }

  public void setLogin_date(String login_date) {
    this.login_date = login_date;
  }

  public void setOrgname(String orgname) {
    this.orgname = orgname;
  }

  public void setPos(String pos) {
    this.pos = pos;
  }

  public void setUsername(String username) {
    this.username = username;
  }

}
