/*
 * Shared string names for request and session attributes, Struts forward names and URL parameters;
 * interface fields are implicitly public static final, so implementing or referencing the
 * interface exposes them directly.
 */
package com.hrms.struts.constant;

public interface WebConstant {

	/**
	 * MSS常量，USER ID的名字
	 */
	String userId = "UserId";

	/**
	 * MSS常量，用户登陆状态的名字
	 */
	String isLogon = "islogon";

	/**
	 * MSS常量，Redirect code table
	 */
	String codeTable = "codeTable";

	/**
	 * MSS常量，UserView的名字
	 */
	
	String userView = "userView";
	
	/**
	 * Global forward names; the spelling must match the forward names in the Struts configuration.
	 */
	String FORWARD_GLOBAL_ERROR = "ERROR";

	String FORWARD_GLOBAL_POPERROR = "POPERROR";
	
	/**
	 * 返回 url
	 */
	String RETURN_URL="returnUrl";
	
	String CANCEL_URL="cancelUrl";
		
	String ENSURE_URL="ensureUrl";

	
	String FORWARD_GLOBAL_SUCCESS = "SUCCESS";

	String FORWARD_GLOBAL_INFORMATION = "INFORMATION";

	String FORWARD_GLOBAL_ENSURE = "ENSURE";


    String title ="title";

    String description = "description";

    String subSystem = "subSystem";

    /**
     * Session hashmap
     */
    String sessionHM = "sessionHM";
    
    String request = "request";
    
    //定义executeAction事务处理需对版本控制的表
    String VERSIONCTRL_TABLE = "gz_tax_rate";
}
