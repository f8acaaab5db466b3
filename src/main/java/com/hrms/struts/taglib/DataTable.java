/*
 * Builds the browser-side markup and JavaScript for a paged data grid and for lazy-loading trees,
 * all bound to one client-side dataset named by the name field. A caller constructs it with a
 * connection, that name and a list of Field or FieldItem column descriptors, sets options through
 * the setters, then calls outDataSetJavaScript for the dataset and command scripts and
 * outDataSetHtmlTable for the grid layout. outDataSetContent turns a RowSet into an XML record
 * island and collects code-dictionary entries into a caller-owned map, which outCodeJs later
 * writes out as JavaScript. The tree outputs pair the HTML from outTreeHeader with a
 * beforeExpandNode script, and the code-tree variant embeds encrypted SQL built by getQueryString.
 */
package com.hrms.struts.taglib;

import com.hrms.frame.codec.SafeCode;
import com.hrms.frame.dao.ContentDAO;
import com.hrms.frame.dbstruct.DataType;
import com.hrms.frame.dbstruct.Field;
import com.hrms.frame.utility.AdminCode;
import com.hrms.frame.utility.CodeItem;
import com.hrms.frame.utility.DateStyle;
import com.hrms.hjsj.sys.FieldItem;
import com.hrms.hjsj.utils.LocalRes;
import com.hrms.hjsj.utils.Sql_switcher;

import java.sql.Connection;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

import javax.sql.RowSet;

import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * The name passed to the constructor is written unquoted as a JavaScript variable name and as part
 * of element ids, so it must be a valid identifier. translist has no default, so it must be set
 * before outDataSetHtmlTable runs, because createPilotControl reads its size without a null check.
 */
public class DataTable {

	/**
	 * 数据库连接
	 */
	private Connection conn;
	/**
	 * 页面名称
	 */
	private String formname;
	/**
	 * 表格名称
	 */
	private String name;
	/**
	 * 字段集合
	 */
	private ArrayList list;
	/**
	 * 可以编辑
	 */
	private boolean editable = true;
	/**
	 * 表格只读
	 */
	private boolean readonly = false;
	/**
	 * 行锁定
	 */
	private boolean rowlock = false;
	/**
	 * 行锁定字段名
	 */
	private String rowlockfield = "";
	/**
	 * 锁定状态值
	 */
	private String rowlockvalues = ",01,07,";
	/**
	 * 是否按业务刷新数据
	 */
	private boolean flushByTrans = false;
	/**
	 * 结构标识
	 */
	private String funcId = "";
	/**
	 * 每页记录数
	 */
	private int pagerows = 0;
	/**
	 * sql语句
	 */
	private String sql = "";
	/**
	 * 是否可以多选
	 */	
	private boolean select;
	/**
	 * 业务命令集合
	 */
	private ArrayList translist;
	/**
	 * 标记底部分页显示
	 */	
	private boolean bottom=false;
	/**
	 * 树查询的父节点编码
	 */	
	private String parent_id="";
	/**
	 * 权限编码
	 */		
	private String privcode;
	/**
	 * 关键字字段名称
	 */
	private String keys="";

	/**
	 * Each list element must be either a FieldItem, which every loop turns into a Field through
	 * cloneField, or a Field, which is used as it stands; any other type fails the cast.
	 */
	public DataTable(Connection conn, String name, ArrayList list) {
		this.name = name;
		this.conn = conn;
		this.list = list;
	}

	/**
	 * 自动刷新业务数据
	 * @param byTrans
	 * @param funcId
	 */
	public void setFlushDataType(boolean byTrans, String funcId) {
		// Both values are written into the dataset script by outDataSetJs as __t.flushByTrans and
		// __t.funcId.
		this.flushByTrans = byTrans;
		this.funcId = funcId;
	}

	/**
	 * 输出JavaScript 
	 * @param pagesize
	 * @param pageindex
	 * @param maxrows
	 * @return
	 */
	public String outDataSetJavaScript(int pagesize, int pageindex, int maxrows) {
		// The dataset script comes first because the save and command scripts pass the dataset
		// variable, by name, to addDatasetInfo. The save command is emitted only when editable,
		// and the command scripts only when translist is non-empty. pagesize must not be zero,
		// because outDataSetJs divides by it.
		StringBuffer strjs = new StringBuffer();
		strjs.append(outDataSetJs(pagesize, pageindex, maxrows));
		strjs.append("<br>");
		if (this.isEditable())
			strjs.append(outSaveButtonJs());
		strjs.append("<br>");
		if (translist != null && translist.size() > 0)
			strjs.append(outCommandButtonJs());

		return strjs.toString();
	}

	/**
	 * 输出命令按钮
	 * @return
	 */
	private String outCommandButtonJs() {
		// Only TransVo entries with a non-empty function id get an UpdateCommand here; entries
		// without one are rendered by createPilotControl as buttons with an onclick handler
		// instead. Each command becomes a JavaScript global named vo.getName(), and that name must
		// match the command attribute on its button.
		StringBuffer strjs = new StringBuffer();
		strjs.append("<script language=\"javascript\">");
		for (int i = 0; i < this.translist.size(); i++) {
			TransVo vo = (TransVo) translist.get(i);
			if (vo.getFunctionId() != null
					&& !vo.getFunctionId().equalsIgnoreCase("")) {
				strjs.append("var ");
				strjs.append(vo.getName());
				strjs.append("=new UpdateCommand(\"");
				strjs.append(vo.getName());
				strjs.append("\");");
				strjs.append("var __t=");
				strjs.append(vo.getName());
				strjs.append(";");
				strjs.append("__t.setAction(\"");

				strjs.append(vo.getAction());
				strjs.append("\");");
				strjs.append("__t.setFunctionId(\"");
				strjs.append(vo.getFunctionId());
				strjs.append("\");");
				strjs.append("__t.setHint(\"");
				strjs.append(vo.getHint());
				strjs.append("\");");
				strjs.append("var __f=__t.addDatasetInfo(");
				strjs.append(this.name);
				strjs.append(",\"");
				strjs.append(vo.getType());
				strjs.append("\");");
				// When refresh is set, the dataset reloads after the command succeeds.
				if (vo.isRefresh())
					strjs.append("__f.setFlushDataOnSuccess(true);");
			}

		}

		strjs.append("</script>");
		return strjs.toString();
	}

	/**
	 * 输出保存按钮JS
	 * @return
	 */
	private String outSaveButtonJs() {
		StringBuffer strjs = new StringBuffer();
		strjs.append("<script language=\"javascript\">");
		// The variable name commandUpdate is the command attribute that createPilotControl puts on
		// the buttonUpdate save button, so the two names must stay in step.
		strjs.append("var commandUpdate=new UpdateCommand(\"commandUpdate\");");
		strjs.append("var __t=commandUpdate;");
		strjs.append("__t.setAction(\"/ajax/ajaxService\");");
		strjs.append("__t.setMethod(\"update\");");
		strjs.append("var __f=__t.addDatasetInfo(");
		strjs.append(this.name);
		// "all-change" attaches every changed record of this dataset to the update request.
		strjs.append(",\"all-change\");");
		strjs.append("</script>");
		return strjs.toString();
	}

