package com.hrms.struts.utility;

import java.io.Serializable;

/**
 * One parameter of a screen definition: a key and the value a template reads for it, e.g. the
 * page that fills the template's body.
 */
public class Parameter implements Serializable
{
	private String key;
	private String value;

	public Parameter(String key,String value)
	{
		this.key=key;
		this.value=value;
	}

	public String getValue()
	{
		return value;
	}
}
