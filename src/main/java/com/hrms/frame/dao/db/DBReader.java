/*
 * Runs a caller's SELECT on the connection inherited from DBAccessor and returns the rows as a
 * disconnected row set, either the whole result or one page of it. A caller sets the SQL, its bind
 * values in placeholder order, a page size and, for one SQL Server path, key columns, then calls
 * getPageData or getData; the inherited dbtype picks the branch. The ROWNUM, SKIP/FIRST and TOP
 * paging branches first run a COUNT over the query to fill totalRows, then rewrite sql into a page
 * query and leave it prepared in pst. The fetch method that called the parser executes pst, copies
 * the rows into a cached row set and closes the statement. Parse status 1 means ready, -1 means no
 * rows or a page past the end and gives an empty row set, and 0 means an SQL error, raised as an
 * SQLException.
 */
package com.hrms.frame.dao.db;

import com.hrms.frame.dao.DAODebug;
import com.hrms.struts.constant.SystemConfig;
import com.sun.rowset.CachedRowSetImpl;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.RowSet;
import javax.sql.rowset.CachedRowSet;

import oracle.jdbc.rowset.OracleCachedRowSet;

import org.apache.commons.lang.StringUtils;

/**
 * Query state lives in instance fields that parse and fetch methods hand to each other, so one
 * reader carries one query at a time.
 */
public class DBReader extends DBAccessor {
    
	/**
	 * Rewritten by the parse methods; fetch methods that do not parse run it unchanged.
	 */
	private String sql = null; // 分页后的SQL
	/**
	 * parseOracleSQL and parseMssqlSQL copy this back into sql first, so asking for another page
	 * rewrites the caller's query and not the previous page query.
	 */
	private String originSql = null;// 原始SQL
	/**
	 * Prepared by a parse method, then executed and closed by the fetch method that called it.
	 */
	private PreparedStatement pst = null;
	private ResultSet rs = null;
	/**
	 * Bind values, set in list order on placeholders 1..n of every statement built here.
	 */
	private List values = null;
	/**
	 * Set only from the count query in the parse methods.
	 */
	private int totalRows = 0;      // 总记录行数
	private int page = -1;          // 当前页
	private int pageCount = -1;     // 总页数
	/**
	 * -1 means unset; any value of 0 or less turns off the rewrite in the parse methods, so the
	 * whole query is read.
	 */
	private int rowCountPerPage = -1; // 每页记录行数
	private int pageType = 0;
	private int columnCount = 0;
	private boolean first = true;
    /**
     * Column expressions that identify a row for the TOP ... NOT IN paging; getPageData takes that
     * path only when this list is non-empty.
     */
    private List keys=null;

	public DBReader() {

	}

	/**
	 * Both fields are set so a new query also drops any earlier page rewrite.
	 */
	public void setSql(String sql) {
		this.sql = sql;
		this.originSql = sql;
	}

