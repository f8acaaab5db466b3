package com.hrms.struts.action;

import com.hrms.frame.dao.ContentDAO;
import com.hrms.frame.dao.RecordVo;
import com.hrms.frame.dao.db.DBMetaModel;
import com.hrms.frame.dbstruct.DbWizard;
import com.hrms.frame.dbstruct.Field;
import com.hrms.frame.dbstruct.Table;
import com.hrms.hjsj.sys.ConstantParamter;
import java.sql.Connection;
import java.util.ArrayList;
import javax.sql.RowSet;
import org.apache.struts.action.PlugIn;

public class InitParameterPlugIn implements PlugIn {

	/**
	 * Brings the schema and seed rows up to date on the given connection. Each step first checks
	 * whether its table, column or row already exists, so repeated calls add nothing twice. A null
	 * connection makes this a no-op. Any exception ends the method at the failing step, and the
	 * steps after it run only on a later call.
	 */
	private void autoupdate_struct61(Connection conn) {		
			if (conn == null)
				return;
			// 登记日志审批意见表的序号
			try {
			DbWizard dbwizard = new DbWizard(conn);
			DBMetaModel dbmodel=new DBMetaModel(conn);
			ContentDAO dao = new ContentDAO(conn);
			// One buffer is shared by the raw SQL statements below, so it is cleared with
			// setLength(0) before each use.
			StringBuffer buf = new StringBuffer();
			RecordVo vo = new RecordVo("id_factory");
			vo.setString("sequence_name","per_diary_opinion.id");
			// The id_factory row is looked up by sequence_name alone, so an existing row is never
			// changed, even if its other settings differ from these.
			if(!dao.isExistRecordVo(vo))
			{
				vo.setString("sequence_desc", "日志审批意见表");
				vo.setInt("minvalue", 1);
				vo.setInt("maxvalue", 99999999);
				vo.setInt("auto_increase", 1);
				vo.setInt("increase_order", 1);
				// The counter starts at 0 so the first issued id is the minvalue of 1. The 8-digit
				// maxvalue of 99999999 fits within id_length 10.
				vo.setInt("currentid", 0);
				vo.setInt("id_length", 10);
				vo.setInt("increment_o", 1);
				dao.addValueObject(vo);
			}
			vo=new RecordVo("law_base_struct");
			// hasAttribute checks the cached table model, not the live database. That is why every
			// addColumns below is followed by reloadTableModel; without the reload, later code
			// would not see the new column.
			if(!vo.hasAttribute("field_str"))
			{
				Table table=new Table("law_base_struct");
				Field field=new Field("field_str");
				field.setDatatype(13);
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("law_base_struct");
			}
			
			// 制度信息表
			vo = new RecordVo("t_hr_busitable");
			vo.setString("fieldsetid","LAW_BASE_FILE");
			// The field rows are inserted only when the LAW_BASE_FILE table row is missing. If the
			// table row exists, missing field rows are not added.
			if (!dao.isExistRecordVo(vo))
			{
				// If the insert fails, the exception ends the method and the field rows are never
				// added.
				vo.setString("id","31");
				vo.setString("fieldsetdesc","文档信息表");
				vo.setString("customdesc","文档信息表");
				vo.setString("useflag","1");
				vo.setString("changeflag","0");
				vo.setInt("displayorder",7);

				dao.addValueObject(vo);
				ArrayList list = new ArrayList();
				vo = new RecordVo("t_hr_busifield");						
				vo.setString("fieldsetid","LAW_BASE_FILE");
				vo.setString("itemid","file_id");
				// displayid runs 1 to 17 in list order, so a new field appended here takes 18.
				vo.setInt("displayid",1);
				vo.setString("itemtype","A");
				vo.setString("itemdesc","文件编号");
				vo.setInt("itemlength",10);
				vo.setInt("decimalwidth",0);
				vo.setString("codesetid","0");
				vo.setInt("displaywidth",16);
				// file_id is the only field with keyflag "1" and state "0"; every other field has
				// keyflag "0" and state "1".
				vo.setString("state","0");
				vo.setString("useflag","1");
				vo.setString("keyflag","1");
				vo.setString("codeflag","0");
				vo.setString("ownflag","1");
				vo.setInt("inputtype",0);
				list.add(vo);
				vo = new RecordVo("t_hr_busifield");						
				vo.setString("fieldsetid","LAW_BASE_FILE");
				vo.setString("itemid","name");
				vo.setInt("displayid",2);
				vo.setString("itemtype","A");
				vo.setString("itemdesc","文件名称");
				vo.setInt("itemlength",255);
				vo.setInt("decimalwidth",0);
				vo.setString("codesetid","0");
				vo.setInt("displaywidth",16);
				vo.setString("state","1");
				vo.setString("useflag","1");
				vo.setString("keyflag","0");
				vo.setString("codeflag","0");
				vo.setString("ownflag","1");
				vo.setInt("inputtype",0);
				list.add(vo);
				vo = new RecordVo("t_hr_busifield");						
				vo.setString("fieldsetid","LAW_BASE_FILE");
				vo.setString("itemid","title");
				vo.setInt("displayid",3);
				vo.setString("itemtype","A");
				vo.setString("itemdesc","标题");
				vo.setInt("itemlength",200);
				vo.setInt("decimalwidth",0);
				vo.setString("codesetid","0");
				vo.setInt("displaywidth",16);
				vo.setString("state","1");
				vo.setString("useflag","1");
				vo.setString("keyflag","0");
				vo.setString("codeflag","0");
				vo.setString("ownflag","1");
				vo.setInt("inputtype",0);
				list.add(vo);
				vo = new RecordVo("t_hr_busifield");						
				vo.setString("fieldsetid","LAW_BASE_FILE");
				vo.setString("itemid","content_type");
				vo.setInt("displayid",4);
				vo.setString("itemtype","A");
				vo.setString("itemdesc","内容分类");
				vo.setInt("itemlength",10);
				vo.setInt("decimalwidth",0);
				vo.setString("codesetid","0");
				vo.setInt("displaywidth",16);
				vo.setString("state","1");
				vo.setString("useflag","1");
				vo.setString("keyflag","0");
				vo.setString("codeflag","0");
				vo.setString("ownflag","1");
				vo.setInt("inputtype",0);
				list.add(vo);
				vo = new RecordVo("t_hr_busifield");						
				vo.setString("fieldsetid","LAW_BASE_FILE");
				vo.setString("itemid","type");
				vo.setInt("displayid",5);
				vo.setString("itemtype","A");
				vo.setString("itemdesc","分类号");
				vo.setInt("itemlength",30);
				vo.setInt("decimalwidth",0);
				vo.setString("codesetid","0");
				vo.setInt("displaywidth",16);
				vo.setString("state","1");
				vo.setString("useflag","1");
				vo.setString("keyflag","0");
				vo.setString("codeflag","0");
				vo.setString("ownflag","1");
				vo.setInt("inputtype",0);
				list.add(vo);
				vo = new RecordVo("t_hr_busifield");						
				vo.setString("fieldsetid","LAW_BASE_FILE");
				vo.setString("itemid","valid");
				vo.setInt("displayid",6);
				vo.setString("itemtype","A");
				vo.setString("itemdesc","时效性");
				vo.setInt("itemlength",1);
				vo.setInt("decimalwidth",0);
				vo.setString("codesetid","0");
				vo.setInt("displaywidth",16);
				vo.setString("state","1");
				vo.setString("useflag","1");
				vo.setString("keyflag","0");
				vo.setString("codeflag","0");
				vo.setString("ownflag","1");
				vo.setInt("inputtype",0);
				list.add(vo);
				vo = new RecordVo("t_hr_busifield");						
				vo.setString("fieldsetid","LAW_BASE_FILE");
				vo.setString("itemid","note_num");
				vo.setInt("displayid",7);
				vo.setString("itemtype","A");
				vo.setString("itemdesc","文号");
				vo.setInt("itemlength",30);
				vo.setInt("decimalwidth",0);
				vo.setString("codesetid","0");
				vo.setInt("displaywidth",16);
				vo.setString("state","1");
				vo.setString("useflag","1");
				vo.setString("keyflag","0");
				vo.setString("codeflag","0");
				vo.setString("ownflag","1");
				vo.setInt("inputtype",0);
				list.add(vo);
				vo = new RecordVo("t_hr_busifield");						
				vo.setString("fieldsetid","LAW_BASE_FILE");
				vo.setString("itemid","issue_org");
				vo.setInt("displayid",8);
				vo.setString("itemtype","A");
				vo.setString("itemdesc","颁布单位");
				vo.setInt("itemlength",100);
				vo.setInt("decimalwidth",0);
				vo.setString("codesetid","0");
				vo.setInt("displaywidth",16);
				vo.setString("state","1");
				vo.setString("useflag","1");
				vo.setString("keyflag","0");
				vo.setString("codeflag","0");
				vo.setString("ownflag","1");
				vo.setInt("inputtype",0);
				list.add(vo);
				vo = new RecordVo("t_hr_busifield");						
				vo.setString("fieldsetid","LAW_BASE_FILE");
				vo.setString("itemid","notes");
				vo.setInt("displayid",9);
				vo.setString("itemtype","A");
				vo.setString("itemdesc","题注");
				vo.setInt("itemlength",100);
				vo.setInt("decimalwidth",0);
				vo.setString("codesetid","0");
				vo.setInt("displaywidth",16);
				vo.setString("state","1");
				vo.setString("useflag","1");
				vo.setString("keyflag","0");
				vo.setString("codeflag","0");
				vo.setString("ownflag","1");
				vo.setInt("inputtype",0);
				list.add(vo);
				vo = new RecordVo("t_hr_busifield");						
				vo.setString("fieldsetid","LAW_BASE_FILE");
				vo.setString("itemid","issue_date");
				vo.setInt("displayid",10);
				vo.setString("itemtype","D");
				vo.setString("itemdesc","颁布日期");
				vo.setInt("itemlength",10);
				vo.setInt("decimalwidth",0);
				vo.setString("codesetid","0");
				vo.setInt("displaywidth",16);
				vo.setString("state","1");
				vo.setString("useflag","1");
				vo.setString("keyflag","0");
				vo.setString("codeflag","0");
				vo.setString("ownflag","1");
				vo.setInt("inputtype",0);
				list.add(vo);
				vo = new RecordVo("t_hr_busifield");						
				vo.setString("fieldsetid","LAW_BASE_FILE");
				vo.setString("itemid","implement_date");
				vo.setInt("displayid",11);
				vo.setString("itemtype","D");
				vo.setString("itemdesc","实施日期");
				vo.setInt("itemlength",10);
				vo.setInt("decimalwidth",0);
				vo.setString("codesetid","0");
				vo.setInt("displaywidth",16);
				vo.setString("state","1");
				vo.setString("useflag","1");
				vo.setString("keyflag","0");
				vo.setString("codeflag","0");
				vo.setString("ownflag","1");
				vo.setInt("inputtype",0);
				list.add(vo);
				vo = new RecordVo("t_hr_busifield");						
				vo.setString("fieldsetid","LAW_BASE_FILE");
				vo.setString("itemid","valid_date");
				vo.setInt("displayid",12);
				vo.setString("itemtype","D");
				vo.setString("itemdesc","失效日期");
				vo.setInt("itemlength",10);
				vo.setInt("decimalwidth",0);
				vo.setString("codesetid","0");
				vo.setInt("displaywidth",16);
				vo.setString("state","1");
				vo.setString("useflag","1");
				vo.setString("keyflag","0");
				vo.setString("codeflag","0");
				vo.setString("ownflag","1");
				vo.setInt("inputtype",0);
				list.add(vo);
				vo = new RecordVo("t_hr_busifield");						
				vo.setString("fieldsetid","LAW_BASE_FILE");
				vo.setString("itemid","viewcount");
				vo.setInt("displayid",13);
				vo.setString("itemtype","N");
				vo.setString("itemdesc","浏览次数");
				vo.setInt("itemlength",10);
				vo.setInt("decimalwidth",0);
				vo.setString("codesetid","0");
				vo.setInt("displaywidth",16);
				vo.setString("state","1");
				vo.setString("useflag","1");
				vo.setString("keyflag","0");
				vo.setString("codeflag","0");
				vo.setString("ownflag","1");
				vo.setInt("inputtype",0);
				list.add(vo);
				vo = new RecordVo("t_hr_busifield");						
				vo.setString("fieldsetid","LAW_BASE_FILE");
				vo.setString("itemid","b0110");
				vo.setInt("displayid",14);
				vo.setString("itemtype","A");
				vo.setString("itemdesc","归属单位");
				vo.setInt("itemlength",30);
				vo.setInt("decimalwidth",0);
				vo.setString("codesetid","UN");
				vo.setInt("displaywidth",16);
				vo.setString("state","1");
				vo.setString("useflag","1");
				vo.setString("keyflag","0");
				vo.setString("codeflag","0");
				vo.setString("ownflag","1");
				vo.setInt("inputtype",0);
				list.add(vo);
				vo = new RecordVo("t_hr_busifield");						
				vo.setString("fieldsetid","LAW_BASE_FILE");
				vo.setString("itemid","digest");
				vo.setInt("displayid",15);
				vo.setString("itemtype","M");
				vo.setString("itemdesc","附件描述");
				vo.setInt("itemlength",255);
				vo.setInt("decimalwidth",0);
				vo.setString("codesetid","0");
				vo.setInt("displaywidth",16);
				vo.setString("state","1");
				vo.setString("useflag","1");
				vo.setString("keyflag","0");
				vo.setString("codeflag","0");
				vo.setString("ownflag","1");
				vo.setInt("inputtype",0);
				list.add(vo);
				vo = new RecordVo("t_hr_busifield");						
				vo.setString("fieldsetid","LAW_BASE_FILE");
				vo.setString("itemid","ext");
				vo.setInt("displayid",16);
				vo.setString("itemtype","A");
				vo.setString("itemdesc","文件");
				vo.setInt("itemlength",10);
				vo.setInt("decimalwidth",0);
				vo.setString("codesetid","0");
				vo.setInt("displaywidth",16);
				vo.setString("state","1");
				vo.setString("useflag","1");
				vo.setString("keyflag","0");
				vo.setString("codeflag","0");
				vo.setString("ownflag","1");
				vo.setInt("inputtype",0);
				list.add(vo);
				vo = new RecordVo("t_hr_busifield");						
				vo.setString("fieldsetid","LAW_BASE_FILE");
				vo.setString("itemid","originalext");
				vo.setInt("displayid",17);
				vo.setString("itemtype","A");
				vo.setString("itemdesc","原件");
				vo.setInt("itemlength",10);
				vo.setInt("decimalwidth",0);
				vo.setString("codesetid","0");
				vo.setInt("displaywidth",16);
				vo.setString("state","1");
				vo.setString("useflag","1");
				vo.setString("keyflag","0");
				vo.setString("codeflag","0");
				vo.setString("ownflag","1");
				vo.setInt("inputtype",0);
				list.add(vo);

				// All 17 field rows go to the DAO in one call, after the table row they reference.
				dao.addValueObject(list);
			}
			vo=new RecordVo("t_wf_relation");
			// Only relying is tested. default_line is added in the same call, so a table that
			// already has relying is assumed to have default_line too.
			if(!vo.hasAttribute("relying"))
			{
				Table table=new Table("t_wf_relation");
				Field field=new Field("relying");
				field.setDatatype(4);
				table.addField(field);
				field=new Field("default_line");
				field.setDatatype(4);
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("t_wf_relation");
			}		
			vo=new RecordVo("treport_ctrl");
			// currappuser stands for all three columns. username and appuser are not checked on
			// their own.
			if(!vo.hasAttribute("currappuser"))
			{
				Table table=new Table("treport_ctrl");
				Field field=new Field("currappuser");
				field.setDatatype(1);
				field.setLength(50);
				table.addField(field);
				field=new Field("username");
				field.setDatatype(1);
				field.setLength(50);
				table.addField(field);
				field=new Field("appuser");
				field.setDatatype(13);
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("treport_ctrl");
			}
			vo=new RecordVo("p04");
			// Only optname is tested; opttime is added with it.
			if(!vo.hasAttribute("optname"))
			{
				Table table=new Table("p04");
				Field field=new Field("optname");
				field.setDatatype(1);
				field.setLength(50);
				table.addField(field);
				field=new Field("opttime");
				field.setDatatype(12);
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("p04");
			}
			buf.setLength(0);
			// Runs on every call, not only once. After the first run no rows have a null state, so
			// later runs update nothing.
			buf.append("update operuser set state=1 where state is null");
			dao.update(buf.toString());
			
			vo=new RecordVo("fr_txlog");
			// isthree stands for all three columns; B0110 and eventlog are not checked on their
			// own.
			if(!vo.hasAttribute("isthree"))
			{
				Table table=new Table("fr_txlog");
				Field field=new Field("isthree");
				field.setDatatype(1);
				field.setLength(1);
				table.addField(field);
			
				field=new Field("B0110");
				field.setDatatype(1);
				field.setLength(30);
				table.addField(field);
				
				field=new Field("eventlog");
				field.setDatatype(13);
				table.addField(field);
	
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("fr_txlog");
			}
			
			vo=new RecordVo("r50");
			if(!vo.hasAttribute("codeitemid"))
			{
				Table table=new Table("r50");
				Field field=new Field("codeitemid");
				field.setDatatype(1);
				field.setLength(50);
				table.addField(field);
				
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("r50");
			}
			
			// 增加考勤预警表Q03、Q05的记录
			vo=new RecordVo("t_sys_warntype");
			vo.setString("setid", "Q03");
			// Only Q03 is checked. Q05 is inserted only together with Q03, so a database that has
			// Q03 but not Q05 never gets Q05 from here.
			if(!dao.isExistRecordVo(vo))
			{
				ArrayList list = new ArrayList();
				// A new record is built for the insert instead of reusing the lookup record.
				vo=new RecordVo("t_sys_warntype");
				vo.setString("setid", "Q03");
				vo.setString("description", "员工考勤日明细预警");
				list.add(vo);
				vo=new RecordVo("t_sys_warntype");
				vo.setString("setid", "Q05");
				vo.setString("description", "员工考勤月汇总预警");
				list.add(vo);
				dao.addValueObject(list);
			}
			
			//定时任务字段增加
			vo=new RecordVo("t_sys_jobs");
			if(!vo.hasAttribute("job_param"))
			{
				Table table=new Table("t_sys_jobs");
				Field field=new Field("job_param");
				field.setDatatype(13);				
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("t_sys_jobs");
			}
			
			vo=new RecordVo("per_mainbody");
			if(!vo.hasAttribute("whole_score"))
			{
				Table table=new Table("per_mainbody");	        			        
				Field field=new Field("whole_score");
				field.setDatatype(6);
				// Both scale and length are set, 4 and 12, unlike the other added columns.
				field.setDecimalDigits(4);
				field.setLength(12);
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("per_mainbody");
			}
			
			vo=new RecordVo("tr_res_file");
			if(!vo.hasAttribute("type"))
			{
				Table table=new Table("tr_res_file");	        			        
				Field field=new Field("type");
				field.setDatatype(1);
				field.setLength(1);
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("tr_res_file");
			}
			// This check is by table, not by column. A t_hr_scan_assist table that already exists
			// is never altered here.
			if(!dbwizard.isExistTable("t_hr_scan_assist",false))
			{
				Table table=new Table("t_hr_scan_assist");
				Field field=new Field("id");
				field.setDatatype("int");
				field.setNullable(false);
				// id and curruser together form the key, and both are declared not nullable.
				field.setKeyable(true);
				table.addField(field);
				field=new Field("curruser");
				field.setDatatype(1);
				field.setLength(50);
				field.setNullable(false);
				field.setKeyable(true);
				table.addField(field);	
				field=new Field("nbase");
				field.setDatatype(1);
				field.setLength(3);
				table.addField(field);	
				field=new Field("a0100");
				field.setDatatype(1);
				field.setLength(8);
				table.addField(field);	
				field=new Field("i9999");
				field.setDatatype(4);
				field.setLength(12);
				table.addField(field);	
				field=new Field("a0101");
				field.setDatatype(1);
				field.setLength(50);
				table.addField(field);	
				field=new Field("b0110");
				field.setDatatype(1);
				field.setLength(50);
				table.addField(field);	
				field=new Field("e0122");
				field.setDatatype(1);
				field.setLength(50);
				table.addField(field);	
				field=new Field("e01a1");
				field.setDatatype(1);
				field.setLength(50);
				table.addField(field);	

				field=new Field("objecttype");
				field.setDatatype("int");
				field.setLength(10);
				table.addField(field);
				field=new Field("addflag");
				field.setDatatype("int");
				field.setLength(10);
				table.addField(field);
				field=new Field("ispart");
				field.setDatatype("int");
				field.setLength(10);
				table.addField(field);
				dbwizard.createTable(table);
				dbmodel.reloadTableModel("t_hr_scan_assist");
			}
			// The user attribute cache is filled only when the table already exists. On the run
			// that creates the table, nothing is loaded, since the new table is empty.
			if(dbwizard.isExistTable("t_sys_login_user_info",false))
			{
				buf.setLength(0);
				buf.append("select * from t_sys_login_user_info");
				RowSet rset=dao.search(buf.toString());
				while(rset.next())
				{
					// Each row sets two attributes keyed by username. username is the table's key,
					// so each user is set once per call.
					ConstantParamter.setUserAttribute(rset.getString("username"), "first_login", rset.getString("first_login"));
					ConstantParamter.setUserAttribute(rset.getString("username"), "his_password", rset.getString("his_password"));
				}
			}
			else
			{
				// The table is created here, and its rows are read only on a later call, through
				// the branch above.
				Table table=new Table("t_sys_login_user_info");
				Field field=new Field("username");
				field.setDatatype("string");
				field.setLength(50);	
				field.setNullable(false);
				// username is the sole key and cannot be null, so each user has at most one row.
				field.setKeyable(true);
				table.addField(field);	
				field=new Field("his_password");
				field.setDatatype(13);
				table.addField(field);	
				field=new Field("first_login");
				field.setDatatype(1);
				field.setLength(1);	
				table.addField(field);
				field=new Field("pwd_modtime");
				field.setDatatype(12);
				table.addField(field);				
				dbwizard.createTable(table);
				dbmodel.reloadTableModel("t_sys_login_user_info");
			}
		}catch(Exception e)
		{
			
		}
			
			
	}
}
