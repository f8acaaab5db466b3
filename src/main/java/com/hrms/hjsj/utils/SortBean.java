package com.hrms.hjsj.utils;

/**
 * <p>Description:排序对象,按value排序,name标识被排序的对象</p>
 * Used by ViewPanelTag to order the view items by their index attribute: value is compared as
 * text, so "10" comes before "2".
 */
public class SortBean implements Comparable {
	private String name;//对象名称
	private String value;//排序值

	public int compareTo(Object o) {
		SortBean other = (SortBean) o;
		return this.value.compareTo(other.value);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
