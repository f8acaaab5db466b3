/*
 * Renders a paged data grid for an SQL query inside a JSP. doStartTag clears translist and checks
 * that setname and sql are set, and doEndTag then prints what createDataSet returns. createDataSet
 * opens one connection, counts all rows and fetches the requested page. It takes the column list
 * from a bean or from the result metadata, stores a settings map in the session under setname, and
 * has DataTable write the table markup, the row content and the paging script in that order. The
 * connection is closed before the text is returned, and pageindex goes back to 1 after output.
 */
package com.hrms.struts.taglib;

import com.hrms.frame.codec.SafeCode;
import com.hrms.frame.dao.ContentDAO;
import com.hrms.frame.dbstruct.DataType;
import com.hrms.frame.dbstruct.Field;
import com.hrms.frame.utility.AdminDb;
import com.hrms.hjsj.utils.LocalRes;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.exception.GeneralExceptionHandler;

import java.sql.Connection;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.sql.RowSet;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.taglib.TagUtils;

public class DataSetTag extends BodyTagSupport{

	private String name;
	private String property;
	private String scope;
	private String setname;
    private String setalias;
	private String sql;	
	private String readonly="false";
	private String editable="true";
	private String select="false";
	
	private String rowlock="false";		//是否采用记录控制
	private String rowlockfield="sp_flag";	//采用记录锁定控制的字段名
	private String rowlockvalues=",01,07,";//记录锁定的字段值	
	private String funcId="";//功能号
	private boolean flushByTrans=false;//是否执行根据返回的信息更新界面
	
	/**
	 * Total row count from getMaxRowCount, set on each render and passed to the paging script; it
	 * is 0 when counting fails.
	 */
	private int maxrows=0;
	private int pagerows=20;
	private int pagecount=1;
	private int objecttype=0;//0 表格模式，1:卡片单记录模式	
	private String buttons="movefirst,moveprev,movenext,movelast";
	/**
	 * Handed to DataTable as it is; initData empties this list at each start tag.
	 */
	private ArrayList translist=new ArrayList();	
	private int pageindex=1;	
	/**
	 * Grid columns: the bean property found through name, property and scope, or one Field per
	 * result column when that lookup gives null or an empty list.
	 */
	private ArrayList fieldlist;
    
    public int getPageindex() {
        return pageindex;
    }
    public void setPageindex(int pageindex) {
        this.pageindex = pageindex;
    }
    
    
    /**
     * Comma-separated key columns, split into a list for the page query and also passed whole to
     * DataTable.
     */
    private String keys="";   
    public String getKeys() {
        return keys;
    }
    public void setKeys(String keys) {
        this.keys = keys;
    }
    	
	/**
	 * Throws through GeneralExceptionHandler with a localized message when setname or sql is null
	 * or empty; translist is cleared first, even when a check then fails.
	 */
	private void initData() throws GeneralException{
		translist.clear();
		if(setname==null||setname.equals(""))throw GeneralExceptionHandler.Handle(new GeneralException("",LocalRes.getProperty("error.dataset.notdefined.name"),"",""));
		if(sql==null||sql.equals(""))throw GeneralExceptionHandler.Handle(new GeneralException("",LocalRes.getProperty("error.dataset.notdefined.sql"),"",""));
	}
	
	/**
	 * Builds one Field per result column, with JDBC columns counting from 1. The column name
	 * serves as both names, the SQL type is mapped by DataType.sqlTypeToType, precision becomes
	 * length and scale becomes decimal digits. Any failure is rethrown through
	 * GeneralExceptionHandler.
	 */
	private ArrayList getFieldList(ResultSetMetaData rsetmd)throws GeneralException
	{
		ArrayList list=new ArrayList();
		try
		{
			for(int j=1;j<=rsetmd.getColumnCount();j++)
			{
				String name=rsetmd.getColumnName(j);
				int type=rsetmd.getColumnType(j);
				int nlen=rsetmd.getPrecision(j);
				int decimal=rsetmd.getScale(j);
				Field item=new Field(name,name);
				item.setDatatype(DataType.sqlTypeToType(type));
				item.setLength(nlen);
				item.setDecimalDigits(decimal);
				list.add(item);
			}
		}catch(Exception ex){			
			throw GeneralExceptionHandler.Handle(ex);
		}
		return list;
	}
    
