/*
 * Contract for checking a username and password, then reporting an id.
 */
package com.hrms.struts.admin;

public interface VerifyUser {
  public   boolean isExist(String username,String password);
  public String  getUserId();/*log_id,用于获取登录日志的登录序号*/
}
