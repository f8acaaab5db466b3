/*
 * Serializable holder of three strings: a main class name, a prefix and a suffix, each defaulting
 * to an empty string rather than null.
 */
package com.hrms.struts.command;

import java.io.Serializable;

public class BusinessListView implements Serializable{
	  
	private String mainClass = "";
	private String prefix = "";
	private String suffix = "";
	
	public String getMainClass() {
		return mainClass;
	}
	public String getPrefix() {
		return prefix;
	}
	public String getSuffix() {
		return suffix;
	}
	public void setMainClass(String mainClass) {
		this.mainClass = mainClass;
	}
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
	
}
