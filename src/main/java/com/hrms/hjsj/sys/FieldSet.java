/*
 * Holds one data dictionary subset and derives its information group from the first letter of the
 * set id when it is constructed. cloneItem and copyTo copy its columns, so callers can change a
 * copy, for instance the user's right in priv_status, while the dictionary keeps its own object.
 * The original and every copy point at the same InfoGroup object.
 */
package com.hrms.hjsj.sys;

import java.io.Serializable;

/**
 * <p>Description:数据字典子集,对应fieldset(指标子集)及t_hr_busitable(业务表)中的一行</p>
 * The first letter of the set id names its information group: A person, B unit, K position,
 * R training, Y party, V league, W union, H base position.
 */
public class FieldSet implements Serializable {
	private String fieldsetid;//子集代码
	private String fieldsetdesc;//子集名称
	private String customdesc;//自定义名称
	private String useflag;//构库标志,0为未构库
	private String changeflag;//变化标志
	private int displayorder;//显示顺序
	private String reserveitem;//保留字段
	private int fromZd;//1 来自fieldset(指标体系), 0 来自t_hr_busitable(业务表)
	private String multimedia_file_flag;//多媒体文件标志
	private String explain;//子集说明
	private int priv_status = 0;//权限 1读 2写
	private InfoGroup infoGroup;//所属信息群

	/**
	 * @param fieldsetid 子集代码, its first letter gives the information group
	 */
	public FieldSet(String fieldsetid) {
		// A null or empty id leaves infoGroup null, so getInfoGroup can return null.
		this.fieldsetid = fieldsetid;
		if (fieldsetid != null && fieldsetid.length() > 0)
			this.infoGroup = new InfoGroup(toInforid(fieldsetid.substring(0, 1)));
	}

	/**
	 * 信息群前缀转换为信息库类型(InfoGroup的编号); an unknown prefix gives 0.
	 */
	private static int toInforid(String prefix) {
		// Matching ignores case, so "k01" maps to 3 just like "K01". No prefix yields 4, and any
		// unlisted letter, such as "Z", gives 0.
		String pre = prefix.toUpperCase();
		if (pre.equals("A"))
			return 1;
		if (pre.equals("B"))
			return 2;
		if (pre.equals("K"))
			return 3;
		if (pre.equals("R"))
			return 5;
		if (pre.equals("Y"))
			return 6;
		if (pre.equals("V"))
			return 7;
		if (pre.equals("W"))
			return 8;
		if (pre.equals("H"))
			return 9;
		return 0;
	}

	/**
	 * 复制子集,修改副本(如权限)不影响数据字典中的对象
	 * @return FieldSet
	 */
	public FieldSet cloneItem() {
		// The constructor builds an InfoGroup from the id, but copyTo then replaces it with this
		// set's reference, so the original and the copy share one InfoGroup.
		FieldSet set = new FieldSet(this.fieldsetid);
		copyTo(set);
		return set;
	}

	/**
	 * 把本子集的各项复制到set,数据字典以此填入调用者给出的子集
	 */
	void copyTo(FieldSet set) {
		// Copies all 12 fields, including fieldsetid. A field added to the class must be added
		// here too, or copies lose it.
		set.fieldsetid = this.fieldsetid;
		set.fieldsetdesc = this.fieldsetdesc;
		set.customdesc = this.customdesc;
		set.useflag = this.useflag;
		set.changeflag = this.changeflag;
		set.displayorder = this.displayorder;
		set.reserveitem = this.reserveitem;
		set.fromZd = this.fromZd;
		set.multimedia_file_flag = this.multimedia_file_flag;
		set.explain = this.explain;
		set.priv_status = this.priv_status;
		set.infoGroup = this.infoGroup;
	}

	/**
	 * Shows customdesc rather than fieldsetdesc, e.g. A01(desc) useflag=1 fromZd=1.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(this.fieldsetid);
		buf.append("(");
		buf.append(this.customdesc);
		buf.append(") useflag=");
		buf.append(this.useflag);
		buf.append(" fromZd=");
		buf.append(this.fromZd);
		return buf.toString();
	}

	public InfoGroup getInfoGroup() {
		return infoGroup;
	}

	public String getFieldsetid() {
		return fieldsetid;
	}

	/**
	 * Changing the id here does not recompute infoGroup, which keeps the group of the id given to
	 * the constructor.
	 */
	public void setFieldsetid(String fieldsetid) {
		this.fieldsetid = fieldsetid;
	}

	public void setFieldsetdesc(String fieldsetdesc) {
		this.fieldsetdesc = fieldsetdesc;
	}

	public String getCustomdesc() {
		return customdesc;
	}

	public void setCustomdesc(String customdesc) {
		this.customdesc = customdesc;
	}

	public String getUseflag() {
		return useflag;
	}

	public void setUseflag(String useflag) {
		this.useflag = useflag;
	}

	public void setChangeflag(String changeflag) {
		this.changeflag = changeflag;
	}

	public void setDisplayorder(int displayorder) {
		this.displayorder = displayorder;
	}

	public void setReserveitem(String reserveitem) {
		this.reserveitem = reserveitem;
	}

	public int getFromZd() {
		return fromZd;
	}

	public void setFromZd(int fromZd) {
		this.fromZd = fromZd;
	}

	public void setMultimedia_file_flag(String multimedia_file_flag) {
		this.multimedia_file_flag = multimedia_file_flag;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public void setPriv_status(int priv_status) {
		this.priv_status = priv_status;
	}
}
