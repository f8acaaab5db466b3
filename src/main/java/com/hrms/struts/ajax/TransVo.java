/*
 * Holds one dataset sent back to the front end: its id, query, parameters, field list, the records
 * built row by row, and the paging numbers. Rows are added with addRow and filled with setValue,
 * which writes into the newest row unless a row index is given; field names are stored
 * lower-cased. refreshPageCount runs a count of the query through ContentDAO to derive pagecount
 * from pagesize, while setMaxrows derives it from a known total, so pagesize must be set before
 * either is called.
 */
package com.hrms.struts.ajax;

import com.hrms.frame.dao.ContentDAO;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

import javax.sql.RowSet;

import org.apache.commons.beanutils.LazyDynaBean;

public class TransVo implements Serializable
{
	private boolean selected = false;	//记录当前交易是否被处理过	
	private String datasetid;		//返回到前台的数据表ID
	private String datasetSql;           	//返回前台的查询的sql语句
	private ArrayList fieldlist;   //返回前台字段属性集合
	private ArrayList reclist = new ArrayList();   //返回前台记录集合
	private int pageindex;                         //页号
	private int pagecount;            //总页数
	private ArrayList paralist;       //sql参数
	private int pagesize;             //每页条数
	/**
	 * Total record count last given to setMaxrows.
	 */
	private int maxrows = 0;

	public void addRow()
	{
		// Each row is a LazyDynaBean, so any field name can be set on it without a declared
		// property.
		LazyDynaBean dynabean = new LazyDynaBean();
		reclist.add(dynabean);
	}
	public void setValue(String fieldname,String value)
	{
		// Calls made before the first addRow do nothing.
		int maxrow = reclist.size();
		if(maxrow==0)
			return;
		setValue(maxrow-1,fieldname,value);
		return;
	}
	public void setValue(int row,String fieldname,String value)
	{
		// An out-of-range row index is ignored rather than raising an error.
		if(row<0 || row>=reclist.size())
			return;
		// Lower-casing means "EmpName" and "empname" write the same property.
		fieldname = fieldname.toLowerCase();
		LazyDynaBean dyna = (LazyDynaBean)reclist.get(row);
		dyna.set(fieldname,value);
		return;
	}
	public void refreshPageCount(Connection conn)
	{
		// Only the last "order by", in any case, is cut off before the query is wrapped in a count
		// subquery.
		int idx = datasetSql.toLowerCase().lastIndexOf("order by");
		StringBuffer strsql = new StringBuffer();
		if(idx!=-1)
		{
			strsql.append("select count(*) as ncount from (");
			strsql.append(datasetSql.substring(0,idx));
			strsql.append(") myset");
		}
		else
		{
			strsql.append("select count(*) as ncount from (");
			strsql.append(datasetSql);
			strsql.append(") myset");
		}
		ContentDAO dao = null;
		RowSet rset = null;
		int rows = 0;
		try
		{
			dao = new ContentDAO(conn);
			// paralist supplies the bind values of the wrapped query, so it must match the
			// placeholders left after any order by is cut.
			rset = dao.search(strsql.toString(),paralist);
			if(rset.next())
				rows = rset.getInt("ncount");	
		}
		catch(Exception ex)
		{
			// A failed count leaves rows at 0, so pagecount becomes 0.
			ex.printStackTrace();
		}
		// Rounds up: 25 rows with pagesize 10 gives 25 % 10 = 5, so 2 + 1 = 3 pages, while 20 rows
		// gives exactly 2.
		if(rows%pagesize ==0)
			this.pagecount = rows / pagesize;
		else
			this.pagecount = rows / pagesize + 1;
		return;
	}
	public String getDatasetid() {
		return datasetid;
	}
	public void setDatasetid(String datasetid) {
		this.datasetid = datasetid;
	}
	public String getDatasetSql() {
		return datasetSql;
	}
	public void setDatasetSql(String datasetSql) {
		this.datasetSql = datasetSql;
		
	}
	public ArrayList getFieldlist() {
		return fieldlist;
	}
	public void setFieldlist(ArrayList fieldlist) {
		this.fieldlist = fieldlist;
	}
	public int getPagecount() {
		return pagecount;
	}
	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
		// Keeps pageindex within the new page count, e.g. index 5 drops to 3 when the count
		// becomes 3.
		if(pageindex>pagecount)
			pageindex = pagecount;
	}
	public int getPageindex() {
		return pageindex;
	}
	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public ArrayList getReclist() {
		return reclist;
	}

	public ArrayList getParalist() {
		return paralist;
	}

	public void setParalist(ArrayList paralist) {
		this.paralist = paralist;
	}
	public int getPagesize() {
		return pagesize;
	}
	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
	public void setMaxrows(int maxrows) {
		this.maxrows = maxrows;
		// Same rounding up as refreshPageCount, using the given total instead of a query.
		if(maxrows%pagesize ==0)
			this.pagecount = maxrows / pagesize;
		else
			this.pagecount = maxrows / pagesize + 1;
	}

}
