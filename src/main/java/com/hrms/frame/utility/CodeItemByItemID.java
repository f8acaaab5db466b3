/*
 * Orders CodeItem objects by their ccodeitem strings, which must be non-null on both items.
 */
package com.hrms.frame.utility;

import java.util.Comparator;

class CodeItemByItemID implements Comparator {

	public int compare (Object o1, Object o2){
		CodeItem s1 = (CodeItem)o1;
		CodeItem s2 = (CodeItem)o2;
		return s1.getCcodeitem().compareTo(s2.getCcodeitem());
	}
	
}
