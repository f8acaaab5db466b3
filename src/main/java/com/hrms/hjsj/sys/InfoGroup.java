/*
 * Maps a numeric information-library type to that library's fixed properties: key field, table
 * prefix, display name, name field and sort field. The constructor fills them from a switch on
 * codes 1, 2, 3, 5, 6, 7, 8 and 9, then derives the main set as the prefix plus "01", so code 1
 * yields A01 and code 3 yields K01. After construction only the main set can be changed.
 */
package com.hrms.hjsj.sys;

import java.io.Serializable;

/**
 * <p>Description:信息库(人员、单位、岗位等)基本属性定义类</p>
 */

public class InfoGroup implements Serializable {
	
	/**
	 * Transient, so a deserialised instance reports 0 here while its other fields keep their
	 * values.
	 */
	private transient int inforid = 0;
	private String keyfield;//关键指标
	private String prefix;//前缀
	private String name;//名称
	private String namefield;//用于显示的名称
	private String mainset;//主集
	private String orderby;//排序指标
	
	public String getNamefield() {
		return namefield;
	}
	public String getOrderby() {
		return orderby;
	}
	
	/**
	 * 
	 * Method description：设置基本属性 <br>
	 * @param inforid 信息库类型
	 */
	public InfoGroup(int inforid)
	{
		this.inforid=inforid;
		switch(this.inforid){
			case 1:
				keyfield="A0100";
				prefix="A";
				name="人员库";
				orderby="A0000";
				namefield="A0101";
				break;
			case 2:
				keyfield="B0110";
				prefix="B";
				name="单位库";
				orderby="B0110";
				namefield="B0110";
				break;
			case 3:
				keyfield="E01A1";
				prefix="K";
				name="岗位库";
				orderby="E01A1";
				namefield="E01A1";
				break;
			case 5:
				keyfield="";
				prefix="R";
				name="培训";
				orderby="";
				namefield="";
				break;
			case 6:
				keyfield="Y0100";
				prefix="Y";
				name="党组织库";
				orderby="Y0100";
				namefield="Y0100";
				break;
			case 7:
				keyfield="V0100";
				prefix="V";
				name="团组织库";
				orderby="V0100";
				namefield="V0100";
				break;
			case 8:
				keyfield="W0100";
				prefix="W";
				name="工会组织库";
				orderby="W0100";
				namefield="W0100";
				break;
			case 9:
				keyfield="H0100";
				prefix="H";
				name="职务库";
				orderby="H0100";
				namefield="H0100";
				break;
				
		}
		// For an unlisted code every string stays null and StringBuffer appends the text null,
		// giving "null01".
		this.mainset=new StringBuffer().append(this.prefix).append("01").toString();
		
	}
	
	
	/**
	 * 
	 * Method description：判断一个子集是否为主集 <br>
	 * @param temp:子集
	 * @return boolean
	 */
	public boolean MainSetYesNo(String temp)
	{
		// Only the characters after the first are checked: "A01" and "K01" give true, "A04" and
		// "AB01" give false, and a one-character name gives false.
		if(temp==null||temp.length()==0)
			return false;
		if(temp.substring(1).equals("01"))
			return true;
		return false;		
	}
	
	
	public int getInforid() {
		return inforid;
	}
	public String getKeyfield() {
		return keyfield;
	}
	
	public String getName() {
		return name;
	}
	public String getPrefix() {
		return prefix;
	}
	public String getMainset() {
		return mainset;
	}
	public void setMainset(String mainset) {
		this.mainset = mainset;
	}
}
