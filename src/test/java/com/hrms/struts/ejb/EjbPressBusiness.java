package com.hrms.struts.ejb;

import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.exception.GeneralExceptionHandler;
import com.hrms.struts.facade.transaction.IBusiness;

import java.sql.PreparedStatement;

/**
 * Business class of the test presses: answers "hello " and the form's name (refused when empty),
 * records the bean it runs in (CommandBean or MessageCommandBean) and writes that bean with the
 * form's pressid into ejbtest_press on its frame connection.
 */
public class EjbPressBusiness extends IBusiness
{
	public void execute() throws GeneralException
	{
		if ("".equals(this.getFormHM().get("name")))
			throw new GeneralException("Please enter a name.");
		String bean = "";
		StackTraceElement[] frames = new Throwable().getStackTrace();
		for (int i = 0; i < frames.length && bean.length() == 0; i++)
		{
			String name = frames[i].getClassName();
			if (name.startsWith("com.hrms.struts.ejb.core.") || name.startsWith("com.hrms.struts.ejb.msgbean."))
				bean = name;
		}
		this.getFormHM().put("result", "hello " + this.getFormHM().get("name"));
		this.getFormHM().put("bean", bean);
		try
		{
			PreparedStatement ps = this.getFrameconn().prepareStatement("insert into ejbtest_press (pressid, bean) values (?, ?)");
			ps.setString(1, (String) this.getFormHM().get("pressid"));
			ps.setString(2, bean);
			ps.executeUpdate();
			ps.close();
		}
		catch (Exception e)
		{
			throw GeneralExceptionHandler.Handle(e);
		}
	}
}
