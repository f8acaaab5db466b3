/*
 * A serializable holder of string attributes tied to a functionId (txsName, txsDesc, txsType,
 * lock, runType) plus the HashMap busiSeq. The string fields default to empty strings and busiSeq
 * to null until they are set. Each accessor only reads or replaces its field.
 */
package com.hrms.struts.valueobject;

import java.io.Serializable;
import java.util.HashMap;

public class WorkFlow implements Serializable
{
	private String functionId="";
	private String txsName="";
	private String txsDesc="";
	private String txsType="";
	private String lock="";
	private String runType="";
	private HashMap busiSeq=null;
	public WorkFlow() 
	{
	}
	/**
	 * Fills every field except txsType, which keeps its empty default and is set only through
	 * setTxsType.
	 */
	public WorkFlow(String functionId,String txsName,String txsDesc,String lock,
			String runType,HashMap busiSeq,String frameConnFlag) 
	{
		this.functionId=functionId;
		this.txsName=txsName;
		this.txsDesc=txsDesc;
		this.lock=lock;
		this.runType=runType;
		this.busiSeq=busiSeq;
	}
	public String getFunctionId() 
	{
		return functionId;
	}
	public void setFunctionId(String id) 
	{
		this.functionId=id;
	}
	public String getTxsName() 
	{
		return txsName;
	}
	public void setTxsName(String name) 
	{
		this.txsName=name;
	}
	public String getTxsDesc() 
	{
		return txsDesc;
	}
	public void setTxsDesc(String desc) 
	{
		this.txsDesc=desc;
	}
	public String getTxsType() 
	{
		return txsType;
	}
	public void setTxsType(String type) 
	{
		this.txsType=type;
	}
	public String getLock() 
	{
		return lock;
	}
	public void setLock(String flag) 
	{
		this.lock=flag;
	}
	public String getRunType() 
	{
		return runType;
	}
	public void setRunType(String type) 
	{
		this.runType=type;
	}
	public HashMap getBusiSeq() 
	{
		return busiSeq;
	}
	public void setBusiSeq(HashMap seq) 
	{
		this.busiSeq=seq;
	}

	
}
