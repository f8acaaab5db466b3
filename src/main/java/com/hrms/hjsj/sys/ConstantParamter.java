/*
 * Static caches of system settings read from the constant table, plus per-user values kept only in
 * memory. getConstantVo loads every row of the table into paramhm on first use and serves later
 * lookups from that map, while getRealConstantVo queries one row afresh on each call. getAttribute
 * pulls named parameters out of XML stored in a row's str_value column (SYS_SYS_PARAM, or the wx
 * and dingtalk module rows) into dyhm under uppercased keys. The field-name helpers read their
 * constants through the same cache. Nothing here writes back to the database.
 */
package com.hrms.hjsj.sys;

import com.hrms.frame.dao.RecordVo;
import com.hrms.frame.dao.db.DBMetaModel;
import com.hrms.frame.utility.AdminDb;
import com.hrms.hjsj.utils.Sql_switcher;
import com.hrms.struts.exception.GeneralException;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.apache.commons.collections.FastHashMap;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Category;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

public class ConstantParamter {
	/**日志对象*/
	private static Category cat = Category.getInstance("com.hrms.hjsj.sys.ConstantParamter");
	/**存放返回vo的hm*/
	private static volatile HashMap paramhm=null;
	/** 存放通过constant表key查询到的str_value*/
	private static FastHashMap dyhm = new FastHashMap();
	/** 存放user_dyhm*/
	private static FastHashMap user_dyhm = new FastHashMap();
	/** 存放appdate*/
	private static FastHashMap appdate_hm = new FastHashMap();
	
	/**存放bosdate及bos_数式要素的值*/
	private static FastHashMap bos_hm = new FastHashMap();
	/**
	 * 存放bosdate
	 * @param userName
	 * @param bosflag
	 */
	public static void putBosValue(String userName,String bosflag) {
		bos_hm.put(userName,bosflag);
	}
	/**
	 * 获取bosdate
	 * @param userName
	 * @return
	 */
	public static String getBosValue(String userName) {
		// Returns null when nothing was stored under that exact name.
		return (String)bos_hm.get(userName); 
	}
	
	/**
	 * 设置用户参数
	 * @param username
	 * @param key
	 * @param value
	 */
	public static void setUserAttribute(String username, String key, String value)
	{
		// Both the user name and the key are uppercased, so setUserAttribute("u1","theme",v) and
		// getUserAttribute("U1","THEME") reach the same value; the bean is created with the user's
		// first value and reused afterwards.
		DynaBean dyna = (DynaBean)user_dyhm.get(username.toUpperCase());
		if (dyna==null)
			dyna = new LazyDynaBean();
		dyna.set(key.toUpperCase(), value);
		// Putting back an existing bean changes nothing; for a newly created bean this put is what
		// registers it.
		user_dyhm.put(username.toUpperCase(), dyna);
		
	}
	/**
	 * 获得用户参数
	 * @param username
	 * @param key
	 * @return
	 */
	public static String getUserAttribute(String username, String key)
	{
		String value = "";
		// Gives "" when no value was ever set for this user; otherwise whatever the bean holds for
		// the uppercased key.
		DynaBean dyna = (DynaBean)user_dyhm.get(username.toUpperCase());
		if (dyna!=null)
			value = (String)dyna.get(key.toUpperCase());
		return value;
	}
	