	/**
	 * @return
	 * 0:解析失败 1:解析成功 -1:无数据或页数越界
	 */
	private int parseOracleSQL() { 
		int iBegin = 0; 
		int iEnd = 0;
		int iRet = 0;
		this.sql = this.originSql;
		ResultSet countRs = null;
		PreparedStatement countPst = null;
		
		try {
			// count total
			StringBuffer countSql = new StringBuffer();
			// Wrapping the query as a derived table lets COUNT(*) work for any select list.
			countSql.append("SELECT COUNT(*) FROM (");
			countSql.append(this.sql);
			countSql.append(")");
			countPst = conn.prepareStatement(countSql.toString()); 
			
			// The count query holds the same placeholders in the same order, so it takes the same
			// values.
			for(int i = 0; this.values != null && i < this.values.size(); i++) {
				countPst.setObject(i + 1, this.values.get(i));
			}
			
			countRs = countPst.executeQuery();
			if (countRs.next()) {
				totalRows = countRs.getInt(1);
			}

			if (totalRows == 0) { // 无数据 
				return -1;
			}
			
			// Paging applies only with a page size and more rows than one page; otherwise sql
			// stays the original and every row is read.
			if (rowCountPerPage > 0 && totalRows > rowCountPerPage) { // 两次解析SQL语句
				// Example: 25 rows at 10 per page gives 25 / 10 + 1 = 3 pages.
				pageCount = totalRows / rowCountPerPage + 1;  
				if (page < 1) {
					page = 1;
				}
				
				// if user's page > max page, not return table structure
				if (page > pageCount) { // 页数越界
					return -1;
				}
			 
				// Example: page 2 at 10 per page gives iBegin 11 and iEnd 21, so rows 11 to 20 are
				// kept.
				iBegin = (page - 1) * rowCountPerPage + 1; 
				iEnd = iBegin + rowCountPerPage;
				
				// ROWNUM is taken in the middle select over the original query, so numbering
				// follows that query's ORDER BY; the outer select filters on the rn alias, which
				// adds an rn column to each row.
				this.sql = new StringBuffer().append(
						"SELECT * FROM (SELECT originTable.*, ROWNUM rn FROM (").append(
								this.sql).append(") originTable) WHERE rn >=").append(iBegin).toString();
				
				// The upper bound is left off when the page runs past the end, e.g. page 3 of 25
				// rows: iBegin 21, iEnd 31 > 25, so only rn >= 21 applies.
				if(iEnd <= totalRows)
					this.sql = new StringBuffer().append(this.sql).append(" and rn <").append(iEnd).toString();
			}
		        
			DAODebug.debugUpdate(this.sql,null);
			pst = conn.prepareStatement(this.sql); 
			for(int i = 0; this.values != null && i < this.values.size(); i++) {
				pst.setObject(i + 1, this.values.get(i));
			} 
			
			iRet = 1;
		} catch (SQLException se) {
			se.printStackTrace();
			iRet =  0;
		} finally {
			// Closes the count statement on every path, including the early -1 returns; pst stays
			// open for the caller.
			try {
				closeResultSet(countRs);
				closeStatement(countPst);
			} catch (SQLException se) {
			}
		}
		
		return iRet;
	}
	
	 
	
	/**
	 * @return
	 * 0:解析失败 1:解析成功 -1:无数据或页数越界
	 */
	private int parseMssqlSQL() { 
		int iRet = 0;
		ResultSet countRs = null;
		PreparedStatement countPst = null;
		
		try {
			// count total
			this.sql = this.originSql;
			List bindValues = this.values;
			// SQL Server rejects ORDER BY in a derived table without TOP, so the count wraps the
			// query with its last ORDER BY cut off.
			String strsql=this.getOutofOrderBy();// 将总数获取去除后面的order by 部分
			countPst = conn.prepareStatement(strsql); 
			
			for(int i = 0; this.values != null && i < this.values.size(); i++) {
				countPst.setObject(i + 1, this.values.get(i));
			}
			
			countRs = countPst.executeQuery();
			if (countRs.next()) {
				totalRows = countRs.getInt(1);
			}

			if (totalRows == 0) { // 无数据 
				return -1;
			}
			
			if (rowCountPerPage > 0 && totalRows > rowCountPerPage) { // 两次解析SQL语句
				pageCount = totalRows / rowCountPerPage + 1;  
				if (page < 1) {
					page = 1;
				}
				
				// if user's page > max page, not return table structure
				if (page > pageCount) { // 页数越界
					return -1;
				}
			      
				// Needs keys to be set; getPageData only reaches this path when the key list is
				// non-empty.
				this.sql =this.getSubSetParseMssql();
				// The page statement holds the query twice, so its values are bound twice.
				if (this.values != null) {
					List twice = new ArrayList(this.values);
					twice.addAll(this.values);
					bindValues = twice;
				}
			}
			
			// bindValues is the original list when the query is not paged and the doubled list
			// when it is.
			pst = conn.prepareStatement(this.sql); 
			DAODebug.debugUpdate(this.sql,bindValues);
			for(int i = 0; bindValues != null && i < bindValues.size(); i++) {
				pst.setObject(i + 1, bindValues.get(i));
			} 
			
			iRet = 1;
		} catch (SQLException se) {
			// Unlike the Oracle parser, the error is not printed; status 0 still becomes an
			// SQLException in the caller.
			iRet = 0;
		} finally {
			try {
				closeResultSet(countRs);
				closeStatement(countPst);
			} catch (SQLException se) {
			}	
		}
		
		return iRet;
	}
	
