/*
 * Runs the SQL carried in the form map on the frame connection and puts its result back into that
 * map: an update count for type 1, a result set for type 2, or a batch total for type 3. Any other
 * type leaves the map unchanged. A SQLException is rethrown as a GeneralException.
 */
package com.hrms.struts.facade.transaction;

import com.hrms.frame.dao.ContentDAO;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.exception.GeneralExceptionHandler;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * <p>Title:ExecuteSqlTrans</p>
 * <p>Description:远程执行sql(功能号0000000000)，供HessianExecutor调用</p>
 * type=1 执行sql，返回record(影响的记录数)；type=2 查询sql，返回rowset；
 * type=3 批量执行sqllist，返回record(影响的记录总数)。
 */
public class ExecuteSqlTrans extends IBusiness {

	public void execute() throws GeneralException {
		String type = (String) this.getFormHM().get("type");
		String sql = (String) this.getFormHM().get("sql");
		ContentDAO dao = new ContentDAO(this.getFrameconn());
		try {
			if ("1".equals(type)) {
				this.getFormHM().put("record", new Integer(dao.update(sql)));
			} else if ("2".equals(type)) {
				this.getFormHM().put("rowset", dao.search(sql));
			} else if ("3".equals(type)) {
				int[] counts = dao.batchUpdate((ArrayList) this.getFormHM().get("sqllist"));
				// For example, counts {3, 0, -2} give a record of 3.
				int record = 0;
				for (int i = 0; i < counts.length; i++) {
					// 建表等语句返回0，无法统计的返回负数，均不计入
					if (counts[i] > 0)
						record += counts[i];
				}
				this.getFormHM().put("record", new Integer(record));
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw GeneralExceptionHandler.Handle(e);
		}
	}
}
