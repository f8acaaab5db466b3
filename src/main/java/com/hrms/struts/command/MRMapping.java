/*
 * Keeps one shared table from request ids to function ids, read from the XML stream SystemConfig
 * supplies and parsed by MRMappingXml. init must run before getStrFunctionId; until it does, every
 * lookup fails with a GeneralException.
 */
package com.hrms.struts.command;

import com.hrms.struts.constant.SystemConfig;
import com.hrms.struts.exception.GeneralException;

import java.text.MessageFormat;
import java.util.HashMap;

import org.apache.log4j.Category;

/**
 * <p>
 * Title:消息行程映射
 * </p>
 * <p>
 * Description:消息行程映射,从xml读入请求号与功能号的对应关系</p>
 */
public class MRMapping
{
	protected static String strMrMappingFilePath;
	private transient Category cat = Category.getInstance("com.hrms.struts.command.MRMapping");
	protected MRMappingXml mrMappingXml = new MRMappingXml();
	
	//请求号到请求映射的哈希表
	protected HashMap requestMap;
	
	
	// 根据指定格式解析字符串将格式化数据作为参数传递
	protected static MessageFormat messageFormat = new MessageFormat("");
	
	
	/**
	 * 单件――静态实例
	 */
	protected static MRMapping mrMap = null;

	/**
	 * 单件――取得实例的方法
	 * 
	 * @return MRMapping 实例
	 */
	public static MRMapping getInstance()
	{
		// Lazily created without synchronization, and callers must still call init to load the
		// table.
		if (mrMap == null)
		{
			
			mrMap = new MRMapping();

		}
		return mrMap;
	}
	
	/**
	 * 解析映射配置的xml内容
	 */
	public void init()
	{
		
		// The local mrMap shadows the static instance field; it holds MRMappingXml's result map,
		// whose REQUEST_MAPPING entry is the request table.
		HashMap mrMap = mrMappingXml.loadMappings(SystemConfig.getMRMappingStream());
		this.requestMap = (HashMap)mrMap.get(MRMappingXml.REQUEST_MAPPING);
	}

	/**
	 * 根据请求号获取功能号
	 * 
	 * @param strRequestId
	 * @return 功能号
	 */
	public String getStrFunctionId(String strRequestId) throws GeneralException
	{
		if (this.requestMap != null
				&& this.requestMap.containsKey(strRequestId))
		{
			cat.debug("find functionid: strRequestId="+strRequestId);
			return ((RequestMapping) this.requestMap.get(strRequestId)).getStrFunctionId();
		} else
		{
			cat.debug("you don't find strRequestId ! com.hrms.struts.command.MRMapping!");
			// An unknown request id and a table that was never loaded both raise the same message
			// key.
			throw new GeneralException("err.msgRouter.readXmlError");
		}


	}

}
