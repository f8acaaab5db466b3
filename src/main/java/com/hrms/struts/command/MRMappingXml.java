/*
 * Turns the work-flow children of the mapping root into RequestMapping objects keyed by their
 * request-id attribute, each carrying its function-id. It returns them inside an outer map under
 * REQUEST_MAPPING.
 */
package com.hrms.struts.command;

import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Category;
import org.jdom.Element;

/**
 * 
 * <p>
 * Title:MRMappingXml.java
 * </p>
 * <p>
 * Description:文件解析
 * </p>
 */
public class MRMappingXml extends BaseMappingXml
{
	
	
	/**
	 * 工作流信息
	 */
	private static final String WORK_FLOW	 	 = "work-flow";
	
	/**
	 * 请求功能号
	 */
	private static final String FUNCTION_ID 	 = "function-id";
	
	/**
	 * 请求标识号
	 */
	public static final String REQUEST_ID		 = "request-id";
	
	
	/**
	 * 请求映射表在结果中的键
	 */
	public static final String REQUEST_MAPPING = "REQUEST_MAPPING";

	
	
	private transient Category cat = Category
			.getInstance("com.hrms.struts.command.MRMappingXml");

	
	
	/**
	 * 解析xml并返回解析对象的哈希表
	 */
	protected HashMap getElements(Element root)
	{

		HashMap MsgRouterHash = new HashMap();
		
		HashMap requestHash = new HashMap();

		// Only direct children named work-flow are read; deeper or differently named elements are
		// skipped.
		List list = root.getChildren(WORK_FLOW);
		for (int i = 0; i < list.size(); i++)
		{
			
			Element node = (Element) list.get(i);
			if (node == null || !(node instanceof Element))
			{
				continue;
			}
			String strRequestId = node.getAttributeValue(REQUEST_ID);
			String strFunctionId = node.getAttributeValue(FUNCTION_ID);
			
			// With duplicate request ids, the first entry in document order is kept and later ones
			// are ignored.
			if (!requestHash.containsKey(strRequestId))
			{
				RequestMapping requestMapping = new RequestMapping(strRequestId,strFunctionId);
				requestHash.put(strRequestId, requestMapping);
			}

		}
		
		// The outer map holds this single entry, which MRMapping.init reads back.
		MsgRouterHash.put(REQUEST_MAPPING, requestHash);

		return MsgRouterHash;
	}
}
