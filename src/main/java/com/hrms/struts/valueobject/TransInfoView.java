/*
 * A serializable holder for one request's values: the user's UserView, a map of form values, the
 * request id, the client address, the workFlowId with its WfunctionView, and a demo flag. Every
 * accessor only reads or replaces a field, with no checks or copying.
 */
package com.hrms.struts.valueobject;

import com.hrms.struts.command.WfunctionView;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 存储一个事务请求过程中的用户状态
 */
public class TransInfoView implements java.io.Serializable 
{
	private int demoflag=0; 		//Demo标志
	
    private UserView userView; //用户状态存储
    /**
     * Starts as an empty map, so getFormHM returns a usable map until setFormHM replaces it.
     */
    private HashMap formHM=new HashMap();        //存放form
	private String requestId; 		//请求id
	private String remoteAddr; 		//连接ip
    private String workFlowId; 		//事务id
   	private WfunctionView wfView=null; 		//事务实体函数名称和描述
    
    
    public UserView getUserView() {
		return userView;
	}
	public void setUserView(UserView userView) {
		this.userView = userView;
	}
	public HashMap getFormHM() {
		return formHM;
	}
	public void setFormHM(HashMap formHM) {
		this.formHM = formHM;
	}
	public String getWorkFlowId() {
		return workFlowId;
	}
	public String getRequestId() {
		return requestId;
	}
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
	public void setWorkFlowId(String workFlowId) {
		this.workFlowId = workFlowId;
	}
	public WfunctionView getWfView() {
		return wfView;
	}
	public void setWfView(WfunctionView wfView) {
		this.wfView = wfView;
	}
	public String getRemoteAddr() {
		return remoteAddr;
	}
	public void setRemoteAddr(String remoteAddr) {
		this.remoteAddr = remoteAddr;
	}
	public int getDemoflag() {
		return demoflag;
	}
	public void setDemoflag(int demoflag) {
		this.demoflag = demoflag;
	}



}
