/*
 * Pairs a request id with the function id it maps to, as a plain serialisable value with
 * accessors.
 */
package com.hrms.struts.command;

import java.io.Serializable;

public class RequestMapping  implements Serializable{
	
	/**
	 * Both ids are stored as given, with no check for null or blank values.
	 */
	public RequestMapping(String strRequestId,String strFunctionId) {
		super();
		this.strRequestId = strRequestId;
		this.strFunctionId = strFunctionId;
	}
	private String strRequestId;
	private String strFunctionId;
	public String getStrFunctionId() {
		return strFunctionId;
	}
	public String getStrRequestId() {
		return strRequestId;
	}
	public void setStrFunctionId(String strFunctionId) {
		this.strFunctionId = strFunctionId;
	}
	public void setStrRequestId(String strRequestId) {
		this.strRequestId = strRequestId;
	}

}
