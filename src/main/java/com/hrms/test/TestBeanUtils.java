/*
 * Reads a nested array property from a freshly built TestFrameForm through Commons BeanUtils and
 * prints it. Any reflection failure is caught and its stack trace printed.
 */
package com.hrms.test;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.beanutils.BeanUtils;

public class TestBeanUtils {

    public TestBeanUtils() {
        super();
        
    }

	public static void main(String[] args) {
			String values[]=null;
			TestFrameForm frameform=new TestFrameForm();
			try
			{
				 // The dotted path first calls getListform() on the form, then reads the "select"
				 // property of the returned PaginationForm as a String array.
				 values=BeanUtils.getArrayProperty(frameform,"listform.select");
				// values.toString() prints the array's identity, not its contents; values[0]
				// prints the first element.
				System.out.println("====="+values.toString()+"="+values[0]);
				
				System.out.println("----->");
				
			}
			catch(IllegalAccessException e)
			{
				e.printStackTrace();
			}
			catch(InvocationTargetException e)
			{
				e.printStackTrace();
			}
			catch(NoSuchMethodException e)
			{
				e.printStackTrace();
			}
			catch(Exception ee)
			{
				ee.printStackTrace();
			}
		

	}

}
