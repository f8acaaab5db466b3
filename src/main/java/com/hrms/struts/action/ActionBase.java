package com.hrms.struts.action;

import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.valueobject.UserView;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Category;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * <p>Title:ActionBase</p>
 * <p>Description:Action基类，处理请求前按OurActionMapping的设置检查会话、登录和权限</p>
 * A request that fails a check goes to the global "ERROR" forward with the error key as a
 * Struts message and its text in the request attribute "errordesc", as FrameAction reports its
 * own errors; only a request that passes every check reaches myexecuteIt.
 */
public abstract class ActionBase extends Action
{
	private transient Category cat=Category.getInstance("com.hrms.struts.action.ActionBase");

	/**
	 * Checks, in order: requireSession (an existing session), requireLogon (with canSwitch the
	 * session's userView must be set, without it the session's islogon flag must be true) and
	 * requirePermission (a non-empty fun_id must be one of userView's functions).
	 */
	public ActionForward execute(ActionMapping actionmapping, ActionForm actionform,
			HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		OurActionMapping mapping=(OurActionMapping)actionmapping;
		try
		{
			HttpSession session=request.getSession(false);
			if(mapping.isRequireSession()&&session==null)
				throw new GeneralException("error.system.SessionOutOfTime","会话已超时，请重新登录！","","ERROR");
			UserView userView=null;
			Object islogon=null;
			if(session!=null)
			{
				userView=(UserView)session.getAttribute("userView");
				islogon=session.getAttribute("islogon");
			}
			if(mapping.isRequireLogon())
			{
				boolean blogon;
				if(mapping.isCanSwitch())
					blogon=userView!=null;
				else
					blogon=Boolean.TRUE.equals(islogon);
				if(!blogon)
					throw new GeneralException("error.system.NotLogon","用户未登录，请先登录！","","ERROR");
			}
			String fun_id=mapping.getFun_id();
			if(mapping.isRequirePermission()&&fun_id!=null&&fun_id.length()>0)
			{
				if(userView==null||!userView.hasTheFunction(fun_id))
					throw new GeneralException("error.system.NoPermission","没有使用该功能的权限！","","ERROR");
			}
		}
		catch(GeneralException ex)
		{
			cat.debug("refused "+mapping.getPath()+": "+ex.getErrorDescription());
			request.setAttribute("errordesc",ex.getErrorDescription());
			ActionMessages actionMsgs=new ActionMessages();
			actionMsgs.add(ActionMessages.GLOBAL_MESSAGE,new ActionMessage(ex.getErrorCode()));
			saveMessages(request,actionMsgs);
			return mapping.findForward("ERROR");
		}
		return myexecuteIt(mapping,actionform,request,response);
	}

	/**
	 * The subclass's own work, reached only after every check has passed.
	 */
	public abstract ActionForward myexecuteIt(ActionMapping actionmapping,
			ActionForm actionform, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException;
}
