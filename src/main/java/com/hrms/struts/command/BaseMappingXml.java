/*
 * Parses an XML mapping file, from a stream or a file path, with JDOM and hands the root element
 * to a subclass's getElements, which turns it into a HashMap. Both loaders refresh the server type
 * from SystemConfig and switch off external entities. Neither loader throws: any failure is logged
 * or printed and the loader returns null. loadMappings is the public entry point that joins
 * loading and subclass parsing.
 */
package com.hrms.struts.command;

import com.hrms.struts.constant.SystemConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.log4j.Category;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Abstract Base class used for loading objects from xml file
 */
public abstract class BaseMappingXml 
{

	private transient Category cat = Category.getInstance("com.hrms.struts.command.BaseMappingXml");
	/**
	 * Web server type, re-read from the "webserver" setting on each load; it stays "tomcat" until
	 * a load reads the setting.
	 */
	protected String server = "tomcat";	//服务器类型
		
	
    protected Element loadDocument(InputStream in)
    {
      try
      {
      	server = SystemConfig.getProperty("webserver");
      	
        SAXBuilder saxbuilder = new SAXBuilder();
        // 不解析外部实体
        saxbuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxbuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document doc = saxbuilder.build(in);
        cat.debug("Document successfully readed");
        Element root = doc.getRootElement();
        return root;
      } catch (JDOMException e) {
        e.printStackTrace();
      } catch (IOException e) {
      	cat.error("BaseMappingXml error: " + e);
      } catch (Exception pce) {
           cat.error("BaseMappingXml error: " + pce);
      } finally{
      	 // The stream is closed here whether parsing succeeded or not, so the caller must not
      	 // reuse it afterwards.
      	 try{
      	 	if( in!=null )
      	 		in.close();
      	 }catch(Exception ioe){
      	 	ioe.printStackTrace();
      	 }
      }
      // Reached only after an exception, so null means the document could not be read.
      return null;
    }	
    /**
     * 读取指定路径的xml文件
     * @param location
     * @return
     */
    protected Element loadDocument(String location)
    {
	     try
	       {
	       	server = SystemConfig.getProperty("webserver");
	       	
	         SAXBuilder saxbuilder = new SAXBuilder();
	         // 不解析外部实体
	         saxbuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
	         saxbuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	         // A path that does not exist or cannot be parsed ends in one of the catches below and
	         // yields null.
	         Document doc = saxbuilder.build(new File(location));
	         cat.debug("Document successfully readed");
	         Element root = doc.getRootElement();
	         return root;
	       } catch (JDOMException e) {
	         e.printStackTrace();
	       } catch (IOException e) {
	       	cat.error("BaseMappingXml error: " + e);
	       } catch (Exception pce) {
	            cat.error("BaseMappingXml error: " + pce);
	       } 
	       return null;
    }
    /**
     * Subclasses turn the parsed root into their own lookup table; root can be null when loading
     * failed.
     */
    protected abstract HashMap getElements(Element root);

    public HashMap loadMappings(String location) 
    {
      Element root = loadDocument(location);
      HashMap tempHash = new HashMap();
	  tempHash = getElements(root);
	  return tempHash;
    }
    public HashMap loadMappings(InputStream in) 
    {
      
      Element root = loadDocument(in);
      HashMap tempHash = new HashMap();
      // A null stream yields an empty map without calling getElements.
      if( in==null )
      	return tempHash;
	  tempHash = getElements(root);
	  return tempHash;
    }
 }
