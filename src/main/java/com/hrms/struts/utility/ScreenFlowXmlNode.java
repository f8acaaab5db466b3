package com.hrms.struts.utility;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Category;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Reads screen-definition.xml, shaped as
 * <pre>
 * &lt;screen-definition&gt;
 *   &lt;template&gt;/templates/template.jsp&lt;/template&gt;
 *   &lt;screen name="emp/list" template="/templates/other.jsp"&gt;
 *     &lt;parameter key="body" value="/emp/list.jsp"/&gt;
 *   &lt;/screen&gt;
 * &lt;/screen-definition&gt;
 * </pre>
 * A screen's template attribute is optional; without it the default template applies.
 */
public class ScreenFlowXmlNode
{
	private static final String TEMPLATE = "template";
	private static final String SCREEN = "screen";
	private static final String NAME = "name";
	private static final String PARAMETER = "parameter";
	private static final String KEY = "key";
	private static final String VALUE = "value";

	private static Category cat = Category.getInstance("com.hrms.struts.utility.ScreenFlowXmlNode");

	/**
	 * Returns a map holding "template" -> the default template (String) and each screen name ->
	 * its Screen. A missing stream or a document that can not be read gives an empty map. The
	 * stream is closed here.
	 */
	public static HashMap loadScreenDefinitions(InputStream in)
	{
		HashMap screens = new HashMap();
		if (in == null)
		{
			cat.error("screen definitions not found");
			return screens;
		}
		try
		{
			SAXBuilder saxbuilder = new SAXBuilder();
			Document doc = saxbuilder.build(in);
			Element root = doc.getRootElement();
			screens.put(TEMPLATE, root.getChildTextTrim(TEMPLATE));
			List list = root.getChildren(SCREEN);
			for (int i = 0; i < list.size(); i++)
			{
				Element node = (Element) list.get(i);
				HashMap parameters = new HashMap();
				List params = node.getChildren(PARAMETER);
				for (int j = 0; j < params.size(); j++)
				{
					Element param = (Element) params.get(j);
					String key = param.getAttributeValue(KEY);
					parameters.put(key, new Parameter(key, param.getAttributeValue(VALUE)));
				}
				String name = node.getAttributeValue(NAME);
				cat.debug("screen " + name);
				screens.put(name, new Screen(node.getAttributeValue(TEMPLATE), parameters));
			}
		}
		catch (Exception e)
		{
			cat.error("ScreenFlowXmlNode error: " + e);
		}
		finally
		{
			try
			{
				in.close();
			}
			catch (Exception ioe)
			{
				ioe.printStackTrace();
			}
		}
		return screens;
	}
}
