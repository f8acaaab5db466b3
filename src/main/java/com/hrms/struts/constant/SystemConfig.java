/*
 * Keeps web-application settings in static fields shared by the whole class: the "system" resource
 * bundle, the servlet context, the WEB-INF path, a server URL, and the detected local host address
 * and HTTP port. init stores the servlet context and then probes network interfaces and JMX
 * connectors. The methods that read streams or list files through the context need init to have
 * run first, and the path methods need setWebPath. Most property getters load the bundle on first
 * use and wrap a missing bundle or key in a GeneralException. getPropertyValue returns an empty
 * string instead, and the boolean flag methods give true only for a value equal to "true",
 * ignoring case.
 */
package com.hrms.struts.constant;

import com.hrms.hjsj.sys.ConstantParamter;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.exception.GeneralExceptionHandler;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.FastHashMap;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

public class SystemConfig {

	/**读取缓冲*/
	private static ResourceBundle myResource = null;
	/**
	 * Set only by setWebPath; getMRMapping, getWFXml and getDaoxml throw GeneralException while it
	 * is null or empty.
	 */
	private static String webinf_path;
	/**
	 * Assigned by init; the stream and file-list methods below dereference it, so calling them
	 * before init throws NullPointerException.
	 */
	private static ServletContext context;
	/**
	 * Starts empty, so getServerURL returns "" until setServerURL has been called.
	 */
	private static String serverurl="";
	
	/**
	 * Filled on the first isHaveFunctionId call and then reused; keys and values are the same
	 * function id strings.
	 */
	private static FastHashMap hmNoLogin=null;
	
