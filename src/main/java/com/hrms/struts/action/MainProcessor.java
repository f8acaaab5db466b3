/*
 * Struts request processor that decides how each action forward is delivered. Paths starting with
 * '/' are resolved through RequestUtils. When the resolved uri starts with '/', the response is a
 * redirect to the context path plus that uri, whatever the forward's redirect flag says. Other
 * paths redirect when the flag is set. Otherwise the ScreenFlowManager stored in the servlet
 * context as currentscreen records the next screen and supplies a template, and the request is
 * forwarded to that template.
 */
package com.hrms.struts.action;

import com.hrms.struts.utility.ScreenFlowManager;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;
import org.apache.struts.action.RequestProcessor;
import org.apache.struts.config.ForwardConfig;
import org.apache.struts.util.RequestUtils;

public class MainProcessor extends RequestProcessor{

	private transient Category cat=Category.getInstance(this.getClass());
	protected void processForwardConfig(HttpServletRequest request,
			HttpServletResponse response, ForwardConfig forward)
			throws IOException, ServletException {
		if (forward == null) {
            return;
        }        
        if (log.isDebugEnabled()) {
            log.debug("processForwardConfig(" + forward + ")");
        }
        // The manager is needed only on the forwarding branch, where it is called without a null
        // check.
        ScreenFlowManager screenFlowManager = (ScreenFlowManager)servlet.getServletContext().getAttribute("currentscreen");
        
		String forwardPath = forward.getPath();
        String uri = null;
		
        // Paths that start with "/" are context-relative
        if (forwardPath.startsWith("/"))
        {
               uri = RequestUtils.forwardURL(request, forward,null);
        }
        else
               uri = forwardPath;
        if(uri.startsWith("/"))
        {
        	//外部包的资源必须使用绝对地址
        	uri=request.getContextPath()+uri;
        	response.sendRedirect(response.encodeRedirectURL(uri));
        }
        else
        {
        	if (forward.getRedirect())
            {
                if(uri.startsWith("/"))
                	uri=request.getContextPath()+uri;
                response.sendRedirect(response.encodeRedirectURL(uri));
            }
            else
            {
            	screenFlowManager.getNextScreen(request,uri);
    			String template = screenFlowManager.getTemplate(uri);
    			// A null or blank template for this uri falls back to the manager's default
    			// template.
    			if (template == null || template.trim().length() == 0)
    				template = screenFlowManager.getTemplate();
                doForward(template, request, response);
            }
        }
	}
}