    /**
     * Total row count for paging. The query is wrapped as a derived table, and the text from the
     * last "order by" on is dropped. For example, "select a from t order by a" becomes "select
     * count(*) as ncount from (select a from t ) myset". The match ignores case. Returns 0
     * when the query fails or gives no row.
     */
    private int getMaxRowCount(Connection conn,String sql)
    {
        
        int idx=sql.toLowerCase().lastIndexOf("order by");
        StringBuffer strsql=new StringBuffer();
        if(idx!=-1)
        {
            strsql.append("select count(*) as ncount from (");
            strsql.append(sql.substring(0,idx));
            strsql.append(") myset");
        }else
        {
            strsql.append("select count(*) as ncount from (");
            strsql.append(sql);
            strsql.append(") myset");
        }
        ContentDAO dao=null;
        RowSet rset=null;
        int rows=0;
        try
        {
            dao=new ContentDAO(conn);
            rset=dao.search(strsql.toString());
            if(rset.next())
                rows=rset.getInt("ncount");
        }catch(Exception ex)
        {
            // A failed count is only printed and leaves rows at 0, so rendering goes on with
            // maxrows of 0.
            ex.printStackTrace();
        }
        return rows;
        
    }
	
	/**
	 * Builds all the markup for one render. The same connection serves the count, the page query
	 * and DataTable, and it is closed in finally whether rendering succeeds or not. Errors are
	 * printed and rethrown through GeneralExceptionHandler.
	 */
	private String createDataSet()throws GeneralException{
		StringBuffer strcontent=new StringBuffer();
		Connection conn=null;
		ContentDAO dao=null;
		RowSet rset=null;
		ResultSetMetaData rsetmd=null;
		HashMap codehm=new HashMap();
		
		try{			
			conn=AdminDb.getConnection();
			dao=new ContentDAO(conn);					
			maxrows=this.getMaxRowCount(conn,SafeCode.keyWord_reback(this.sql));
			// StringUtils.split drops empty tokens, so "id,,no" gives id and no, and the default
			// empty keys gives an empty list.
			String[] keyarr=StringUtils.split(keys,",");
			ArrayList keylist=new ArrayList();
			for(int i=0;i<keyarr.length;i++)
			    keylist.add(keyarr[i]);
			// Fetches page pageindex at pagerows rows per page, with an empty parameter list and
			// the key columns.
			rset=dao.search(SafeCode.keyWord_reback(this.sql),new ArrayList(),this.getPagerows(),pageindex,keylist);
			rsetmd=rset.getMetaData();			
			// TagUtils finds the bean called name in scope and, when property is set, reads that
			// property from it.
			this.fieldlist=(ArrayList)TagUtils.getInstance().lookup(pageContext,this.name,this.property,this.scope);
			if(this.fieldlist==null||this.fieldlist.size()==0)
				this.fieldlist=getFieldList(rsetmd);

			// Session settings under setname: the field list, the select flag, the object type as
			// text, and setname mapped to its display name. For setname emp with no alias, emp
			// maps to emp.
			HashMap hm=new HashMap();
			hm.put("fieldlist",fieldlist);
			hm.put("select",this.select);
			hm.put("objecttype",String.valueOf(this.objecttype));
			
			String temp=setalias!=null&&!setalias.equals("")?setalias:setname;				
			hm.put(setname,temp);
			
			pageContext.getSession().setAttribute(setname,hm);		

			DataTable datatable=new DataTable(conn,this.setname,this.fieldlist);
			datatable.setFormname(name);
			// Only the word bottom, in any case, turns on bottom mode; buttons is still passed to
			// outDataSetHtmlTable below.
			if(this.buttons.equalsIgnoreCase("bottom"))
				datatable.setBottom(true);
			datatable.setFlushDataType(this.flushByTrans,this.getFuncId());//设置回车，根据返回页面信息更新
			// The flags are strings compared exactly. Only false turns editing off, and only true
			// turns on readonly, select or rowlock, so True or FALSE leave the defaults.
			if(this.editable.equals("false"))
				datatable.setEditable(false);	
			
			if(this.readonly.equals("true"))
				datatable.setReadonly(true);
			if(this.select.equals("true"))
				datatable.setSelect(true);	
			
			if(rowlock.equals("true"))
			    datatable.setRowlock(true);			
			 datatable.setRowlockfield(rowlockfield);
			 datatable.setRowlockvalues(rowlockvalues);
			
				
			
			datatable.setTranslist(translist);
			datatable.setPagerows(this.pagerows);
			datatable.setKeys(this.keys);
			datatable.setSql(SafeCode.keyWord_reback(this.sql));	
			
			// Output order is the table markup, then the rows of rset, then the paging script
			// built from pagerows, pageindex and maxrows. codehm goes to outDataSetContent and
			// then to addDefaultValueCode, whose result is not appended.
			strcontent.append(datatable.outDataSetHtmlTable(this.buttons));
			strcontent.append("\n");
			strcontent.append(datatable.outDataSetContent(rset,codehm));	
			strcontent.append("\n");
			datatable.addDefaultValueCode(codehm);
			strcontent.append("\n");
			strcontent.append(datatable.outDataSetJavaScript(this.pagerows,this.pageindex,maxrows));			
		}
		catch(Exception ex)
		{
		    ex.printStackTrace();
			throw GeneralExceptionHandler.Handle(ex);
		}
		finally{			
			try{
				if(conn!=null)conn.close();
			}
			catch(Exception ee)
			{
			    ee.printStackTrace();
			}
		}
		return strcontent.toString();
	}
	
		
	/**
	 * Prints the markup to the page. On any exception nothing is printed and pageindex keeps its
	 * value; either way the tag returns SKIP_BODY.
	 */
	public int doEndTag() throws JspException{
		StringBuffer strhtml=new StringBuffer();
		try
		{
			strhtml.append(this.createDataSet());
			pageContext.getOut().print(strhtml.toString());
			// Reset so that a later use of the same handler starts from the first page unless
			// pageindex is set again.
			pageindex=1;
		}
		catch(Exception ex){
			return SKIP_BODY;
		}
		return SKIP_BODY;
	}