	/**
	 * 获取sql语句的order by 语句
	 * @param strsql
	 * @return
	 */
	private String getOrderBy(String strsql)
	{
		StringBuffer buf=new StringBuffer("");
		// The clause is built from the lowercased text, so the returned ORDER BY is lowercase.
		strsql=strsql.toLowerCase();
		// Only the last "order by" counts, so one inside a subquery earlier in the text is not
		// taken.
		int idx=strsql.lastIndexOf("order by");
		if(idx==-1){
			return "";
		}
		// The text before the clause is used to check that each sort field appears in the query.
		String columns=strsql.substring(0,idx-1);
		String orderby=strsql.substring(idx);
		orderby=orderby.replaceAll("order by","");
		String[] orderbyFields= orderby.split(",");
		for(int i=0;i<orderbyFields.length;i++)
		{
			String orderbyfield=orderbyFields[i].trim();
			String sortType="asc";
			// A field ending in whitespace plus "desc" sorts descending; any other field is
			// treated as ascending.
			if(orderbyfield.matches("(?s).*\\sdesc"))
				sortType="desc";
			// The direction word is stripped so only the field text is checked and re-emitted.
			orderbyfield=orderbyfield.replaceAll("\\s+"+sortType+"$","").trim();
			// A plain substring test: a field is kept if its text occurs anywhere before the
			// clause.
			if(columns.indexOf(orderbyfield)!=-1)
			{
				buf.append(orderbyfield+" "+sortType+",");
			}
		}
		// Returns "" when there is no clause and " " when no field was kept. Example: "select
		// name, age from emp order by age desc" gives " order by age desc".
		if(buf.toString().trim().length()<1)
			return " ";
		buf.deleteCharAt(buf.length()-1);
		return " order by "+buf.toString();	
	}
	
	/**
	 * 拼接sql语句
	 * @return
	 */
	private String getParseMssql()
	{
		String strKeys="";
		// Keys are joined with "+" into one expression, so NOT IN compares a single value per row.
		for(int i=0;i<this.keys.size();i++)
		{
			if(i==0)
				strKeys=(String)this.keys.get(i);
			else
				strKeys=strKeys+"+"+(String)this.keys.get(i);
		}		
		StringBuffer strsql=new StringBuffer();
		strsql.append("select top ");
		strsql.append(this.rowCountPerPage);
		strsql.append(" * from ");
		strsql.append(this.getSubQuerySQL());
		strsql.append(" where ");
		strsql.append(strKeys);
		strsql.append(" not in (select top ");
		// Example: page 3 at 10 per page excludes the first 20 key values.
		strsql.append((this.page-1)*this.rowCountPerPage);
		strsql.append(" ");
		strsql.append(strKeys);
		strsql.append(" from ");		
		strsql.append(this.getSubQuerySQL());
		strsql.append(")");
		strsql.append(this.getOrderBy(sql));
		
		return strsql.toString();
	}
	
	/**
	 * 分页获取
	 * @return
	 */
	private String getSubSetParseMssql()
	{
		String strKeys="";
		String strKKeys="";
		for(int i=0;i<this.keys.size();i++)
		{
			if(i==0){
				strKeys=(String)this.keys.get(i);
				// The table prefix is dropped ("e.id" gives "id") for the inner select, which
				// reads from the derived table aliased myset and not from the original tables.
				String[] keyarr=StringUtils.split(strKeys,".");
				if(keyarr.length>1)
					strKKeys=keyarr[1];
				else
					strKKeys=strKeys;
			}
			else{
				String[] keyarr=StringUtils.split((String)this.keys.get(i), ".");
				if(keyarr.length>1)
					strKKeys=strKKeys+"+"+keyarr[1];
				else
					strKKeys=strKKeys+"+"+(String)this.keys.get(i);
				strKeys=strKeys+"+"+(String)this.keys.get(i);
			}
		}
		// Any "where" in the query, in any case and at any position, makes the key filter start
		// with "and" instead of "where".
		int idx=this.sql.toLowerCase().indexOf("where");
		StringBuffer strsql=new StringBuffer();
		strsql.append("select top ");
		strsql.append(this.rowCountPerPage);
		strsql.append(" * from (");
		// The subset query has its ORDER BY cut off, so the key condition is appended straight
		// after its last clause.
		strsql.append(this.getSubSetQuerySQL());
		if(idx!=-1)
			strsql.append(" and ");
		else
			strsql.append(" where "); 
		strsql.append(strKeys);
		strsql.append(" not in (select top ");
		// Example: page 3 at 10 per page takes the top 10 rows whose key is not among the first 20
		// keys.
		strsql.append((this.page-1)*this.rowCountPerPage);
		strsql.append(" ");
		strsql.append(strKKeys);
		strsql.append(" from (");
		strsql.append(this.getSubSetQuerySQL());  
		strsql.append(") myset ");
		// The same order is applied both inside the NOT IN list and on the outer page, so both
		// sides see rows in one sequence.
		strsql.append(this.getOrderBy(sql));
		strsql.append(")) myset "); 
		strsql.append(this.getOrderBy(sql));
		
		return strsql.toString(); 
	}
	
