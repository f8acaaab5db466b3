package com.hrms.example;

import com.hrms.frame.dao.ContentDAO;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.exception.GeneralExceptionHandler;
import com.hrms.struts.facade.transaction.IBusiness;

import java.util.ArrayList;

import javax.sql.RowSet;

/**
 * <p>Title:DeptSalaryTrans</p>
 * <p>Description:README example module: the business class of function 9900000011, which the
 * tag page's command button runs through the ajax service. From the form's dept (a code of the
 * EX code set) it gives back count (the staff of demo_emp in that department) and total (their
 * salaries).</p>
 */
public class DeptSalaryTrans extends IBusiness {

	public void execute() throws GeneralException {
		String dept = (String) this.getFormHM().get("dept");
		if (dept == null || dept.length() == 0)
			throw new GeneralException("", "Please choose a department.", "", "");
		ArrayList values = new ArrayList();
		values.add(dept);
		try {
			ContentDAO dao = new ContentDAO(this.getFrameconn());
			RowSet rset = dao.search("select count(*) as ncount,sum(salary) as total from demo_emp where dept=?", values);
			rset.next();
			this.getFormHM().put("count", new Integer(rset.getInt("ncount")));
			this.getFormHM().put("total", new Double(rset.getDouble("total")));
		} catch (Exception ex) {
			throw GeneralExceptionHandler.Handle(ex);
		}
	}
}