	/**
	 * A failed check only skips the body; the JSP container still calls doEndTag, which then runs
	 * createDataSet with the same attributes.
	 */
	public int doStartTag() throws JspException{
		try{
			initData();
		}catch(Exception ex){
			return SKIP_BODY;					
		}
		return EVAL_BODY_BUFFERED;
	}
	public String getEditable() {
		return editable;
	}

	public void setEditable(String editable) {
		this.editable = editable;
	}

	public String getName() {
		return name;
	}

	public String getReadonly() {
		return readonly;
	}

	public String getSql() {
		return sql;
	}

	public int getMaxrows() {
		return maxrows;
	}

	public int getPagecount() {
		return pagecount;
	}

	public int getPagerows() {
		return pagerows;
	}

	public String getSetname() {
		return setname;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setReadonly(String readonly) {
		this.readonly = readonly;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public void setMaxrows(int maxrows) {
		this.maxrows = maxrows;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}

	public void setPagerows(int pagerows) {
		this.pagerows = pagerows;
	}

	public void setSetname(String setname) {
		this.setname = setname;
	}


	public String getScope() {
		return scope;
	}

	public String getProperty() {
		return property;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public void setProperty(String property) {
		this.property = property;
	}
	public String getButtons() {
		return buttons;
	}

	public String getSelect() {
		return select;
	}

	public ArrayList getTranslist() {
		return translist;
	}

	public void setButtons(String buttons) {
		this.buttons = buttons;
	}

	public void setSelect(String select) {
		this.select = select;
	}

	public void setTranslist(ArrayList translist) {
		this.translist = translist;
	}

	public String getSetalias() {
		return setalias;
	}

	public void setSetalias(String setalias) {
		this.setalias = setalias;
	}
	public int getObjecttype() {
		return objecttype;
	}

	public void setObjecttype(int objecttype) {
		this.objecttype = objecttype;
	}
	public boolean getFlushByTrans() {
		return flushByTrans;
	}

	public void setFlushByTrans(boolean flushByTrans) {
		this.flushByTrans = flushByTrans;
	}
	public String getFuncId() {
		return funcId;
	}

	public void setFuncId(String funcId) {
		this.funcId = funcId;
	}
	public String getRowlock() {
		return rowlock;
	}
	public void setRowlock(String rowlock) {
		this.rowlock = rowlock;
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
  
}