	private String getSubSetQuerySQL()
	{
		// "order by" is found in any case, and only the last one. Everything from it onward
		// is dropped. "top 100 percent" goes right after the first "select " (idx+7) or after
		// "distinct " (idx_dist+9).
		int idx=sql.toLowerCase().lastIndexOf("order by");  
		StringBuffer strsql=new StringBuffer(); 
		if(idx!=-1)
		{
			String temp=sql.substring(0,idx);
			int idx_dist=temp.toLowerCase().lastIndexOf("distinct");
			if(idx_dist==-1)
			{
				idx=temp.toLowerCase().indexOf("select");
				strsql.append(" select top 100 percent ");
				strsql.append(temp.substring(idx+7,temp.length()));
				strsql.append(" ");
			}
			else
			{  
				strsql.append(" ");
				strsql.append(temp.substring(0,idx_dist+9));
				strsql.append(" top 100 percent ");
				strsql.append(temp.substring(idx_dist+9,temp.length()));
				strsql.append(" ");
			}
		}
		else
		{  
			strsql.append(" ");
			strsql.append(sql);
			strsql.append(" ");
		}
		
		return strsql.toString(); 
	}
	
	private String getSubQuerySQL()
	{
		// Unlike getSubSetQuerySQL, the search is case-sensitive and the ORDER BY stays in the
		// derived table; the inserted TOP 100 PERCENT is what lets SQL Server accept it there.
		int idx=sql.lastIndexOf("order by");  
		StringBuffer strsql=new StringBuffer(); 
		if(idx!=-1)
		{
			int idx_dist=sql.lastIndexOf("distinct");
			if(idx_dist==-1)
			{
				idx=sql.indexOf("select");
				strsql.append("(select top 100 percent ");
				strsql.append(sql.substring(idx+7,sql.length()));
				strsql.append(") myset");
			}
			else
			{  
				strsql.append("(");
				strsql.append(sql.substring(0,idx_dist+9));
				strsql.append(" top 100 percent ");
				strsql.append(sql.substring(idx_dist+9,sql.length()));
				strsql.append(") myset");
			}
		}
		else
		{  
			strsql.append("(");
			strsql.append(sql);
			strsql.append(") myset");
		}
		
		return strsql.toString(); 
	}
	
	/**
	 * 获取sql语句的总数部分
	 * @return
	 */
	private String getOutofOrderBy()
	{
		// The count column is aliased ncount but is read by position as column 1.
		int idx=this.sql.toLowerCase().lastIndexOf("order by");
		StringBuffer strsql=new StringBuffer();
		if(idx!=-1)
		{
			strsql.append("select count(*) as ncount from (");
			strsql.append(this.sql.substring(0,idx));
			strsql.append(") myset");
		}
		else
		{
			strsql.append("select count(*) as ncount from (");
			strsql.append(this.sql);
			strsql.append(") myset");
		}
		
		return strsql.toString();
	}
 
	public void setRowCountPerPage( int rowCount ) {
		this.rowCountPerPage = rowCount;
	}
	 
	public void setKeys(List keys) {
		this.keys = keys;
	}
	
	public void setConditionValues(List values) {
		this.values = values;
	}
	
