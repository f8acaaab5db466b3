/*
 * Holds one data dictionary item and turns it into the two forms other code needs. cloneField
 * builds a database Field whose data type, length, decimals, code set and build attributes come
 * from the item. cloneItem makes an independent FieldItem, so a caller can change values such as
 * priv_status without touching the dictionary's shared object. The remaining members are plain
 * accessors over the item's columns.
 */
package com.hrms.hjsj.sys;

import com.hrms.frame.dbstruct.Field;

import java.io.Serializable;

/**
 * <p>Description:数据字典指标项,对应fielditem(指标)及t_hr_busifield(业务字段)中的一行</p>
 * Item types are the dictionary's: "A" string, "N" number, "D" date, "M" memo, "L" binary.
 * DataDictionary fills it; UserView hands out copies that carry the user's right on the item.
 */
public class FieldItem implements Serializable {
	private String fieldsetid;//所属子集
	private String itemid;//指标代码
	private String itemdesc;//指标名称
	private String itemtype;//指标类型 A,N,D,M
	private int itemlength;//长度
	private int decimalwidth;//小数位
	private int displaywidth;//显示宽度
	private int displayid;//显示顺序
	/**
	 * Defaulting to "0" keeps a non-code item's code set non-null; cloneField also turns a null or
	 * empty value back into "0".
	 */
	private String codesetid = "0";//代码类,0为非代码型
	private String useflag;//构库标志,0为未构库
	private String state;//状态,0为隐藏
	private String explain;//指标说明
	private int inputtype;//输入方式
	private boolean fillable = false;//必填项
	private boolean visible = true;//是否可见
	private int varible = 0;//1为临时变量(midvariable)
	private int priv_status = 0;//权限 1读 2写
	/** 序列号(id_factory)设置 */
	private boolean sequenceable = false;
	private String sequencename;
	private int c_rule;
	private String seqprefix_field;
	private boolean byprefix = false;
	private int prefix_field_len;
	/** 建库属性,Table.addField(FieldItem)读取 */
	private boolean nullable = true;
	private boolean keyable = false;
	private boolean indexable = false;
	/**
	 * The empty-string defaults mean cloneField passes "" rather than null for alignment and
	 * format unless these fields are changed.
	 */
	private String align = "";
	private String format = "";

	public FieldItem() {
	}

	/**
	 * 转换为数据库字段描述对象. The item type gives the data type: "A" string (1), "M" memo (13),
	 * "N" int (5) or, with decimals, decimal (6), "D" date (10), "L" binary (14); any other
	 * type is a string. A missing code set becomes "0".
	 * @return Field
	 */
	public Field cloneField() {
		// The Field is named by itemid and itemdesc. Every later step only sets attributes on it.
		Field field = new Field(this.itemid, this.itemdesc);
		// A null item type becomes "", so the chain below falls through to the string type (1)
		// instead of throwing.
		String type = this.itemtype == null ? "" : this.itemtype;
		if (type.equalsIgnoreCase("M"))
			field.setDatatype(13);
		else if (type.equalsIgnoreCase("N")) {
			// Decimal width alone picks integer or decimal. An "N" item with decimalwidth 0 gets
			// 5, and one with decimalwidth 2 gets 6. The length is copied unchanged either way.
			if (this.decimalwidth == 0)
				field.setDatatype(5);
			else
				field.setDatatype(6);
		} else if (type.equalsIgnoreCase("D"))
			field.setDatatype(10);
		else if (type.equalsIgnoreCase("L"))
			field.setDatatype(14);
		else
			field.setDatatype(1);
		field.setLength(this.itemlength);
		field.setDecimalDigits(this.decimalwidth);
		// An empty string is treated like null, so a Field never gets an empty code set: for
		// example, codesetid "" becomes "0".
		if (this.codesetid == null || this.codesetid.length() == 0)
			field.setCodesetid("0");
		else
			field.setCodesetid(this.codesetid);
		// Only these build attributes, visibility and the sequence fields carry over. Display
		// width, display order, state and the user's right stay on the item alone.
		field.setNullable(this.nullable);
		field.setKeyable(this.keyable);
		field.setIndexable(this.indexable);
		field.setAlign(this.align);
		field.setFormat(this.format);
		field.setVisible(this.visible);
		field.setSequenceable(this.sequenceable);
		field.setSequencename(this.sequencename);
		return field;
	}

