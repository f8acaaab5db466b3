/*
 * A FrameForm subclass that holds a PaginationForm filled with ten Employee objects, each named
 * "test". The listform getter and setter let bean-path tools such as BeanUtils reach the
 * pagination form. The two FrameForm hooks are overridden with empty bodies.
 */
package com.hrms.test;

import com.hrms.struts.action.FrameForm;
import com.hrms.struts.valueobject.PaginationForm;

import java.util.ArrayList;

public class TestFrameForm extends FrameForm {

   public TestFrameForm() {
       super();
       // The listform field initializer runs after super() and before this body, so listform is
       // already non-null when setList is called below.
       ArrayList list=new ArrayList();

       
       for(int i=0;i<10;i++)
       {
           Employee obj=new Employee();
           obj.setName("test");
           list.add(obj);
       }
       listform.setList(list);
   }
   
   /**
    * Declared after the constructor but initialized before its body runs; replacing it through
    * setListform drops the ten-item list.
    */
   private PaginationForm listform = new PaginationForm();

	/**
	 * @see com.hrms.struts.action.FrameForm#inPutTransHM()
	 */
	public void inPutTransHM() 
	{

	}
	
	/**
	 * @see com.hrms.struts.action.FrameForm#outPutFormHM()
	 */
	public void outPutFormHM() 
	{

	}

	/**
	 * @return Returns the listform.
	 */
	public PaginationForm getListform() {
		return listform;
	}
	/**
	 * @param listform The listform to set.
	 */
	public void setListform(PaginationForm listform) {
		this.listform = listform;
	}
}