	public RowSet getPageDataByOracle(int page) 
	throws SQLException
	{
		  boolean flag=false;
		  com.hrms.frame.dao.tool.DbSecurity dbsecurity = null;
		  // When the "wallet" property is "true", the class named by "dbsecurityclass" is loaded
		  // and the wallet is opened before the query. A failure here is printed and the query
		  // runs anyway.
		  String bwallet=SystemConfig.getPropertyValue("wallet");
		  // The wallet is only closed later if openWallet returned true.
		  if(bwallet.equalsIgnoreCase("true")){
			  String securityclassname=SystemConfig.getPropertyValue("dbsecurityclass");
			  try{
				  dbsecurity =(com.hrms.frame.dao.tool.DbSecurity)Class.forName(securityclassname).newInstance();
				  flag=dbsecurity.openWallet(conn,this.sql);
			  }catch(Exception e){
				  e.printStackTrace();
				  
			  }
		  }
		OracleCachedRowSet rset = new OracleCachedRowSet();
		
		try {
			this.page = page;
			int iParseStatus = this.parseOracleSQL();
			// An empty page or a page past the end returns an empty row set, not an error.
			if (iParseStatus == -1) { // page is empty
			   return rset;
			} else if (iParseStatus == 0) { // sql parsing failed
				throw new SQLException("Sql parsing failed");
			}

			// pst was left prepared and bound by parseOracleSQL.
			rs = pst.executeQuery();
			rset.populate(rs);
		} catch (SQLException e) {
			throw e;
		} finally {
			try {
				closeResultSet(rs);
				closeStatement(pst);
				if(dbsecurity!=null&&flag){
					dbsecurity.closeWallet(conn);
				}
			} catch (SQLException se) {
			} 
		}
			
		return rset;
	}
	
	// 传入页数，直接在数据库中获取这页的数据要比先获取全部数据，再每次获取一页效率高很多，页码越大越明显
	public RowSet getPageDataByMssqlTop(int page) 
	throws SQLException
	{
		CachedRowSet rset = new CachedRowSetImpl();
		   
		this.page = page;
		// Parsing runs outside the try, so a failed parse does not go through this method's
		// finally block.
		int iParseStatus = this.parseMssqlSQL();
		if (iParseStatus == -1) { // page is empty
		   return rset;
		} else if (iParseStatus == 0) { // sql parsing failed
			throw new SQLException("Sql parsing failed");
		}
		
		try {
			rs = pst.executeQuery();
			rset.populate(rs);
		} catch (SQLException e) {
			throw e;
		} finally {
			try {
				closeResultSet(rs);
				closeStatement(pst);
			} catch (SQLException se) {
				se.printStackTrace();
			} 
		}
			
		return rset;
	}
	