	/**
	 * Both stay empty when init finds no matching interface address or connector port.
	 */
	private static String webHost="";
	private static String webPort="";
	
	
	/**
	 * Only the first context passed in is kept, but each call re-runs host and port detection,
	 * which overwrites the fields only when a match is found.
	 */
	public static void init(ServletContext servcontext){
		if(context==null)
			context = servcontext;
		
		loadWebHost();
		loadWebPort();
	}
	
	
	
	
	private static void loadWebHost(){
		try
		{
			// Interfaces are taken in the order the platform lists them and the scan stops at the
			// first usable address, so on a host with several interfaces the result depends on
			// that order.
			Enumeration en = NetworkInterface.getNetworkInterfaces();  
	        while (en.hasMoreElements()) {  
	            NetworkInterface intf = (NetworkInterface) en.nextElement();  
	            String name = intf.getName();  
	            // Skips interfaces whose name contains "docker" or "lo" anywhere in it, since this
	            // is a substring test and not a whole-name test.
	            if (!name.contains("docker") && !name.contains("lo")) {  
	                for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr  
	                        .hasMoreElements();) {  
	                    InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();  
	                    if (!inetAddress.isLoopbackAddress()) {  
	                        String ipaddress = inetAddress.getHostAddress().toString();  
	                        // Text containing "::", "0:0:" or "fe80" is treated as IPv6 and
	                        // skipped, so the first remaining address, usually an IPv4 one, is
	                        // chosen.
	                        if(ipaddress.contains("::")||ipaddress.contains("0:0:")||ipaddress.contains("fe80"))//ipV6
	                               continue;  
	                        	// Stores the first match, and the return then ends both loops.
	                        	webHost=ipaddress;
		                        return;
	                    }  
	                }  
	            }  
	        }  	
	        
		}
		catch (Exception ex) {
            // On any failure webHost keeps whatever value it had before.
            ex.printStackTrace();
        }
	}
	
	private static void loadWebPort(){
		 MBeanServer mBeanServer = null;  
		 // With a null agent id, findMBeanServer returns every MBean server registered in this
		 // JVM, and the loop keeps the first non-null one.
		 ArrayList<MBeanServer> mBeanServers = MBeanServerFactory.findMBeanServer(null);  
		 for(int i=0;i<mBeanServers.size();i++){
			 mBeanServer=mBeanServers.get(i);
			 if(mBeanServer!=null)
				 break;
		 }
		 // No MBean server means no port detection, and webPort keeps its previous value.
		 if(mBeanServer==null)
			 return;
		 
		 Set objectNames = null;  
		 try {    
			 	// Only connector MBeans in the "Catalina" domain are queried; where none are
			 	// registered, the set is empty and webPort is left unchanged.
			 	objectNames = mBeanServer.queryNames(new ObjectName("Catalina:type=Connector,*"), null);    
		    if (objectNames != null&&objectNames.size()>0) {    
			      // 根据协议区分http 和https，取第一个http连接器的端口
				   Iterator ite= objectNames.iterator();   
				   while(ite.hasNext()){
					   ObjectName objectName=(ObjectName)ite.next();
					   String protocol = (String) mBeanServer.getAttribute(objectName, "protocol");    
			      
				      // Picks the first connector whose protocol is "HTTP/1.1" and whose scheme is
				      // not "https". For example, with an https connector on 8443 and a plain one
				      // on 8080, the result is "8080". A null protocol attribute throws here, and
				      // the catch below ends the scan.
				      if (protocol.equals("HTTP/1.1") && !"https".equals(mBeanServer.getAttribute(objectName, "scheme"))) {  //如果是http的        
				            // Concatenation turns the Integer port into its decimal string.
				            webPort=((Integer)mBeanServer.getAttribute(objectName, "port") )+"";  
				            return; 
				      }     				      
				   }
		    }    
		  } catch (Exception e) {    
		   		e.printStackTrace();  
		  } 
	}
	
	/**
	 * Returns true when the id is listed in nologin.xml. The map is built once, and an empty map
	 * from a missing file is never rebuilt, because the map is no longer null.
	 */
	public boolean isHaveFunctionId(String func_id){
		if(hmNoLogin==null)
			hmNoLogin=searchFunctionid();
		return hmNoLogin.containsKey(func_id);
	}
	
	private FastHashMap searchFunctionid() {
		FastHashMap hash=new FastHashMap();
		InputStream in = this.getClass().getResourceAsStream("/com/hjsj/hrms/constant/nologin.xml");
		// If the resource is missing, the empty map makes every later isHaveFunctionId call return
		// false.
		if(in==null){
			return hash;
		}
		// Each function element directly under the ext_nologin_function root contributes its id
		// attribute.
		String xpath = "/ext_nologin_function/function";
		SAXBuilder saxbuilder = new SAXBuilder();
		try {
			Document doc = saxbuilder.build(in);
			XPath reportPath = XPath.newInstance(xpath);
			List list = reportPath.selectNodes(doc);
			for (int i = 0; i < list.size(); i++) {
				Element node = (Element) list.get(i);
				String id=node.getAttributeValue("id");
				// A repeated id overwrites its own entry, so each id appears only once in the map.
				hash.put(id, id);
			}
		} catch (Exception e) {
			// On a parse error, the ids added before the failure are kept and returned.
			e.printStackTrace();
		}
		return hash;
	}
	
	/**设置webinf目录*/
	public static void setWebPath(String path){
		webinf_path = path;
	}
	
	
	public static void setServerURL(String url)
	{
		if(url.indexOf("127.0.0.1")==-1)
		  serverurl=url;
		if(serverurl==null||serverurl.length()==0)
			serverurl=url;
	}

	
	public static boolean isValidateCode(){
		try {
			// The "validatecode" attribute from ConstantParamter takes precedence, and
			// system.properties is consulted only when that attribute is null or empty. Any
			// exception, including a missing key, makes the result false.
			String code = ConstantParamter.getAttribute("validatecode");
			if(code==null || code.length()==0)
				code = getProperty("validatecode");
			
			if(code == null || code.equals(""))
				code = "false";
			
			if(!code.equalsIgnoreCase("true")){
				return false;
			}else{
				return true;
			}
		} catch (Exception ex) {
			return false;
		}
	}
	
	public static boolean isPwdCookie(){
		try {
			// Reads only system.properties; a missing key raises GeneralException, which the catch
			// turns into false.
			String value = getProperty("pwdcookie");
			
			if(value == null || value.equals(""))
				value = "false";
			
			if(!value.equalsIgnoreCase("true")){
				return false;
			}else{
				return true;
			}
		} catch (Exception ex) {
			return false;
		}
	}
	public static boolean isScrollWelcome(){
		try {
			// Same rule as isPwdCookie, for the "scrollwelcome" key.
			String code = getProperty("scrollwelcome");
			
			if(code == null || code.equals(""))
				code = "false";
			
			if(!code.equalsIgnoreCase("true")){
				return false;
			}else{
				return true;
			}
		} catch (Exception ex) {
			return false;
		}
	}
	

	public static boolean isLdap(){
		try {
			// Same rule as isPwdCookie, for the "ldap" key.
			String code = getProperty("ldap");
			if(code == null || code.equals(""))
				code = "false";
			if(!code.equalsIgnoreCase("true")){
				return false;
			}else{
				return true;
			}
		} catch (Exception ex) {
			return false;
		}
	}


	/**读取system.properties中的内容，keyValue是需要读取内容的关键字。<br>
	 * 实现方法：从myResource中读取
	**/
	public static String getProperty(String keyValue) throws GeneralException {
		// The bundle is cached in the static myResource after the first successful load and shared
		// by every getter, so it is not reread while the class stays loaded.
		if(myResource==null){
		try{
			myResource = ResourceBundle.getBundle("system");
		}
		catch(MissingResourceException e){
			// Callers receive the GeneralException built by GeneralExceptionHandler.Handle, not
			// the original MissingResourceException.
			throw GeneralExceptionHandler.Handle(e);
		}
		}
		try{
			return myResource.getString(keyValue);
		}
		catch(MissingResourceException e){
			throw GeneralExceptionHandler.Handle(e);
		}
	}
	
	/**读取system.properties中的内容，keyValue是需要读取内容的关键字。<br>
	 * 实现方法：从myResource中读取
	**/
	public static String getPropertyValue(String keyValue) {
		// Uses the same cached bundle as getProperty, but a missing bundle or key returns ""
		// instead of throwing, so callers can test the value without a try block.
		if(myResource==null){
		try{
			myResource = ResourceBundle.getBundle("system");
		}
		catch(MissingResourceException e){
			return "";
		}
		}
		try{
			return myResource.getString(keyValue);
		}
		catch(MissingResourceException e){
			return "";
		}
	}	
	


	/**返回EJBHome的XML文件路径 */
	public static String getXmlPath() throws GeneralException {
			// Same lazy load and error wrapping as getProperty, here for the "EJBHome" key; the
			// getters below repeat this pattern with their own keys.
			if(myResource==null){
				try{
					myResource = ResourceBundle.getBundle("system");
				}
				catch(MissingResourceException e){
					throw GeneralExceptionHandler.Handle(e);
				}
			}			
			try {
				return myResource.getString("EJBHome");
			} catch (MissingResourceException e) {
				throw GeneralExceptionHandler.Handle(e);
			}			
	}


	/**得到存放临时文件的路径 */
	public static String getFilePath() throws GeneralException {
				if(myResource==null){
					try{
						myResource = ResourceBundle.getBundle("system");
					}
					catch(MissingResourceException e){
						throw GeneralExceptionHandler.Handle(e);
					}
				}			
				try {
					return myResource.getString("FilePath");
				} catch (MissingResourceException e) {
					throw GeneralExceptionHandler.Handle(e);
				}			
	}


	/**得到设置MR映射的总入口XML文件 */
	public static InputStream getMRMappingStream() {
			// getResourceAsStream returns null when the file is absent, so callers must check for
			// null.
			return context.getResourceAsStream("/WEB-INF/MRMapping.xml");
	}
	
	public static String getMRMapping() throws GeneralException {
		// Also rejects the literal string "null". For example, a WEB-INF path of /app/WEB-INF
		// gives /app/WEB-INF/MRMapping.xml with the platform's separator.
		if(webinf_path==null||webinf_path.equals("")||webinf_path.equals("null"))
			throw new GeneralException("havn't get web-inf's path!");
		else
			return webinf_path+System.getProperty("file.separator")+"MRMapping.xml";
	}


	/**得到设置流程的总入口XML文件 */
	public static InputStream getWFXmlStream() {
			return context.getResourceAsStream("/WEB-INF/WFMapping.xml");
	}
	
	public static ArrayList getWFMappingFileNameList()
	{
		// Returns the base names of the *_WFMapping.xml files that sit next to WFMapping.xml. For
		// example, hr_WFMapping.xml gives "hr_WFMapping", which getWFXmlStream(String) turns back
		// into a stream.
		ArrayList filelist=new ArrayList();
		String name="/WEB-INF/WFMapping.xml";
		String path="";
		String webserver=getPropertyValue("webserver");
		// A missing "webserver" key gives "" from getPropertyValue, so the getRealPath branch is
		// used.
		if(webserver.equals("weblogic"))
		{
			 try {
				 // The URL path of a Windows file looks like /C:/app/..., so when it holds a drive
				 // colon the leading slash is dropped to give C:/app/....
				 path=context.getResource(name).getPath();
			    	if(path.indexOf(':')!=-1) 
					path=path.substring(1);
			    	else
			    	path=path.substring(0);
		
	         } catch(Exception ex) {
	            // If the resource is missing, getResource returns null and the exception lands
	            // here; path stays "", which has no parent, so an empty list is returned.
	            ex.printStackTrace();
	          }
		}else
		{
			
			path=context.getRealPath(name);
		}
		File file=new File(path);
		String p_dir=file.getParent();
		if(p_dir==null)
		  return filelist;
		
		File dirfile = new File(p_dir);
		String[] filenames=dirfile.list(new FilenameFilter()
		   {
		      public boolean accept(File f, String name)
		      {
		    	  return name.endsWith("_WFMapping.xml");		        
		      }
		   });
		// File.list returns null when the directory cannot be read or is not a directory.
		if(filenames==null||filenames.length==0)
		  return filelist;
		for(int i=0;i<filenames.length;i++)
		{			
			 int ilen=filenames[i].length();
			 // Removes the four characters of ".xml".
			 filelist.add(filenames[i].substring(0,ilen-4));
		}
		return filelist;
	}
	
	public static InputStream getWFXmlStream(String filename) {
		// The filename must be given without its extension; a missing resource gives null.
		String name="/WEB-INF/"+filename+".xml";
		InputStream out=null;
		try {
	          out= context.getResourceAsStream(name);	        
	         } catch(Exception ex) {
	            ex.printStackTrace();
	        }
			return out;
	}
	
	public static String getWFXml() throws GeneralException {
		if(webinf_path==null||webinf_path.equals("")||webinf_path.equals("null"))
			throw new GeneralException("havn't get web-inf's path!");
		else
			return webinf_path+System.getProperty("file.separator")+"WFMapping.xml";
	}


	/**返回jms factory的名称*/
	public static String getJmsFactory() throws GeneralException {
				if(myResource==null){
					try{
						myResource = ResourceBundle.getBundle("system");
					}
					catch(MissingResourceException e){
						throw GeneralExceptionHandler.Handle(e);
					}
				}			
				try {
					return myResource.getString("jmsfactory");
				} catch (MissingResourceException e) {
					throw GeneralExceptionHandler.Handle(e);
				}			
	}


	/**返回TOPIC的名称 */
	public static String getTopic() throws GeneralException {
				if(myResource==null){
					try{
						myResource = ResourceBundle.getBundle("system");
					}
					catch(MissingResourceException e){
						throw GeneralExceptionHandler.Handle(e);
					}
				}			
				try {
					return myResource.getString("topic_name");
				} catch (MissingResourceException e) {
					throw GeneralExceptionHandler.Handle(e);
				}			
	}


	/**返回连接数据库的用户名 */
	public static String getUser() throws GeneralException {
				if(myResource==null){
					try{
						myResource = ResourceBundle.getBundle("system");
					}
					catch(MissingResourceException e){
						throw GeneralExceptionHandler.Handle(e);
					}
				}			
				try {
					return myResource.getString("user");
				} catch (MissingResourceException e) {
					throw GeneralExceptionHandler.Handle(e);
				}			
	}


	/**返回WWW网址 */
	public static String getWebURL() throws GeneralException {
				if(myResource==null){
					try{
						myResource = ResourceBundle.getBundle("system");
					}
					catch(MissingResourceException e){
						throw GeneralExceptionHandler.Handle(e);
					}
				}			
				try {
					return myResource.getString("url");
				} catch (MissingResourceException e) {
					throw GeneralExceptionHandler.Handle(e);
				}			
	}


	/**返回访问数据库密码*/
	public static String getPassword() throws GeneralException {
				if(myResource==null){
					try{
						myResource = ResourceBundle.getBundle("system");
					}
					catch(MissingResourceException e){
						throw GeneralExceptionHandler.Handle(e);
					}
				}			
				try {
					return myResource.getString("password");
				} catch (MissingResourceException e) {
					throw GeneralExceptionHandler.Handle(e);
				}			
	}


	/**返回数据库的JNDI名称 */
	public static String getDataSourceName() throws GeneralException {
				if(myResource==null){
					try{
						myResource = ResourceBundle.getBundle("system");
					}
					catch(MissingResourceException e){
						throw GeneralExceptionHandler.Handle(e);
					}
				}			
				try {
					// The key is looked up exactly as "datasoure_name", so the properties entry
					// must use that spelling; the next getter looks up "datasoure_name_standard"
					// the same way.
					return myResource.getString("datasoure_name");
				} catch (MissingResourceException e) {
					throw GeneralExceptionHandler.Handle(e);
				}			
	}

	/**返回标准关系数据查询的JNDI名称 */
	public static java.lang.String getDataSourceName_standard() throws GeneralException {
				 if(myResource == null){
		    		try{
		    			myResource = ResourceBundle.getBundle("system");
		    		}
		    		catch(MissingResourceException e){
		    			throw GeneralExceptionHandler.Handle(e);
		    		}
		    	}			
		    	try {
					return myResource.getString("datasoure_name_standard");
				} catch (MissingResourceException e) {
					throw GeneralExceptionHandler.Handle(e);
				}			
	}


	/**得到dao-config的XML文件流 */
	public static InputStream getDaoxmlStream() {
			return context.getResourceAsStream("/WEB-INF/dao-config.xml");
	}

	
	/**获取Webserver的服务器URL*/
	public static String getServerURL()
	{
		return serverurl.toString();
	}
	
	public static String getServerURL(HttpServletRequest request)
	{
		String aurl=request.getServerName();
		String port=""+request.getServerPort();
		String prl=request.getScheme();
		String url_s=prl+"://"+aurl+":"+port; 
		try {
			// A non-blank hrp_logon_url replaces the built URL entirely and is used as is; a
			// missing key yields "" and keeps the request-based URL.
			String hrp_logon_url = getPropertyValue("hrp_logon_url");
			if (hrp_logon_url != null
					&& hrp_logon_url.trim().length() > 0) {
				url_s=hrp_logon_url;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url_s;
	}
	
	public static String getCsClientServerURL(HttpServletRequest request)
	{
		String aurl=request.getServerName();
		String port=""+request.getServerPort();
		String prl=request.getScheme();
		String url_s=prl+"://"+aurl+":"+port;
		try {
			// Same override rule as getServerURL(request), but using the hrp_cs_url key.
			String hrp_cs_url = getPropertyValue("hrp_cs_url");
			if (hrp_cs_url != null
					&& hrp_cs_url.trim().length() > 0)
				url_s=hrp_cs_url;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url_s;
	}


	/**读取license的tlb文件内容 */
	public static String getLicenseStream() {
		StringBuffer out=new StringBuffer();
		try{
			// A missing hjsj.tlb gives "". Otherwise the whole file is read in 1024-byte chunks
			// and decoded with the platform default charset; after an error, the text read so far
			// is returned.
			InputStream inputstream = context.getResourceAsStream("/WEB-INF/hjsj.tlb");
			if(inputstream==null)
				return "";
			byte[] buf=new byte[1024];
			int len=0;
			while ((len = inputstream.read(buf))!= -1) {
				out.append(new String(buf, 0, len));
			}
		}catch(Exception ex)
		  {
		      ex.printStackTrace();
		  }
		return out.toString(); 
	}
	
	/**得到dao-config的XML文件路径 */
	public static String getDaoxml() throws GeneralException {
		// Checks only for null or empty, so unlike getMRMapping and getWFXml it accepts the string
		// "null".
		if(webinf_path==null||webinf_path.equals(""))
			throw new GeneralException("havn't get web-inf's path!");
		else
			return webinf_path+System.getProperty("file.separator")+"dao-config.xml";
	}

	public static String getPdfTempPath() throws GeneralException {
		if(myResource==null){
		try{
			myResource = ResourceBundle.getBundle("system");
		}
		catch(MissingResourceException e){
			throw GeneralExceptionHandler.Handle(e);
		}
		}
		try{
			return myResource.getString("PdfTempPath");
		}
		catch(MissingResourceException e){
			throw GeneralExceptionHandler.Handle(e);
		}
	}	


	public static String getPdfUrlPath() throws GeneralException {
		if(myResource==null){
		try{
			myResource = ResourceBundle.getBundle("system");
		}
		catch(MissingResourceException e){
			throw GeneralExceptionHandler.Handle(e);
		}
		}
		try{
			return myResource.getString("PdfUrlPath");
		}
		catch(MissingResourceException e){
			throw GeneralExceptionHandler.Handle(e);
		}
	}
	
	public static String getCodebase() throws GeneralException {
		if(myResource==null){
		try{
			myResource = ResourceBundle.getBundle("system");
		}
		catch(MissingResourceException e){
			throw GeneralExceptionHandler.Handle(e);
		}
		}
		try{
			return myResource.getString("codebase");
		}
		catch(MissingResourceException e){
			throw GeneralExceptionHandler.Handle(e);
		}
	}
	
	public static String getClassid() throws GeneralException {
		if(myResource==null){
		try{
			myResource = ResourceBundle.getBundle("system");
		}
		catch(MissingResourceException e){
			throw GeneralExceptionHandler.Handle(e);
		}
		}
		try{
			return myResource.getString("classid");
		}
		catch(MissingResourceException e){
			throw GeneralExceptionHandler.Handle(e);
		}
	}
	
	public static String getAcrobat() throws GeneralException {
		if(myResource==null){
		try{
			myResource = ResourceBundle.getBundle("system");
		}
		catch(MissingResourceException e){
			throw GeneralExceptionHandler.Handle(e);
		}
		}
		try{
			return myResource.getString("Acrobat");
		}
		catch(MissingResourceException e){
			throw GeneralExceptionHandler.Handle(e);
		}
	}
	
	public static String getPrintConfig() throws GeneralException {
		if(myResource==null){
		try{
			myResource = ResourceBundle.getBundle("system");
		}
		catch(MissingResourceException e){
			throw GeneralExceptionHandler.Handle(e);
		}
		}
		try{
			return myResource.getString("PrintConfig");
		}
		catch(MissingResourceException e){
			throw GeneralExceptionHandler.Handle(e);
		}
	}
	
	/**返回列表最大行数(ListMaxRows)。如果有错，抛 GeneralException。
	 * @return 列表最大行数的配置值
	 */
	public static String getListMaxRows() throws GeneralException {
		if(myResource==null){
		try{
			myResource = ResourceBundle.getBundle("system");
		}
		catch(MissingResourceException e){
			throw GeneralExceptionHandler.Handle(e);
		}
		}
		try{
			// The limit is returned as text from the bundle, and callers must parse it themselves.
			return myResource.getString("ListMaxRows");
		}
		catch(MissingResourceException e){
			throw GeneralExceptionHandler.Handle(e);
		}
	}


	/**得到CODEMANAGER的EJB配置信息 */
	public static String getCodeManagerHome() {
				// Fixed name, not read from system.properties; the home-name getters below work
				// the same way.
				return "CodeMgrHome";
	}


	/**得到参数管理的EJB配置信息 */
	public static String getParameterMgrHome() {
				return "ParamManagerHome";
	}
	
	public static String getCommandHome(){
		return "Command";
	}
	
	public static String getStudentHome(){
		return "StudentHome";
	}
	public static String getWebHost(){
		
		// Empty until init detects an address.
		return webHost;
	}
	public static String getWebPort(){
		
		return webPort;
	}
}
