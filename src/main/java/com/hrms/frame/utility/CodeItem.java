/*
 * Holds one code entry as a plain bean: its code set id, item code, name, alias, validity flag,
 * date range, a0000 value, and tree links to a parent item, a child item and a level. Each field
 * is read and written through its own getter and setter with no checks, so any value, null
 * included, is accepted.
 */
package com.hrms.frame.utility;

import java.io.Serializable;
import java.util.Date;

public class CodeItem  implements Serializable,Cloneable 
{
	private String codeid;
	private String codeitem;
	private String codename;
	private int invalid;
	private Date startDate;
	private Date endDate;
	private int a0000;
	private String codealiasname;
	
	
	
	
	public String getCodealiasname() {
		return codealiasname;
	}
	public void setCodealiasname(String codealiasname) {
		this.codealiasname = codealiasname;
	}
	/**
	 * Leaves every field null or zero; cloneItem starts from this before copying.
	 */
	public CodeItem() {
		
	}
	
	public CodeItem(String codeid,String codeitem)
	{
		this.codeid=codeid;
		this.codeitem=codeitem;
	}
	public String getCodeid()
	{
		return this.codeid;
	}
	
	public void setCodeid(String codeid)
	{
		this.codeid=codeid;
	}
	
	public String getCodeitem()
	{
		return this.codeitem;
	}
	
	public void setCodeitem(String codeitem)
	{
		this.codeitem=codeitem;
	}
	
	public String getCodename()
	{
		return this.codename;
	}
	
	public void setCodename(String codename)
	{
		this.codename=codename;
	}
	/**
	 * 父节点
	 * @return
	 */
	public String getPcodeitem()
	{
		return this.pcodeitem;
	}
	public void setPcodeitem(String pcodeitem)
	{
		this.pcodeitem=pcodeitem;
	}
	/**
	 * 自身 实际的子节点 
	 * @return
	 */
	public String getCcodeitem()
	{
		return this.ccodeitem;
	}
	public void setCcodeitem(String ccodeitem)
	{
		this.ccodeitem=ccodeitem;
	}
	public String getCodelevel()
	{
		return this.codelevel;
	}
	public void setCodelevel(String codelevel)
	{
		this.codelevel=codelevel;
	}
	
	private String pcodeitem;
	private String ccodeitem;
	private String codelevel;
	
	public int getInvalid() {
		return invalid;
	}
	public void setInvalid(int invalid) {
		this.invalid = invalid;
	}
	public Date getStartDate() {
		return startDate;
	}
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	public int getA0000() {
		return a0000;
	}
	public void setA0000(int a0000) {
		this.a0000 = a0000;
	}
	public CodeItem cloneItem()
	{
		// Copies only the id, item code, name, level and the parent and child links; invalid,
		// startDate, endDate, a0000 and codealiasname stay at their defaults of null or 0. The
		// strings are shared by reference with the source item.
		CodeItem codeitem = new CodeItem();		
		codeitem.setCcodeitem(this.getCcodeitem());
		codeitem.setCodeid(this.getCodeid());
		codeitem.setCodeitem(this.getCodeitem());
		codeitem.setCodelevel(this.getCodelevel());
		codeitem.setCodename(this.getCodename());
		codeitem.setPcodeitem(this.getPcodeitem());
		return codeitem;
	}
}