	public RowSet getPageDataByMssql(int page) throws SQLException
	{
		// Ignores keys and does no count: the whole query is read and the page is cut out on the
		// client.
		CachedRowSet rset = new CachedRowSetImpl();
		try {
			if (conn==null||conn.isClosed()) {
				throw new SQLException("与数据库的连接已经被关闭！");
			}
			
			pst = conn.prepareStatement(sql, 1004, 1007);// 可滚动的只读结果集，便于按起始行填充
            
			for(int i = 0; values != null && i < values.size(); i++) {
				pst.setObject(i + 1, values.get(i));
			}
			
			rs = pst.executeQuery();
			
			// rs.next() only tests for an empty result; populate with a start row moves the cursor
			// to that row itself, which needs the scrollable result set.
			if (rs.next()) {
				rset.setPageSize(rowCountPerPage);
				// Example: page 3 at 10 per page starts at row 21 and, through the page size,
				// copies up to rows 21 to 30.
				rset.populate(rs, (page - 1) * rowCountPerPage + 1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				closeResultSet(rs);
				closeStatement(pst);
			} catch (SQLException se) {
				se.printStackTrace();
			} 
		}
			
		return rset;
	}
	
	public RowSet getPageDataByKunlun(int page) 
			throws SQLException
			{
				// Same ROWNUM rewrite as the Oracle path, but into a plain CachedRowSetImpl and
				// without the wallet step.
				CachedRowSet rset = new CachedRowSetImpl();
				
				
				try {
					this.page = page;
					int iParseStatus = this.parseOracleSQL();
					if (iParseStatus == -1) { // page is empty
					   return rset;
					} else if (iParseStatus == 0) { // sql parsing failed
						throw new SQLException("Sql parsing failed");
					}

					rs = pst.executeQuery();
					rset.populate(rs);
				} catch (SQLException e) {
					throw e;
				} finally {
					try {
						closeResultSet(rs);
						closeStatement(pst);
					} catch (SQLException se) {
					} 
				}
					
				return rset;
			}
	public RowSet getPageData(int page) 
	throws SQLException 
	{
		RowSet rset=null;
		// dbtype comes from DBAccessor; the case numbers are used here as they stand.
		int flag=this.dbtype;
		switch(flag)
		{
			case 1:
				// Without keys the TOP rewrite cannot be built, so the scrolling client-side path
				// is used instead.
				if(this.keys==null||this.keys.size()==0)
					rset=this.getPageDataByMssql(page);
				else 
					rset=this.getPageDataByMssqlTop(page);  
				break;
			case 2:
			case 5:
			case 6:
				rset=this.getPageDataByOracle(page);
				break;
			case 3:
				rset=this.getPageDataByMssql(page);
				break;
			case 7:
				rset=this.getPageDataByKunlun(page);
				break;
			case 8:
				rset=this.getPageDataByGBase(page);
				break;
			default:
				rset=this.getPageDataByMssql(page);
				break;
		}
		
		return rset;
	}
	
	
	
	public RowSet getData(int flag) 
	throws SQLException 
	{ 
		RowSet rset=null;
		// Unpaged reads: 2, 5 and 6 go through the Oracle row set with the wallet step, 3 goes to
		// getDb2Data, and every other value goes to getMssqlData.
		switch(flag)
		{
			case 1:
				rset=this.getMssqlData();
				break;
			case 2:
				rset=this.getOracleData();   
				break;
			case 3:
				rset=this.getDb2Data();
				break;
			case 5:
				rset=this.getOracleData();   
				break;
			case 6:
				rset=this.getOracleData();   
				break;
			case 7:
				rset=this.getMssqlData();
				break;
			case 8:
				rset=this.getMssqlData();
				break;
			default:
				rset=this.getMssqlData();
				break;
		}
		return rset; 
	}
	
	
	public RowSet getPageDataByGBase(int page) 
			throws SQLException
			{
				CachedRowSet rset = new CachedRowSetImpl();
				
				this.page = page;
				// A status of -1 comes from no rows or a page past pageCount and yields an empty
				// row set.
				int iParseStatus = this.parseGBaseSql();
				if (iParseStatus == -1) { // page is empty
				   return rset;
				} else if (iParseStatus == 0) { // sql parsing failed
					throw new SQLException("Sql parsing failed");
				}
				
				try {
					rs = pst.executeQuery();
					rset.populate(rs);
				} catch (SQLException e) {
					throw e;
				} finally {
					try {
						closeResultSet(rs);
						closeStatement(pst);
					} catch (SQLException se) {
						se.printStackTrace();
					} 
				}
					
				return rset;
			}

			public int parseGBaseSql() {
				int iBegin = 0; 
				int iRet = 0;
				ResultSet countRs = null;
				PreparedStatement countPst = null;
				
				try {
					// count total
					StringBuffer countSql = new StringBuffer();
					countSql.append("SELECT COUNT(*) FROM (");
					countSql.append(this.sql);
					countSql.append(")");
					countPst = conn.prepareStatement(countSql.toString()); 
					
					for(int i = 0; this.values != null && i < this.values.size(); i++) {
						countPst.setObject(i + 1, this.values.get(i));
					}
					
					countRs = countPst.executeQuery();
					if (countRs.next()) {
						totalRows = countRs.getInt(1);
					}

					if (totalRows == 0) { // 无数据 
						return -1;
					}
					
					if (rowCountPerPage > 0 && totalRows > rowCountPerPage) { // 两次解析SQL语句
						pageCount = totalRows / rowCountPerPage + 1;  
						if (page < 1) {
							page = 1;
						}
						
						// if user's page > max page, not return table structure
						if (page > pageCount) { // 页数越界
							return -1;
						}
					 
						// SKIP takes a zero-based offset, e.g. page 3 at 10 per page gives SKIP 20
						// first 10; FIRST caps the row count, so no end bound is needed.
						iBegin = (page - 1) * rowCountPerPage;
						this.sql = new StringBuffer().append(
								"SELECT SKIP ").append(iBegin).append(" first ").append(
										rowCountPerPage).append(" * FROM (").append(sql).append(
												") originTable").toString();
					}
				        
					// The page query keeps the same placeholders as the original, so the values
					// are bound once.
					DAODebug.debugUpdate(this.sql,null);
					pst = conn.prepareStatement(this.sql); 
					for(int i = 0; this.values != null && i < this.values.size(); i++) {
						pst.setObject(i + 1, this.values.get(i));
					} 
					
					iRet = 1;
				} catch (SQLException se) {
					se.printStackTrace();
					iRet =  0;
				} finally {
					try {
						closeResultSet(countRs);
						closeStatement(countPst);
					} catch (SQLException se) {
					}
				}
				
				return iRet;
			}

	public RowSet getOracleData() 
	throws SQLException
	{
		OracleCachedRowSet rset = new OracleCachedRowSet();
    	boolean flag=false;
    	com.hrms.frame.dao.tool.DbSecurity dbsecurity = null;
    	// Same wallet step as getPageDataByOracle, except a failure to open it is silently ignored
    	// here.
    	String bwallet=SystemConfig.getPropertyValue("wallet");
    	if(bwallet.equalsIgnoreCase("true")){
    		String securityclassname=SystemConfig.getPropertyValue("dbsecurityclass");
    		try{
    			dbsecurity =(com.hrms.frame.dao.tool.DbSecurity)Class.forName(securityclassname).newInstance();
    			flag=dbsecurity.openWallet(conn,this.sql);
    		}catch(Exception e){
    			
    		}
    	}
		
		try {
			if (conn==null||conn.isClosed()) {
				throw new SQLException("与数据库的连接已经被关闭！");
			}
			
			// Forward-only read-only is enough because populate copies the rows in a single pass.
			pst = conn.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);

			for(int i = 0; values != null && i < values.size(); i++) {
				pst.setObject(i + 1, values.get(i));
			}
			
			rs = pst.executeQuery();
			rset.populate(rs);
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				closeResultSet(rs);
				closeStatement(pst);
				if(dbsecurity!=null&&flag){
					dbsecurity.closeWallet(conn);
				}
			} catch (SQLException se) { 
				se.printStackTrace();
			} 
		}
			
