/*
 * Swing applet base class that runs commands on the server over Hessian. init() points the service
 * URL at the host the applet was loaded from. Subclasses then call execute(), which hands the
 * request to a HessianExecutor bound to that URL.
 */
package com.hrms.struts.hessian;

import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.exception.GeneralExceptionHandler;
import com.hrms.struts.valueobject.TransInfoView;

import java.net.URL;
import java.util.HashMap;

import javax.swing.JApplet;

/**
 * <p>Title:HessianApplet</p>
 * <p>Description:应用远程执行小程序</p>
 */

public class HessianApplet extends JApplet{
/**
 * Default endpoint, kept only when init() sees a file: code base.
 */
protected   String url="http://127.0.0.1:8080/hessianservlet";
   public   HessianApplet(){}
   protected HashMap execute(TransInfoView transview) throws GeneralException{
		HashMap map=null;
		try{
	    	  if(this.url==null||this.url.equals(""))
	    		  throw new GeneralException("applet's url paramter not assign！");
	    	  HessianExecutor	ex=new HessianExecutor(this.url);
	    	  map=ex.execute(transview);
		}catch(Exception ex){
			ex.printStackTrace();
			throw GeneralExceptionHandler.Handle(ex);
		}
		return map;
	}
	/**
	 * @see java.applet.Applet#init()
	 */
	public void init() {
		super.init();
		URL baseurl=getCodeBase();
		StringBuffer temp=new StringBuffer();
		
		if(!baseurl.getProtocol().equalsIgnoreCase("file")){
			temp.append(baseurl.getProtocol());
			temp.append("://") ;
			temp.append(baseurl.getHost());
			if(baseurl.getPort()!=-1){
				temp.append(":") ;
				temp.append(baseurl.getPort());
			}
			temp.append("/hessianservlet") ;		
		    this.url=temp.toString();
		}
		
	}
}