	/**
	 * 按名称设置常量值
	 * @param name
	 * @param value
	 */
	public static void setAttribute(String name,String value)
	{
		// Values set here share the map with parsed parameters, so a later reparse that produces
		// the same uppercased name replaces them.
		dyhm.put(name.toUpperCase(), value);
	}
	/**
	 * 获得通过constant表中key值查询到的str_value
	 * @param name constant表中key值
	 * @return
	 */
	public static String getAttribute(String name){
		String value = "";
		// A cached hit returns at once; only a miss triggers reparsing of SYS_SYS_PARAM.
		value = (String)dyhm.get(name.toUpperCase());
		if(value!=null){
			return value;
		}
		// On a miss the whole SYS_SYS_PARAM XML is parsed again, so repeated lookups of a name
		// that is absent repeat this parse on every call.
		RecordVo vo=ConstantParamter.getConstantVo("SYS_SYS_PARAM");
		if(vo!=null){
			String xmlcontent=vo.getString("str_value");//获得xml格式的参数值
			  if(xmlcontent!=null&&xmlcontent.length()!=0){
				  try{
		        	  SAXBuilder saxbuilder = new SAXBuilder();// 创建SAXBuilder对象
					  StringReader reader = new StringReader(xmlcontent);// 创建StringReader对象
					  Document doc = saxbuilder.build(reader);// 创建xml文档
					  // The XPath selects root elements named props; only the first match is used,
					  // and each of its direct children becomes one parameter.
					  String path = "/props";
					  XPath reportPath = XPath.newInstance(path);// 生成XPath的实例
					  List childlist = reportPath.selectNodes(doc);// 查找文档中的所有内容
					  Element element = null;
					  if (childlist.size() != 0) {// 取第一个查询结果
						  element = (Element) childlist.get(0);
					  }
					  childlist = element.getChildren();
					  for(int i=0;i<childlist.size();i++){
						  element=(Element)childlist.get(i);
						  String param_name = element.getName();//获得参数名称
						  String param_value = element.getText();//获得参数值
						  // Example: <props><Mail_Host>x</Mail_Host></props> stores "x" under
						  // MAIL_HOST, which getAttribute("mail_host") then finds.
						  dyhm.put(param_name.toUpperCase(), param_value);
					  }
				  }catch(Exception ex){
					  // A parse failure is only printed; the method falls through and answers from
					  // whatever dyhm already holds.
					  ex.printStackTrace();
				  }
			  }
		}
		value = (String)dyhm.get(name.toUpperCase());
		if(value!=null){
			return value;
		}else{
			// An absent parameter yields "" rather than null, and that empty result is not cached.
			value="";
			return value;
		}
		
	}
	
	/**
	 * 获得某模块下参数，不能跨模块,对于系统常数中SYS_SYS_PARAM模块的参数，可以使用此接口
	 * @param module 模块名，可以使用大小写
	 * @param name 参数名
	 * @return 返回参数值
	 */
	public static String getAttribute(String module,String name){
		String value = "";
		// The key is module, underscore and name, uppercased: getAttribute("wx","corpid") looks
		// for WX_CORPID, the key loadWeiXinParamter writes for an item whose key attribute is
		// corpid.
		String paraName = new StringBuffer().append(module).append("_").append(name).toString();
		value = (String)dyhm.get(paraName.toUpperCase());
		if(value!=null){
			return value;
		}
		// On a miss the module's XML is reloaded; for modules other than wx and dingtalk nothing
		// is loaded, so only values already in dyhm, for instance from setAttribute, can be found.
		loadParamter(module);
		value = (String)dyhm.get(paraName.toUpperCase());
		if(value!=null){
			return value;
		}else{
			value="";
			return value;
		}
	}
	/**
	 * 装载模块参数
	 * @param module
	 */
	private static void loadParamter(String module){
		// Module names match ignoring case.
		if(module.equalsIgnoreCase("wx"))
			loadWeiXinParamter();
		else if(module.equalsIgnoreCase("dingtalk"))
			loadDingTalkParameter();

	}
	
	/**
	 * 装载微信模块参数
	 */
	private static void loadWeiXinParamter(){
		StringReader reader =null;
		try{
			// A missing SS_QQWX row leaves dyhm unchanged.
			RecordVo recordVo = getConstantVo("SS_QQWX");
			if(recordVo==null)
				return;
			reader = new StringReader(recordVo.getString("str_value")); 
			SAXBuilder saxbuilder = new SAXBuilder();
			Document doc = saxbuilder.build(reader);
			Element root = doc.getRootElement();
			List list = root.getChildren();
			Element funcsecretEl = null;
			for(int i=0;i<list.size();i++){
				Element child = (Element)list.get(i);
				// Each root child carries a key attribute and a value attribute; the value is
				// stored under "WX_" plus the uppercased key.
				String key = child.getAttributeValue("key");
				//功能密码
				if(key.equalsIgnoreCase("funcsecret")){
					// The funcsecret item is not stored as a plain value; its children are read
					// after this loop.
					funcsecretEl=child;
					continue;
				}
				String paraName = new StringBuffer().append("wx_").append(child.getAttributeValue("key")).toString();
				dyhm.put(paraName.toUpperCase(), child.getAttributeValue("value"));
			}
			if(funcsecretEl!=null){
				List funcs = funcsecretEl.getChildren();
				for(int i=0;i<funcs.size();i++){
					Element child = (Element)funcs.get(i);
					// Each child of funcsecret maps its menuid attribute to its secret attribute,
					// so menuid "m1" becomes key WX_FUNCSECRET_M1.
					String paraName = new StringBuffer().append("wx_funcsecret_").append(child.getAttributeValue("menuid")).toString();
					dyhm.put(paraName.toUpperCase(), child.getAttributeValue("secret"));
				}
			}

		}catch(Exception ex){
			// A failure part way through keeps the entries stored before it.
			ex.printStackTrace();
		}finally{
			if(reader!=null)
				reader.close();
		}
	}
	