	/**
	 * Builds a date drop-down editor, adds it to the page-wide _array_dropdown array and
	 * initialises it in the same script block.
	 */
	private String outFieldEditorJs() {
		StringBuffer strjs = new StringBuffer();
		strjs.append("<script language=\"javascript\">");
		strjs
				.append("var dropDownDate=createDropDown(\"dropDownDate\");");
		strjs.append("var __t=dropDownDate;");
		strjs.append("__t.type=\"date\";");
		strjs.append("__t.tag=\"\";");
		strjs.append("_array_dropdown[_array_dropdown.length]=__t;");
		strjs.append("initDropDown(__t);");
		strjs.append("</script>");
		return strjs.toString();
	}

	/**
	 * Emits the createDataset call, then the paging, locking, key and SQL settings, then one
	 * addField block per column, and ends with initDataset. The field order here must match the
	 * value order that outDataSetContent writes into each record.
	 */
	private String outDataSetJs(int pagesize, int pageindex, int maxrows) {
		StringBuffer strjs = new StringBuffer();
		String dataset = this.name;
		strjs.append("<script language=\"javascript\">");
		strjs.append(" var ");
		strjs.append(dataset);
		strjs.append("=createDataset(\"");
		strjs.append(dataset);
		strjs.append("\");");
		strjs.append(" var __t=");
		strjs.append(dataset);
		strjs.append(";");
		strjs.append("__t.type=\"reference\";");
		if(this.flushByTrans)
			strjs.append("__t.flushByTrans=true;");
		else
			strjs.append("__t.flushByTrans=false;");
		strjs.append("__t.funcId=\"");
		strjs.append(this.funcId);
		strjs.append("\";");
		strjs.append("__t.pageSize=");
		strjs.append(pagesize);
		strjs.append(";");

		strjs.append("__t.rowCount=");
		strjs.append(maxrows);
		strjs.append(";");
		strjs.append("__t.formname=\"");
		strjs.append(this.formname);
		strjs.append("\";");
		// The lock field and lock values are only emitted when row locking is on. The values
		// string is passed through exactly as it was set.
		if (this.rowlock)
		{
			strjs.append("__t.rowLock=true;");
			strjs.append(new StringBuffer().append("__t.rowLockField='").append(this.rowlockfield).append("';").toString());
			strjs.append(new StringBuffer().append("__t.rowLockValues='").append(this.rowlockvalues).append("';").toString());
		} else {
			strjs.append("__t.rowLock=false;");
		}
		strjs.append("__t.keys='");
		strjs.append(this.keys);
		strjs.append("';");
		strjs.append("__t.pageIndex=");
		strjs.append(pageindex);
		strjs.append(";");
		// pageCount is a ceiling division. For example, maxrows 45 and pagesize 20 give 45 % 20 =
		// 5, so 45 / 20 + 1 = 3; maxrows 40 gives 2; maxrows 0 gives 0. A pagesize of 0 throws
		// ArithmeticException at this point.
		strjs.append("__t.pageCount=");
		if (maxrows % pagesize == 0){
			strjs.append(maxrows / pagesize);
		}else{
			strjs.append(maxrows / pagesize+1);
		}
		strjs.append(";");
		strjs.append("__t.sql=\"");
		// The SQL is sent through SafeCode.encrypt, and every CR and LF is then removed so the
		// result fits inside a single-line, double-quoted JavaScript string.
		String encrypt_sql = SafeCode.encrypt(this.sql);
		encrypt_sql = encrypt_sql.replaceAll("\r\n", "");
		encrypt_sql = encrypt_sql.replaceAll("\n", "");
		encrypt_sql = encrypt_sql.replaceAll("\r", "");
		strjs.append(encrypt_sql);
		strjs.append("\";");
		strjs.append("__t.autoLoadPage=true");
		strjs.append(";");
		strjs.append("__t.loadDataAction=\"/ajax/ajaxService\";");

		Field item = null;
		FieldItem fielditem = null;
		// The boolean select field is added before any data column, which matches the first grid
		// cell from createDataTable and the leading empty slot that outDataSetContent writes in
		// each record.
		if (this.isSelect()) {
			strjs.append("var __f=__t.addField(\"select\", \"boolean\");");
		}
		for (int i = 0; i < list.size(); i++) {
			Object obj = list.get(i);
			if (obj instanceof FieldItem) {
				fielditem = (FieldItem) obj;
				item = fielditem.cloneField();
			} else {
				item = (Field) obj;
			}
			strjs.append("var __f=__t.addField(\"");
			strjs.append(item.getName());
			strjs.append("\",\"");
			strjs.append(DataType.typeToName(item.getDatatype()));
			strjs.append("\");");
			strjs.append("__f.label=\"");
			strjs.append(item.getLabel());
			strjs.append("\";");
			// A null value becomes an empty default rather than the text null.
			strjs.append("__f.defaultValue=\"");
			if (item.getValue() != null)
				strjs.append(item.getValue());
			else
				strjs.append("");
			strjs.append("\";");
			strjs.append("__f.format=\"");
			strjs.append(item.getFormat());
			strjs.append("\";");
			strjs.append("__f.length=");
			strjs.append(item.getLength());
			strjs.append(";");
			// align is written only when it is non-empty. getAlign must not return null here.
			if (!item.getAlign().equals("")) {
				strjs.append("__f.align=\"");
				strjs.append(item.getAlign());
				strjs.append("\";");
			}
			strjs.append("__f.visible=");
			if (item.isVisible())
				strjs.append("true");
			else
				strjs.append("false");
			strjs.append(";");
			strjs.append("__f.codesetid=\"");
			strjs.append(item.getCodesetid());
			strjs.append("\";");
			strjs.append("__f.level=");
			strjs.append(item.getLevel());
			strjs.append(";");
			strjs.append("__f.dropDown=\"");
			// Codesetid "0" marks a column with no code set, so it gets no drop-down. Any other
			// value uses the shared dropdownCode editor. Unlike getValueByFieldType, this loop
			// does not turn a null codesetid into "0".
			if (item.getCodesetid().equals("0"))
				strjs.append("");
			else
				strjs.append("dropdownCode");
			strjs.append("\";");

			strjs.append("__f.editorType=\"");
			strjs.append("");
			strjs.append("\";");

			strjs.append("__f.toolTip=\"");
			strjs.append("");
			strjs.append("\";");

			strjs.append("__f.tag=\"");
			strjs.append("");
			strjs.append("\";");
		}
		strjs.append("initDataset(__t);");
		strjs.append("</script>");

		return strjs.toString();
	}

