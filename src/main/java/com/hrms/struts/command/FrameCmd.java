/*
 * Runs a transaction by handing its TransInfoView to a new MsgRouter, executing the router, and
 * keeping the view it returns, so callers read results through getTransInfoView after execute.
 */
package com.hrms.struts.command;

import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.valueobject.TransInfoView;

import org.apache.log4j.Category;

/**
 * 类名称 FrameCmd
 * 类描述 通用的Command类，通过MsgRouter处理交易
 */
public class FrameCmd extends CommandBase
{
	
	private TransInfoView	transInfoView;
	
	private transient Category cat = Category.getInstance("com.hrms.struts.command.FrameCmd");
	
	public void execute() throws GeneralException
	{
		MsgRouter msgrt = new MsgRouter();
		msgrt.setReqTransInfoView(getTransInfoView());
		msgrt.execute();
		setTransInfoView(msgrt.getReqTransInfoView());
	}
	
	public TransInfoView getTransInfoView() {
		return transInfoView;
	}

	public void setTransInfoView(TransInfoView transInfoView) {
		this.transInfoView = transInfoView;
	}



}
