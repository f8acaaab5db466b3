/*
 * Server side of the Hessian service. execute() takes the HTTP request Hessian is serving and
 * fills the client's TransInfoView with the session user, the session's sessionHM map, the
 * caller's address and a demo flag. It then runs the view through a FrameCmd and returns the
 * command's form map to the client. hello() is a plain echo for checking the connection.
 */
package com.hrms.struts.hessian;

import com.caucho.services.server.ServiceContext;
import com.hrms.hjsj.sys.EncryptLockClient;
import com.hrms.struts.command.FrameCmd;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.exception.GeneralExceptionHandler;
import com.hrms.struts.valueobject.TransInfoView;
import com.hrms.struts.valueobject.UserView;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Category;

/**
 * <p>Title: HessianBasicService </p>
 * <p>Description: 远程服务实现类</p>
 */

public class HessianBasicService implements HessianBasicAPI {
	private static Category   cat = Category.getInstance("com.hrms.struts.hessian.HessianBasicService");
	public   HessianBasicService(){	
	}   
    /**
     * 测试调用远程方法服务
     * @param name
     * @return
     */
   public String hello(String name){
	   // The name is appended with no separator, so "Tom" gives "hello,how are you!Tom" and a null
	   // name gives "hello,how are you!null".
	   return new StringBuffer().append("hello,how are you!").append(name).toString();
   }
   /**
    * 执行远程服务命令服务
    */
	public HashMap execute(TransInfoView transview) throws GeneralException {
		HashMap hm = null;
		try {
			// The request comes from Hessian's per-call service context, not from a parameter.
			HttpServletRequest req = ((HttpServletRequest)ServiceContext.getContextRequest());
			
            HttpSession session = req.getSession();
            String rIpAddr = req.getRemoteAddr();
            UserView user = null;
            HashMap sessionHM = null;
            if (session == null) {
                throw new GeneralException("error.system.SessionOutOfTime");
            }
            user = (UserView) session.getAttribute("userView");
            sessionHM = (HashMap) session.getAttribute("sessionHM");
            // A missing sessionHM is replaced by an empty map for this call only; it is not put
            // back into the session.
            if (sessionHM == null) {
                sessionHM = new HashMap();
            }
            cat.debug(new StringBuffer().append("session id=").append(session.getId()).toString());
            /*
             * 设置用户信息（用户权限类..）
             */
            if(transview==null){
            	throw new GeneralException("transinfoview is null");
            }
            if(transview.getWorkFlowId()==null || transview.getWorkFlowId().equals("")){
            	throw new GeneralException("function_id  is null");
            }
            // These server-side values overwrite whatever the client sent in the same slots, so
            // the command sees the session's user and map and the real remote address.
            transview.getFormHM().put("sessionHM",sessionHM);
            transview.setUserView(user);
            transview.setRemoteAddr(rIpAddr);
            transview.setRequestId("");
            // The trial stage comes from the server's lock, as in FrameAction, not from the client
            EncryptLockClient lockclient=(EncryptLockClient)session.getServletContext().getAttribute("lock");
            transview.setDemoflag(lockclient!=null?lockclient.getTeststage():0);
            
            /*
             * 业务命令执行
             */
            FrameCmd cmd = new FrameCmd();
			cmd.setTransInfoView(transview);
            cmd.execute();
            // The form map, now holding the command's results, is what travels back to the client.
            hm=cmd.getTransInfoView().getFormHM();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Every failure, including the validation errors above, leaves as the exception
			// GeneralExceptionHandler.Handle returns.
			throw GeneralExceptionHandler.Handle(ex);
		}
		return hm;
	}

}
