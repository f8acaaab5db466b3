/*
 * Runs a parameterised SQL query and stores the rows in page scope as a list of CommonData under
 * the name given by collection. doStartTag calls queryValueList, which first calls assemblysql.
 * assemblysql turns each comma-separated name in paraValue into a value through
 * TagUtility.getClassValue. Those values are bound in order as string parameters, and each row
 * gives column 1 as the value and column 2 as the label. The tag never evaluates its body.
 */
package com.hrms.struts.taglib;

import com.hrms.frame.utility.AdminDb;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <p>Title:ImportGeneralData.java</p>
 * <p>Description>:ImportGeneralData</p>
 * <p>带参数sql结果集</p>
 */
public class ImportGeneralData extends TagSupport{
	
	/**	输出列名			*/
	private String showColumn;
	/**	值列				*/
	private String valueColumn;
	/** 设置是否为组合列		*/
	private String flag;
	/** 集合名称			*/
	private String collection;
	/** 参数值				*/
	private String paraValue;
	/** sql语句				*/
	private String sql;
	
	private String scope;
	
	public int doStartTag() throws JspException {
		// When the query fails, queryValueList returns null, and that null is what is passed here.
		pageContext.setAttribute(this.collection, queryValueList());
		return (SKIP_BODY);
	}
	
	public int doEndTag() throws JspException {
		return EVAL_PAGE;

	}	
    /**
     * 根据逗号分隔的bean名称取出sql的参数值
     * @return 参数值列表
     * @throws javax.servlet.jsp.JspException
     */
	private ArrayList assemblysql() throws JspException{
		String beanname=null;
		String value=null;
		ArrayList list = new ArrayList();
		// A null paraValue becomes an empty string, so there are no tokens, the list is empty and
		// the statement runs with no bound parameters; "userId,deptId" gives two values.
		StringTokenizer stValue=new StringTokenizer(paraValue==null?"":paraValue,",");
	    if(scope==null||scope.equals(""))
			scope="session";
	    //beanname 为bean的名字
		while(stValue.hasMoreElements()){
			beanname = (String) stValue.nextToken();
			value = TagUtility.getClassValue(pageContext,beanname);
			list.add(value);
		}
		return list;
	}
	
	/**
	 * 获取数据
	 * @return ArrayList ArrayList
	 */
	public ArrayList queryValueList() throws JspException
	{	
		
		ArrayList paramlist = new ArrayList();
		ArrayList list = new ArrayList();
    	paramlist=assemblysql();
		Connection conn=null;
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		String value=null;
		String name=null;
		try{
			conn = AdminDb.getConnection();
			pstmt=conn.prepareStatement(sql);
			for(int i=0;i<paramlist.size();i++){
				// JDBC parameters start at 1, so token i fills placeholder i+1; the SQL needs
				// exactly as many placeholders as tokens.
				pstmt.setString(i+1,(String)paramlist.get(i));
			}
			rs=pstmt.executeQuery();
			while(rs.next()){
				value=rs.getString(1);
				name=rs.getString(2);
				CommonData dataobj=null;
				// With flag "true" the label gets the value prefixed in parentheses, for example
				// value "01" and name "Sales" give "(01)Sales"; any other flag, including null,
				// uses the name alone.
				if("true".equals(flag)){
					dataobj=new CommonData(value,"("+value+")"+name);
				}else{
					dataobj=new CommonData(value,name);
				}
				list.add(dataobj);
			}
			pstmt.close();
			return list;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}finally{
			paramlist=null;
			try{
				if(rs!=null)
					rs.close();
				if(pstmt!=null)
					pstmt.close();
				if(conn!=null)
					conn.close();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}	
	
	public String getCollection() {
		return collection;
	}
	public String getFlag() {
		return flag;
	}
	public String getParaValue() {
		return paraValue;
	}
	public String getShowColumn() {
		return showColumn;
	}
	public String getSql() {
		return sql;
	}
	public String getValueColumn() {
		return valueColumn;
	}
	public void setCollection(String collection) {
		this.collection = collection;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public void setParaValue(String paraValue) {
		this.paraValue = paraValue;
	}
	public void setShowColumn(String showColumn) {
		this.showColumn = showColumn;
	}
	public void setSql(String sql) {
		// The attribute text is not stored as given but passed through TagUtility.getClassValue
		// with the current pageContext, which the JSP container sets before it applies tag
		// attributes.
		this.sql =  TagUtility.getClassValue(pageContext, sql);
	}
	public void setValueColumn(String valueColumn) {
		this.valueColumn = valueColumn;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}
}
