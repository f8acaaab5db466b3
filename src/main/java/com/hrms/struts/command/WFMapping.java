/*
 * Holds the table from workflow function id to function view and fills it from the configured
 * workflow mapping XML streams. init loads the main stream, then merges a mobile mapping stream if
 * one exists, then merges every other listed mapping file. getFunctionView answers lookups from
 * that table, so init must have run before lookups succeed.
 */
package com.hrms.struts.command;

import com.hrms.struts.constant.SystemConfig;
import com.hrms.struts.exception.GeneralException;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Category;

public class WFMapping {
	public WFMapping() {
		super();
		wfMappingXml = new WFMappingXml();
	}
	protected WFMappingXml wfMappingXml;

	protected static String strWfMappingFilePath ;
    
    private transient Category cat = Category.getInstance("com.hrms.struts.command.WFMapping");
    protected static MessageFormat messageFormat = new MessageFormat("") ;
    
    protected static WFMapping wfMap = null;
    
    /**
     * Creates the instance lazily but does not call init; the table is filled only by init.
     */
    public static WFMapping getInstance(){
    	if(wfMap==null)
    		wfMap = new WFMapping();
    	return wfMap;
    }
		
	/**
	 * Static, so it is shared by every instance, and each init call replaces it for all of them.
	 */
	protected static HashMap wfHasp = null;
	
    /**
	 * 初始化函数,读取所有与功能树对应的业务类的定义.
	 */
	public  void init()
	{
    	wfHasp = wfMappingXml.loadMappings(SystemConfig.getWFXmlStream());
    	
    	// 考虑手机
    	InputStream in = SystemConfig.getWFXmlStream("Mobile_WFMapping");
    	if (in!=null) {
    		HashMap map = wfMappingXml.loadMappings(in);
    		// putAll lets a later file replace an entry with the same function id, so the mobile
    		// file overrides the main one and the listed files override both, in list order.
    		wfHasp.putAll(map);
    	}
    	
    	ArrayList list = SystemConfig.getWFMappingFileNameList();
    	if (list==null||list.size()==0)
    		return ;
    	for(int i=0;i<list.size();i++)
    	{
    		String filename = (String)list.get(i);
    		// The two base names are skipped, ignoring case, because they were already loaded
    		// above.
    		if (filename.equalsIgnoreCase("Mobile_WFMapping")
    				|| filename.equalsIgnoreCase("WFMapping"))
    			continue;
    	  	InputStream oth_in = SystemConfig.getWFXmlStream(filename); 
    	  	
    	  	if (oth_in!=null)
    	  	{
    	  		HashMap map = wfMappingXml.loadMappings(oth_in);
        		wfHasp.putAll(map);
    	  	}
    	}
	}
	    
	public WfunctionView getFunctionView(String strFunctionId) throws GeneralException{
		// Throws instead of returning null when the id is absent or no table has been loaded.
		if(wfHasp!=null&&wfHasp.containsKey(strFunctionId)) {
            cat.debug("find functionid: strFunctionId="+strFunctionId);  
            return (WfunctionView)wfHasp.get(strFunctionId);
		}
		else {
            cat.debug("you don't find strFunctionId ! com.ebis.struts.command.WFMapping!");  
        	throw new GeneralException("err.msgRouter.readXmlError");
		}
	}

}
