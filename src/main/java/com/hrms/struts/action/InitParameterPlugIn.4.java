package com.hrms.struts.action;

import com.hrms.frame.dao.ContentDAO;
import com.hrms.frame.dao.RecordVo;
import com.hrms.frame.dao.db.DBMetaModel;
import com.hrms.frame.dbstruct.DbWizard;
import com.hrms.frame.dbstruct.Field;
import com.hrms.frame.dbstruct.Table;
import com.hrms.hjsj.utils.Sql_switcher;
import java.sql.Connection;
import javax.sql.RowSet;
import org.apache.struts.action.PlugIn;

public class InitParameterPlugIn implements PlugIn {

	// Checks the database schema on the connection and adds missing columns, tables,
	// primary keys and a code item row where they are absent.
	private void autoupdate_struct62(Connection conn)
	{ 
	    // With no connection there is nothing to inspect, so the schema is left untouched.
	    if(conn==null)
	        return;
	    // All steps share one try, so an exception stops every step after it until the next call.
	    // Each step checks first whether its change is already there, so a rerun only applies what
	    // is still missing.
	    try
	    {	        	        
	    	DbWizard dbwizard = new DbWizard(conn);
	    	DBMetaModel dbmodel=new DBMetaModel(conn);
	    	ContentDAO dao = new ContentDAO(conn);	    	
	    	StringBuffer buf = new StringBuffer();
	    	RecordVo vo = new RecordVo("kq_originality_data");
	    	if(!vo.hasAttribute("longitude"))
	        {
	    		Table table = new Table("kq_originality_data");
	    		Field field = new Field("longitude");
	    		field.setDatatype(7);
	    		field.setLength(10);
	    		field.setDecimalDigits(6);
	    		table.addField(field);
	    		field = new Field("latitude");
	    		field.setDatatype(7);
	    		field.setLength(10);
	    		field.setDecimalDigits(6);
	    		table.addField(field);
	    		dbwizard.addColumns(table);
	    		// Reload after each change so the cached model for this table matches its new
	    		// columns.
	    		dbmodel.reloadTableModel("kq_originality_data");
	        }
	    	
	    	// The archive table is optional, so it gets the coordinate columns only where it
	    	// already exists.
	    	if(dbwizard.isExistTable("kq_originality_data_arc",false)) {
	    		vo = new RecordVo("kq_originality_data_arc");
		    	if(!vo.hasAttribute("longitude"))
		        {
		    		Table table = new Table("kq_originality_data_arc");
		    		Field field = new Field("longitude");
		    		field.setDatatype(7);
		    		field.setLength(10);
		    		field.setDecimalDigits(6);
		    		table.addField(field);
		    		field = new Field("latitude");
		    		field.setDatatype(7);
		    		field.setLength(10);
		    		field.setDecimalDigits(6);
		    		table.addField(field);
		    		dbwizard.addColumns(table);
		    		dbmodel.reloadTableModel("kq_originality_data_arc");
		        }
	    	}
	    	
	    	vo = new RecordVo("per_competency_modal");
	    	if(!vo.isKeyField("start_date"))
	        {	    		
	    		Table table = new Table("per_competency_modal");
				Field field = new Field("start_date");
				// start_date must be non-null before it can join the primary key. That is why it
				// is altered first, then the old key and index are dropped, then the four-column
				// key is added.
				field.setNullable(false);
	    		field.setDatatype(12);
	    		table.addField(field);
	    		dbwizard.alterColumns(table);				
				dbwizard.dropPrimaryKey("per_competency_modal");
				dbwizard.dropIndex("per_competency_modal",false);				
				table = new Table("per_competency_modal");
				field = new Field("object_type");
				field.setKeyable(true);	
				table.addField(field);
				field = new Field("object_id");
				field.setKeyable(true);	
				table.addField(field);
				field = new Field("point_id");
				field.setKeyable(true);	
				table.addField(field);
				field = new Field("start_date");
				field.setKeyable(true);				
				field.setNullable(false);	
				table.addField(field);
				dbwizard.addPrimaryKey(table);		        	
	        	dbmodel.reloadTableModel("per_competency_modal");	        	
	    	}
	    	
	    	
	    	vo = new RecordVo("announce");
	    	if(!vo.hasAttribute("noticeunit"))
	        {
	    		Table table = new Table("announce");
	    		Field field = new Field("noticeunit");
	    		field.setDatatype(13);
	    		table.addField(field);
	    		dbwizard.addColumns(table);
	    		dbmodel.reloadTableModel("announce");
	        }

	    	buf.setLength(0);
			buf.append("select codesetid from codeitem where codesetid='36' and codeitemid='44'");
			RowSet rset = dao.search(buf.toString());
			// The insert only runs when no row with this codesetid/codeitemid exists, so repeated
			// calls do not add a duplicate.
			if(!rset.next()){
				buf.setLength(0);
				buf.append("insert into  codeItem  (codesetid, codeitemid, codeitemdesc, parentid, childid, flag,invalid,layer,start_date,end_date) values ('36', '44', '待审批', '4', '44', 1,1,2,");
				// Sql_switcher.dateValue builds the date literal for the active database.
				buf.append(Sql_switcher.dateValue("1949-10-01"));
				buf.append(",");
				buf.append(Sql_switcher.dateValue("9999-12-31"));
				buf.append(")");
				dao.update(buf.toString());
			}
	    			        	    	
	    	vo=new RecordVo("t_wf_instance");
	    	if(!vo.hasAttribute("b0110"))
	    	{
	    		Table table=new Table("t_wf_instance");
	    		Field mfield=new Field("B0110");
	    		mfield.setDatatype("string");
	    		mfield.setLength(30);
	    		table.addField(mfield);
	    		dbwizard.addColumns(table);
	    		dbmodel.reloadTableModel("t_wf_instance");
	    	}
	    	
	    	if(!dbwizard.isExistTable("t_wf_node_manual",false))
	        {
	    		Table table = new Table("t_wf_node_manual");//审批流程节点执行人表
	    		Field field = new Field("id");
	    		field.setDatatype("int");
	    		field.setNullable(false);
	    		// id is the only key column of the new table and must not be null.
	    		field.setKeyable(true);
	    		table.addField(field);
	    		field = new Field("tabid");
	    		field.setDatatype("int");
	    		field.setLength(10);
	    		table.addField(field);
	    		
	    		field = new Field("node_id");
	    		field.setDatatype("int");
	    		field.setLength(10);
	    		table.addField(field);
	    		field = new Field("task_id");
	    		field.setDatatype("int");
	    		field.setLength(10);
	    		table.addField(field);
	    		field = new Field("ins_id");
	    		field.setDatatype("int");
	    		field.setLength(10);
	    		table.addField(field);
	    		field = new Field("create_user");
	    		field.setDatatype(1);
	    		field.setLength(50);
	    		field.setNullable(false);
	    		table.addField(field);
	    		field = new Field("bs_flag");
	    		field.setDatatype(1);
	    		field.setLength(1);
	    		field.setNullable(false);
	    		table.addField(field);
	    		field = new Field("sp_level");
	    		field.setDatatype("int");
	    		field.setLength(10);
	    		table.addField(field);
	    		field = new Field("actor_type");
	    		field.setDatatype(1);
	    		field.setLength(1);
	    		field.setNullable(false);
	    		table.addField(field);
	    		field = new Field("actorid");
	    		field.setDatatype(1);
	    		field.setLength(30);
	    		field.setNullable(false);
	    		table.addField(field);
	    		field = new Field("actorname");
	    		field.setDatatype(1);
	    		field.setLength(30);
	    		field.setNullable(false);
	    		table.addField(field);
	    		field = new Field("seq");
	    		field.setDatatype("int");
	    		field.setLength(10);
	    		table.addField(field);
	    		dbwizard.createTable(table);
	    		dbmodel.reloadTableModel("t_wf_node_manual");
	        }
	    	
	    	vo=new RecordVo("fr_txlog");
	    	// If "id" has no readable length, parseInt throws and only the widening below is
	    	// skipped, since this is the last step.
	    	String slen = (String)vo.getAttrLens().get("id");
	    	int nlen = Integer.parseInt(slen);
	    	// This check uses the length read before any change, so a 20-length id only widens to
	    	// 50 on this run. The 50-to-100 step runs on a later call, once the model reports 50.
	    	if(nlen == 20)
	    	{
	    		Table table=new Table("fr_txlog");
	    		Field mfield=new Field("id");
	    		mfield.setDatatype("string");
	    		mfield.setLength(50);
	    		table.addField(mfield);
	    		dbwizard.alterColumns(table);
	    		dbmodel.reloadTableModel("fr_txlog");
	    	}
	    	if(nlen == 50)
	    	{
	    		Table table=new Table("fr_txlog");
	    		Field mfield=new Field("id");
	    		mfield.setDatatype("string");
	    		mfield.setLength(100);
	    		table.addField(mfield);
	    		dbwizard.alterColumns(table);
	    		dbmodel.reloadTableModel("fr_txlog");
	    	}
	    }catch(Exception ex){
	    	ex.printStackTrace();
	    }
	}

}
