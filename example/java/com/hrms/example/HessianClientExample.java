package com.hrms.example;

import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.hessian.HessianExecutor;
import com.hrms.struts.valueobject.TransInfoView;

import java.util.ArrayList;
import java.util.HashMap;

import javax.sql.RowSet;

/**
 * <p>Title:HessianClientExample</p>
 * <p>Description:README example: a Hessian client of the running server. It says hello, creates a
 * table and inserts two rows (batchexecsql), updates one (execsql), reads them (search), calls
 * execute as HessianApplet does, and sends a bad statement. Argument: the service URL.</p>
 */
public class HessianClientExample {

	public static void main(String[] args) throws Exception {
		String url = args.length > 0 ? args[0] : "http://localhost:8080/hessianservlet";
		HessianExecutor ex = new HessianExecutor(url);
		ex.hello("example");

		ArrayList sqls = new ArrayList();
		sqls.add("drop table if exists hessian_demo");
		sqls.add("create table hessian_demo (id int primary key, name varchar(20))");
		sqls.add("insert into hessian_demo values (1, 'first')");
		sqls.add("insert into hessian_demo values (2, 'second')");
		System.out.println("batchexecsql: " + ex.batchexecsql(sqls));
		System.out.println("execsql: " + ex.execsql("update hessian_demo set name='updated' where id=2"));

		RowSet rs = ex.search("select id, name from hessian_demo order by id");
		while (rs.next())
			System.out.println("search: " + rs.getInt("id") + " " + rs.getString("name"));

		// HessianApplet.execute hands its view to HessianExecutor.execute in the same way.
		TransInfoView tv = new TransInfoView();
		tv.setWorkFlowId("0000000000");
		tv.getFormHM().put("type", "2");
		tv.getFormHM().put("sql", "select count(*) from hessian_demo");
		HashMap map = ex.execute(tv);
		rs = (RowSet) map.get("rowset");
		rs.next();
		System.out.println("execute: " + rs.getInt(1) + " rows");

		try {
			ex.execsql("update no_such_table set name='x'");
		} catch (GeneralException e) {
			System.out.println("bad statement: " + e.getErrorDescription());
		}
	}
}
