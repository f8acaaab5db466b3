/*
 * Carries the search page's name to the business layer and takes its result back: inPutTransHM
 * puts name into the form map before the call, and outPutFormHM reads message, sql, values,
 * employeelist and pagination from it afterwards. The list is paged in memory through listform,
 * while getPageRows reruns the saved sql and values on its own connection for only the rows of the
 * current page.
 */
package com.hrms.example;

import com.hrms.frame.dao.ContentDAO;
import com.hrms.frame.utility.AdminDb;
import com.hrms.struts.action.FrameForm;
import com.hrms.struts.valueobject.Pagination;
import com.hrms.struts.valueobject.PaginationForm;

import java.sql.Connection;
import java.util.ArrayList;

import javax.sql.RowSet;

import org.apache.commons.beanutils.LazyDynaBean;

/**
 * <p>Title:EmployeeForm</p>
 * <p>Description:README example module: the form of the employee search page. The found
 * employees are paged in the form (listform, paginationAction), and again straight from the
 * database (pagination, paginationDbAction).</p>
 */
public class EmployeeForm extends FrameForm {

	private String name = "";
	private String message = "";
	private String sql = "";
	private ArrayList values = new ArrayList();
	private PaginationForm listform = new PaginationForm();

	public EmployeeForm() {
		super();
		// The same count of 2 that SearchEmployeeTrans gives its Pagination.
		listform.setPageCount(2);
	}

	public void inPutTransHM() {
		this.getFormHM().put("name", name);
	}

	public void outPutFormHM() {
		this.message = (String) this.getFormHM().get("message");
		this.sql = (String) this.getFormHM().get("sql");
		// sql and values are kept so that getPageRows can rerun the same search later.
		this.values = (ArrayList) this.getFormHM().get("values");
		listform.setList((ArrayList) this.getFormHM().get("employeelist"));
		this.setPagination((Pagination) this.getFormHM().get("pagination"));
	}

	/**
	 * The rows of the current database page of the last search.
	 */
	public ArrayList getPageRows() throws Exception {
		ArrayList rows = new ArrayList();
		// Before any search has set a pagination there is nothing to page, so the list comes back
		// empty.
		if (this.getPagination() == null)
			return rows;
		Connection conn = AdminDb.getConnection();
		try {
			ContentDAO dao = new ContentDAO(conn);
			// getPageCount goes where DemoEmpPageTrans passes the page size, and getCurrent where
			// it passes the page index.
			RowSet rset = dao.search(sql, values, this.getPagination().getPageCount(), this.getPagination().getCurrent());
			while (rset.next()) {
				LazyDynaBean bean = new LazyDynaBean();
				bean.set("a0100", rset.getString("a0100"));
				bean.set("a0101", rset.getString("a0101"));
				rows.add(bean);
			}
		} finally {
			// This connection is opened here rather than taken from a business class, so it is
			// closed even when the search throws.
			conn.close();
		}
		return rows;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMessage() {
		return message;
	}

	public PaginationForm getListform() {
		return listform;
	}
}
