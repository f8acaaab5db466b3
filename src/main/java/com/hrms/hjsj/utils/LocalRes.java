/*
 * Loads the com.hrms.struts.constant.hrms resource bundle once, when the class loads, and returns
 * its strings by key.
 */
package com.hrms.hjsj.utils;

import java.util.ResourceBundle;

public class LocalRes {

	private static ResourceBundle bundle = ResourceBundle.getBundle("com.hrms.struts.constant.hrms");
	
	public static String getProperty(String label)
	{
		return bundle.getString(label);
	}
}
