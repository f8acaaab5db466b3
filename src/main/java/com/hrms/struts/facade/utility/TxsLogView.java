/*
 * Mutable holder for one transaction log record; WriteLog fills it, and CommonTxsLog and
 * TradeLogManager read it to bind SQL parameters. Every field starts as an empty string, except
 * isthree, which starts as "0", so getters return non-null values unless a setter was given null.
 * The two getShow methods turn coded status and type values into display text, and toString prints
 * a subset of the fields for logging.
 */
package com.hrms.struts.facade.utility;

import java.io.Serializable;

/**
 *<p>Description:事务日志类，实现数据结构的封装，类中的属性对应数据库中的相关字段。</p>
 */
public class TxsLogView implements Serializable
{
	/**
	 *构造函数	
	 */
	public TxsLogView()
	{
		super();
	}

	//序号
	private String sequenceNo = "";

	//事务id
	private String id = "";
	
	//事务名称
	private String name = "";
	
	//事务描述
	private String description = "";
	/**
	 *事务类型
	 */
	private String txsType = "";
	
	//事务执行开始时间
	private String beginExecTime = "";
	
	//事务执行结束时间
	private String endExecTime = "";
	
	//事务执行状态
	private String execStatus = "";
	
	//提交者id
	private String commitor = "";
	
	//出错时的简述信息
	private String shortError = "";
	
	//同步（1）或异步（0）事务
	private String type = "";
	
	/**
	 * Client address, stored in column remoteaddr by CommonTxsLog.insertLog.
	 */
	private String remoteAddr="";
	
	/**
	 * Written to column B0110; WriteLog fills it from the user's organisation name.
	 */
	private String orgid="";
	/**
	 * Defaults to "0" rather than an empty string.
	 */
	private String isthree="0";
	private String eventlog="";

	public String getOrgid() {
		return orgid;
	}
	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}
	public String getIsthree() {
		return isthree;
	}
	public void setIsthree(String isthree) {
		this.isthree = isthree;
	}
	public String getEventlog() {
		return eventlog;
	}
	public void setEventlog(String eventlog) {
		this.eventlog = eventlog;
	}
	/**
	 * Maps the codes "01", "02" and "03" to display text. Any other value, including the free-text
	 * statuses WriteLog sets, is returned unchanged; equals is called on execStatus, so execStatus
	 * must not be null.
	 */
	public String getShowExecStatus()
	{
		String sRet = execStatus;
		if(execStatus.equals("01"))
		   sRet="正在处理";
		else if(execStatus.equals("02"))
		   sRet="成功";
		else if(execStatus.equals("03"))
		   sRet="失败";
		return sRet;
	}
	
	/**
	 * Maps "1" and "0" to the synchronous and asynchronous labels; any other value is returned
	 * unchanged, and type must not be null.
	 */
	public String getShowType()
	{
		String sRet = type;
		if(type.equals("1"))
		   sRet="同步";
		else if(type.equals("0"))
		   sRet="异步";
		return sRet;
	}
	
	public String getBeginExecTime()
	{
		return beginExecTime;
	}

	public void setBeginExecTime(String beginExecTime)
	{
		this.beginExecTime = beginExecTime;
	}

	public String getCommitor()
	{
		return commitor;
	}

	public void setCommitor(String commitor)
	{
		this.commitor = commitor;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getEndExecTime()
	{
		return endExecTime;
	}

	public void setEndExecTime(String endExecTime)
	{
		this.endExecTime = endExecTime;
	}

	public String getExecStatus()
	{
		return execStatus;
	}

	public void setExecStatus(String execStatus)
	{
		this.execStatus = execStatus;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getSequenceNo()
	{
		return sequenceNo;
	}

	public void setSequenceNo(String sequenceNo)
	{
		this.sequenceNo = sequenceNo;
	}

	public String getShortError()
	{
		return shortError;
	}

	public void setShortError(String shortError)
	{
		this.shortError = shortError;
	}
	
	/**
	 * Each field goes on its own line; endExecTime, type, txsType, orgid, isthree and eventlog are
	 * left out.
	 */
	public String toString()
	{
		StringBuffer sbRet = new StringBuffer("");
		
		sbRet.append("sequenceno = " + sequenceNo + "\n");
		sbRet.append("id = " + id + "\n");
		sbRet.append("name = " + name + "\n");
		sbRet.append("description = " + description + "\n");
		sbRet.append("beginexectime = " + beginExecTime + "\n");
		sbRet.append("execstatus = " + execStatus + "\n");
		sbRet.append("commitor = " + commitor + "\n");
		sbRet.append("shorterror = " + shortError + "\n");
		sbRet.append("hostAddr="+remoteAddr+"\n");
		return sbRet.toString();
	}
	/**
	 * This is the value both log writers store in column type; WriteLog sets it to "1" for logins.
	 */
	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	/**
	 * Neither CommonTxsLog nor TradeLogManager reads txsType; it is separate from type, which is
	 * the value stored in column type.
	 */
	public String getTxsType()
	{
		return txsType;
	}

	public void setTxsType(String txsType)
	{
		this.txsType = txsType;
	}

    public String getRemoteAddr() {
        return remoteAddr;
    }

    public void setRemoteAddr(String remoteAddr) {
        this.remoteAddr = remoteAddr;
    }
	
	
}