	/**
	 * 输出json
	 * @param codehm
	 * @param nflag
	 * @return
	 */
	public static String outCodeJs(HashMap codehm, int nflag) {
		// An empty map returns an empty string, with no script tags at all. A non-zero nflag wraps
		// the output in a script element, while zero emits bare statements for use inside an
		// existing script. Entries are appended to the page-global dm array, and pos records where
		// this call's entries begin.
		if (codehm.size() == 0)
			return "";
		StringBuffer strC = new StringBuffer();
		String pattern = "\r\n";
		if (nflag != 0)
			strC.append("<script language=\"javascript\">");
		strC.append("\n");
		strC.append("var pos=dm.length;");
		strC.append("\n");
		CodeItem item;
		for (Iterator i = codehm.values().iterator(); i.hasNext();) {
			item = (CodeItem) i.next();
			// Null map values are skipped, so no dm entry is produced for them.
			if (item == null)
				continue;
			strC.append("dm[dm.length]={id:\"");
			strC.append(item.getCodeid());
			strC.append("\",");

			strC.append("value:\"");
			strC.append(item.getCodeitem());
			strC.append("\",");

			strC.append("name:\"");
			strC.append(item.getCodename());
			strC.append("\"};");
			strC.append(pattern);
		}
		// Indexes only the entries this call added, under the key "_"+id+value; for example id UN
		// and value 01 give dm["_UN01"]. The null check keeps the first entry stored under a key,
		// so a later duplicate never replaces it.
		strC.append("for(var i=pos;i<dm.length;i++)");
		strC.append(pattern);
		strC.append("{");
		strC.append(pattern);
		strC.append("if(");
		strC.append("dm[\"_\"+dm[i].id+dm[i].value]==null)");
		strC.append(pattern);
		strC.append("   dm[\"_\"+dm[i].id+dm[i].value]=dm[i];");
		strC.append(pattern);
		strC.append("}");
		strC.append(pattern);
		if (nflag != 0)
			strC.append("</script>");
		return strC.toString();
	}

