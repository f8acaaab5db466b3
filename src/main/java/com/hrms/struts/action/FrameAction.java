/*
 * Base Struts action that turns a request into a command call. myexecuteIt binds the session's
 * user and sessionHM to the form and merges the filtered query-string parameters into the form's
 * requestPamaHM. It then runs FrameCmd for the first parameter named b_..., with request id
 * path#name, or forwards for a br_... parameter. Pagination parameters are handled afterwards and
 * set the forward back to the input page. GeneralException and any other exception become an error
 * message and the ERROR forward.
 */
package com.hrms.struts.action;

import com.hrms.frame.utility.DateStyle;
import com.hrms.hjsj.sys.EncryptLockClient;
import com.hrms.struts.command.FrameCmd;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.exception.GeneralExceptionHandler;
import com.hrms.struts.valueobject.Pagination;
import com.hrms.struts.valueobject.PaginationForm;
import com.hrms.struts.valueobject.TransInfoView;
import com.hrms.struts.valueobject.UserView;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Category;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * <p>Title:FrameAction</p>
 * <p>Description:所有Action继承超类</p>
 */

public class FrameAction extends ActionBase
{	   	
	private transient Category cat=Category.getInstance("com.hrms.struts.action.FrameAction");

	private String keywordFilter(String value)
	{
		// Null or blank values are returned unchanged. Otherwise each of < > " ' ; ( ) + is
		// replaced by its full-width form, so "a<b" becomes "a＜b". The brackets and the plus are
		// escaped because replaceAll takes a regular expression.
		if(value==null|| value.trim().length()==0)
			return value;
		value=value.replaceAll("<","＜");
		value=value.replaceAll(">","＞");
		value=value.replaceAll("\"","＂");
		value=value.replaceAll("'","＇");
		value=value.replaceAll(";","；");
		value=value.replaceAll("\\(","〔");
		value=value.replaceAll("\\)","〕");
		value=value.replaceAll("\\+","＋");	
		return value; 
	}
	/**
	 * 获取链接URL中的参数
	 * @param request
	 * @param hm
	 * @return
	 */
	private HashMap getParamtersAfterLink(HttpServletRequest request,HashMap hm)
	{
		String strQuery=request.getQueryString();		
		strQuery=keywordFilter(strQuery);
		
		
		// With no query string, the given map is returned as it is, and it may be null.
		if(strQuery==null || strQuery.equals(""))
			return hm;
		if(hm==null)
			hm=new HashMap();
		int npos=0;		
		if(strQuery!=null && !strQuery.equals(""))			
		{
			StringTokenizer st=new StringTokenizer(strQuery,"&");			
			while(st.hasMoreElements())
			{
				// Each &-separated pair is split at its first '='. Values are not URL-decoded, and
				// a later pair with the same name replaces an earlier one. A pair without '='
				// makes substring throw, and myexecuteIt then reports it through its general
				// exception handler.
				String strC=st.nextToken().trim();
				npos=strC.indexOf("=");				
				String name=strC.substring(0,npos);				
				String value=strC.substring(npos+1);				
				hm.put(name,value);
			}
		}	
		return hm; 
	}
	public ActionForward myexecuteIt(ActionMapping actionmapping,
			ActionForm actionform, HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		
		FrameForm myform;
		myform= (FrameForm)actionform;	  		
		
		ActionMessages actionMsgs=new ActionMessages();
		String rIpAddr = request.getRemoteAddr();
		String path=actionmapping.getPath();
		HttpSession session;
		session=request.getSession();
		ActionForward forward=null;
		UserView user=null;
		HashMap sessionHM=null;
		try
		{
			if(session!=null)
			{
				user=(UserView)session.getAttribute("userView");
				sessionHM=(HashMap)session.getAttribute("sessionHM");
				if(sessionHM==null)
					sessionHM=new HashMap();
				cat.debug("session id="+session.getId());
				myform.getFormHM().put("sessionHM",sessionHM);				   		
				String name=null;
				Enumeration paraName=request.getParameterNames();
				HashMap requestParamHM=(HashMap)myform.getFormHM().get("requestPamaHM");
				TransInfoView transInfoView=new TransInfoView();
				transInfoView.setUserView(user);
				transInfoView.setRemoteAddr(rIpAddr);
				
				myform.setUserView(user);
				// The demo flag comes from the lock object kept in the servlet context, when one
				// is there.
				EncryptLockClient lockclient=(EncryptLockClient)session.getServletContext().getAttribute("lock");
				if(lockclient!=null)
				{
					transInfoView.setDemoflag(lockclient.getTeststage());
				}
				cat.debug("actionmapping.getPath()="+path);
				// The default forward is the mapping's input page, which is kept when no b_ or br_
				// parameter is found.
				forward = new ActionForward(actionmapping.getInput());
				//链接中带的参数放到 formHM里面
				requestParamHM=getParamtersAfterLink(request,requestParamHM);
				if(requestParamHM!=null)
					myform.getFormHM().put("requestPamaHM",requestParamHM);
				while(paraName.hasMoreElements())
				{
					name=(String)paraName.nextElement();//b_ is the standard of operate
					cat.debug("action parameter name="+name);
					if(name.startsWith("b_"))			
					{						
						// An image button submits name.x and name.y, so the last two characters
						// are cut off: "b_save.x" becomes "b_save".
						if(name.indexOf(".x")!=-1 || name.indexOf(".y")!=-1 )
							name=name.substring(0,name.length()-2);
						// The order matters. inPutTransHM runs before the form map is handed to
						// the command, and outPutFormHM runs after the command's result map has
						// replaced it. Only the first b_ or br_ parameter found is handled, in the
						// order the container lists the parameters.
						myform.inPutTransHM();
						transInfoView.setFormHM(myform.getFormHM());
						String requestId=path+"#"+name;
						cat.debug("requestId="+requestId);
						transInfoView.setRequestId(requestId);
						FrameCmd cmd=new FrameCmd();
						cmd.setTransInfoView(transInfoView);
						cmd.execute();						
						myform.setFormHM(cmd.getTransInfoView().getFormHM());
						myform.outPutFormHM();
						forward = actionmapping.findForward(name);
						break;
					}
					else if(name.startsWith("br_"))
					{						
						forward=actionmapping.findForward(name);
						break;
					}
				}		
				
				//恢复原有的request 参数
				if(requestParamHM!=null)
					myform.getFormHM().put("requestPamaHM",requestParamHM);				
				// A list-pagination request looks up the paging form named by the listpagination
				// parameter through getPaginationForm. If that lookup returns null, the call fails
				// and the general handler forwards to ERROR.
				if(request.getParameter(Pagination.paginationActionTag)!=null &&
						!request.getParameter(Pagination.paginationActionTag).equals(""))//yes is sort action

				{
					
					cat.debug("------------------>Pagination Begin");
					cat.debug("Input path="+actionmapping.getInput());
					String listFormName=request.getParameter("listpagination");
					PaginationForm pform = myform.getPaginationForm(listFormName);
				    pform.pagination(request); //begin,previous,next,end,sort			    
				    forward = new ActionForward(actionmapping.getInput());					    				  	  
				}
				if(request.getParameter(Pagination.paginationDbActionTag)!=null &&
						!request.getParameter(Pagination.paginationDbActionTag).equals(""))//yes is querymode action

				{
					
					cat.debug("------------------>PaginationDb Begin");
					cat.debug("Input path="+actionmapping.getInput());		
									
					// For the go-to-page action, the target page comes from the pageSelect
					// parameter. Every other action passes the current-page parameter instead.
					if(request.getParameter(Pagination.paginationDbActionTag).equals(Pagination.gotoPageAction)) //go to page
					{					
						myform.getPagination().pagination(request.getParameter(Pagination.paginationDbActionTag),request.getParameter(Pagination.pageSelect));							
					}
					else
					{
						myform.getPagination().pagination(request.getParameter(Pagination.paginationDbActionTag),request.getParameter(Pagination.currentTag));
					}

					forward = new ActionForward(actionmapping.getInput());					    				  	  
				}
				return forward;	
			}
			else
				throw new GeneralException("error.system.SessionOutOfTime");
		}
		catch(GeneralException ex)
		{
			cat.debug("----------ActionGeneralException----------"+DateStyle.getSystemTime());
			if(user!=null)
				cat.debug("--"+user.getUserId()+"---"+user.getUserFullName()+"---"+path);
			ex.printStackTrace();
			cat.debug("error description="+ex.getErrorDescription());
			// The description reaches the page as request attribute errordesc, and the error code
			// becomes a global Struts message.
			request.setAttribute("errordesc",ex.getErrorDescription());		
			actionMsgs.add(ActionMessages.GLOBAL_MESSAGE,new ActionMessage(ex.getErrorCode()));
			if(!actionMsgs.isEmpty()){
					saveMessages(request,actionMsgs);			
			}
			forward=actionmapping.findForward("ERROR");					
		}
		catch(Exception exx)
		{
			cat.debug("----------ActionException----------"+DateStyle.getSystemTime());
			if(user!=null)
				cat.debug("--"+user.getUserId()+"---"+user.getUserFullName()+"---"+path);
			exx.printStackTrace();
			GeneralException generr; 
			// Any other exception is mapped to a description through GeneralExceptionHandler and
			// then reported the same way as a GeneralException.
			generr=new GeneralException("",GeneralExceptionHandler.Handle(exx).getErrorDescription(),"","");
			request.setAttribute("errordesc",generr.getErrorDescription());
			cat.debug("error description="+generr.getErrorDescription()+",error code="+generr.getErrorCode());							   
			actionMsgs.add(ActionMessages.GLOBAL_MESSAGE,new ActionMessage(generr.getErrorCode()));			
			if(!actionMsgs.isEmpty())			
				saveMessages(request,actionMsgs);
			forward=actionmapping.findForward("ERROR");				
		}
		return forward;	
	}	
}
