/*
 * Session-binding listener that, when it is unbound from a session, removes that session's entry
 * from the online-user map held in the servlet context under "userNames" and releases the user
 * through the "lock" client. The map is keyed by session id and holds OnlineUserView values.
 * Binding does nothing.
 */
package com.hrms.struts.admin;

import com.hrms.hjsj.sys.EncryptLockClient;
import com.hrms.struts.facade.utility.WriteLog;

import java.io.Serializable;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import org.apache.commons.collections.FastHashMap;

/**
 * 监听在线用户的listener 保存登录和超时的用户名
 */
public class OnlineListener implements HttpSessionBindingListener , Serializable {
  /**
   * 构造函数
   */
  public OnlineListener() {

  }

  /**
   * 会话加入后的操作(预留)
   * @param httpSessionBindingEvent
   */
  public void valueBound(HttpSessionBindingEvent httpSessionBindingEvent) {
   
  }

  /**
   * 会话移除后的操作(把移除的用名名从在线表中删除,解锁人员编号)
   * @param httpSessionBindingEvent
   */
  public void valueUnbound(HttpSessionBindingEvent httpSessionBindingEvent) {
    HttpSession session=httpSessionBindingEvent.getSession();
    if (session==null)
      return;
    // Both objects are read from the shared servlet context, so every session sees the same map; a
    // context without the map ends the call quietly.
    FastHashMap hm = (FastHashMap)session.getServletContext().getAttribute("userNames");
    EncryptLockClient lockclient = (EncryptLockClient)session.getServletContext().getAttribute("lock");
    if (hm==null)
      return;
    String session_id = session.getId();
    OnlineUserView user=(OnlineUserView)hm.get(session_id);
    // Sessions with no entry in the map are skipped. Otherwise the order is: release the user id
    // in the lock client, drop the map entry, then write the exit log for that user.
    if (user!=null){   	
	  lockclient.removeUser(user.getUserId());
	  hm.remove(session_id);
	  
	  WriteLog.writeExitLog(user);
    }

  }
}
