package com.hrms.struts.utility;

import java.util.Iterator;

import javax.servlet.jsp.PageContext;

import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.taglib.TagUtils;

/**
 * Collects the Struts messages on the request into one string, joined by a literal backslash-n so
 * the text can sit inside a JavaScript string literal.
 */
public class JSMessage
{
	protected PageContext pageContext=null;
	private String message=null;
	/** Module Configuration Bundle variables */   
    private String bundle  ="org.apache.struts.action.MESSAGE";
    private String locale  ="org.apache.struts.action.LOCALE";
    //request error variable
    private String name    ="org.apache.struts.action.GLOBAL_ERROR";
    private String errorDesc="errordesc";
    
    /**
     * Create a new JSMessage Bean to be initialized with properties.
     */
    public JSMessage(PageContext pageContext)
    {
    	this.pageContext=pageContext;
    	setMessage();
    }
    
    /**
     *Gets the error message from the ActionMessages object in the
     *request object, or the request's error description if there is none
     *
     */
    private void setMessage()
    {
    	// Without a page context, message stays null.
    	if (pageContext==null)
    		return;
    	StringBuffer errorBuffer=new StringBuffer();
    	try
    	{
    		ActionMessages errors = (ActionMessages)pageContext.getRequest().getAttribute("org.apache.struts.action.ACTION_MESSAGE");
    		// With no messages attribute, message stays null and the errordesc attribute is not
    		// read.
    		if(errors == null)
    			return;
    		
    		Iterator result = errors.get();  
    		
	        ActionMessage error = null;
	        String errorMessage = null;
	        while (result.hasNext()) 
	        {    
	           error = (ActionMessage)result.next();
			   errorMessage =TagUtils.getInstance().message(pageContext, bundle, locale, error.getKey(), error.getValues());
			   if (errorMessage != null) 
			   {
			     errorBuffer.append(errorMessage);
			     // This appends two characters, a backslash and an n, not a newline.
			     errorBuffer.append("\\n");
			   }
	        }
	        // Cutting two characters drops the last separator. For example, "A\\n" (three
	        // characters) becomes "A".
	        if(errorBuffer.length() > 0)
	        	message = errorBuffer.substring(0,errorBuffer.length()-2);
	        else if(pageContext.getRequest().getAttribute(errorDesc)!=null)
	        {
	        	message = (String)pageContext.getRequest().getAttribute(errorDesc);
	        }
    	}catch(Exception e)
    	{
    		e.printStackTrace();
    	}     	
    }
	
	/**
	 *
	 *@return  the String message
	 */
	public String getMessage()
	{
		return message;
	}

}
