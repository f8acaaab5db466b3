/*
 * Turns query results and parameter maps into the XML or JSON text that the ajax layer sends back
 * to the browser. For paged loads, outLoadData counts rows with a count query made by wrapping the
 * SQL as a subquery, then clamps the page index and fetches one page through ContentDAO. It writes
 * each row as one comma-joined text node and collects code lookups that are emitted as a
 * javascript element. outResultXml and outResultXmlByClient write each map entry as a property
 * element, whose value is made by the do* methods as JSON-like text with unquoted keys. The
 * select, paraslist and keys fields are shared state that must be set through the setters before a
 * paged load.
 */
package com.hrms.struts.ajax;

import com.hrms.frame.codec.SafeCode;
import com.hrms.frame.dao.ContentDAO;
import com.hrms.frame.dbstruct.Field;
import com.hrms.frame.utility.AdminCode;
import com.hrms.frame.utility.AdminDb;
import com.hrms.frame.utility.DateStyle;
import com.hrms.hjsj.sys.FieldItem;
import com.hrms.hjsj.utils.LocalRes;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.exception.GeneralExceptionHandler;
import com.hrms.struts.taglib.DataTable;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.RowSet;

import org.apache.commons.beanutils.LazyDynaBean;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class ResponseCommand
{
	/**
	 * Only stored and returned by its accessors here.
	 */
	private String functionId="";
	
	/**
	 * When true, each row's text starts with an extra comma, giving an empty first column: fields
	 * "x","y" become ",x,y," instead of "x,y,".
	 */
	private boolean select=false;
	
	/**
	 * Bound parameters used by both the count query and the page query, so they must fit the
	 * placeholders of the given SQL in both places.
	 */
	private ArrayList paraslist;
	
	/**
	 * Comma-separated key column names. They are split with StringUtils.split, which drops empty
	 * tokens, so an empty string gives an empty key list for ContentDAO paging.
	 */
	private String keys="";//主键，多字段组合
		
	public ResponseCommand(String functionId)
	{
		this.functionId=functionId;
	}
		
	/**
	 * 按分页输出记录内容
	 */	
	private void outRecordContent(ArrayList reclist,Element root,ArrayList list,HashMap map)
	{	
		// Writes one record element per bean in reclist, each holding a "new" child whose text is
		// the row's values joined by commas. Only the first record gets isCurrent="true"; every
		// record gets state="none".
		Element records=new Element("records");
		root.addContent(records);
		StringBuffer strtext=new StringBuffer();
		Field item=null;
		int i=0;
		int j=0;
		try
		{					
			for(i=0;i<reclist.size();i++)
			{
				// Each bean must hold String values under the field names, or the cast below fails
				// and the whole call ends in a RuntimeException.
				LazyDynaBean dyna=(LazyDynaBean)reclist.get(i);
				
				Element record=new Element("record");
				records.addContent(record);
				if(i==0)
					record.setAttribute("isCurrent","true");
				
				record.setAttribute("state","none");
		
				Element ele=new Element("new");
				record.addContent(ele);	
				
				if(this.isSelect())
					strtext.append(",");
				for(j=0;j<list.size();j++)
				{
					// Column entries may be FieldItem, which is cloned into a Field, or Field
					// itself; any other type fails the cast.
					Object obj=list.get(j);
					if(obj instanceof FieldItem)
					{
						FieldItem fielditem=(FieldItem)obj;
						item=fielditem.cloneField();
					}
					else
					{
						item=(Field)obj;
					}
					String value=(String)dyna.get(item.getName());
					if(value==null)
						value="";
					// Commas inside a value are replaced by four backticks so the comma can serve
					// as the column separator: "a,b" becomes "a````b".
					value=value.replaceAll(",","````");
					// Code fields add a key of codesetid plus value, mapped to AdminCode.getCode,
					// to map; the caller turns map into the javascript element. A UN field also
					// adds the UM lookup of the same value.
					if(item.isCode())
					{
						map.put(item.getCodesetid()+value,AdminCode.getCode(item.getCodesetid(),value));
						if(item.getCodesetid().equalsIgnoreCase("UN"))
						{
							map.put("UM"+value,AdminCode.getCode("UM",value));
						}
					}
					if(item.getDatatype()==13||item.getDatatype()==1)
					{				
						strtext.append(value);
					}
					else
						strtext.append(value);
					
					// Every column, the last included, is followed by a comma.
					strtext.append(",");
				}
				ele.setText(strtext.toString());		
				// Clears the buffer so the next row starts empty.
				strtext.setLength(0);				
			}	
			
		}
		catch(Exception ex)
		{
			// Errors are printed and passed on to the caller.
			ex.printStackTrace();
			// Wrapped unchecked; the public callers pass it to GeneralExceptionHandler.Handle.
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Same layout as the list variant, but reads rows straight from the RowSet. Values come from
	 * DataTable.getValueByFieldType, which is also handed map. They then pass through
	 * SafeCode.filter_xml before the comma replacement.
	 */
	private void outRecordContent(RowSet rset,Element root,ArrayList list,HashMap map)
	{	
		Element records=new Element("records");
		root.addContent(records);
		StringBuffer strtext=new StringBuffer();
		Field item=null;
		int i=0;
		int j=0;
		try
		{					
			while(rset.next())
			{
				Element record=new Element("record");
				records.addContent(record);
				// i is raised only at the end of each row, so only the first row read is marked
				// current.
				if(i==0)
					record.setAttribute("isCurrent","true");
				
				record.setAttribute("state","none");
		
				Element ele=new Element("new");
				record.addContent(ele);	
				
				if(this.isSelect())
					strtext.append(",");
				for(j=0;j<list.size();j++)
				{
					Object obj=list.get(j);
					if(obj instanceof FieldItem)
					{
						FieldItem fielditem=(FieldItem)obj;
						item=fielditem.cloneField();
					}
					else
					{
						item=(Field)obj;
					}
					String value=DataTable.getValueByFieldType(rset,item,map);
					value=SafeCode.filter_xml(value);
					value=value.replaceAll(",","````");
					if(item.getDatatype()==13||item.getDatatype()==1)
					{				
						strtext.append(value);	
					}
					else
						strtext.append(value);
					
					strtext.append(",");
				}
				ele.setText(strtext.toString());				
				i++;
				strtext.setLength(0);				
			}	
			
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
	
	
	
	
	/**
	 * 取得记录的总行数
	 * @param conn
	 * @param sql
	 * @return
	 */
	private int getMaxRowCount(Connection conn,String sql)
	{
		// Strips the last "order by" outside parentheses, in any case, before wrapping the query
		// as a subquery for counting. Any text after it is dropped as well.
		int idx=lastOuterOrderBy(sql);
		StringBuffer strsql=new StringBuffer();
		// Example: "select a from t order by a" has "order by" at index 16, giving "select
		// count(*) as ncount from (select a from t ) myset".
		if(idx!=-1)
		{
			strsql.append("select count(*) as ncount from (");
			strsql.append(sql.substring(0,idx));
			strsql.append(") myset");
		}
		else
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
			// Runs with the same paraslist as the page query.
			rset=dao.search(strsql.toString(),paraslist);
			// An empty result leaves the count at 0.
			if(rset.next())
			{
				rows=rset.getInt("ncount");
			}				
		}
		catch(Exception ex)
		{
			// Failures are printed and passed on to the caller.
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
		return rows;
	}
	
	/**
	 * Scans from the end toward the start. Because it moves backwards, ')' raises depth and '('
	 * lowers it, and "order by" is matched case-insensitively only at depth 0. For "select * from
	 * (select a from t order by a) x" the inner clause is at depth 1, so the result is -1. Only a
	 * single space between the two words matches.
	 */
	private int lastOuterOrderBy(String sql)
	{
		int depth=0;
		for(int k=sql.length()-1;k>=0;k--)
		{
			char c=sql.charAt(k);
			if(c==')')
				depth++;
			else if(c=='(')
				depth--;
			else if(depth==0&&sql.regionMatches(true,k,"order by",0,8))
				return k;
		}
		return -1;
	}
	
	/**
	 * Ceiling division: 25 rows with pagesize 10 gives 3 pages, 20 rows gives 2. The pagesize must
	 * be positive; zero throws ArithmeticException.
	 */
	private int getPageCount(Connection conn,String sql,int pagesize)
	{		
		int rows=getMaxRowCount(conn,sql);		
		if(rows%pagesize==0)
			return rows/pagesize;
		else
			return rows/pagesize+1;				 		
	}

	
	
	/**
	 * 数据更新成功
	 * @return
	 */
	public String outUpdataDataSucceed()
	{
		// Builds a fixed success reply: the encoded localized success text plus empty
		// viewProperties and requeryPath elements.
		StringBuffer xml=new StringBuffer();
		Element root=new Element("result");
		root.setAttribute("succeed","true");
		Document myDocument=new Document(root);

		Element child=new Element("message");
		child.setText(SafeCode.encode(LocalRes.getProperty("msg.success")));		
		root.addContent(child);
		
		child=new Element("viewProperties");		
		root.addContent(child);
		
		child=new Element("requeryPath");
		root.addContent(child);
		
		XMLOutputter outputter = new XMLOutputter();
		Format format=Format.getPrettyFormat();
		// Sets the encoding named in the XML declaration; the result is still returned as a Java
		// String.
		format.setEncoding("GB2312");
		outputter.setFormat(format);
		xml.append(outputter.outputString(myDocument));
		return xml.toString();
	}
	
	public String outLoadDataByTrans(HashMap hm) throws GeneralException
	{
		// Like outLoadData, but hm must hold a TransVo under "transvo" whose rows and page numbers
		// are already prepared. Its page values are copied unchanged and no rowCount element is
		// written. A missing entry ends in GeneralExceptionHandler.Handle.
		StringBuffer xml=new StringBuffer();
		Element root=new Element("result");
		root.setAttribute("succeed","true");
		Document myDocument=new Document(root);
		
		Element child=new Element("message");
		child.setText(SafeCode.encode(LocalRes.getProperty("msg.success")));
		root.addContent(child);
		
		// Filled by outRecordContent with code lookups, then written out as the javascript
		// element.
		HashMap codehm=new HashMap();
		try
		{
			TransVo transvo=(TransVo)hm.get("transvo");
			
			child=new Element("pageCount");
			child.setText(Integer.toString(transvo.getPagecount()));
			root.addContent(child);
			
			child=new Element("pageIndex");
			child.setText(Integer.toString(transvo.getPageindex()));
			root.addContent(child);
			
			child=new Element("pageSize");
			child.setText(Integer.toString(transvo.getPagesize()));
			root.addContent(child);
						
			//records节点的内容
			outRecordContent(transvo.getReclist(),root,transvo.getFieldlist(),codehm);	
			
			child=new Element("viewProperties");
			root.addContent(child);
						
			child=new Element("outParameters");		
			root.addContent(child);
			
			child=new Element("javascript");
			// Must run after the records are written, since only then does codehm hold the
			// lookups.
			child.setText(DataTable.outCodeJs(codehm,0));
			root.addContent(child);
		
			XMLOutputter outputter = new XMLOutputter();
			Format format=Format.getPrettyFormat();
			format.setEncoding("GB2312");
			outputter.setFormat(format);
			xml.append(outputter.outputString(myDocument));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			throw GeneralExceptionHandler.Handle(ex);
		}
		return xml.toString();
	}
	
	/**
	 * 按分页输出数据
	 * @param list 字段列表
	 * @param sql 取数sql
	 * @param pageindex 
	 * @param pagesize
	 * @return
	 * @throws GeneralException
	 */
	public String outLoadData(ArrayList list,String sql,int pageindex,int pagesize) throws GeneralException
	{
		// Unlike the Trans variant, this opens and closes its own connection. The paraslist and
		// keys fields must be set before calling.
		StringBuffer xml=new StringBuffer();
		Element root=new Element("result");
		root.setAttribute("succeed","true");
		Document myDocument=new Document(root);
		
		
		Element child=new Element("message");
		child.setText(SafeCode.encode(LocalRes.getProperty("msg.success")));
		root.addContent(child);
	
		
		Connection conn=null;
		RowSet rset=null;
		ContentDAO dao=null;
		HashMap codehm=new HashMap();
		int maxrows=0;
		try
		{
			conn=AdminDb.getConnection();
			maxrows=getMaxRowCount(conn,sql);
			int pagecount=0;
			// Ceiling page count, as in getPageCount. 0 rows gives 0 pages, so any pageindex is
			// clamped down to 0.
			if(maxrows%pagesize==0)
				pagecount=maxrows/pagesize;
			else
				pagecount=maxrows/pagesize+1;
			//pagecount和分页大小
			child=new Element("pageCount");
			// A too-large index is lowered to the last page: 25 rows at size 10 with a requested
			// page 5 gives page 3. Indexes below the first page are left as given.
			if(pageindex>pagecount)
				pageindex=pagecount;
			child.setText(Integer.toString(pagecount));
			root.addContent(child);
			
			child=new Element("rowCount");
			child.setText(Integer.toString(maxrows));
			root.addContent(child);
			
			child=new Element("pageIndex");
			child.setText(Integer.toString(pageindex));
			root.addContent(child);
			
			child=new Element("pageSize");
			child.setText(Integer.toString(pagesize));
			root.addContent(child);
			
			String[] keyarr=StringUtils.split(keys,",");
			ArrayList keylist=new ArrayList();
			for(int i=0;i<keyarr.length;i++)
			{
				keylist.add(keyarr[i]);
			}
			dao=new ContentDAO(conn);									
			// The page itself is selected by ContentDAO from pagesize, pageindex and the key
			// columns.
			rset=dao.search(sql,this.paraslist,pagesize,pageindex,keylist);	
		
			//records节点的内容
			outRecordContent(rset,root,list,codehm);	
			
			// These two elements are always written empty here.
			child=new Element("viewProperties");
			root.addContent(child);
						
			child=new Element("outParameters");		
			root.addContent(child);
			
			child=new Element("javascript");
			child.setText(DataTable.outCodeJs(codehm,0));
			root.addContent(child);
		
			XMLOutputter outputter = new XMLOutputter();
			Format format=Format.getPrettyFormat();
			format.setEncoding("GB2312");
			outputter.setFormat(format);
			xml.append(outputter.outputString(myDocument));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			throw GeneralExceptionHandler.Handle(ex);
		}
		finally
		{
			// Runs on success and on failure; a close error is only printed, so it never hides the
			// result or the original exception.
			try
			{
				if(conn!=null)
					conn.close();
			}
			catch(Exception exx)
			{
				exx.printStackTrace();
			}
			
		}
		return xml.toString();
	}
	
	
	/**
	 * 输出require解析的交换数据
	 * @param hm
	 * @param msg
	 * @param bSuccess
	 * @return
	 */
	public String outResultXml(HashMap hm,String msg,boolean bSuccess)
	{
		// A "message" entry in hm takes precedence over msg, and both are passed through
		// SafeCode.encode. The same entry is also written again as a property by outParameters.
		StringBuffer xml=new StringBuffer();
		//result节点
		Element root=new Element("result");
		root.setAttribute("succeed",Boolean.valueOf(bSuccess).toString());
		Document myDocument=new Document(root);
		Element child=new Element("message");
		if(hm!=null&&hm.get("message")!=null)
			child.setText(SafeCode.encode((String)hm.get("message")));
		else
			child.setText(SafeCode.encode(msg));
		root.addContent(child);
		Element childout=new Element("outParameters");
		outParameters(childout,hm);
		root.addContent(childout);
		
		Element childoutview=new Element("viewProperties");
		root.addContent(childoutview);
		XMLOutputter outputter = new XMLOutputter();
		Format format=Format.getPrettyFormat();
		format.setEncoding("GB2312");
		outputter.setFormat(format);
		return outputter.outputString(myDocument);		
	}
	
	
	
	/**
	 * 输出ext解析的交换数据
	 * @param hm
	 * @param msg
	 * @param bSuccess
	 * @return
	 */
	public String outResultXmlByExt(HashMap hm,String msg,boolean bSuccess)
	{
		/**直接加入成功标识,以及提示信息*/
		hm.put("succeed", bSuccess);
		hm.put("message", msg);
		net.sf.json.JSONObject json=null;
		json=net.sf.json.JSONObject.fromObject(hm);
		return json.toString();
	}
	
	/**
     * 输出移动端数据
     * @param hm
     * @return
     */
    public String outResultXmlByMobile(HashMap hm)
    {
        // Serializes the map as given, with no succeed or message added.
        net.sf.json.JSONObject json=null;
        json=net.sf.json.JSONObject.fromObject(hm);
        return json.toString();
    }
	
	/**
	 * 输出客户端所需要的数据，即json数据组装成xml输出，供客户端用
	 * @param hm
	 * @return
	 */
	public String outResultXmlByClient(HashMap hm,String msg,boolean bSuccess)
	{
		// Same shape as outResultXml, but the message is written without SafeCode.encode and there
		// is no viewProperties element.
		StringBuffer xml=new StringBuffer();
		//result节点
		Element root=new Element("result");
		root.setAttribute("succeed",Boolean.valueOf(bSuccess).toString());
		Document myDocument=new Document(root);
		Element child=new Element("message");
		if(hm!=null&&hm.get("message")!=null)
			child.setText((String)hm.get("message"));
		else
			child.setText(msg);
		root.addContent(child);
		Element childout=new Element("outParameters");
		outParameters(childout,hm);
		root.addContent(childout);
		XMLOutputter outputter = new XMLOutputter();
		Format format=Format.getPrettyFormat();
		format.setEncoding("GB2312");
		outputter.setFormat(format);
		return outputter.outputString(myDocument);		
	}
	
	
	
	/**
	 * Adds one property element per map entry with name, value and dataType attributes; the order
	 * follows HashMap iteration. For example, Integer 5 gives value "5" and dataType "int";
	 * Boolean true falls through to doString, giving the quoted value "true" with dataType
	 * "object". A null value goes to doObject and becomes "null".
	 */
	private void outParameters(Element paramter,HashMap hm)
	{
		if(hm==null)
			return;
		Set set =hm.entrySet();//通过entrySet返回键值对的Set集合
		Iterator iterator = set.iterator();//通过Iterator取出set中的值
		Map.Entry entry = null;//定义Map.Entry对象实例化之后的名称
		while(iterator.hasNext()){//循环取值
		  entry = (Map.Entry)iterator.next();//将Iterator中的数据传给Map.Entry
		  String name=entry.getKey().toString();
		  Object value=entry.getValue();		  
		  Element child=new Element("property");
		  child.setAttribute("name",name);
		  if((value instanceof Long)||(value instanceof Integer)||(value instanceof Float)||
				  (value instanceof Double)||(value instanceof String)||(value instanceof Date)||(value instanceof Boolean))
		  {
			  child.setAttribute("value",doExchangeByBaseType(value));			  
		  }
		  else
			  child.setAttribute("value",doExchangeByType(value));
		  child.setAttribute("dataType",getExchangeDataType(value));
		  paramter.addContent(child);
		}
	}
	
	
	/**
	 * Long is reported as "int" and Float as "double". Boolean, null and beans fall to "object",
	 * as do Maps.
	 */
	private String getExchangeDataType(Object value)
	{
		if(value instanceof String)
			return "string";
		else if(value instanceof Integer||value instanceof Long)//java.lang.Integer用int标识
			return "int";
		else if(value instanceof Float||value instanceof Double)
			return "double";
		else if(value instanceof Date)
			return "date";
		else if(value instanceof List)
			return "array";
		else if(value instanceof Map)
			return "object";
		else
			return "object";
	}
	
	
	/**
	 * Boolean reaches the last branch, so it is quoted like a string.
	 */
	private String doExchangeByBaseType(Object value)
	{
		if(value instanceof String)		
			return doString(value);	
		else if((value instanceof Long)||(value instanceof Integer))		
			return doInteger(value);			
		else if((value instanceof Float)||(value instanceof Double))		
			return doFloat(value);			
		else if(value instanceof Date)		
			return doDate(value);					
		else
			return doString(value);				
	}
	
	/**
	 * List is tested before Map. Everything else, null included, goes to doObject.
	 */
	private String doExchangeByType(Object value)
	{
		if(value instanceof List)  
            return  doList(value);  
        if(value instanceof Map)  
            return doMap(value);  			
		return doObject(value);	
	}
	
	
    /**
     * Writes bean properties from PropertyUtils.describe as {name:value,...} with unquoted names,
     * skipping "class". A bean with name "a" and age 3 gives {name:"a",age:3}, in the map's order.
     * A bean with no other properties yields "{}", because the trailing-comma trim only runs when
     * a comma is present.
     */
    private String doObject(Object obj)  
    {  
    	StringBuffer strcontent=new StringBuffer();
    	if(obj==null)
    		return "null";
    	
    	strcontent.append("{");
    	try
    	{
    		Map tempmap= PropertyUtils.describe(obj);
    		Set set =tempmap.entrySet();//通过entrySet返回键值对的Set集合
    		Iterator iterator = set.iterator();//通过Iterator取出set中的值
    		Map.Entry entry = null;//定义Map.Entry对象实例化之后的名称
    		while(iterator.hasNext())
    		{//循环取值
    		  entry = (Map.Entry)iterator.next();//将Iterator中的数据传给Map.Entry
    		  String name=entry.getKey().toString();
    		  Object value=entry.getValue();
    		  // Skips the class property itself.
    		  if(name.equals("class"))
    			  continue;
    		  strcontent.append(name);
    		  strcontent.append(":");
    		  if((value instanceof Long)||(value instanceof Integer)||(value instanceof Float)||
    				  (value instanceof Double)||(value instanceof String)||(value instanceof Date)
    				  ||(value instanceof Boolean))
    		  {
    			  strcontent.append(doExchangeByBaseType(value));			  
    		  }
    		  else
    			  strcontent.append(doExchangeByType(value));  
    		  strcontent.append(",");
    		  
    		}
    		if(strcontent.charAt(strcontent.length()-1)==',')
    			strcontent.setLength(strcontent.length()-1);
    		strcontent.append("}");
    		
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    		throw new RuntimeException(ex);
    	}
    	return strcontent.toString();
    	
    }
    /**
     * An empty map gives "{}"; null values give null; nested beans are written inline as in
     * doObject. Example: a=1 and b=["x"] give {a:1,b:["x"]}. On an exception the stack trace is
     * printed and the text built so far is returned, because the finally block returns.
     */
    private String doMap(Object obj)  
    {  
    	StringBuffer strcontent=new StringBuffer();
    	try
    	{
    		
    		Set set =((Map)obj).entrySet();//通过entrySet返回键值对的Set集合
    		Iterator iterator = set.iterator();//通过Iterator取出set中的值
    		Map.Entry entry = null;//定义Map.Entry对象实例化之后的名称
    		if(((Map)obj).size()==0)
    		{
    			strcontent.append("{}");
    			return strcontent.toString();
    		}
    		strcontent.append("{");
    		while(iterator.hasNext())
    		{//循环取值
    		  entry = (Map.Entry)iterator.next();//将Iterator中的数据传给Map.Entry
    		  String name=entry.getKey().toString();
    		  Object value=entry.getValue();
    		  strcontent.append(name);
    		  strcontent.append(":");
    		  if((value instanceof Long)||(value instanceof Integer)||(value instanceof Float)||
    				  (value instanceof Double)||(value instanceof String)||(value instanceof Date)||(value instanceof Boolean))
    		  {
    			  strcontent.append(doExchangeByBaseType(value));			  
    		  }
    		  else 
    		  {
    			  if(value instanceof List)
    				  strcontent.append(doList(value));
    			  else if(value instanceof Map)
    				  strcontent.append(doMap(value));
    			  else if(value==null)
    				  strcontent.append("null");
    			  else
    			  {
    				  // Inline bean expansion, the same as in doObject; nested values go back
    				  // through doExchangeByType.
    				  Map tempmap=PropertyUtils.describe(value);
    				  Set cset =tempmap.entrySet();//通过entrySet返回键值对的Set集合
    		    		Iterator citerator = cset.iterator();//通过Iterator取出set中的值
    		    		Map.Entry centry = null;//定义Map.Entry对象实例化之后的名称
    		    		strcontent.append("{");
    		    		while(citerator.hasNext())
    		    		{//循环取值
    		    		  centry = (Map.Entry)citerator.next();//将Iterator中的数据传给Map.Entry
    		    		  String cname=centry.getKey().toString();
    		    		  Object cvalue=centry.getValue();
    		    		  if(cname.equals("class"))  //忽略class节点
    		    			  continue;
    		    		  strcontent.append(cname);
    		    		  strcontent.append(":");
    		    		  if((cvalue instanceof Long)||(cvalue instanceof Integer)||(cvalue instanceof Float)||
    		    				  (cvalue instanceof Double)||(cvalue instanceof String)||(cvalue instanceof Date)||(cvalue instanceof Boolean))
    		    		  {
    		    			  strcontent.append(doExchangeByBaseType(cvalue));			  
    		    		  }
    		    		  else 
    		    		  {
    		    			  strcontent.append(doExchangeByType(cvalue));
    		    		  }		    		  
    		    		  strcontent.append(",");
    		    		  
    		    		}
    		    		if(strcontent.charAt(strcontent.length()-1)==',')
    		    			strcontent.setLength(strcontent.length()-1);
    		    		strcontent.append("}");
    			  }
    		  }
    		  
    		  strcontent.append(",");
    		  
    		}
    		// Safe to drop the last character, since a non-empty map always leaves a trailing
    		// comma.
    		strcontent.setLength(strcontent.length()-1);
    		strcontent.append("}");    		
    		
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    	finally
    	{
    		return strcontent.toString();
    	}        
    }  
    /**
     * An empty list gives "[]". Each element is converted by its type and joined by commas: 1, "x"
     * and null give [1,"x",null]. As in doMap, an exception returns the text built so far.
     */
    private String doList(Object obj)  
    {  
    	StringBuffer strcontent=new StringBuffer();
    	try
    	{
    		
    		List list=(List)obj;
    		if(list.size()==0)
    		{
    			strcontent.append("[]");
    			return strcontent.toString();
    		}
    		Object temp=null;
    		
    		strcontent.append("[");
    		for(int i=0;i<list.size();i++)
    		{
    			temp=list.get(i);
    			if((temp instanceof Long)||(temp instanceof Integer)||(temp instanceof Float)||
      				  (temp instanceof Double)||(temp instanceof String)||(temp instanceof Date)||(temp instanceof Boolean))
    			{
    				strcontent.append(doExchangeByBaseType(temp));	  
    			}
    			else if(temp instanceof List)
    			{
    				strcontent.append(doList(temp));
    			}
    			else if(temp instanceof Map)
    			{
    				strcontent.append(doMap(temp));
    			}
    			else if(temp==null)
    			{
    				strcontent.append("null");
    			}
    			else
    			{
    				//Object对象传唤为MAP对象
    				strcontent.append("{");
    				Map tempmap=PropertyUtils.describe(temp);
    				Set set=tempmap.entrySet();
    				Iterator iterator = set.iterator();//通过Iterator取出set中的值
    	    		Map.Entry entry = null;//定义Map.Entry对象实例化之后的名称
    	    		while(iterator.hasNext())
    	    		{//循环取值
    	    		  entry = (Map.Entry)iterator.next();//将Iterator中的数据传给Map.Entry
    	    		  String name=entry.getKey().toString();
    	    		  Object value=entry.getValue();
    	    		  if(name.equals("class"))  //忽略class节点
    	    			  continue;
    	    		  strcontent.append(name);
    	    		  strcontent.append(":");
    	    		  if((value instanceof Long)||(value instanceof Integer)||(value instanceof Float)||
    	    				  (value instanceof Double)||(value instanceof String)||(value instanceof Date)||(value instanceof Boolean))
    	    		  {
    	    			  strcontent.append(doExchangeByBaseType(value));			  
    	    		  }
    	    		  else
    	    			  strcontent.append(doExchangeByType(value));        		  
    	    		  strcontent.append(",");
    	    		  
    	    		}
    	    		if(strcontent.charAt(strcontent.length()-1)==',')
    	    			strcontent.setLength(strcontent.length()-1);
    	    		strcontent.append("}");
    			}
    			strcontent.append(",");    			    			
    		}
    		// The list is non-empty here, so the last character is the trailing comma.
    		strcontent.setLength(strcontent.length()-1);
    		strcontent.append("]");    		
    		
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    	finally
    	{
    		return strcontent.toString();
    	}
        
    }  
    
    
    
	/**
	 * json字符串的转换
	 * @return
	 */
	private String doString(Object obj)
	{
		// Wraps toString() in double quotes, with its quotes, backslashes and line breaks escaped.
		String tmp=obj.toString().replace("\\","\\\\").replace("\"","\\\"").replace("\n","\\n").replace("\r","\\r");
		// Example: the text a"b becomes "a\"b", quotes included.
		StringBuffer buf=new StringBuffer();
		buf.append("\"");
		buf.append(tmp);
		buf.append("\"");
		return buf.toString();
	}
	
	/**
	 * json数字类型的转换
	 * Integer,Long
	 * @param obj
	 * @return
	 */
	private String doInteger(Object obj)
	{
		// Plain toString: Long 12 gives 12, without quotes.
		return obj.toString();
	}
	
	/**
	 * json浮点类型的转换
	 * Float,Double
	 * @param obj
	 * @return
	 */
	private String doFloat(Object obj)
	{
		// Double.toString may use exponent form, e.g. 1.0E10.
		return obj.toString();
	}
	
	private String doDate(Object obj)
	{
		// Only the day is kept, and unlike strings it is written without surrounding quotes.
		return DateStyle.dateformat((Date)obj,"yyyy-MM-dd");
	}

	public String getFunctionId() {
		return functionId;
	}

	public boolean isSelect() {
		return select;
	}



	public ArrayList getParaslist() {
		return paraslist;
	}

	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}



	

	/**
	 * Must be set before outLoadData, since both of its queries bind these values.
	 */
	public void setParaslist(ArrayList paraslist) {
		this.paraslist = paraslist;
	}

	public String getKeys() {
		return keys;
	}

	/**
	 * Read by outLoadData each time it runs, so change it before the call that needs it.
	 */
	public void setKeys(String keys) {
		this.keys = keys;
	}	
}