	/**
	 * 根据字段类型获取值
	 * @param rset
	 * @param item
	 * @param map
	 * @return
	 */
	public static String getValueByFieldType(RowSet rset, Field item, HashMap map) {
		// Reads one column of the current RowSet row and returns it as the client expects,
		// choosing the conversion by the numeric datatype. A null codesetid is replaced on the
		// item itself with "0". Coded values also add dictionary entries to map, keyed by
		// codesetid followed by the value. Every exception is caught, and a null result becomes
		// "", so callers always receive a string.
		String temp = "";
		String fieldname = null;
		if (item.getCodesetid() == null) // 代码类
			item.setCodesetid("0");

		String format = item.getFormat();

		Date datevalue = null;
		Calendar c = Calendar.getInstance();

		fieldname = item.getName();
		String value;
		try {
			rset.getMetaData();
			switch (item.getDatatype()) {
			// These types are returned as the raw string. A SQL NULL gives null here, which is
			// turned into "" before the return.
			case 2:
			case 3:
			case 4:
			case 5:
				temp = rset.getString(fieldname);
				break;
			case 6:
			case 7:
			{
				// The pattern has one "0" per decimal digit after "0.": 2 digits give "0.00", so
				// "3.14159" becomes "3.14". With no decimals "###" rounds to a whole number using
				// DecimalFormat's default half-even rounding, so 2.5 gives "2" and 3.5 gives "4".
				// A null or empty column leaves "". Non-numeric text makes parseDouble throw, and
				// the catch below returns "".
				String pattern = "";
				double fldValue = 0;
				int ndec = item.getDecimalDigits();
				if (ndec > 0) {
					pattern = "0.";
					for (int i = 0; i < ndec; i++) {

						pattern = new StringBuffer().append(pattern).append("0").toString();
					}
				} else {
					pattern = "###";
				}
				value = rset.getString(fieldname);
				if (value != null && value.length() > 0) {
					fldValue = Double.parseDouble(value);
					
					temp = new DecimalFormat(pattern).format(fldValue).trim();
				}
			}
				break;


			case 10: // 日期型
				if (format.equals(""))
					format = "yyyy.MM.dd";
				// The date is re-parsed from its yyyy-MM-dd text at GMT+8 and returned as epoch
				// milliseconds in decimal, so the client receives the millisecond value of
				// midnight in that zone rather than a formatted date.
				datevalue = rset.getDate(fieldname);
				if (datevalue != null) {
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd");
					sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
					c.setTime(sdf.parse(datevalue.toString()));
					temp = Long.toString(c.getTimeInMillis()).trim();
				}
				else
					temp = "";
				break;

			case 11: // 时间型
				if (format.equals(""))
					format = "hh:mm:ss";
				// Setting the Calendar and reading it back returns the Time value's own epoch
				// milliseconds as a decimal string. A null time gives "".
				datevalue = rset.getTime(fieldname);
				if (datevalue != null){
					c.setTime(datevalue);
					temp = Long.toString(c.getTimeInMillis()).trim();
				}
				else
					temp = "";
				break;

			case 12: // 日期时间型
				if (format.equals(""))
					format = "yyyy.MM.dd hh:mm:ss";
				// A timestamp is returned as its epoch milliseconds, the same way as a time.
				datevalue = rset.getTimestamp(fieldname);
				if (datevalue != null){
					c.setTime(datevalue);
					temp = Long.toString(c.getTimeInMillis()).trim();
				} 
				else
					temp = "";
				break;

			case 13: // 文本型
				temp = Sql_switcher.readMemo(rset, fieldname);
				break;
			case 14: // 二进制型
				// Binary columns are never sent to the client and always come back as "".
				temp = "";
				break;
			default:
				temp = rset.getString(fieldname);
				// The literal text "null", in any case, counts as empty. NUL characters are then
				// replaced by spaces.
				if ((temp == null) || (temp.equalsIgnoreCase("null")))
					temp = "";
				char s=0;
				String ss=String.valueOf(s);
				temp=temp.replaceAll(ss," ");
				// For a coded, non-empty value, the display entry is cached under codesetid plus
				// value. UN and UM values are registered under both set ids, so the client can
				// resolve a value from either organisation set. For example, UN with 0101 adds the
				// keys UN0101 and UM0101.
				if (!(item.getCodesetid().equals("0"))
						&& (!temp.equalsIgnoreCase(""))) {
					map.put(new StringBuffer().append(item.getCodesetid()).append(temp).toString(),
							AdminCode.getCode(item.getCodesetid(), temp));
					if (item.getCodesetid().equalsIgnoreCase("UN"))
						map.put(new StringBuffer().append("UM").append(temp).toString(),
								AdminCode.getCode("UM", temp));
					if (item.getCodesetid().equalsIgnoreCase("UM"))
						map.put(new StringBuffer().append("UN").append(temp).toString(),
								AdminCode.getCode("UN", temp));
				}
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (temp == null)
			temp = "";

		return temp;
	}

	/**
	 * Adds a dictionary entry to map for the default value of each coded column, so a code
	 * drop-down can show its name before any record holds that value. Columns whose codesetid is
	 * "0" or null, and columns with no default, are skipped. For a plain Field entry, a null
	 * codesetid is replaced with "0" in place.
	 */
	public void addDefaultValueCode(HashMap map) {
		Field item = null;
		FieldItem fielditem = null;
		for (int j = 0; j < list.size(); j++) {
			Object obj = list.get(j);
			if (obj instanceof FieldItem) {
				fielditem = (FieldItem) obj;
				item = fielditem.cloneField();
			} else {
				item = (Field) list.get(j);
			}
			if (item.getCodesetid() == null) // 代码类
				item.setCodesetid("0");
			if (item.getCodesetid().equals("0"))
				continue;

			if (item.getValue() == null)
				continue;
			map.put(new StringBuffer().append(item.getCodesetid()).append(item.getValue()).toString(),
					AdminCode.getCode(item.getCodesetid(), (String) item.getValue()));
		}

	}

	/**
	 * 输出数据表xml描述，并收集代码字典
	 * @param rset
	 * @param map
	 * @return
	 */
	public String outDataSetContent(RowSet rset, HashMap map) {
		// A null RowSet gives "". The result is an XML island with id "__"+name holding one record
		// element per row. Only the first record is marked isCurrent, every record has state none,
		// and each record has a "new" child with the row's values. An empty RowSet yields an empty
		// records element. Output is written only after the loop completes, so an exception
		// returns "".
		if (rset == null)
			return "";
		StringBuffer strcontent = new StringBuffer();

		StringBuffer strrec = new StringBuffer();
		Element root = new Element("xml");
		root.setAttribute("id", new StringBuffer().append("__").append(this.name).toString());
		Element datachild = new Element("records");
		root.addContent(datachild);

		int i = 0, j = 0;
		try {
			Field item = null;
			FieldItem fielditem = null;

			while (rset.next()) {
				Element rec = new Element("record");
				if (i == 0)
					rec.setAttribute("isCurrent", "true");
				rec.setAttribute("state", "none");
				datachild.addContent(rec);

				Element recnew = new Element("new");
				rec.addContent(recnew);
				// With the select column on, a leading comma reserves its slot before the data
				// values.
				if (this.isSelect())
					strrec.append(",");
				for (j = 0; j < list.size(); j++) {
					Object obj = list.get(j);
					if (obj instanceof FieldItem) {
						fielditem = (FieldItem) obj;
						item = fielditem.cloneField();
					} else {
						item = (Field) list.get(j);
					}
					item.getName();

					String value = getValueByFieldType(rset, item, map);
					// Commas inside a value become four backquotes so the client can split the
					// record on commas. For example, select on with values "A,B" and "5" gives
					// ",A````B,5,", with a trailing comma after every value.
					value = value.replaceAll(",", "````");
					strrec.append(value);
					strrec.append(",");

				}
				recnew.setText(strrec.toString());

				i++;
				// The shared buffer is cleared after each row so values never carry over into the
				// next record.
				strrec.setLength(0);
			}
			XMLOutputter outputter = new XMLOutputter();
			Format format = Format.getPrettyFormat();
			// GB2312 is the encoding named in the XML declaration of the output string.
			format.setEncoding("GB2312");
			outputter.setFormat(format);
			strcontent.append(outputter.outputString(root));

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return strcontent.toString();
	}

	// 根节点展开事件生成,tag:树节点编码字段名,label:树节点显示值字段名
	/**
	 * 
	 * @param url 后续面要调用的页面
	 * @param target 调用连接影响框架名
	 * @param icon 树节点图标
	 * @param expandicon 树节点展开图标
	 * @param tag   树节点编码字段名
	 * @param label 显示树节点值字段名  
	 * @param state 0:无多选框,1:有多选框
	 * @return
	 */
	private String outTreeExpandedJs(String url, String target, String icon,
			String expandicon, String tag, String label, int state) {
		// Emits a function named name+"_beforeExpandNode". It returns at once when the node
		// already has children, so each node loads from the server only once. It sets the dataset
		// parameter named by tag to "$null" at level 0 or to the node's tag otherwise, reloads the
		// dataset and adds one child node per record until isLast.
		StringBuffer strjs = new StringBuffer();
		strjs.append("<script language=\"javascript\">");
		String func = new StringBuffer().append("function ").append(this.name).append("_beforeExpandNode(tree, node)").toString();
		strjs.append(func);
		strjs.append("{");
		strjs.append("\n");
		strjs.append("if (node.children().length > 0)");
		strjs.append(" return;");
		strjs.append(" var parent_id;");
		strjs.append(" if (node.getLevel() == 0) ");
		strjs.append(" { ");
		strjs.append(" parent_id = \"$null\";");
		strjs.append(" }else{ ");
		strjs.append("parent_id = node.getTag();");
		strjs.append("}");
		strjs.append("  var dataset=");
		strjs.append(this.name);
		strjs.append(";");
		strjs.append("\n");
		strjs.append("dataset.parameters().setValue(\"");
		strjs.append(tag);
		strjs.append("\",parent_id);");
		strjs.append("\n");
		strjs.append("dataset.flushData();dataset.moveFirst();");
		strjs.append("\n");
		strjs.append("while (!dataset.isLast()){var newNode = tree.addNode(node);");
		strjs.append("newNode.setTag(dataset.getString(\"");
		strjs.append(tag);
		strjs.append("\"));");
		strjs.append("newNode.setLabel(dataset.getString(\"");
		strjs.append(label);
		strjs.append("\"));");
		// Checkboxes are added only when state equals TreeTag.CHECK_STATE; any other value leaves
		// the nodes plain.
		if(state==TreeTag.CHECK_STATE)
		   strjs.append("newNode.setCheckable(true);");
		if (icon != null && !icon.equals("")) {
		strjs.append("newNode.setIcon(\"");
		strjs.append(icon);
		strjs.append("\");");
		}
		if (expandicon != null && !expandicon.equals("")) {
		strjs.append("newNode.setExpandedIcon(\"");
		strjs.append(expandicon);
		strjs.append("\");");
		}
		if (url != null && !url.equals("")) {
		strjs.append("newNode.setPath(\"");
		strjs.append(url);
		strjs.append("\");");
		}
		strjs.append("dataset.moveNext();");
		strjs.append("}");
		strjs.append("}");
		strjs.append("</script>");

		return strjs.toString();
	}

	/**
	 * Combines the tree container and empty XML island with the expansion script for a tree whose
	 * tag and label fields are chosen by the caller.
	 */
	public String outTreeSetHtml(String url, String target, String icon,
			String expandicon, String tag, String label, int state) {
		StringBuffer strtext = outTreeHeader(target);
		strtext.append(outTreeExpandedJs(url, target, icon, expandicon, tag,
				label, state));

		return strtext.toString();
	}

	/**
	 * 生成树型控件的查询语句
	 * @param flag 0 为父节点,1为子节点
	 * @param codesetid 代码类代码
	 * @return
	 */
	public String getQueryString(int flag, String codesetid) {
		// flag 0 builds the root query and flag 1 the child query. UN, UM and @K read the
		// organization table and keep only rows valid today, with UM also listing UN rows and @K
		// listing both UN and UM rows. Other sets read codeitem rows where invalid=1, with a date
		// window for history sets. A set id containing "_" is handed to getRelationCodeSQL. Values
		// quoted here pass through quoteLiteral.
		StringBuffer str = new StringBuffer();
		boolean bflag = false;
		boolean border = false;
		if ((codesetid.equalsIgnoreCase("UN"))
				|| (codesetid.equalsIgnoreCase("UM"))
				|| (codesetid.equalsIgnoreCase("@K")))
		// 单位/部门
		{
			border = true;
			if (codesetid.equalsIgnoreCase("UN")) {
				str.append("select codesetid,codeitemid,codeitemdesc,childid from organization where codesetid='");
				str.append(quoteLiteral(codesetid));
				str.append("'");
			} else if (codesetid.equalsIgnoreCase("UM")) {
				str.append("select codesetid,codeitemid,codeitemdesc,childid from organization where (codesetid='");
				str.append(quoteLiteral(codesetid));
				str.append("' or codesetid='UN') ");
				// parent_id narrows only the root query, to direct children of that id; the child
				// query binds its parent at run time instead.
				if ((this.parent_id != null) && (this.parent_id.length() != 0)
						&& flag == 0) {
					str.append(" and parentid='");
					str.append(quoteLiteral(this.parent_id));
					str.append("'");
					str.append(" and codeitemid<>'");
					str.append(quoteLiteral(this.parent_id));
					str.append("'");
				}
			} else if (codesetid.equalsIgnoreCase("@K")) {
				str.append("select codesetid,codeitemid,codeitemdesc,childid from organization where (codesetid='");
				str.append(quoteLiteral(codesetid));
				str.append("' or codesetid='UN' or codesetid='UM') ");
				if ((this.parent_id != null) && (this.parent_id.length() != 0)
						&& flag == 0) {
					str.append(" and parentid='");
					str.append(quoteLiteral(this.parent_id));
					str.append("'");
				}
			}
			String bosdate =DateStyle.dateformat(new Date(), "yyyy-MM-dd");
			str.append(new StringBuffer().append(" and ").append(Sql_switcher.dateValue(bosdate)).append(" between start_date and end_date ").toString());

			// The first two characters of privcode are dropped, and the root is pinned to the
			// remaining code. For example, UM0102 gives " and codeitemid = '0102'". The exact
			// value "UN" adds no restriction, and a set parent_id bypasses this rule. A privcode
			// shorter than two characters makes substring throw.
			if ((flag == 0) && (privcode != null) && (privcode.length() != 0)) {
				String codevalue = privcode.substring(2);
				if ((!privcode.equalsIgnoreCase("UN"))
						&& ((this.parent_id == null) || (parent_id.length() == 0))) {

					str.append(" and codeitemid = '");
					str.append(quoteLiteral(codevalue));
					str.append("'");

				}
			}
		}
		else
			// 代码类
			{
				int idx = codesetid.indexOf("_");
				if (idx == -1) {
					str.append("select codesetid,codeitemid,codeitemdesc,childid from codeitem where codesetid='");
					str.append(quoteLiteral(codesetid));
					str.append("' and invalid=1");
					if (AdminCode.isRecHistoryCode(codesetid)) {
						String bosdate = DateStyle.dateformat(new Date(),
								"yyyy-MM-dd");
						str.append(new StringBuffer().append(" and ").append(Sql_switcher.dateValue(bosdate)).append(" between start_date and end_date ").toString());
					}
				} else {
					bflag = true;
					str.append(getRelationCodeSQL(codesetid, 0));
				}
			}

		// Relation-code queries skip this suffix. With no parent_id and no privcode, the root
		// query keeps only self-parented rows (parentid=codeitemid), that is, the top items. The
		// child query instead excludes self-parented rows and leaves a ? for the parent, which the
		// tree script binds through the codeitemid parameter. Both end with order by a0000.
		if (!bflag) {
			if (flag == 0)// 根结点
			{
				if (((this.parent_id == null) || (this.parent_id.length() == 0))
						&& (this.privcode == null)) {
					str.append(" and parentid=codeitemid");
				} else {
					if (codesetid.equalsIgnoreCase("UM"))
					{

					}
				}
			} else {
				str.append(" and parentid<>codeitemid and parentid=?");
			}

			str.append(" order by a0000");
		} else {
			// For a relation code set, the child query replaces the whole statement rather than
			// adding to the root one.
			if (flag != 0) {
				str.setLength(0);
				str.append(getRelationCodeSQL(codesetid, 1));
			}

		}
		return str.toString();
	}

	/**
	 * 字符串常量中的单引号转义
	 * @param value
	 * @return
	 */
	private static String quoteLiteral(String value) {
		// Doubles each single quote so the value can sit inside a SQL string literal; for example
		// a'b becomes a''b. Null is returned unchanged.
		if (value == null)
			return null;
		return value.replaceAll("'", "''");
	}

	/**
	 * 关联代码查询语句
	 * @param codeid
	 * @param flag
	 * @return
	 */
	private String getRelationCodeSQL(String codeid, int flag) {
		// Drops the first two characters of codeid and looks that set up in t_hr_relatingcode,
		// using only the first row. No row gives "". The query aliases the configured columns as
		// codesetid, codeitemid, codeitemdesc and childid, so the tree script reads the same names
		// as for organization or codeitem rows. For example, codeid 1_AB looks up AB and emits
		// '1_AB' as codesetid. The table and column names are inserted as read. Any exception
		// gives "".
		StringBuffer buf = new StringBuffer();
		try {
			String codetable = null;
			String codevalue = null;
			String codedesc = null;
			String upcodevalue = null;
			String status = null;
			ContentDAO dao = new ContentDAO(this.conn);
			String codesetid = codeid.substring(2);
			buf.append("select * from t_hr_relatingcode where codesetid='");
			buf.append(quoteLiteral(codesetid));
			buf.append("'");
			RowSet rset = dao.search(buf.toString());
			if (rset.next()) {
				codetable = rset.getString("codetable");
				codevalue = rset.getString("codevalue");
				codedesc = rset.getString("codedesc");
				upcodevalue = rset.getString("upcodevalue");
				status = rset.getString("status");
			}
			if (codetable == null)
				return "";

			buf.setLength(0);
			buf.append("select ");
			buf.append("'1_");
			buf.append(quoteLiteral(codesetid));
			buf.append("' as codesetid,");
			buf.append(codevalue);
			buf.append(" as codeitemid ,");
			buf.append(codedesc);
			buf.append(" as codeitemdesc,");
			buf.append(upcodevalue);
			buf.append(" as childid from ");
			buf.append(codetable);
			// The child query selects rows whose parent column equals the bound ? and excludes
			// self-parented rows.
			if (flag == 1) {
				buf.append(" where ");
				buf.append(codevalue);
				buf.append("<>");
				buf.append(upcodevalue);
				buf.append(" and ");
				buf.append(upcodevalue);
				buf.append(" =? ");
			} else {
				// When status is "1", roots are the self-parented rows; otherwise roots are the
				// rows whose parent column is null or empty.
				if (status.equals("1")) {
					buf.append(" where ");
					buf.append(codevalue);
					buf.append("=");
					buf.append(upcodevalue);
				} else {
					buf.append(" where (");
					buf.append(upcodevalue);
					buf.append(" is null or ");
					buf.append(upcodevalue);
					buf.append(" ='')");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return "";
		}

		return buf.toString();
	}

	/**
	 * 输出树型控件JavaScript
	 * @param url 后项页面
	 * @param icon 节点图标
	 * @param expandicon 节点打开图标
	 * @param codesetid 代码类型
	 * @return
	 */
	private String outCodeTreeExpandedJs(String url, String icon,
			String expandicon, String codesetid, int state) {
		// The function name is "tree"+name+"_beforeExpandNode", matching the tree table id
		// "tree"+name from outTreeHeader. Both the root and the child SQL from getQueryString are
		// encrypted and embedded, and the script switches dataset.sql on node level. Below the
		// root it binds the node tag to the codeitemid parameter, which fills the ? in the child
		// query.
		StringBuffer strjs = new StringBuffer();
		strjs.append("<script language=\"javascript\">");
		String func = new StringBuffer().append("function tree").append(this.name).append("_beforeExpandNode(tree, node)").toString();
		strjs.append(func);
		strjs.append("{");
		strjs.append("\n");
		strjs.append(" var dataset=");
		strjs.append(this.name);
		strjs.append(";");
		strjs.append("\n");

		strjs.append("if (node.children().length > 0)");
		strjs.append(" return;");
		strjs.append(" var parent_id;");
		strjs.append(" if (node.getLevel() == 0) ");
		strjs.append(" { ");
		strjs.append("  parent_id = \"-1\";");
		strjs.append("dataset.sql=\"");
		String encrypt_sql = SafeCode.encrypt(this.getQueryString(0, codesetid));
		encrypt_sql = encrypt_sql.replaceAll("\r\n", "");
		encrypt_sql = encrypt_sql.replaceAll("\n", "");
		encrypt_sql = encrypt_sql.replaceAll("\r", "");
		strjs.append(encrypt_sql);
		strjs.append("\";");
		strjs.append("\n");
		strjs.append(" }else{ ");
		strjs.append("parent_id = node.getTag();");
		strjs.append("dataset.sql=\"");
		encrypt_sql = SafeCode.encrypt(this.getQueryString(1, codesetid));
		encrypt_sql = encrypt_sql.replaceAll("\r\n", "");
		encrypt_sql = encrypt_sql.replaceAll("\n", "");
		encrypt_sql = encrypt_sql.replaceAll("\r", "");
		strjs.append(encrypt_sql);
		strjs.append("\";");
		strjs.append("dataset.parameters().setValue(\"");
		strjs.append("codeitemid");
		strjs.append("\",parent_id);");
		strjs.append("\n");
		strjs.append("}");
		strjs.append("\n");
		strjs.append("dataset.flushData();dataset.moveFirst();");
		strjs.append("\n");
		strjs.append("var paras=\"\";");

		strjs.append("while (!dataset.isLast()){var newNode = tree.addNode(node);");
		strjs.append("newNode.setRecord(dataset.getCurrent());");
		strjs.append("newNode.setTag(dataset.getString(\"");
		strjs.append("codeitemid");
		strjs.append("\"));");
		strjs.append("newNode.setLabel(dataset.getString(\"");
		strjs.append("codeitemdesc");
		strjs.append("\"));");
		// Checkboxes are added only when state equals CodeTreeTag.CHECK_STATE.
		if(state==CodeTreeTag.CHECK_STATE)
			 strjs.append("newNode.setCheckable(true);");
		if (icon != null && !icon.equals("")) {
		strjs.append("newNode.setIcon(\"");
		strjs.append(icon);
		strjs.append("\");");
		}
		if (expandicon != null && !expandicon.equals("")) {
		strjs.append("newNode.setExpandedIcon(\"");
		strjs.append(expandicon);
		strjs.append("\");");
		}
		// 按节点显示不同样式begin
		strjs.append("if(dataset.getString(\"");
		strjs.append("codesetid");
		strjs.append("\")==\"UN\")");
		strjs.append("\n");
		strjs.append("{");
		strjs.append("\n");
		strjs.append("newNode.setIcon(\"/ajax/images/unit.gif\");");
		strjs.append("newNode.setExpandedIcon(\"/ajax/images/unit.gif\");");
		strjs.append("\n");
		strjs.append("}");
		strjs.append("\n");
		strjs.append("if(dataset.getString(\"");
		strjs.append("codesetid");
		strjs.append("\")==\"UM\")");
		strjs.append("\n");
		strjs.append("{");
		strjs.append("\n");
		strjs.append("newNode.setIcon(\"/ajax/images/dept.gif\");");
		strjs.append("newNode.setExpandedIcon(\"/ajax/images/dept.gif\");");
		strjs.append("\n");
		strjs.append("}");
		strjs.append("\n");
		strjs.append("if(dataset.getString(\"");
		strjs.append("codesetid");
		strjs.append("\")==\"@K\")");
		strjs.append("\n");
		strjs.append("{");
		strjs.append("\n");
		strjs.append("newNode.setIcon(\"/ajax/images/pos.gif\");");
		strjs.append("newNode.setExpandedIcon(\"/ajax/images/pos.gif\");");
		strjs.append("\n");
		strjs.append("}");
		// 按节点显示不同样式end
		if ((url != null) && (!url.equals(""))) {
			strjs.append("newNode.setPath(\"");
			strjs.append(url);
			strjs.append("\");");
			// 增加参数
			strjs.append("var url=newNode.getPath();");
			strjs.append("\n");
			strjs.append("paras=paras+\"codeitemid=\"+dataset.getString(\"");
			strjs.append("codeitemid");
			strjs.append("\");");
			strjs.append("paras=paras+\"&codesetid=\"+dataset.getString(\"");
			strjs.append("codesetid");
			strjs.append("\");");
			strjs.append("if(url.indexOf('?')>0)");
			strjs.append("\n");
			strjs.append("{");
			strjs.append("url=url+\"&\"+paras;");
			strjs.append("}else{");
			strjs.append("\n");
			strjs.append("url=url+\"?\"+paras;");
			strjs.append("}");
			strjs.append("\n");
			strjs.append("newNode.setPath(url);");
			strjs.append("\n");
			strjs.append("paras=\"\";");
		}
		strjs.append("\n");
		strjs.append("dataset.moveNext();");
		strjs.append("}");
		strjs.append("}");
		strjs.append("</script>");

		return strjs.toString();
	}

	// 输出代码树控件html
	public String outCodeTreeSetHtml(String url, String target, String icon,
			String expandicon, String codesetid, int state) {
		// target is written onto the tree table by outTreeHeader.
		StringBuffer strtext = outTreeHeader(target);
		strtext.append(outCodeTreeExpandedJs(url, icon, expandicon, codesetid,
				state));

		return strtext.toString();
	}

	/**
	 * Builds a full-size div with id _dropdown_div that holds the tree table "tree"+name, with
	 * keyboard and mouse handlers and the link target, then appends an empty XML island
	 * "__tree"+name for the expansion script to fill. setExpandEmptyElements writes empty elements
	 * such as the td with separate start and end tags instead of self-closing them.
	 */
	private StringBuffer outTreeHeader(String target) {
		StringBuffer strtext = new StringBuffer();
		Element root = new Element("div");
		root.setAttribute("id", "_dropdown_div");
		Element table0 = new Element("table");
		root.addContent(table0);
		table0.setAttribute("cellspacing", "0");
		table0.setAttribute("cellpadding", "2");
		table0.setAttribute("width", "100%");
		table0.setAttribute("height", "100%");
		table0.setAttribute("border", "0");
		table0.setAttribute("bordercolor", "black");
		table0.setAttribute("style", "border-collapse:collapse;");
		Element tr0 = new Element("tr");
		tr0.setAttribute("height", "100%");
		table0.addContent(tr0);
		Element td0 = new Element("td");
		tr0.addContent(td0);
		td0.setAttribute("width", "100%");
		td0.setAttribute("valign", "top");

		Element table = new Element("table");
		table.setAttribute("extra", "tree");
		table.setAttribute("id", new StringBuffer().append("tree").append(this.name).toString());
		table.setAttribute("width", "100%");
		table.setAttribute("skipRebuild", "true");
		table.setAttribute("border", "0");
		table.setAttribute("cellspacing", "0");
		table.setAttribute("cellpadding", "2");
		table.setAttribute("rules", "all");
		table.setAttribute("onkeydown", "return _tree_onkeydown(this);");
		table.setAttribute("target", target);
		Element tbody = new Element("tbody");
		table.addContent(tbody);

		Element tr = new Element("tr");
		tbody.addContent(tr);
		tr.setAttribute("onmousedown", "return _tree_onmousedown(this)");
		Element td = new Element("td");
		tr.addContent(td);
		td.setAttribute("extra", "treenode");
		td.setAttribute("nowrap", "false");

		td0.addContent(table);

		XMLOutputter outputter = new XMLOutputter();
		Format format = Format.getPrettyFormat();
		format.setExpandEmptyElements(true);
		format.setEncoding("GB2312");
		outputter.setFormat(format);
		strtext.append(outputter.outputString(root));

		strtext.append("\n");

		strtext.append("<xml id=\"__tree");
		strtext.append(this.name);
		strtext.append("\">");

		strtext.append("\n");

		strtext.append("<nodes>");

		strtext.append("\n");

		strtext.append("</nodes>");

		strtext.append("\n");

		strtext.append("</xml>");

		strtext.append("\n");
		return strtext;
	}

	/**
	 * 生成表格数据源xml文档
	 * @param buttons 分页控件按钮
	 * @return
	 */
	public String outDataSetHtmlTable(String buttons) {
		// Builds the top pager and command bar, then the grid, then an optional bottom pager. When
		// bottom is set, createPilotControl leaves out the top pager, so only one element carries
		// the id "pilot"+name.
		StringBuffer strtext = new StringBuffer();
		Element root = new Element("div");
		root.setAttribute("style",
				"height:100%;padding:1px;valign:top;border:0px;overflow:auto;");
		// 分页控件与菜单
		createPilotControl(root, buttons);
		createDataTable(root);
		if(isBottom())
		    createBottomPilotControl( root, buttons);
		XMLOutputter outputter = new XMLOutputter();
		Format format = Format.getPrettyFormat();
		format.setExpandEmptyElements(true);
		format.setEncoding("GB2312");

		outputter.setFormat(format);
		strtext.append(outputter.outputString(root));

		return strtext.toString();
	}

	/**
	 * Builds a header row and one template body row bound to the dataset through the dataset
	 * attribute. Columns that are not visible are skipped in both rows but still exist in the
	 * dataset and records. The select cell, when enabled, comes first in both rows, matching
	 * outDataSetJs. maxRow takes pagerows.
	 */
	private void createDataTable(Element root) {
		Element divpnl = new Element("div");
		divpnl.setAttribute(
						"style",
						"width:expression(document.body.clientWidth-25);height:100%;padding:1px;valign:top;border:0px;overflow-x:auto;");
		divpnl.setAttribute("id", "setpnl");
		Element datachild = new Element("table");
		datachild.setAttribute("extra", "datatable");
		datachild.setAttribute("id", new StringBuffer().append("table").append(this.name).toString());
		datachild.setAttribute("dataset", this.name);
		datachild.setAttribute("readOnly", Boolean.toString(this.readonly));
		datachild.setAttribute("editable", Boolean.toString(this.editable));
		datachild.setAttribute("confirmDelete", "true");
		datachild.setAttribute("confirmCancel", "true");
		datachild.setAttribute("showHeader", "true");
		datachild.setAttribute("showFooter", "true");
		datachild.setAttribute("showIndicator", "true");
		datachild.setAttribute("highlightSelection", "true");
		datachild.setAttribute("maxRow", Integer.toString(this.pagerows));
		datachild.setAttribute("skipRebuild", "true");
		datachild.setAttribute("bordercolor", "silver");
		datachild.setAttribute("cellspacing", "0");
		datachild.setAttribute("cellpadding", "2");
		datachild.setAttribute("rules", "all");
		root.addContent(datachild);
		Element thead = new Element("thead");
		datachild.addContent(thead);
		Element tr = new Element("tr");
		tr.setAttribute("height", "20");
		thead.addContent(tr);

		Field item = null;
		FieldItem fielditem = null;
		Element tds = null;
		if (this.isSelect()) {
			tds = new Element("td");
			tds.setAttribute("name", "select");
			tds.setAttribute("sortable", "false");
			tds.setAttribute("headerClickable", "false");
			tr.addContent(tds);
		}
		for (int i = 0; i < list.size(); i++) {
			Object obj = list.get(i);
			if (obj instanceof FieldItem) {
				fielditem = (FieldItem) obj;
				item = fielditem.cloneField();
			} else {
				item = (Field) list.get(i);
			}
			if (!item.isVisible())
				continue;
			Element td = new Element("td");
			td.setAttribute("name", item.getName());
			if (item.isSortable()) // 排序
				td.setAttribute("sortable", "true");
			else
				td.setAttribute("sortable", "false");
			if (item.isHighlightable()) // 突出当前项
				td.setAttribute("headerClickable", "true");
			else
				td.setAttribute("headerClickable", "false");
			tr.addContent(td);
		}

		Element tbody = new Element("tbody");
		datachild.addContent(tbody);
		tr = new Element("tr");
		tr.setAttribute("height", "20");
		tbody.addContent(tr);

		if (this.isSelect()) {
			tds = new Element("td");
			tds.setAttribute("name", "select");
			tds.setAttribute("field", "select");
			tds.setAttribute("readOnly", "false");
			tr.addContent(tds);
		}
		for (int i = 0; i < list.size(); i++) {
			Object obj = list.get(i);
			if (obj instanceof FieldItem) {
				fielditem = (FieldItem) obj;
				item = fielditem.cloneField();
			} else {
				item = (Field) list.get(i);
			}
			if (!item.isVisible()) {
				continue;
			}
			Element td = new Element("td");
			td.setAttribute("name", item.getName());
			td.setAttribute("field", item.getName());
			td.setAttribute("readOnly", Boolean.toString(item.isReadonly()));
			// Datatype 9 gets a checkbox editor and datatype 13, the text type in
			// getValueByFieldType, gets a textarea. Other types keep the grid's default editor.
			if (item.getDatatype() == 9)
				td.setAttribute("editorType", "checkbox");
			if (item.getDatatype() == 13)
				td.setAttribute("editorType", "textarea");
			 td.setAttribute("noWrap", "false");
			tr.addContent(td);
		}

	}

	/**
	 * Uses the same pager id and attributes as the top pager in createPilotControl, which is left
	 * out when bottom is set.
	 */
	private void createBottomPilotControl(Element root, String buttons) {

		Element border = new Element("table");
		border.setAttribute("cellspacing", "0");
		border.setAttribute("cellpadding", "2");
		border.setAttribute("border", "0");
		border.setAttribute("borderColor", "black");
		border.setAttribute("style", "border-collapse: collapse;");
		root.addContent(border);

		Element tr = new Element("tr");
		border.addContent(tr);

		Element td = new Element("td");
		tr.addContent(td);
		Element pilotchild = new Element("table");
		pilotchild.setAttribute("extra", "datapilot");
		pilotchild.setAttribute("id", new StringBuffer().append("pilot").append(this.name).toString());
		pilotchild.setAttribute("dataset", this.name);
		pilotchild.setAttribute("confirmDelete", "true");
		pilotchild.setAttribute("confirmCancel", "true");
		pilotchild.setAttribute("buttons", buttons);
		pilotchild.setAttribute("cellspacing", "1");
		pilotchild.setAttribute("cellpadding", "0");
		td.addContent(pilotchild);

	}

	// 分页与保存按钮，命令按钮
	private void createPilotControl(Element root, String buttons) {

		Element border = new Element("table");
		border.setAttribute("cellspacing", "0");
		border.setAttribute("cellpadding", "2");
		border.setAttribute("border", "0");
		border.setAttribute("borderColor", "black");
		border.setAttribute("style", "border-collapse: collapse;margin-top:-2px");
		root.addContent(border);

		Element tr = new Element("tr");
		border.addContent(tr);

		Element td = null;
		// An empty leading cell is added only when there are no commands. Because size() is
		// called, translist must be non-null.
		if (this.translist.size() == 0) {
			td = new Element("td");
			tr.addContent(td);
		}
		if(!this.isBottom())
		{
		if (buttons.length() > 0) {
			td = new Element("td");
			tr.addContent(td);

			Element pilotchild = new Element("table");
			pilotchild.setAttribute("extra", "datapilot");
			pilotchild.setAttribute("id", new StringBuffer().append("pilot").append(this.name).toString());
			pilotchild.setAttribute("dataset", this.name);
			pilotchild.setAttribute("confirmDelete", "true");
			pilotchild.setAttribute("confirmCancel", "true");
			pilotchild.setAttribute("buttons", buttons);
			pilotchild.setAttribute("cellspacing", "1");
			pilotchild.setAttribute("cellpadding", "0");
			td.addContent(pilotchild);
		}
		}
		// The save button appears only when the table is editable and the button list names
		// saverecord. It fires commandUpdate, which exists only if outDataSetJavaScript also
		// emitted the save script.
		if (this.isEditable()&&buttons.indexOf("saverecord")!=-1) {
			td = new Element("td");
			tr.addContent(td);

			Element btnchild = new Element("button");
			btnchild.setAttribute("extra", "button");
			btnchild.setAttribute("id", "buttonUpdate");
			btnchild.setAttribute("command", "commandUpdate");
			btnchild.setAttribute("allowPushDown", "false");
			btnchild.setAttribute("down", "false");
			btnchild.setAttribute("style", "width:40;");
			btnchild.setText(LocalRes.getProperty("label.save"));
			td.addContent(btnchild);
		}

		for (int i = 0; i < this.translist.size(); i++) {
			TransVo vo = (TransVo) this.translist.get(i);

			td = new Element("td");
			tr.addContent(td);

			Element btnchild = new Element("button");
			btnchild.setAttribute("extra", "button");
			btnchild.setAttribute("id", new StringBuffer().append("button").append(vo.getName()).toString());
			// A button with a function id runs the UpdateCommand of the same name from
			// outCommandButtonJs; a button without one runs its onclick script. A menu is attached
			// only for a non-empty menu id.
			if (vo.getFunctionId() != null && !vo.getFunctionId().equals("")) {
				btnchild.setAttribute("command", vo.getName());
			}
			else
				btnchild.setAttribute("onclick", vo.getOnclick());
			if ((vo.getMenuid() != null)
					&& (!vo.getMenuid().equalsIgnoreCase("")))
				btnchild.setAttribute("menu", vo.getMenuid());

			btnchild.setAttribute("allowPushDown", "false");
			btnchild.setAttribute("down", "false");
			btnchild.setText(vo.getLabel());
			td.addContent(btnchild);
		}
	}

	public boolean isEditable() {
		return this.editable;
	}

	public boolean isReadonly() {
		return this.readonly;
	}

	public int getPagerows() {
		return this.pagerows;
	}

	public String getSql() {
		return this.sql;
	}

	public boolean isSelect() {
		return select;
	}

	public ArrayList getTranslist() {
		return translist;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}

	public void setPagerows(int pagerows) {
		this.pagerows = pagerows;
	}

	public void setSql(String sql) {
		// The SQL is encrypted into the dataset script by outDataSetJs, so it must be set before
		// that output is built.
		this.sql = sql;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public void setTranslist(ArrayList translist) {
		this.translist = translist;
	}

	public String getPrivcode() {
		return privcode;
	}

	public void setPrivcode(String privcode) {
		// getQueryString drops the first two characters of this value to get the code that pins
		// the root of organisation trees.
		this.privcode = privcode;
	}

	public boolean getRowlock() {
		return rowlock;
	}

	public void setRowlock(boolean rowlock) {
		this.rowlock = rowlock;
	}

	public String getFormname() {
		return formname;
	}

	public void setFormname(String formname) {
		this.formname = formname;
	}

	public boolean isBottom() {
		return bottom;
	}

	public void setBottom(boolean bottom) {
		this.bottom = bottom;
	}

	public void setParent_id(String parent_id) {
		// Read by getQueryString to narrow the root query to the children of this id. An empty
		// string, the default, applies no filter.
		this.parent_id = parent_id;
	}

	public String getRowlockfield() {
		return rowlockfield;
	}

	public void setRowlockfield(String rowlockfield) {
		this.rowlockfield = rowlockfield;
	}

	public String getRowlockvalues() {
		return rowlockvalues;
	}

	public void setRowlockvalues(String rowlockvalues) {
		this.rowlockvalues = rowlockvalues;
	}

	public String getKeys()
	{
		return keys;
	}

	public void setKeys(String keys)
	{
		// Written into a single-quoted JavaScript string in the dataset script.
		this.keys = keys;
	}
}
