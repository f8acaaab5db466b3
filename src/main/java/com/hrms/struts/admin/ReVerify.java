/*
 * Contract for sending a validation code by SMS for a given code id.
 */
package com.hrms.struts.admin;

/**
 * 短信验证接口
 */
public interface ReVerify
{
	public   String sendValidateCodeBySms(String code_id);
}
