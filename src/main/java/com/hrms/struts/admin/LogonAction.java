/*
 * Handles a Struts login request by running a chain of checks and, when they all pass, registering
 * the user as online. execute drives the flow: it picks a platform flag from the request URI,
 * checks the captcha or SMS code, opens a database connection, then builds a UserView and tests
 * the session id, client IP lists, encryption lock, licence and session limits before storing the
 * user in the session and in the application-wide userNames map. Each failed check saves an
 * ActionMessage and returns the POPERROR forward, and the connection is closed in the finally
 * block. The lock client, both IP lists and the online-user map are cached as ServletContext
 * attributes, so every login request shares them.
 */
package com.hrms.struts.admin;

import com.hrms.frame.dao.ContentDAO;
import com.hrms.frame.dbstruct.DbWizard;
import com.hrms.frame.utility.AdminDb;
import com.hrms.frame.utility.Counter;
import com.hrms.frame.utility.CreateSequence;
import com.hrms.frame.utility.DateStyle;
import com.hrms.frame.utility.IpAddressFilter;
import com.hrms.hjsj.sys.ConstantParamter;
import com.hrms.hjsj.sys.Des;
import com.hrms.hjsj.sys.EncryptLockClient;
import com.hrms.hjsj.sys.SecurityLock;
import com.hrms.hjsj.utils.CaCertificate;
import com.hrms.struts.constant.SystemConfig;
import com.hrms.struts.facade.utility.WriteLog;
import com.hrms.struts.valueobject.UserView;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.collections.FastHashMap;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

import sun.net.util.IPAddressUtil;

/**
 * Struts action whose execute method is the entry point; the other methods are helpers it calls in
 * a fixed order, and no instance state is kept between requests.
 */
public class LogonAction extends Action {
    /**
     * Shared logger used by execute to record failed logins together with the client address.
     */
    static Logger log = Logger.getLogger("com.hrms.struts.admin.LogonAction");