	/**
	 * 装载钉钉模块参数
	 */
	private static void loadDingTalkParameter(){
		StringReader reader =null;
		try{
			// Same item layout as the wx row but with no funcsecret branch; keys become
			// "DINGTALK_" plus the uppercased key attribute.
			RecordVo recordVo = getConstantVo("DINGTALK");
			if(recordVo==null)
				return;
			reader = new StringReader(recordVo.getString("str_value")); 
			SAXBuilder saxbuilder = new SAXBuilder();
			Document doc = saxbuilder.build(reader);
			Element root = doc.getRootElement();
			List list = root.getChildren();
			for(int i=0;i<list.size();i++){
				Element child = (Element)list.get(i);
				String paraName = new StringBuffer().append("dingtalk_").append(child.getAttributeValue("key")).toString();
				dyhm.put(paraName.toUpperCase(), child.getAttributeValue("value"));
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(reader!=null)
				reader.close();
		}
	}
	
	/**
	 * 获得指定用户的授权日期
	 * @param userName 指定用户名
	 * @return 如果存在，返回该用户的授权日期，否则返回当前日期(yyyy.MM.dd)
	 */
	public static String getAppdate(String userName) {
		// The user name is lowercased for both lookup and storage, so its case never matters; when
		// nothing is stored, the current date is formatted as yyyy.MM.dd on every call and is not
		// cached.
		if (appdate_hm.get(userName.toLowerCase())==null)
		{
			Calendar c = Calendar.getInstance();
			Date date = c.getTime();
			SimpleDateFormat simple = new SimpleDateFormat("yyyy.MM.dd");
			return simple.format(date);			
		}
		else
		{
			return (String)appdate_hm.get(userName.toLowerCase());
		}
	}
	
	public static void putAppdate(String userName,String appdate)
	{
		appdate_hm.put(userName.toLowerCase(),appdate);
	}
	
	
	/**
	 * 初始化所有参数的值到hash中(自己打开和关闭连接)
	 */
	private static void queryConstant(){
		Connection conn = null ;
		try
		{
			// Opens its own connection and closes it in finally whether or not loading succeeds.
			conn=AdminDb.getConnection();
			queryConstant(conn);
			
		}
		catch(GeneralException ge)
		{
			ge.printStackTrace(); 
		}finally{
			try{
				if(conn!=null)
					conn.close();
			}catch(SQLException sss){
				sss.printStackTrace();
			}
		}
	}
	
	/**
	 * 初始化所有参数的值到hash中(使用传进来的连接)
	 * @param conn 数据库连接对象
	 */
	private static void queryConstant(Connection conn){
		// The map is replaced only after the whole query succeeds, so a failed query leaves the
		// previous map, and getConstantVo reloads while the map is still null.
		HashMap hm=new HashMap();
		StringBuffer strsql=new StringBuffer();
		// When Sql_switcher.searchDbServer() returns 7 the table and its constant column are
		// written double-quoted; for any other value they are unquoted.
		if(Sql_switcher.searchDbServer()==7) {
			strsql.append("select \"constant\",type,str_value,describe from \"constant\"");
        }else {
			strsql.append("select constant,type,str_value,describe from constant");
        }
		ResultSet rset=null;
		Statement stmt=null;
		try
		{
			stmt=conn.createStatement();
			rset=stmt.executeQuery(strsql.toString());
			cat.debug("----------->sql="+strsql.toString());
			while(rset.next())
			{
				RecordVo vo=new RecordVo("CONSTANT");
				// The key is read by position, which works for both the quoted and the unquoted
				// column name.
				String temp=rset.getString(1);
				vo.setString("constant",temp);
				vo.setString("type",rset.getString("type"));
				// str_value is trimmed for cached rows, whereas getRealConstantVo keeps it exactly
				// as read.
				vo.setString("str_value",Sql_switcher.readMemo(rset,"str_value").trim());
				vo.setString("describe",rset.getString("describe"));
				String key=temp;
				// When two rows share a constant value, the first row returned is kept; keys keep
				// the case stored in the table, so getConstantVo needs that exact case.
				if(!hm.containsKey(key)) {
					hm.put(key,vo);
				}
			}
			paramhm=hm;
		}catch(SQLException sqle){
			sqle.printStackTrace();
		}catch(Exception ge){
			ge.printStackTrace();
		}finally
		{
			try {
				if(rset!=null) {
					rset.close();
				}
				if(stmt!=null) {
					stmt.close();
				}
			}
			catch(SQLException sss) {
				sss.printStackTrace();
			}
		}
	}
	/**
	 * 要拿出实际constant系统常数中读出的值，不要经过浏览器过滤回车符和换行符
	 * 不受encryPwd影响
	 * 通集名称返回constant表中一条记录
	 * @param name  集合名称
	 * @return The type of the return value RecordVo
	 */
	public static RecordVo getRealConstantVo(String name)
	{
		
		// Bypasses the cache: each call queries the single row and builds a new RecordVo with
		// untrimmed str_value, or returns null when no row matches or the query fails.
		StringBuffer strsql=new StringBuffer();
		if(Sql_switcher.searchDbServer()==7) {
			strsql.append("select \"constant\",type,str_value,describe from \"constant\"  where \"constant\"=?");
        }else {
			strsql.append("select constant,type,str_value,describe from constant where constant=?");
        }
		
		ResultSet rset=null;
		PreparedStatement stmt=null;
		Connection conn=null;
		RecordVo vo=null;
		try
		{
			// The connection is opened here and closed in finally together with the statement and
			// result set.
			conn=AdminDb.getConnection();
			stmt = conn.prepareStatement(strsql.toString());
			stmt.setString(1, name);
			cat.debug("----------->sql="+strsql.toString());
			rset=stmt.executeQuery();
			if(rset.next())
			{				
				vo=new RecordVo("CONSTANT");
				vo.setString("constant",rset.getString("constant"));
				vo.setString("type",rset.getString("type"));
				vo.setString("str_value",Sql_switcher.readMemo(rset,"str_value"));
				vo.setString("describe",rset.getString("describe"));
			}
			
		}catch(SQLException sqle){
			sqle.printStackTrace();
		}catch(GeneralException ge){
			ge.printStackTrace();
		}finally
		{
			try {
				if(rset!=null) {
					rset.close();
				}
				if(stmt!=null) {
					stmt.close();
				}
				if(conn!=null) {
					conn.close();
				}
			}
			catch(SQLException sss) {
				sss.printStackTrace();
			}
		}
		return vo;
	}
	/**
	 * 判断系统是否加密(使用传进来的连接)
	 * @return  true：加密
	 * @return  false：不加密
	 */
	public static boolean isEncPwd(Connection conn)
	{
		boolean bflag=false;
		// Reads the live row through the caller's connection rather than the cache.
		RecordVo vo=getRealConstantVo("EncryPwd",conn);
		if(vo!=null)
		{
			String flag=vo.getString("str_value");
			// Only the exact string "1" means encrypted; null, "", "0", "2" and " 1" all give
			// false.
			if(flag!=null&&!flag.equals("")&&!flag.equals("0")) {
				if (flag.equals("1")) {
					bflag = true;
				} else {
					bflag = false;
				}
		    }else {
				bflag=false;
            }
		}
		return bflag;	
	}	
	/**
	 * 判断系统是否加密(读取缓存的常量)
	 * @return  true：加密
	 * @return  false：不加密
	 */
	public static boolean isEncPwd()
	{
		boolean bflag=false;
		// Same rule as isEncPwd(Connection), applied to the cached value, which is trimmed, so "
		// 1" stored in the table counts as encrypted here but not in the live version.
		RecordVo vo=getConstantVo("EncryPwd");
		if(vo!=null)
		{
			String flag=vo.getString("str_value");
			if(flag!=null&&!flag.equals("")&&!flag.equals("0")) {
				if (flag.equals("1")) {
					bflag = true;
				} else {
					bflag = false;
				}
		    }else {
				bflag=false;
            }
		}
		return bflag;	
	}
	/**
	 * 要拿出实际constant系统常数中读出的值，不要经过浏览器过滤回车符和换行符
	 * 不受encryPwd影响
	 * 通集名称返回constant表中一条记录
	 * @param name  集合名称
	 * @return The type of the return value RecordVo
	 */
	public static RecordVo getRealConstantVo(String name,Connection conn)
	{
		
		// The caller owns the connection: it is used here but never closed, only the statement and
		// result set are.
		StringBuffer strsql = new StringBuffer();
		if(Sql_switcher.searchDbServer()==7) {
			strsql.append("select \"constant\",type,str_value,describe from \"constant\"  where \"constant\"=?");
        }else {
			strsql.append("select constant,type,str_value,describe from constant where constant=?");
        }
		
		ResultSet rset=null;
		PreparedStatement stmt=null;
		RecordVo vo=null;
		try
		{
			stmt = conn.prepareStatement(strsql.toString());
			stmt.setString(1, name);
			cat.debug("----------->sql="+strsql.toString());
			rset=stmt.executeQuery();
			if(rset.next())
			{				
				vo=new RecordVo("CONSTANT");
				vo.setString("constant",rset.getString("constant"));
				vo.setString("type",rset.getString("type"));
				vo.setString("str_value",Sql_switcher.readMemo(rset,"str_value"));
				vo.setString("describe",rset.getString("describe"));
			}
			
		}catch(SQLException sqle){
			sqle.printStackTrace();
		}finally
		{
			try {
				if(rset!=null) {
					rset.close();
				}
				if(stmt!=null) {
					stmt.close();
				}
			}
			catch(SQLException sss) {
				sss.printStackTrace();
			}
		}
		return vo;
	}
	
	/**
	 * 按常量名称返回constant表中一条记录
	 * @param name
	 * @return The type of the return value RecordVo
	 */
	public static RecordVo getConstantVo(String name)
	{
		// The first use loads the table over a new connection; if that load fails paramhm stays
		// null, null is returned, and the next call tries again.
		if(paramhm==null)
			queryConstant();
		if(paramhm==null)
			return null;
		// Lookup is by exact name and is case-sensitive.
		if(paramhm.get(name)!=null)
		{
			RecordVo vo = (RecordVo) paramhm.get(name);
			return vo;
		}else {
			return null;
        }
	}
	/**
	 * 重新存一个对象集合
	 * @param vo
	 * @param name
	 */
	public static void putConstantVo(RecordVo vo,String name)
	{		 
		 // Loads the cache first so the entry joins the full table; if loading fails the value is
		 // dropped, and in any case only memory changes, never the constant table.
		 if(paramhm==null) {
			queryConstant();
         }
		 if(paramhm==null)
			 return;
		 paramhm.put(name,vo);		 
	}
	
	/**
	 * 按常量名称返回constant表中一条记录(使用传进来的连接)
	 * @param name 常量名称
	 * @param conn 链接对象
	 * @return The type of the return value RecordVo
	 */
	public static RecordVo getConstantVo(String name,Connection conn)
	{
		// Like getConstantVo(String), except that the first load uses the caller's connection,
		// which is left open.
		if(paramhm==null)
			queryConstant(conn);
		if(paramhm==null)
			return null;
		if(paramhm.get(name)!=null) {
			return (RecordVo) paramhm.get(name);
        }else {
			return null;
        }
	}
	/**
	 * 获得邮箱输入框的字段
	 * @return
	 */
	public static String getEmailField(){
		// The constant's str_value names a data-dictionary field; "" comes back when the constant
		// is missing, DataDictionary knows no such field, or its use flag is "0", otherwise the
		// field's item id.
		RecordVo vo = getConstantVo("SS_EMAIL");
		String email="";
		FieldItem fielditem = null;
		if(vo!=null){
			email = vo.getString("str_value");
			fielditem = DataDictionary.getFieldItem(email);
			if(fielditem==null)
				return "";
			else if(fielditem.getUseflag().equals("0"))
				return "";
			else
				return fielditem.getItemid();
		}else
			return "";
	}
	
	
	/**
	 * 获得登陆失败锁定输入框的字段
	 * @return
	 */
	public static String getLogonLockField(){
		// Same rule as getEmailField, applied to the SS_LOGIN_LOCK_FIELD constant.
		RecordVo vo = getConstantVo("SS_LOGIN_LOCK_FIELD");
		String phone="";
		FieldItem fielditem = null;
		if(vo!=null){
			phone = vo.getString("str_value");
			fielditem = DataDictionary.getFieldItem(phone);
			if(fielditem==null)
				return "";
			else if(fielditem.getUseflag().equals("0"))
				return "";
			else
				return fielditem.getItemid();
		}else
			return "";
	}
	
	
	/**
	 * 获得手机号码输入框的字段
	 * @return
	 */
	public static String getMobilePhoneField(){
		// Same rule as getEmailField, applied to the SS_MOBILE_PHONE constant.
		RecordVo vo = getConstantVo("SS_MOBILE_PHONE");
		String phone="";
		FieldItem fielditem = null;
		if(vo!=null){
			phone = vo.getString("str_value");
			fielditem = DataDictionary.getFieldItem(phone);
			if(fielditem==null)
				return "";
			else if(fielditem.getUseflag().equals("0"))
				return "";
			else
				return fielditem.getItemid();
		}else
			return "";
	}
	/**
	 * 获取系统登录用户名字段
	 **/
	public static String getLoginUserNameField() {
		String login_name=null;
		// SS_LOGIN_USER_PWD holds the user-name field and the password field separated by a comma;
		// this method returns the part before the first comma.
		RecordVo login_vo = ConstantParamter.getConstantVo("SS_LOGIN_USER_PWD");
		if(login_vo==null)
		{
			return "username";
		}
		else
		{
			login_name=login_vo.getString("str_value");		
			// Falls back to "username" when the constant is missing, has no comma, or the part
			// before the comma is empty or "#": "acct,pwd" gives "acct", while "#,pwd" and ",pwd"
			// give "username".
			int idx = login_name.indexOf(",");
			if(idx==-1)
			{
				return "username";	
			}
			else
			{
				String username = login_name.substring(0, idx);
				if(username!=null&&!username.equals(""))
				{
					if(username.equals("#"))
					{
						return "username";
					}
				}
				else
				{
					return "username";
				}
				return username;
			}
			
		}
	}
	/**
	 * 获取系统登录密码字段
	 **/
	public static String getLoginPasswordField() {
		String login_name=null;
		RecordVo login_vo = ConstantParamter.getConstantVo("SS_LOGIN_USER_PWD");
		if(login_vo==null)
		{
			return "userpassword";
		}
		else
		{
			login_name=login_vo.getString("str_value");		
			int idx = login_name.indexOf(",");
			if(idx==-1)
			{
				return "userpassword";
			}
			else
			{
				// Everything after the first comma is taken, so "acct,pwd" gives "pwd", "acct,#"
				// and "acct," give "userpassword", and "a,b,c" gives "b,c".
				String password = login_name.substring(idx+1);
				if(password!=null&&!password.equals(""))
				{
					if(password.equals("#"))
					{
						return "userpassword";
					}
				}
				else
				{
					return "userpassword";
				}
				return password;
			}			
		}		
	}
	/**
	 * 获得登录业务库名列表
	 * @return
	 */
	public static ArrayList getLoginDbNameList(){
		// Returns null when SS_LOGIN is missing or empty; otherwise the comma-separated prefixes
		// in upper case, so "usr,ret" gives [USR, RET].
		RecordVo param_vo = getConstantVo("SS_LOGIN");
		if(param_vo==null||param_vo.getString("str_value").equals(""))
			return null;
		DBMetaModel model = new DBMetaModel();
		String str_dbpre = param_vo.getString("str_value").toUpperCase();
		// StringUtils.split skips empty tokens, so "usr,,ret" or a trailing comma adds no blank
		// entry.
		String arrdb[]=StringUtils.split(str_dbpre, ","); 
		ArrayList list = new ArrayList();
		for (int i = 0; i < arrdb.length; i++) {
			String mainset = new StringBuffer().append(arrdb[i]).append("A01").toString(); 
			if(model.isHaveTheTable(mainset.toLowerCase())){
			}
			list.add(arrdb[i]);
		}		
		return list;
	}	
}