	/**
	 * 复制指标项,修改副本不影响数据字典中的对象
	 * @return FieldItem
	 */
	public FieldItem cloneItem() {
		// Copies each of the 28 fields one by one. A field added to the class must be added here
		// too, or copies will silently carry its default value instead.
		FieldItem item = new FieldItem();
		item.fieldsetid = this.fieldsetid;
		item.itemid = this.itemid;
		item.itemdesc = this.itemdesc;
		item.itemtype = this.itemtype;
		item.itemlength = this.itemlength;
		item.decimalwidth = this.decimalwidth;
		item.displaywidth = this.displaywidth;
		item.displayid = this.displayid;
		item.codesetid = this.codesetid;
		item.useflag = this.useflag;
		item.state = this.state;
		item.explain = this.explain;
		item.inputtype = this.inputtype;
		item.fillable = this.fillable;
		item.visible = this.visible;
		item.varible = this.varible;
		item.priv_status = this.priv_status;
		item.sequenceable = this.sequenceable;
		item.sequencename = this.sequencename;
		item.c_rule = this.c_rule;
		item.seqprefix_field = this.seqprefix_field;
		item.byprefix = this.byprefix;
		item.prefix_field_len = this.prefix_field_len;
		item.nullable = this.nullable;
		item.keyable = this.keyable;
		item.indexable = this.indexable;
		item.align = this.align;
		item.format = this.format;
		return item;
	}

	/**
	 * Builds a debugging line such as A01.X(desc) type=N codesetid=0 useflag=1; any null field
	 * prints as "null".
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(this.fieldsetid);
		buf.append(".");
		buf.append(this.itemid);
		buf.append("(");
		buf.append(this.itemdesc);
		buf.append(") type=");
		buf.append(this.itemtype);
		buf.append(" codesetid=");
		buf.append(this.codesetid);
		buf.append(" useflag=");
		buf.append(this.useflag);
		return buf.toString();
	}

	public String getFieldsetid() {
		return fieldsetid;
	}

	public void setFieldsetid(String fieldsetid) {
		this.fieldsetid = fieldsetid;
	}

	public String getItemid() {
		return itemid;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public String getItemdesc() {
		return itemdesc;
	}

	public void setItemdesc(String itemdesc) {
		this.itemdesc = itemdesc;
	}

	public String getItemtype() {
		return itemtype;
	}

	public void setItemtype(String itemtype) {
		this.itemtype = itemtype;
	}

	public int getItemlength() {
		return itemlength;
	}

	public void setItemlength(int itemlength) {
		this.itemlength = itemlength;
	}

	public int getDecimalwidth() {
		return decimalwidth;
	}

	public void setDecimalwidth(int decimalwidth) {
		this.decimalwidth = decimalwidth;
	}

	public void setDisplaywidth(int displaywidth) {
		this.displaywidth = displaywidth;
	}

	/**
	 * DataDictionary sorts a set's items by this value; items with equal values keep the order of
	 * the dictionary query (fieldsetid, displayid).
	 */
	public int getDisplayid() {
		return displayid;
	}

	public String getCodesetid() {
		return codesetid;
	}

	public void setCodesetid(String codesetid) {
		this.codesetid = codesetid;
	}

	public String getUseflag() {
		return useflag;
	}

	public void setUseflag(String useflag) {
		this.useflag = useflag;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public void setInputtype(int inputtype) {
		this.inputtype = inputtype;
	}

	public void setFillable(boolean fillable) {
		this.fillable = fillable;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public int getVarible() {
		return varible;
	}

	public void setVarible(int varible) {
		this.varible = varible;
	}

	public void setPriv_status(int priv_status) {
		this.priv_status = priv_status;
	}

	public boolean isSequenceable() {
		return sequenceable;
	}

	public void setSequenceable(boolean sequenceable) {
		this.sequenceable = sequenceable;
	}

	public String getSequencename() {
		return sequencename;
	}

	public void setSequencename(String sequencename) {
		this.sequencename = sequencename;
	}

	public void setC_rule(int c_rule) {
		this.c_rule = c_rule;
	}

	public void setSeqprefix_field(String seqprefix_field) {
		this.seqprefix_field = seqprefix_field;
	}

	public void setByprefix(boolean byprefix) {
		this.byprefix = byprefix;
	}

	public void setPrefix_field_len(int prefix_field_len) {
		this.prefix_field_len = prefix_field_len;
	}

	public boolean isNullable() {
		return nullable;
	}

	public boolean isKeyable() {
		return keyable;
	}

	public boolean isIndexable() {
		return indexable;
	}

	public String getAlign() {
		return align;
	}

	public String getFormat() {
		return format;
	}
}