    /**
     * Normalises the application date to yyyy.MM.dd, stores it for the user in ConstantParamter
     * and in the UserView, and returns it to the browser in an appdate cookie; a null or empty
     * input falls back to today's date.
     */
    private void setappdate(HttpServletRequest request,
                            HttpServletResponse response, String userName,
                            String appdate, UserView userview) {
        Cookie[] cookies = request.getCookies();
        Cookie cookie = null;
        if (cookies != null) {
            // Looks for an existing appdate cookie; only its name is reused later, and a new
            // cookie is made when no match is found, so cookie is never null below.
            for (int i = 0; i < cookies.length - 1; i++) {
                if (cookies[i].getName().equals("appdate")) {
                    cookie = cookies[i];
                    break;
                } else {
                    cookie = null;
                }
            }
        }
        if (cookie == null) {
            cookie = new Cookie("appdate", appdate);
        }
        // A non-empty date has its dashes turned into dots, and if it splits into exactly three
        // parts a single-digit month or day is zero padded, so 2010-2-5 becomes 2010.02.05; any
        // other shape is kept with only the dashes replaced.
        if (appdate != null && appdate.equals("") != true) {
            appdate = appdate.replaceAll("-", ".");
            String[] stra = StringUtils.split(appdate, ".");
            if (stra.length == 3) {
                // “2010-02-10” 在js里边就解析不了，转换成“2010.02.10”就都可以了。
                appdate = stra[0];
                appdate = appdate + ".";
                if (stra[1].length() == 1) {
                    appdate = appdate + "0";
                }
                appdate = appdate + (String) stra[1];
                appdate = appdate + ".";
                if (stra[2].length() == 1) {
                    appdate = appdate + "0";
                }
                appdate = appdate + (String) stra[2];
            }
        } else {
            Calendar c = Calendar.getInstance();
            Date date = c.getTime();
            SimpleDateFormat simple = new SimpleDateFormat("yyyy.MM.dd");
            appdate = simple.format(date);
        }
        String name = cookie.getName();
        cookie.getValue();        
        ConstantParamter.putAppdate(userName, appdate);
        userview.setAppdate(appdate);
        // The browser receives a new cookie carrying the normalised value; no path or max age is
        // set on it, so it uses the container's defaults.
        response.addCookie(new Cookie(name, appdate));
    }
    /**
     * 获得数字证书用户登录名
     * @param actionform
     * @param request
     * @throws Exception
     */
    private void getX509Certificate(ActionForm actionform,HttpServletRequest request)throws Exception{
        // Only security type 1 is handled: the client certificate taken from the standard servlet
        // request attribute is passed to CaCertificate, and the name it returns overwrites the
        // form's user name; an empty or other type leaves the form unchanged.
        LogonForm form = (LogonForm) actionform;
        if(!(form.getScurity_type()==null||form.getScurity_type().equals("")))
        {  
        	if(form.getScurity_type().equals("1")) // 证书类型1
        	{
        		CaCertificate certificate=new CaCertificate(form.getScurity_type());
                Object caobject = (Object)request.getAttribute("javax.servlet.request.X509Certificate");
                String username = certificate.jitBjga_CaCertificate(caobject);
                form.setUsername(username);
        	}
        }
        
    }
    /**
     * The schema counts as current only when table gz_tax_rate exists; execute stops with
     * error.base.version when this returns false.
     */
    boolean isNewBaseStrut(Connection conn){
        boolean flag=true;
        DbWizard dbwizard=new DbWizard(conn);        
        flag=dbwizard.isExistTable("gz_tax_rate");
        return flag;
    }
    /**
     * 判断能够正常连接数据库
     * @param conn
     * @return
     */
    boolean isNetworkOk(Connection conn){
    	// The query's where 1=2 matches no rows, so it only exercises the connection. Only an
    	// exception whose message contains socket counts as a network failure; any other database
    	// error still returns true and lets the login go on.
    	boolean bflag=true;    	
    	String strmsg="";
    	try{
    		ContentDAO dao=new ContentDAO(conn);
    		StringBuffer buf=new StringBuffer();
    		buf.append("select fieldsetid from fieldset where 1=2");
    		dao.search(buf.toString());  		
    	}catch(Exception ex){
    		strmsg=ex.getMessage();
    		/**判断是否是网络连接异常造成的错误*/
    		if(strmsg.indexOf("socket")!=-1){
    			bflag=false;
    		}
    	}
    	return bflag;
    }
	/**
	 * 设置需要加密的密码
	 * @param conn
	 * @param form
	 */
	private boolean setEncryPwd(Connection conn, LogonForm form) {
		// Returns whether password encryption is switched on. When it is, the form password is
		// replaced by its Des encryption encoded as Base64, unless it already starts with MD5`, in
		// which case it is left unchanged but the flag is still true. Any exception is printed and
		// gives false, leaving the password as typed.
		boolean bflag=false;
		try
		{
			if(ConstantParamter.isEncPwd(conn))
			{
				String pwd=form.getPassword();
				boolean isMd5Password = pwd.indexOf("MD5`")==0?true:false;
				if(!isMd5Password) {
					Des des=new Des();
					byte[] encpwd=des.EncryStr(pwd, "hjsj");
					
					pwd=java.util.Base64.getEncoder().encodeToString(encpwd);
					form.setPassword(pwd);
				}
				bflag=true;
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return bflag;
	}
    /**
     * Delegates to a pluggable class named by the logonclass property; with no class configured
     * every user passes. When sso_bos is false, the hl, ul, hl4 and hcm platforms skip the plug-in
     * entirely. With issovalidate true the isExist call is skipped, so the result stays true. A
     * non-empty user id from the plug-in replaces the UserView name, and UserView's own password
     * check is switched off. Any exception, such as a class that cannot be loaded, yields false.
     */
    private boolean verifyUser(String username,String password,UserView userview,String issovalidate){
    	//验证用户登录帐号接口
		   boolean bflag=true;
		   try
		   {
		   	   String logonclass=SystemConfig.getPropertyValue("logonclass");
		   	   if(logonclass.length()==0)
		   		return bflag;
		   	   String sso_bos=SystemConfig.getPropertyValue("sso_bos");
		   	   if(sso_bos.equalsIgnoreCase("false")&&(userview.getBosflag().equalsIgnoreCase("hl")||userview.getBosflag().equalsIgnoreCase("ul")||
		   			   userview.getBosflag().equalsIgnoreCase("hl4")||userview.getBosflag().equalsIgnoreCase("hcm")))
		   	       return bflag;   	   
		   	   VerifyUser verify_bo=(VerifyUser)Class.forName(logonclass).newInstance();  	   
		   	   if(!issovalidate.equalsIgnoreCase("true"))
		  		   bflag=verify_bo.isExist(username,password);
		   	   if(verify_bo.getUserId()!=null&&!verify_bo.getUserId().equals(""))
		   		   userview.setUserName(verify_bo.getUserId());	   	   
		   	   userview.setBcheckpwd(false);	
		   }catch(Exception ex)
		   {
			 ex.printStackTrace();
			 bflag=false;
		   }
		   return bflag;   
	}
	
	/**
	 * 重新获取校验码
	 * @param phone
	 * @param reverify  true 系统入口用户名后，动态获取验证码信息
	 * 					false：验证用户输入验证码和系统验证码是否一致
	 * @return  =0 校验码验证成功
	 * 			=1 系统异常
	 * 			=2 验证码已失效
	 * 			=3 验证码不一致
	 * 			=4 已发送验证码
	 */
	private int reVerifyCode(String phone,boolean reverify,HttpServletRequest request){
		// Two modes sharing the session attributes smsvcode and smsvcode_time. With no sendsmscode
		// class configured it returns 0 at once. In send mode the plug-in sends the SMS, and the
		// code plus the current time in seconds are stored, giving 4. In check mode the code is
		// compared against the request, and the final result is also saved as session attribute
		// sms_verify; any exception gives 1.
		int nflag=0;
		try
		{
		   	   String sendsmsclass=SystemConfig.getPropertyValue("sendsmscode");
		   	   if(sendsmsclass.length()==0)
		   		return nflag;
		   	   HttpSession session=request.getSession();
		   	   ReVerify verify_bo=null;
		   	   if(reverify)
		   	   {
		   		   verify_bo=(ReVerify)Class.forName(sendsmsclass).newInstance();		   	
				   String vcode=verify_bo.sendValidateCodeBySms(phone);			   
				   session.setAttribute("smsvcode",vcode );
				   long start=System.currentTimeMillis()/1000;
				   session.setAttribute("smsvcode_time", String.valueOf(start) );
				   nflag=4;
		   	   }
		   	   else
		   	   {
		   		   // The allowed age in seconds comes from delay_time and defaults to 0; a missing
		   		   // stored time counts as 0, and the end time is taken from the request's
		   		   // verify_secs parameter, not from the server clock.
		   		   int del_secs=0;
		   		   String delay_secs=SystemConfig.getProperty("delay_time");
		   		   if(delay_secs!=null&&!delay_secs.equals(""))
		   			   del_secs=Integer.parseInt(delay_secs);		   		   
		   		   String start_time=(String)session.getAttribute("smsvcode_time");
		   		   if(start_time==null||start_time.length()==0)
		   			start_time="0";
		   		   String vcode=(String)session.getAttribute("smsvcode");
		   		   if(vcode==null)
		   		   {
		   			nflag=1;
		   			vcode="";
		   		   }
		   		   String verify_time=request.getParameter("verify_secs");
		   		   if(verify_time==null||verify_time.length()==0)
		   			verify_time="0";
		   		   int stime=Integer.parseInt(start_time);
		   		   int etime=Integer.parseInt(verify_time);
		   		   // With the code stored at second 1000, verify_secs 1100 and delay_time 60, the
		   		   // difference 100 exceeds 60 and the result is 2; within the limit the entered
		   		   // code is compared ignoring case, giving 0 on a match and 3 otherwise.
		   		   if(etime-stime>del_secs)
		   		   {
		   			nflag=2;
		   		   }
		   		   else
		   		   {
		   			   String incode=request.getParameter("validatecode");
		   			   if(incode==null)
		   				 incode="";
		   			   if(vcode.equalsIgnoreCase(incode))
		   			 	nflag=0;
		   			   else
		   				nflag=3;
		   		   }
		   	   }
		   	   session.setAttribute("sms_verify", String.valueOf( nflag));
		   	      
		   }catch(Exception ex)
		   {
			 ex.printStackTrace();
			 nflag=1;
		   }
		   return nflag;   
	}
	/**
	 * Returns the named cookie's value, or an empty string when there is no such cookie.
	 */
	private String getCookieValues(HttpServletRequest request,String name){
		String value="";
		Cookie[] cookies = request.getCookies();
	    Cookie cookie = null;
	    if (cookies != null) {
	      for (int i = 0; i < cookies.length; i++) {
	        cookie = cookies[i];
	        if (cookies[i].getName().equals(name)) {
	          cookie = cookies[i];
	          break;
	        } else {
	          cookie = null;
	        }
	      }
	    }
	    if(cookie!=null)
	    {
	    	value=cookie.getValue(); 
	    	// For JSESSIONID the value is cut before the first !, or on websphere from character 4
	    	// up to the first colon, so 0000abc:xyz gives abc; with no separator the whole value
	    	// is kept. execute compares the result with the current session id.
	    	if(name.equalsIgnoreCase("JSESSIONID"))
	    	{
	    		//JSESSIONID 需要截取后匹配否则可能飘session
	    		int idx=value.indexOf("!");
	    		int ns=0;
	    		String webserver=SystemConfig.getPropertyValue("webserver");
	    		if(webserver.equals("websphere"))
	    		{
	    			idx=value.indexOf(":");
	    			ns=4;
	    		}
	    		if(idx!=-1){
	    			value=value.substring(ns,idx);
	    		}
	    	
	    	}
	    }
	     return  value;   
	}
	/**
	 * 在用户登录时设置登录的自助平台状态
	 * @param request
	 */
	
	private String setLoginBosState(HttpServletRequest request,HttpServletResponse response)
	{
		// Maps the request URI to a platform flag, sends it in a root-path bosflag cookie that
		// lasts one day, and returns it for the UserView. Branches are tried in order, so a URI
		// starting with hrlogon4 is matched by the hrlogon branch and its inner test gives hl4. A
		// URI matching no branch falls back to el.
		String url=request.getRequestURI();
		Cookie cookie = null;
		String bosflag="ul";
		if(url.equalsIgnoreCase("/templates/index/UserLogon.do")||url.startsWith("/templates/index/UserLogon"))
		{
			cookie =new Cookie("bosflag", "ul");
		}
		else if(url.equalsIgnoreCase("/templates/index/hrlogon.do")||url.startsWith("/templates/index/hrlogon"))
		{
			if(url.startsWith("/templates/index/hrlogon4"))
			{
				cookie =new Cookie("bosflag", "hl4");
				bosflag="hl4";
			}
			else
			{
				cookie =new Cookie("bosflag", "hl");
				bosflag="hl";
			}
		}
		else if(url.equalsIgnoreCase("/templates/index/hrlogon4.do")||url.startsWith("/templates/index/hrlogon4"))
		{
			cookie =new Cookie("bosflag", "hl4");
			bosflag="hl4";
		}
		else if(url.equalsIgnoreCase("/templates/index/hcmlogon.do")||url.startsWith("/templates/index/hcmlogon"))
		{
			cookie =new Cookie("bosflag", "hcm");
			bosflag="hcm";
		}
		else if(url.equalsIgnoreCase("/templates/index/perLogon.do")||url.startsWith("/templates/index/perLogon"))
		{
			cookie =new Cookie("bosflag", "pl");
			bosflag="pl";
		} 
		else if(url.equalsIgnoreCase("/templates/index/employLogon.do")||url.startsWith("/templates/index/employLogon"))
		{
			cookie =new Cookie("bosflag", "el");
			bosflag="el";
		}
		else if(url.equalsIgnoreCase("/templates/index/emlogon4.do")||url.startsWith("/templates/index/emlogon4"))
		{
			cookie =new Cookie("bosflag", "el4");
			bosflag="el4";
		}
		else if(url.equalsIgnoreCase("/templates/index/bilogon.do")||url.startsWith("/templates/index/bilogon"))
		{
			cookie =new Cookie("bosflag", "bi");
			bosflag="bi";
		} 
		else if(url.equalsIgnoreCase("/templates/index/ilearning.do")||url.startsWith("/templates/index/ilearning"))
		{
			cookie =new Cookie("bosflag", "il");
			bosflag="il";
		} 
		else if(url.equalsIgnoreCase("/templates/index/epmlogon.do")||url.startsWith("/templates/index/epmlogon"))
		{
			cookie =new Cookie("bosflag", "epmgw");
			bosflag="epmgw";
		} 
		
		//移动终端
		else if(url.equalsIgnoreCase("/phone-app/index.do")||url.startsWith("/phone-app/index"))
		{
			cookie =new Cookie("bosflag", "mp");
			bosflag="mp";
		} else {
			cookie =new Cookie("bosflag", "el");
			bosflag="el";
		}
		cookie.setMaxAge(60*60*24);//一天时间
		cookie.setPath("/");
		response.addCookie(cookie);
		return bosflag;
	}
	private void setServerUrl(HttpServletRequest request,UserView userveiw){
		String aurl=request.getServerName();
		String port=new StringBuffer().append(request.getServerPort()).append("").toString();
		//获取当前请求的传输协议  
		String  prl=request.getScheme();
		String url_s=new StringBuffer().append(prl).append("://").append(aurl).append(":").append(port).toString();
		userveiw.setServerurl(url_s);
		SystemConfig.setServerURL(url_s);
	}
    /**
     * Runs every check in turn; each failure saves one message and returns POPERROR, a clean
     * success returns FIRSTPASSWORDCHANGE, apply_enter or success, and a request without logon.x
     * returns failure.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm actionform,HttpServletRequest request, HttpServletResponse response) throws Exception 
    {
    	ActionForward forward = null;
		LogonForm form;
		form = (LogonForm) actionform;
		Connection conn = null;
		ActionMessages actionMsgs = new ActionMessages();
		// The P3P compact policy header is sent on every response, before any check, so that
		// Internet Explorer accepts the cookies set here when the login page is embedded in a
		// frame from another site.
		response.setHeader("P3P","CP=\'IDC DSP COR ADM DEVi TAIi PSA PSD IVAi IVDi CONi HIS OUR IND CNT\'");//P3P 专用隐私信息
		String online_number = null;
		int days = 0;

		try 
		{   
		    // The platform flag is settled first, so the bosflag cookie is sent even when a later
		    // check rejects the login.
		    String bosflag = setLoginBosState(request,response);
			if(form.getUsername()==null||form.getUsername().trim().equals("")) {
				actionMsgs.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("error.user.null"));
				if(!actionMsgs.isEmpty()) {
				    saveMessages(request, actionMsgs);
				}
				forward = mapping.findForward("POPERROR");
				return forward;
			}
            
			/** 安全验证码 */
			if(SystemConfig.isValidateCode() && (request.getParameter("logon.x") == null
					|| !"query".equalsIgnoreCase(request.getParameter("logon.x")))) {
                String sysCode = null;
                String validate_type = ConstantParamter.getAttribute("validatecode_type");
                String inputCode = request.getParameter("validatecode");
                inputCode = inputCode == null ? "" : inputCode;
                if("1".equals(validate_type))//短信验证码
                {
                	sysCode = (String)request.getSession().getAttribute("smsvcode");
                    String sysUser = (String)request.getSession().getAttribute("smsvuser");
                    if(!form.getUsername().equals(sysUser)) {
                        sysCode = null;
                    }
                    if(sysCode != null) {

                    	int del = 0;
               		   	int start = 0;
               		   	String delay_secs=ConstantParamter.getAttribute("validatecode_effect_second");
               		   	delay_secs = (delay_secs != null && delay_secs.length() >= 1) ? delay_secs : "60";
               		   	del = Integer.parseInt(delay_secs);		   		   
               		   	String start_time=(String)request.getSession().getAttribute("smsvcode_time");
               		   	if(start_time == null || start_time.length() == 0) {
                   			start_time = "0";
                   	    }
               		   	// Here the age is measured against the server clock: a code stored at
               		   	// second 1000 and checked at 1061 with the default 60 gives 61 > 60, so it
               		   	// has expired.
               		   	start = Integer.parseInt(start_time);
               		    
                        /*当前时间戳（秒）*/
                           long current=System.currentTimeMillis()/1000;
                           if(current - start > del) {
                           	   sysCode = null;
                          		forward = mapping.findForward("POPERROR");
                          		actionMsgs.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("error.user.expiredvalidatecode"));
                          		if(!actionMsgs.isEmpty()) {
                          		    saveMessages(request, actionMsgs);
                          		}
                      		return forward;
                  	    }               		   
                    	
                    }           		
                	
                }else
                {
                	sysCode = (String)request.getSession().getAttribute("validatecode");
                }               
                // A null system code (none issued, issued to another user, or none in the session)
                // never equals the input. On a mismatch every code attribute is removed, so the
                // same code cannot be tried again.
                if(!inputCode.equalsIgnoreCase(sysCode)) {
                	request.getSession().removeAttribute("validatecode");
                    request.getSession().removeAttribute("smsvcode");
                    request.getSession().removeAttribute("smsvuser");   
                    request.getSession().removeAttribute("smsvcode_time");   
                	forward = mapping.findForward("POPERROR");
                	actionMsgs.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("error.user.validatecode"));
                	if(!actionMsgs.isEmpty()) {
                	    saveMessages(request, actionMsgs);
                	}
                	return forward;  
                }
            }            
			// From here on the connection is open, and the finally block closes it on every return
			// path.
			conn = AdminDb.getConnection();
			
