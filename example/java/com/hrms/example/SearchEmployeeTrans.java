/*
 * Finds the UsrA01 employees whose a0101 starts with the form's name, in a0100 order, and returns
 * them through the form map as LazyDynaBeans of a0100 and a0101. Alongside the list it puts a
 * Pagination over their count, the sql and its parameter list, and a message, which
 * EmployeeForm.outPutFormHM reads back.
 */
package com.hrms.example;

import com.hrms.frame.dao.ContentDAO;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.exception.GeneralExceptionHandler;
import com.hrms.struts.facade.transaction.IBusiness;
import com.hrms.struts.valueobject.Pagination;

import java.util.ArrayList;

import javax.sql.RowSet;

import org.apache.commons.beanutils.LazyDynaBean;

/**
 * <p>Title:SearchEmployeeTrans</p>
 * <p>Description:README example module: the business class of function 9900000001. It finds
 * the employees of UsrA01 whose name starts with the form's name.</p>
 */
public class SearchEmployeeTrans extends IBusiness {

	public void execute() throws GeneralException {
		String name = (String) this.getFormHM().get("name");
		// A blank name is refused here; without this check the pattern would be just "%" and match
		// every row.
		if (name == null || name.trim().length() == 0)
			throw new GeneralException("", "Please enter the start of a name.", "", "");
		String sql = "select a0100,a0101 from UsrA01 where a0101 like ? order by a0100";
		ArrayList values = new ArrayList();
		// The name is used untrimmed, so "Wa" gives the pattern "Wa%" and " Wa" keeps its leading
		// space.
		values.add(name + "%");
		ArrayList list = new ArrayList();
		try {
			ContentDAO dao = new ContentDAO(this.getFrameconn());
			RowSet rset = dao.search(sql, values);
			while (rset.next()) {
				LazyDynaBean bean = new LazyDynaBean();
				bean.set("a0100", rset.getString("a0100"));
				bean.set("a0101", rset.getString("a0101"));
				list.add(bean);
			}
		} catch (Exception ex) {
			throw GeneralExceptionHandler.Handle(ex);
		}
		// Built after the loop, from the number of rows found.
		Pagination pagination = new Pagination(list.size());
		pagination.setPageCount(2);
		this.getFormHM().put("employeelist", list);
		this.getFormHM().put("pagination", pagination);
		this.getFormHM().put("sql", sql);
		this.getFormHM().put("values", values);
		this.getFormHM().put("message", "Found " + list.size() + " employee(s) whose name starts with '" + name + "'.");
	}
}
