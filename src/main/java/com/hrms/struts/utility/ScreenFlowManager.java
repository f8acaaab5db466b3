/*
 * Maps screen names to screen definitions loaded from an XML resource, and keeps the user's
 * current screen name in the HTTP session under the "currentscreen" attribute. init must run
 * before any lookup; until then the map is empty and every lookup returns null. getNextScreen
 * records a screen name in the session, and getParameter later resolves that name to a Screen and
 * asks it for the parameter.
 */
package com.hrms.struts.utility;

import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;

import javax.servlet.Servlet;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ScreenFlowManager implements Serializable
{
   private HashMap screens;
   protected String config = "/WEB-INF/screen-definition.xml";

   public ScreenFlowManager()
   {
      screens=new HashMap();
   }
   
   /**
    * The resource path comes from the servlet's "screen" init parameter and falls back to config
    * when that parameter is absent.
    */
   public void init(Servlet servlet)
   {
      String value = servlet.getServletConfig().getInitParameter("screen");
      if (value == null)
      {
         value = config;
      }
      
      InputStream inputStream = null;
      ServletContext context=servlet.getServletConfig().getServletContext();
      inputStream = context.getResourceAsStream(value);
      screens = ScreenFlowXmlNode.loadScreenDefinitions(inputStream);
   }
	
	public String getTemplate()
	{
	   return (String)screens.get("template");
	}
	
	public String getTemplate(String sScreen)
	{
      Screen screen= (Screen)screens.get(sScreen);
      if(screen==null)
         return null;
	   return screen.getTemplate();
	}
		
	public void getNextScreen(HttpServletRequest request,String nextScreen)
	{
	   request.getSession().setAttribute("currentscreen",nextScreen);
	}

	public Parameter getParameter(String key,HttpSession httpSession)
	{
	   String currentScreen=(String)httpSession.getAttribute("currentscreen");
		Screen screen=(Screen)screens.get(currentScreen);
		if(screen==null)
		   return null;
		return  screen.getParameter(key);
	}
	
	public String getCurrentScreen(HttpSession httpSession)
	{
		return (String)httpSession.getAttribute("currentscreen");
	}

}
