/*
 * Abstract base for one step of a chain run by BusinessProcess. The runner creates a subclass by
 * reflection and injects formHM, userView, the shared connection and the statement holders through
 * the setters. It then calls execute() and reads formHM back as the step's output. The runner
 * closes the connection after the chain, and later steps reuse it.
 */
package com.hrms.struts.facade.transaction;

import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.valueobject.UserView;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

import javax.sql.RowSet;

import org.apache.log4j.Category;

public abstract class IBusiness implements Serializable {
	protected transient Category cat = Category.getInstance("com.hrms.struts.facade.transaction.IBusiness"); // log
	/**
	 * Unless a step sets a new map, the same object passes from step to step; whatever getFormHM
	 * returns becomes tv's map.
	 */
	protected HashMap formHM;
	protected UserView userView;
	protected Connection frameconn;
	protected PreparedStatement fstmt;
	protected ResultSet frecset;
	protected RowSet frowset;

	public abstract void execute() throws GeneralException;

	public HashMap getFormHM() {
		return formHM;
	}

	public UserView getUserView() {
		return userView;
	}

	public void setFormHM(HashMap formHM) {
		this.formHM = formHM;
	}

	public void setUserView(UserView userView) {
		this.userView = userView;
	}

	public Connection getFrameconn() {
		return frameconn;
	}

	public void setFrameconn(Connection frameconn) {
		this.frameconn = frameconn;
	}

	public ResultSet getFrecset() {
		return frecset;
	}

	public RowSet getFrowset() {
		return frowset;
	}

	public PreparedStatement getFstmt() {
		return fstmt;
	}

	public void setFrecset(ResultSet frecset) {
		this.frecset = frecset;
	}

	public void setFrowset(RowSet frowset) {
		this.frowset = frowset;
	}

	public void setFstmt(PreparedStatement fstmt) {
		this.fstmt = fstmt;
	}

}