			/**检测数据库连接是否正常 */
			if(!isNetworkOk(conn)){
				actionMsgs.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.db.connection"));
				if(!actionMsgs.isEmpty()) {
					saveMessages(request, actionMsgs);
				}
				forward = mapping.findForward("POPERROR");
				return forward;
			}
			/**检查数据库结构是否为当前版本（是否存在gz_tax_rate表） */
			if(!isNewBaseStrut(conn)){
				actionMsgs.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("error.base.version"));
				if(!actionMsgs.isEmpty()) {
					saveMessages(request, actionMsgs);
				}
				forward = mapping.findForward("POPERROR");
				return forward;  
			}
			/**加密了密码就将用户所输入的密码进行加密处理 */
			boolean bflag=setEncryPwd(conn,form);
			/**将用户所输入的密码带入构造方法中 */
			UserView userview = new UserView(form.getUsername(), form.getPassword(), conn);
			// The UserView was built with the password after setEncryPwd, so it holds the
			// encrypted form whenever encryption is on; this flag records which form it received.
			userview.setBEncryPwd(bflag);
			userview.setBosflag(bosflag);
			// setappdate runs once the user name is known, because ConstantParamter keys the date
			// by that name.
			setappdate(request, response, userview.getUserName(), form.getAppdate(), userview);
			
			/** 获取使用浏览器类型 */
			String sbrowser = request.getHeader("User-Agent");
			// A User-Agent containing Gecko is recorded as Gecko; every other agent is recorded as
			// Trident.
			if(sbrowser.indexOf("Gecko") != -1) { // 标识非IE（IE是：Trident代表IE内核）
				userview.setBrower("Gecko");
			} else {
				userview.setBrower("Trident");
			}
			
			/**判断cookie中保存的JSESSIONID和当前Session的id是否一致。*/
			String sessid=getCookieValues(request,"JSESSIONID");
			HttpSession session;
			session = request.getSession();
			// Only runs when the browser sent a JSESSIONID cookie. The current session id is cut
			// at ! in the same way as the cookie value, and any mismatch ends the login with
			// msg.system.InvalidSession.
			if(sessid!=null&&sessid.length()!=0)
			{
				//JSESSIONID 需要截取后匹配否则可能飘session
				String sessid_curr=session.getId();
				int idx=sessid_curr.indexOf("!");				
				if(idx!=-1){
					sessid_curr=sessid_curr.substring(0,idx);
				}				
				if(!sessid.equalsIgnoreCase(sessid_curr))
				{
					 actionMsgs.add("org.apache.struts.action.GLOBAL_ERROR", new ActionMessage("msg.system.InvalidSession"));
					 if(!actionMsgs.isEmpty()) {
						 saveMessages(request, actionMsgs);
					 }
					 forward = mapping.findForward("POPERROR");
					 return forward;
				 }
			}
			
			/**从request中获得登录的ip地址,保存到userview */
			String rIpAddr = getIpAddr(request, userview);
			// The address stored here is the filtered list from getIpAddr, and it is reused for
			// the IP rules, the online record and the failure log.
			userview.setRemote_ip(rIpAddr);
			setServerUrl(request,userview);
			
			// Blocked addresses (type 1) and allowed addresses (type 0) are read from the database
			// once and cached in the ServletContext as iplist and iplist_v. This code does not
			// reload them while those attributes are present.
			ArrayList iplist=(ArrayList)session.getServletContext().getAttribute("iplist");
			IpAddressFilter ipfilter=new IpAddressFilter(conn,rIpAddr);
			if(iplist==null)
			{
				iplist=ipfilter.searchIpAddList("1");
				session.getServletContext().setAttribute("iplist",iplist);
			}
			/**判断IP是否在禁止使用的IP范围内 */
			if(ipfilter.isProhibited(iplist)){
				actionMsgs.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("error.ip.address.prohibited"));				
				if(!actionMsgs.isEmpty()) {
		        	saveMessages(request, actionMsgs);
				}							
				forward = mapping.findForward("POPERROR");
				return forward;
			} 
			
			/**判断IP是否在允许登录的IP范围内（配置了可用IP时才检查） */
			iplist=(ArrayList)session.getServletContext().getAttribute("iplist_v");
			if(iplist==null)
			{
				iplist=ipfilter.searchIpAddList("0");
				session.getServletContext().setAttribute("iplist_v",iplist);
			}
			// The allow list is enforced only when it is non-empty: the same isProhibited test is
			// applied to it, and a false result rejects the login with the same message used for
			// blocked addresses.
			if(iplist.size()>0&&(!ipfilter.isProhibited(iplist)))
			{
				actionMsgs.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("error.ip.address.prohibited"));				
				if(!actionMsgs.isEmpty()) {
		        	saveMessages(request, actionMsgs);
				}							
				forward = mapping.findForward("POPERROR");
				return forward;	
			}
			
			
			/**在ServletContext中获取加密锁 */
			EncryptLockClient lockclient = (EncryptLockClient) session.getServletContext().getAttribute("lock");
			
			/** 首次登录时创建加密锁客户端，否则重新连接加密锁服务 */
			if(lockclient == null) {
				// A lock found in use by another system is reported with its error text and is not
				// cached, so the next login builds a new client and tries again.
				lockclient = new EncryptLockClient(request.getServerName(), request.getServerPort());
				if(lockclient.isBLockUsed())
				{
					/**加密锁已经被其他系统占用 */
					actionMsgs.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("error.lock.used", lockclient.getStrError()));				
					if(!actionMsgs.isEmpty()) {
			        	saveMessages(request, actionMsgs);
					}							
					forward = mapping.findForward("POPERROR");
					return forward;	
				}
				session.getServletContext().setAttribute("lock", lockclient);
			}
			else
			{
				// A result of 1 from reconnect means the lock was lost and ends the login; any
				// other value lets it continue.
				int flag=lockclient.reconnect(request.getServerName(), request.getServerPort()); 
				if(flag==1)
				{
					actionMsgs.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("label.lock.loosening"));				
					if(!actionMsgs.isEmpty()) {
			        	saveMessages(request, actionMsgs);
					}							
					forward = mapping.findForward("POPERROR");
					return forward;
				}
			}
			
			
			/**判断加密锁的日期是否已过期 */
			if(lockclient.isBOvertest())
			{
				actionMsgs.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("error.lock.overtime",lockclient.getStrError()));				
				if(!actionMsgs.isEmpty()) {
		        	saveMessages(request, actionMsgs);
				}							
				forward = mapping.findForward("POPERROR");
				return forward;
			}
			
			/** 获得同时在线用户人数 */
			online_number = lockclient.getLicenseCount();
			
			/**获得已使用天数*/
			days=lockclient.getUseddays();
			
			/**如果同时在线用户设置为0，判断是否超过了60天的试用期 */
			if(online_number.equals("0")&&days>60)
			{
				actionMsgs.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("error.test.used"));				
				if(!actionMsgs.isEmpty()) {
		        	saveMessages(request, actionMsgs);
				}							
				forward = mapping.findForward("POPERROR");
				return forward;				
			}
			// Version data from the lock is copied into the UserView only after the lock, expiry
			// and trial-period checks have all passed.
			userview.setVersion(lockclient.getVersion());
			userview.setVersion_flag(lockclient.getVersion_flag());
			
			/**如果点击按钮是登录按钮 */
			if(request.getParameter("logon.x") != null) {				
				/**验证用户登录信息是否存在和用户名和密码是否一致*/	
			    String issovalidate=request.getParameter("issovalidate");
			    // A missing or empty issovalidate means a normal password check; the value true
			    // makes verifyUser skip the plug-in's password test.
			    if(issovalidate==null||issovalidate.equalsIgnoreCase(""))
					issovalidate="false";
				// The outcome is decided in order: the plug-in check, then a locked account, then
				// canLogin. Only the canLogin branch registers the session; the final else handles
				// a user without login rights.
				if(!verifyUser(form.getUsername(),form.getPassword(),userview,issovalidate))
				{
					actionMsgs.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("error.verify.user"));				
		            if(!actionMsgs.isEmpty()) {
		            	saveMessages(request, actionMsgs);
		        	}							
		            /**保存登录用户名,在jsp用于自动填充用户名,密码就需要自已输入 */
		            form.setUsername(form.getUsername());
		        	forward = mapping.findForward("POPERROR");
		        	return forward;	
				}
				else if(userview.isLockedLogin())//登录用户是否被锁定
				{
					actionMsgs.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("error.logon.locked"));				
		            if(!actionMsgs.isEmpty()) {
		            	saveMessages(request, actionMsgs);
		        	}							
		        	forward = mapping.findForward("POPERROR");
		        	return forward;	
				}
				/**用户是否有权限登陆系统 */
				else if(userview.canLogin())
				{
					/**从业务平台入口登录时设置标志 */
					if(mapping.getPath().equalsIgnoreCase("/templates/index/UserLogon")||
							mapping.getPath().equalsIgnoreCase("/templates/index/hrlogon")
							||mapping.getPath().equalsIgnoreCase("/templates/index/hrlogon4"))
						userview.setBbos(true);
					// Logins through bilogon and phone-app must also be registered with the lock,
					// using codes 34 and 35 respectively; if the lock refuses, the login ends with
					// error.priv.overcount.
					if(mapping.getPath().equalsIgnoreCase("/templates/index/bilogon"))
					{
						if(!lockclient.addUser(userview.getUserName(),34))
						{
							actionMsgs.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("error.priv.overcount"));				
				            if(!actionMsgs.isEmpty()) {
				            	saveMessages(request, actionMsgs);
				        	}							
				        	forward = mapping.findForward("POPERROR");
				        	return forward;					
						}
					}
					if(mapping.getPath().equalsIgnoreCase("/phone-app/index"))
					{
						if(!lockclient.addUser(userview.getUserName(),35))
						{
							actionMsgs.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("error.priv.overcount"));				
				            if(!actionMsgs.isEmpty()) {
				            	saveMessages(request, actionMsgs);
				        	}							
				        	forward = mapping.findForward("POPERROR");
				        	return forward;					
						}
					}
					
					
					/** 标记是否已经登录过 */
					session.setAttribute("islogon", new Boolean(true));
					/**把用户信息保存到Session会话中 */
					session.setAttribute("userView", userview);


					
					/** 记录在线用户 session*/
					OnlineListener listener = (OnlineListener) session.getAttribute("online_listener");
					// One listener is created per session and kept under online_listener, so
					// logging in again in the same session reuses it.
					if(listener == null) {
						listener = new OnlineListener();
						session.setAttribute("online_listener", listener);
					}					
					
					/** 保存在线用户数据 */
					OnlineUserView onlineview = new OnlineUserView();
					// The online record copies the user's department, organisation, position, full
					// name, IP, login time, the session itself and a new UUID sequence number; it
					// is the value stored in userNames under the session id.
					onlineview.setDept(userview.getUserDeptId());
					onlineview.setOrgname(userview.getUserOrgId());
					onlineview.setPos(userview.getUserPosId());
					onlineview.setUsername(userview.getUserFullName());
					onlineview.setIp_addr(userview.getRemote_ip());
					onlineview.setLogin_date(DateStyle.dateformat(new Date(), "yyyy-MM-dd HH:mm:ss"));
					onlineview.setUserId(userview.getUserName());
					onlineview.setSession(session);
					onlineview.setThreerole(userview.getThreeUserRole());	
					onlineview.setLoginSeqno(CreateSequence.getUUID());
					
					/**在线用户以sessionid为key保存在ServletContext中 */
					FastHashMap hm = (FastHashMap) session.getServletContext().getAttribute("userNames");
					
					// A missing userNames map is created here but only published to the
					// ServletContext after the duplicate-user check has passed.
					if(hm == null) {
						hm = new FastHashMap();
					}					
					
					/**判断同一个用户是否已经登录（不允许多次登录时），有申请路径时不判断 */
					String ehr_apply_path=(String)session.getAttribute("ehr_apply_path");
					// The duplicate check is skipped when the session carries ehr_apply_path;
					// otherwise isExist decides, and a match sends the user to ONLYLOGONERROR.
					if(ehr_apply_path==null&&isExist(userview.getUserName(), hm)) {
						forward = mapping.findForward("ONLYLOGONERROR");
						return forward;							
					}
					
					/**清空运行时记录的登录失败信息*/
					SecurityLock.clearCounter(userview.getUserName());
					// This must run before the put below: it reads the entry this session held
					// before, and when that entry belonged to another user it renames the user in
					// the lock.
					replaceUserNameInSameSession(userview.getUserName(), hm, session);
					hm.put(session.getId(), onlineview);
					session.getServletContext().setAttribute("userNames", hm);
					
					/**将登录信息保存到日志中 */

					WriteLog.writeLoginLog(onlineview,conn);
					/**获得当前登录的用户数，判断是否超过最大值 */		
					int iamount = hm.values().size();
					// maxsession caps the number of entries in userNames, counting the one just
					// added; an empty or non-numeric value becomes -1, which means no cap. For
					// example, maxsession 50 with 51 entries rejects this login.
					String maxcount = SystemConfig.getPropertyValue("maxsession");
					if(maxcount.equals("")) {
						maxcount = "-1";
					}
					if(!StringUtils.isNumeric(maxcount)){//判断maxcount是否为数字
						maxcount="-1";
					}
					int imaxcount = Integer.parseInt(maxcount);
					if(imaxcount!=-1 && iamount > imaxcount) {
						actionMsgs.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("error.over.maxsession"));
						if(!actionMsgs.isEmpty()) {
				        	saveMessages(request, actionMsgs);
						}							
						forward = mapping.findForward("POPERROR");
						return forward;	
					}
					
					/**判断是否超过授权用户数 */
                    if(lockclient.getIlocktype()==0)
                    {
						// Only lock type 0 checks the licence. The user count from UserView must
						// not exceed the licensed number: M skips the check, 0 allows 100, and the
						// user su is exempt. For example, a licence of 20 with 21 users rejects
						// the login.
						int amount=userview.getUserCount();
						if(!online_number.equalsIgnoreCase("M"))
						{
							int license=Integer.parseInt(online_number);
							if(online_number.equals("0"))
							{
								license = 100;
							}
							/** 是否超过授权用户数，su用户不受限制 */
							if(amount > license && !form.getUsername().equalsIgnoreCase("su")) {
								actionMsgs.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("error.test.license"));
								if(!actionMsgs.isEmpty()) {
						        	saveMessages(request, actionMsgs);
								}							
								forward = mapping.findForward("POPERROR");
								return forward;	
							} 
						}
                    }
					// First-time users are sent to FIRSTPASSWORDCHANGE before the visit counter is
					// saved and before the apply-or-success choice is made.
					if(userview.isFirstLogin()){
						forward = mapping.findForward("FIRSTPASSWORDCHANGE");
						return forward;			
					}
					else
					{
						// The visit counter is saved unless the COUNTER property is false; a
						// session carrying ehr_apply_path then goes to apply_enter instead of
						// success.
						if(!SystemConfig.getPropertyValue("COUNTER").equalsIgnoreCase("false")){
							Counter couter = new Counter(conn, userview);						
							couter.saveCount();
						}
						/**取出session中EHR传入的路径信息,有路径信息就进入申请界面*/
						String app_path=(String)session.getAttribute("ehr_apply_path");
						if(app_path!=null&&app_path.length()!=0)
							forward = mapping.findForward("apply_enter");
						else
							forward = mapping.findForward("success");
					}
				}
				else
				{
					/**无权限登陆系统 */
					request.getSession().removeAttribute("validatecode");
                	request.getSession().removeAttribute("smsvcode");
                	request.getSession().removeAttribute("smsvuser");  
                	request.getSession().removeAttribute("smsvcode_time");  
                    // A user without login rights has every captcha attribute cleared, so the next
                    // attempt needs a fresh code. The failure is logged with the IP, and
                    // SecurityLock counts it, adding a second log line once the failure limit is
                    // passed.
                    log.error(form.getUsername()+",在" +rIpAddr+ "机器登录失败!");
                    //判断登录失败次数是否超限
                    SecurityLock slock = new SecurityLock(conn);
                    if(slock.isOverLoginFailedCount(userview)){
                    	log.error((form.getUsername()+",在" +rIpAddr+ "机器一定时间间隔之内登录失败多次,帐号被锁!"));
                    }
					actionMsgs.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("error.user.password"));				
		            if(!actionMsgs.isEmpty()) {
		            	saveMessages(request, actionMsgs);
		        	}							
		            /**保存登录用户名,在jsp用于自动填充用户名,密码就需要自已输入 */
		            form.setUsername(form.getUsername());
		        	forward = mapping.findForward("POPERROR");		        	
		        	// The current request URI is kept in the session under goto, the same as in
		        	// the exception path below.
		        	String url = request.getRequestURI();
		        	request.getSession().setAttribute("goto", url);
		        	return forward;		
				}
			} else {				
				// A request without logon.x reaches here only after every check above has passed;
				// the form fields are cleared and the failure forward is shown.
				form.setUsername("");
				form.setPassword("");
				forward = mapping.findForward("failure");
			}
		}
		catch (Exception ge) {
			// Any exception raised anywhere in the flow, not only a database error, is reported as
			// errors.db.connection and forwarded to POPERROR.
			ge.printStackTrace();
			actionMsgs.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage("errors.db.connection"));				
            if(!actionMsgs.isEmpty()) {
            	saveMessages(request, actionMsgs);
        	}							
			forward = mapping.findForward("POPERROR");
			String url = request.getRequestURI();
			request.getSession().setAttribute("goto", url);
		} finally {
			// Runs on every return above and closes the connection once AdminDb has opened one.
			if (conn != null) {
				conn.close();
				conn = null;
			}
		}
		return forward;
    }
    /**
     * 用户名是否已存在
     * 如果允许多次登录，就不必判断
     */
    boolean isExist(String username,FastHashMap hm){
    	// The only_logon_one setting is read from ConstantParamter first and from SystemConfig
    	// when that is unset. Only when it is true are all online records scanned for the same
    	// user id, ignoring case; otherwise a duplicate is never reported.
    	boolean bexist=false;
    	
    	String only_logon_one=ConstantParamter.getAttribute("only_logon_one");
		if(only_logon_one==null||only_logon_one.length()==0)
			only_logon_one=SystemConfig.getPropertyValue("only_logon_one");
		if(only_logon_one.equalsIgnoreCase("true"))
		{
			OnlineUserView item;
	    	for(Iterator i = hm.values().iterator(); i.hasNext();)
	    	{
	    		item = (OnlineUserView)i.next();
	    		if(username.equalsIgnoreCase(item.getUserId()))
	    		{
	    			bexist=true;
	    			break;
	    		}
	    	}
		}
    	return bexist;
    }
    
    /** 同一session中换用户登录时替换加密锁中的用户名 */
	private void replaceUserNameInSameSession(String username,FastHashMap hm,HttpSession session){
    	// Looks up the record stored under this session id. When it belongs to another user, the
    	// lock's entry is switched to the new name; the same user or no record leaves the lock
    	// unchanged.
    	String sessionid = session.getId();
    	/** 在线用户以sessionid作为key保存，直接get出来 */
    	OnlineUserView onlineuser = (OnlineUserView)hm.get(sessionid);
    	if(onlineuser != null) {
	    	if(!onlineuser.getUserId().equalsIgnoreCase(username)) {
	    		EncryptLockClient lockclient = (EncryptLockClient) session.getServletContext().getAttribute("lock");
	    		/** 将新用户名替换旧用户名保存到加密锁 */
	    		lockclient.replaceUser(username, onlineuser.getUserId());
	    	}
    	}
	
    }
    /**获得客户端IP地址
     * X-Forwarded-For：Squid 服务代理
     * Proxy-Client-IP：apache 服务代理
     * WL-Proxy-Client-IP：weblogic 服务代理
     * */
    private String getIpAddr(HttpServletRequest request, UserView user) { 
		// Headers are tried in the order X-Forwarded-For, PRoxy-Client-IP and WL-Proxy-Client-IP,
		// then the socket address, skipping any value that is empty or unknown; null is returned
		// only when even the remote address is null.
		String ip = request.getHeader("X-Forwarded-For");
		if(ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
			ip = request.getHeader("PRoxy-Client-IP");
		}
		if(ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
			ip = request.getHeader("WL-Proxy-Client-IP");  
		}
		if(ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
			ip = request.getRemoteAddr(); 
		}
        if(ip == null) {
        	return ip;
        }
        // The chosen value is split on commas, and only the parts that are IPv4 or IPv6 literals
        // are kept and re-joined with commas; for example, a value made of a host name and one
        // IPv4 literal yields just the literal.
        String[] ips = ip.split(",");
        ip = "";
        /** 只保留合法的IPv4/IPv6地址，避免伪造IP */
        for(int i=0; i < ips.length; i++){
        	String realIp = ips[i]; 
            if(!realIp.equalsIgnoreCase("unknow") && (IPAddressUtil.isIPv4LiteralAddress(realIp) 
            											|| IPAddressUtil.isIPv6LiteralAddress(realIp))){
            	//去掉ipv6地址中的%区域标识
            	if(realIp.indexOf("%")!=-1){
            		// Only the part before % is kept, which drops the IPv6 zone suffix.
            		realIp = realIp.substring(0,realIp.indexOf("%"));
            	}
            	ip = ip + realIp + ",";
        	}
        }
        // If no valid part remains, an empty string is returned rather than null; otherwise the
        // trailing comma added in the loop is cut off.
        if(ip.length() == 0) {
        	return ip;
        }
        return ip.substring(0, ip.length()-1);
    }

}
