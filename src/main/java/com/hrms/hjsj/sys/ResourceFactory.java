/*
 * Reads a message from the MessageResources bundle, returning the label itself when the lookup
 * fails.
 */
package com.hrms.hjsj.sys;

import java.util.ResourceBundle;

public class ResourceFactory {
	private static ResourceBundle bundle= ResourceBundle.getBundle("MessageResources"); //$NON-NLS-1$	
	public static String getProperty(String label) {
		try {
			return bundle.getString(label);
		} catch (Exception ex) {
			return label;
		}
	}
}