		return rset;
	}    
	
	
	public RowSet getDb2Data() 
	throws SQLException
	{
		CachedRowSet rset = new CachedRowSetImpl();
		
		try {
			if (conn==null||conn.isClosed()) {
				throw new SQLException("与数据库的连接已经被关闭！");
			}
			
			// Uses the driver's default statement type, which is forward-only and read-only unless
			// the driver says otherwise.
			pst = conn.prepareStatement(sql);

			for(int i = 0; values != null && i < values.size(); i++) {
				pst.setObject(i + 1, values.get(i));
			}
			
			rs = pst.executeQuery();
			rset.populate(rs);
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				closeResultSet(rs);
				closeStatement(pst);
			} catch (SQLException se) {
				se.printStackTrace();
			} 
		}
			
		return rset;
	}
	
	public RowSet getMssqlData() 
	throws SQLException 
	{
		CachedRowSet rset = new CachedRowSetImpl();

		try {
			if (conn==null||conn.isClosed()) {
				throw new SQLException("与数据库的连接已经被关闭！");
			}
			
			pst = conn.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY,
					ResultSet.CONCUR_READ_ONLY);

			for(int i = 0; values != null && i < values.size(); i++) {
				pst.setObject(i + 1, values.get(i));
			}
			
			rs = pst.executeQuery();
			rset.populate(rs);
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				closeResultSet(rs);
				closeStatement(pst);
			} catch (SQLException se) {
				se.printStackTrace();
			} 
		}
			
		return rset;
		
	}
	

	public RowSet getData() 
	throws SQLException
	{
		// Uses the inherited dbtype, whereas getData(int) takes the type from its argument.
		return this.getData(this.dbtype);
	}
	
	public org.apache.commons.beanutils.RowSetDynaClass getDataRowSetDynaClass() 
	throws SQLException
	{
		org.apache.commons.beanutils.RowSetDynaClass rowdyna=null;
		try {
			if (conn==null||conn.isClosed()) {
				throw new SQLException("与数据库的连接已经被关闭！");
			}
			
			pst = conn.prepareStatement(sql);

			for(int i = 0; values != null && i < values.size(); i++) {
				pst.setObject(i + 1, values.get(i));
			}
			rs = pst.executeQuery(); 
			// RowSetDynaClass copies the rows when it is built, so closing rs and pst in finally
			// leaves the result usable.
			rowdyna=new org.apache.commons.beanutils.RowSetDynaClass(rs);
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				closeResultSet(rs);
				closeStatement(pst);
			} catch (SQLException se) {
				se.printStackTrace();
			} 
		}
			
		return rowdyna;
	}
	

	public int getSequence(String tableName) 
	throws SQLException
	{
		return 1;
	}


	public List getKeys() {
		return keys;
	}
	
}
