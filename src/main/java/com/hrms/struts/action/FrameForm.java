/*
 * Abstract base for the forms that FrameAction drives. formHM carries data between a form and its
 * command: subclasses copy their fields into it through inPutTransHM and back out through
 * outPutFormHM. requestPamaHM holds URL parameters, and the form also keeps the user, a database
 * pagination object, a page size and a return flag.
 */
package com.hrms.struts.action;

import com.hrms.struts.valueobject.Pagination;
import com.hrms.struts.valueobject.PaginationForm;
import com.hrms.struts.valueobject.UserView;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.apache.log4j.Category;
import org.apache.struts.action.ActionForm;

/**
 * <p>Title:FrameForm.java</p>
 * <p>Description>:所有的form都要继承这个超类</p>
 */

public abstract class FrameForm extends ActionForm {
	protected transient Category cat=Category.getInstance(this.getClass());
    private HashMap requestPamaHM;//此hashMap放在request中从url中可以解析到的参数数据
	private HashMap formHM; //此hashMap用来放置在actionform中传递的参数数据
	protected UserView userView;
	protected int pagerows = 20;
	private String returnflag="";       //总部的调用标志，用于进入总部和下级的模板公用
	private Pagination pagination;
	public FrameForm()
	{
		formHM=new HashMap();
		requestPamaHM=new HashMap();
	}	
	public abstract void outPutFormHM();
		
	public abstract void inPutTransHM();
	/*
	 * 通过反射调用 get<formname> 取得分页表单
	 */
	protected PaginationForm getPaginationForm(String formname)
	{
		PaginationForm pform=null;
		String methodName="get";
		// Builds the getter name by upper-casing the first letter, so "userList" gives
		// getUserList. An empty or null name throws here, outside the try. A missing public getter
		// or a failed call returns null.
		methodName += formname.substring(0,1).toUpperCase() ;
		if(formname.length()>1)
			methodName += formname.substring(1) ;
		try {
			Class formclass=this.getClass();
			Method myMethod1 = formclass.getMethod(methodName, null);
			pform = (PaginationForm)myMethod1.invoke(this,null);
		} catch(Exception ept) {
			ept.printStackTrace();
			return null;
		}
		
		return pform;
	}
	public HashMap getFormHM() {
		return formHM;
	}
	 public HashMap getRequestPamaHM() {
        return requestPamaHM;
    }
	
	public void setFormHM(HashMap formHM) {
		this.formHM = formHM;
	}
	public void setRequestPamaHM(HashMap requestPamaHM) {
        this.requestPamaHM = requestPamaHM;
    }
	public UserView getUserView() {
		return userView;
	}
	public Pagination getPagination() {
		return pagination;
	}
	public void setUserView(UserView userView) {
		this.userView = userView;
	}
	public void setPagination(Pagination pagination) {
		this.pagination = pagination;
	}
	public int getPagerows() {
		return pagerows;
	}
	public void setPagerows(int prows) {
		// Zero falls back to the default of 20 rows. Any other value, including a negative one, is
		// kept.
		if(prows == 0)
			prows = 20;
		pagerows = prows;
	}
	public String getReturnflag() { 
		return returnflag;
	}

	public void setReturnflag(String string) {
		returnflag = string;
	}

}
