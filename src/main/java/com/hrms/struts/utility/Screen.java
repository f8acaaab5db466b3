package com.hrms.struts.utility;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A screen of screen-definition.xml: the template it is shown in (null when the default
 * template applies) and its parameters by key.
 */
public class Screen implements Serializable
{
	private String template;
	private HashMap parameters;

	/**
	 * @param template template page, or null
	 * @param parameters Parameter objects keyed by their key
	 */
	public Screen(String template,HashMap parameters)
	{
		this.template=template;
		this.parameters=parameters;
	}

	public String getTemplate()
	{
		return template;
	}

	/**
	 * Returns the parameter of that key, or null when the screen has none.
	 */
	public Parameter getParameter(String key)
	{
		return (Parameter)parameters.get(key);
	}
}
