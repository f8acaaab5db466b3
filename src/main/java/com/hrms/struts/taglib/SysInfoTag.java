/*
 * Reads the lock client that the servlet context keeps under "lock" and decides whether to warn
 * about trial or remaining days. On reminder days it prints a JavaScript alert call built from
 * resource strings. The tag writes no script element around the call.
 */
package com.hrms.struts.taglib;

import com.hrms.hjsj.sys.EncryptLockClient;
import com.hrms.hjsj.sys.ResourceFactory;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * 根据加密锁的试用/剩余天数输出提醒脚本
 */
public class SysInfoTag extends BodyTagSupport
{

    public int doStartTag() throws JspException
    {
	
	try
	{
	    EncryptLockClient lockclient = 
			(EncryptLockClient) pageContext.getServletContext().getAttribute("lock");
	    boolean btest=lockclient.isBtest(); //当前是否测试状态，是则TRUE
	    // days stays 0 outside test mode, so the two test-mode checks below can only pass when
	    // btest is true.
	    int days=0;
		if(btest)
			days=lockclient.getUseddays();  //测试状态已用天数
		int maydays=lockclient.getMayusedays(); //剩余天数
		int flag=0;
		String desc="";
		// Only days 30 and 40 match; day 35 fails the %10 check. Both test blocks can't match the
		// same day because their ranges don't overlap.
		if(btest&&days>=30&&days<=40&&days%10==0)   //测试状态30至40天，每10天提醒
		{
			flag=1;	
			desc = ResourceFactory.getProperty("label.test.used") + days + ResourceFactory.getProperty("label.day") + ",";
			desc += ResourceFactory.getProperty("label.test.mayuse") + maydays + ResourceFactory.getProperty("label.day") + ",";
			desc += ResourceFactory.getProperty("label.test.print");
		}
		// This matches days 45, 50, 55 and 60.
		if(btest&&days>40&&days<=60&&days%5==0)  //超过40天至60天，每5天提醒
		{	 	
			 
			desc = ResourceFactory.getProperty("label.test.used") + days + ResourceFactory.getProperty("label.day") + ",";
			desc += ResourceFactory.getProperty("label.test.mayuse") + maydays + ResourceFactory.getProperty("label.day") + ",";
			desc += ResourceFactory.getProperty("label.test.query");
			flag=2;
		}
		 
	    // A value of -1 skips the remaining-days reminders. Otherwise 20, 30 or 40 match the first
	    // check, and any value of 10 or less matches the second; both build the same message.
	    if(!btest&&maydays!=-1)
		{
			if(maydays>=20&&maydays<=40&&maydays%10==0)
			{
				desc=ResourceFactory.getProperty("label.lock.gfirst")+maydays +ResourceFactory.getProperty("label.lock.gsecond");
				flag=3;
			}
			
			if(maydays<=10)
			{
				desc=ResourceFactory.getProperty("label.lock.gfirst")+maydays+ResourceFactory.getProperty("label.lock.gsecond");
				flag=3;
			}
			if(maydays==0)
			{
				// At zero remaining days the lock client is switched into test state, in addition
				// to any alert.
				lockclient.setBtest(true);
			}
			
			
		}
	    // The flag values 1, 2 and 3 only signal that some message was chosen; desc goes unescaped
	    // between single quotes.
	    if(flag!=0)
		{
			StringBuffer strhtml=new StringBuffer();
			strhtml.append("alert('");
			strhtml.append(desc);
			strhtml.append("')");
			
			
			this.pageContext.getOut().println(strhtml.toString());
		}
	}
	
	catch (Exception ex)
	{
	    ex.printStackTrace();
	}
	
	// This value is returned even after an exception, so the tag body is still evaluated.
	return EVAL_BODY_BUFFERED;
    }
}
