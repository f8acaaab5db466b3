package com.hrms.example;

import com.hrms.frame.dao.ContentDAO;
import com.hrms.frame.dbstruct.Field;
import com.hrms.struts.ajax.TransVo;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.exception.GeneralExceptionHandler;
import com.hrms.struts.facade.transaction.IBusiness;
import com.hrms.struts.taglib.DataTable;

import java.util.ArrayList;
import java.util.HashMap;

import javax.sql.RowSet;

/**
 * <p>Title:DemoEmpPageTrans</p>
 * <p>Description:README example module: the business class of function 9900000012, named by a
 * dataset's funcId with flushByTrans. It fills the page that the ajax service asks for in the
 * form's transvo: the page count, and the rows of that page of the dataset's sql.</p>
 */
public class DemoEmpPageTrans extends IBusiness {

	public void execute() throws GeneralException {
		TransVo transvo = (TransVo) this.getFormHM().get("transvo");
		ArrayList fieldlist = transvo.getFieldlist();
		try {
			transvo.refreshPageCount(this.getFrameconn());
			ContentDAO dao = new ContentDAO(this.getFrameconn());
			RowSet rset = dao.search(transvo.getDatasetSql(), transvo.getParalist(), transvo.getPagesize(), transvo.getPageindex());
			while (rset.next()) {
				transvo.addRow();
				for (int i = 0; i < fieldlist.size(); i++) {
					Field field = (Field) fieldlist.get(i);
					transvo.setValue(field.getName(), DataTable.getValueByFieldType(rset, field, new HashMap()));
				}
			}
		} catch (Exception ex) {
			throw GeneralExceptionHandler.Handle(ex);
		}
	}
}
