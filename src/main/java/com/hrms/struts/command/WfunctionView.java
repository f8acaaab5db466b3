/*
 * Carries one workflow function's settings as read from the mapping XML. These are its id,
 * transaction name and description, the lock, log, type, run and runner codes, the linked and
 * privilege function ids, and two maps of business class entries. WFMappingXml fills it, and
 * MsgRouter reads trans_runner to choose how to execute.
 */
package com.hrms.struts.command;

import java.io.Serializable;
import java.util.HashMap;

public class WfunctionView implements Serializable{

	public String getPriv_func_id() {
		return priv_func_id;
	}

	public void setPriv_func_id(String priv_func_id) {
		this.priv_func_id = priv_func_id;
	}

	public String getLink_funcid() {
		return link_funcid;
	}

	public void setLink_funcid(String link_funcid) {
		this.link_funcid = link_funcid;
	}

	private String function_id = null;
	
	private String trans_name = null;
	
	private String trans_desc = null;
	
	/**
	 * The code fields default to "0", so a mapping that omits the element still has a value; the
	 * link and privilege ids default to empty strings.
	 */
	private String trans_lock = "0";
	
	private String log_type = "0";
	
	private String trans_type = "0";

	// "0" runs in-process, any other value runs through the EJB command bean
	private String trans_runner = "0";
    
	private String run_type = "0";
    
    private String link_funcid = "";
    
    private String priv_func_id = "";

	/**
	 * Business class entries keyed by their position as a string. getBusiHash returns this map
	 * itself, and WFMappingXml fills it in place.
	 */
	private HashMap busiHash = new HashMap();
	
	/**
	 * Output-side entries from wfo-class elements, keyed the same way.
	 */
	private HashMap outbusiHash = new HashMap();
	
	public String getFunction_id() {
		return function_id;
	}

	public void setFunction_id(String function_id) {
		this.function_id = function_id;
	}

	public String getTrans_name() {
		return trans_name;
	}

	public void setTrans_name(String trans_name) {
		this.trans_name = trans_name;
	}

	public String getTrans_desc() {
		return trans_desc;
	}

	public void setTrans_desc(String trans_desc) {
		this.trans_desc = trans_desc;
	}

	public String getTrans_lock() {
		return trans_lock;
	}

	public void setTrans_lock(String trans_lock) {
		this.trans_lock = trans_lock;
	}

	public String getTrans_type() {
		return trans_type;
	}

	public void setTrans_type(String trans_type) {
		this.trans_type = trans_type;
	}

	public HashMap getBusiHash() {
		return busiHash;
	}

	public void setBusiHash(HashMap busiHash) {
		this.busiHash = busiHash;
	}

	public String getTrans_runner() {
		return trans_runner;
	}

	public void setTrans_runner(String trans_runner) {
		this.trans_runner = trans_runner;
	}

	public String getRun_type() {
		return run_type;
	}

	public void setRun_type(String run_type) {
		this.run_type = run_type;
	}

	public String getLog_type() {
		return log_type;
	}

	public HashMap getOutbusiHash() {
		return outbusiHash;
	}

	public void setLog_type(String log_type) {
		this.log_type = log_type;
	}

	public void setOutbusiHash(HashMap outbusiHash) {
		this.outbusiHash = outbusiHash;
	}
}
