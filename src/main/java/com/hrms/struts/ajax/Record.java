/*
 * Holds one data-set row as two comma-joined value strings; DataSetBo reads oldvalue for deleted
 * rows and newvalue for inserted, modified and unchanged rows.
 */
package com.hrms.struts.ajax;

import java.io.Serializable;

public class Record implements Serializable {

	public Record(String newvalue,String oldvalue) {
		this.newvalue=newvalue;
        this.oldvalue=oldvalue;
	}

	private String newvalue;

	private String oldvalue;
	
	public String getNewvalue() {
		return newvalue;
	}

	public String getOldvalue() {
		return oldvalue;
	}

	public void setNewvalue(String newvalue) {
		this.newvalue = newvalue;
	}

	public void setOldvalue(String oldvalue) {
		this.oldvalue = oldvalue;
	}

}
