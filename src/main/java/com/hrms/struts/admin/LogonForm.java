/*
 * Struts form bean for the logon request: username, password, appdate, a validate code, an SMS
 * reverify flag, a security type and a password-check flag. Values arrive through the setters and
 * are read back by the getters; getUsername rewrites hyphens and setValidatepwd consults the
 * system configuration. validate returns one error under the key "ss" on every call, whatever the
 * field values.
 */
package com.hrms.struts.admin;

import com.hrms.struts.constant.SystemConfig;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class LogonForm extends ActionForm {
    private String username;
    private String password;
    private String appdate;
    /**验证码*/
    private String validatecode="";
    /**重置短信验证码*/
    private boolean reverify=false;
    private String scurity_type;

    /**
     * Starts as true, so the flag stays on until setValidatepwd stores something else.
     */
    private boolean validatepwd=true;

    public boolean isValidatepwd() {
		return validatepwd;
	}
	public void setValidatepwd(boolean validatepwd) {
    	// When the configured "validatepwd" value is "true" in any letter case, the argument is
    	// overwritten with true; otherwise the argument is stored unchanged. For example, config
    	// "TRUE" with setValidatepwd(false) leaves the field true, while config "false" with the
    	// same call stores false.
    	String strvalidatepwd=SystemConfig.getPropertyValue("validatepwd");
		if(strvalidatepwd.equalsIgnoreCase("true")){
			validatepwd=true;
		}
		this.validatepwd = validatepwd;
	}
	public String getUsername() {
        // Replaces every hyphen with an underscore and stores the result back, e.g. "a-b" becomes
        // "a_b"; a username that has not been set is returned as null.
        if(username!=null){
            username=username.replaceAll("-","_");
        }
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public String getPassword() {
        return password;
    }
    public String getAppdate() {
        return appdate;
    }
    public String getScurity_type() {
        return scurity_type;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public void setAppdate(String appdate) {
        this.appdate = appdate;
    }
    public void setScurity_type(String scurity_type) {
        this.scurity_type = scurity_type;
    }

    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        // No field is inspected: the error list is built fresh and gets exactly one message, keyed
        // "ss" with message key "error.user.password".
        ActionErrors errors = new ActionErrors();
        errors.add("ss", new ActionMessage("error.user.password"));
        return errors;
    }
	public String getValidatecode() {
		return validatecode;
	}
	public void setValidatecode(String validatecode) {
		this.validatecode = validatecode;
	}
	public boolean isReverify() {
		return reverify;
	}
	public void setReverify(boolean reverify) {
		this.reverify = reverify;
	}
	
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		// Only delegates to ActionForm.reset; none of this form's fields are cleared here, so they
		// keep the values from population.
		super.reset(mapping, request);
	}
	
	

}
