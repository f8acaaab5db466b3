package com.hrms.struts.action;

import com.hrms.frame.dao.ContentDAO;
import com.hrms.frame.dao.RecordVo;
import com.hrms.frame.dao.db.DBMetaModel;
import com.hrms.frame.dbstruct.DbWizard;
import com.hrms.frame.dbstruct.Field;
import com.hrms.frame.dbstruct.Table;
import com.hrms.hjsj.utils.Sql_switcher;
import com.hrms.struts.exception.GeneralException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import javax.sql.RowSet;
import org.apache.struts.action.PlugIn;

/**
 * Struts plug-in that brings the database schema up to date. Most steps check for a table, column
 * or trigger before creating it, so on an already upgraded database they change nothing; the
 * wallet reset in autoupdate_struct7 is the exception.
 */
public class InitParameterPlugIn implements PlugIn {
	private static boolean binited = false;
	public void destroy() {

	}

	

	/**
	 * Only starts the background update and does not wait for it to finish.
	 */
	private void autoupdate_data(Connection conn) {
		updateOrgLevelA0000(conn);
	}
	/**
	 * The connection is not passed to the thread and no reference to it is kept. This method
	 * returns at once, and errors raised inside the thread never reach the caller.
	 */
	private void updateOrgLevelA0000(Connection conn)
	{
		/*启动线程更新A0000字段*/
		Thread thread = new InitLevelA000Thread();
		thread.start();
	}
	
	//添加GUIDKEY 字段 并建立相关的触发器
	private void createGuidkey(Connection conn)
	{
		if(conn==null)
			return;
		// For each person table listed in dbname, and then for ORGANIZATION, this ensures a
		// GUIDKEY column, fills blank keys and creates the insert trigger. Any exception ends the
		// whole method, so the remaining tables and the ORGANIZATION step are skipped.
		RowSet rset=null;
		RowSet rowSet=null;
		try
		{
			DbWizard dbwizard = new DbWizard(conn);
			ContentDAO dao=new ContentDAO(conn);
			rset=dao.search("select * from dbname");
			StringBuffer sql=new StringBuffer();
			int DBMark=Sql_switcher.searchDbServer();//数据库标识
			// guid is a SQL expression pasted into the UPDATE, so the database generates a
			// separate key for each row rather than one value for all rows.
			String guid="";
			if(DBMark==1)
				guid="newid()";
			else if(DBMark==2)
				guid="sys_guid()";
			else if(DBMark==7)
				guid="sys_guid()";
			while(rset.next())
			{
				// For example, pre "X" gives table "XA01" and trigger name "TR_EMP_CHANGE_XA01".
				// The name must match the one createFrigger builds for flag 1.
				String tableName=rset.getString("pre")+"A01"; // 人员表
				String triggerName="TR_EMP_CHANGE_"+tableName.toUpperCase(); //人员表触发器名称
				if(!dbwizard.isExistField(tableName,"GUIDKEY", false))
				{
					sql.setLength(0);
					// 38 characters leaves room for a 36-character hyphenated GUID.
					if(DBMark==1)
						sql.append("ALTER TABLE "+tableName+" ADD GUIDKEY VARCHAR(38)");
					else
						sql.append("ALTER TABLE "+tableName+" ADD GUIDKEY VARCHAR2(38)");
					dao.update(sql.toString());
					// 添加相关数据
					dao.update("UPDATE "+tableName+" SET GUIDKEY="+guid+" WHERE  nullif(GUIDKEY,'') is null");
					createFrigger(conn,1,tableName.toUpperCase());
				}else
				{   
					// guidkey字段已经存在 判断 触发器是否存在
					sql.setLength(0);
					// Trigger names are compared in upper case, which is why triggerName is built
					// from the upper-cased table name. The user_triggers branches only see
					// triggers in the current user's schema.
					if(DBMark==1)
						sql.append("select count(name) from sysobjects where upper(name)='"+triggerName+"' and type='tr'");
					else if(DBMark==7)
						sql.append("select count(trig_name) from user_triggers where upper(trig_name) ='"+triggerName+"'");
					else
						sql.append("select count(trigger_name) from user_triggers where upper(trigger_name) ='"+triggerName+"'");
					rowSet=dao.search(sql.toString());
					if(rowSet.next())
					{
						int num=rowSet.getInt(1);
						// The back-fill and trigger creation run only when the trigger is missing.
						// When both the column and the trigger exist, blank keys are not refilled.
						if(num==0)
						{		//触发器不存在 更新相关数据
							dao.update("UPDATE "+tableName+" SET GUIDKEY="+guid+" WHERE  nullif(GUIDKEY,'') is null");
							createFrigger(conn,1,tableName.toUpperCase());
						}
					}
				}
			}
			// 处理组织机构 同人员库管理
			
				String tableName="ORGANIZATION"; // 组织机构表
				// Must equal the fixed name createFrigger uses for flag 2.
				String triggerName="TR_ORG_CHANGE_ORGANIZATION"; //组织机构表触发器名称
				if(!dbwizard.isExistField(tableName,"GUIDKEY", false))
				{
					sql.setLength(0);
					if(DBMark==1)
						sql.append("ALTER TABLE "+tableName+" ADD GUIDKEY VARCHAR(38)");
					else
						sql.append("ALTER TABLE "+tableName+" ADD GUIDKEY VARCHAR2(38)");
					dao.update(sql.toString());
					// 添加相关数据
					dao.update("UPDATE "+tableName+" SET GUIDKEY="+guid+" WHERE  nullif(GUIDKEY,'') is null");
					createFrigger(conn,2,tableName.toUpperCase());
				}else
				{   
					// guidkey字段已经存在 判断 触发器是否存在
					sql.setLength(0);
					if(DBMark==1)
						sql.append("select count(name) from sysobjects where upper(name)='"+triggerName+"' and type='tr'");
					else if(DBMark==7)
						sql.append("select count(trig_name) from user_triggers where upper(trig_name) ='"+triggerName+"'");
					else
						sql.append("select count(trigger_name) from user_triggers where upper(trigger_name) ='"+triggerName+"'");
					rowSet=dao.search(sql.toString());
					if(rowSet.next())
					{
						int num=rowSet.getInt(1);
						if(num==0)
						{		//触发器不存在 更新相关数据
							dao.update("UPDATE "+tableName+" SET GUIDKEY="+guid+" WHERE  nullif(GUIDKEY,'') is null");
							createFrigger(conn,2,tableName.toUpperCase());
						}
					}
				}
		}catch(Exception ex)
		{
			// Failures are only printed; the caller is not told.
			ex.printStackTrace();
		}finally
		{
			try
			{
				if(rset!=null)
					rset.close();
				if(rowSet!=null)
					rowSet.close();
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * flag 1 builds a person-table trigger keyed on A0100. flag 2 builds the organization trigger
	 * keyed on CODEITEMID, and its name ignores the table argument. A SQL failure is rethrown as
	 * GeneralException, which createGuidkey catches.
	 */
	private void createFrigger(Connection conn ,int flag ,String table) throws GeneralException
	{//创建 tablename 表触发器 用于自动生成guidkey
		int DBMark=Sql_switcher.searchDbServer();//数据库标识
		table=table.toUpperCase();
		String triggerName="TR_EMP_CHANGE_"+table; // 触发器名称
		String primary_key="A0100"; //主键名称
		if(flag==2) // 组织机构 
		{
			triggerName="TR_ORG_CHANGE_ORGANIZATION";
			primary_key="CODEITEMID";
		}
		StringBuffer frigger = new StringBuffer();
		if(DBMark==1)
		{
			// Plain CREATE TRIGGER, so this fails if a trigger of that name already exists. It
			// runs after the insert and walks INSERTED with a cursor, giving each row with an
			// empty GUIDKEY a new key through an UPDATE by primary key. If that key is not unique,
			// the UPDATE sets GUIDKEY on every matching row.
			frigger.append("CREATE TRIGGER "+triggerName+" ON [dbo].["+table+"]\n");
			frigger.append("AFTER INSERT \n");
			frigger.append("AS\n");
			frigger.append("DECLARE\n");
			frigger.append("  @ID     varchar(50),\n");
			frigger.append("  @syncKey   varchar(100)\n");
			frigger.append("\n");
			frigger.append("  IF EXISTS(SELECT 1 FROM INSERTED)\n");
			frigger.append("    DECLARE C_"+table+" CURSOR FOR SELECT GUIDKEY,"+primary_key+" FROM INSERTED;\n");
			frigger.append("  OPEN C_"+table+";\n");
			frigger.append("  FETCH NEXT FROM C_"+table+" INTO @syncKey,@ID;\n");
			frigger.append("  WHILE (@@FETCH_STATUS = 0)\n");
			frigger.append("  BEGIN\n");
			frigger.append("    IF ISNULL(@syncKey,'')=''\n");
			frigger.append("    BEGIN\n");
			frigger.append("      SET @syncKey =  newid();\n");				
			frigger.append("      UPDATE "+table+" SET GUIDKEY = @syncKey WHERE "+primary_key+"=@ID;\n");  	
			frigger.append("    END;\n");
			frigger.append("    FETCH NEXT FROM C_"+table+" INTO @syncKey,@ID;\n"); 
			frigger.append("  END\n");	
			frigger.append("  CLOSE C_"+table+"\n");	
			frigger.append("  DEALLOCATE C_"+table+"\n");	
		}
		else if(DBMark==2)
		{
			// CREATE OR REPLACE, so running it again replaces the existing trigger. The row-level
			// BEFORE INSERT sets :new.GUIDKEY directly and checks only for NULL, not for ''.
			frigger.append("CREATE OR REPLACE TRIGGER ");
			frigger.append(triggerName+"\n");
			frigger.append("BEFORE INSERT  ");
		    frigger.append("ON "+table+" FOR EACH ROW \n");
		    frigger.append("DECLARE\n");
			frigger.append("  PRAGMA AUTONOMOUS_TRANSACTION;\n");
		    frigger.append("BEGIN \n"); 
		    frigger.append("     IF :new.GUIDKEY IS NULL THEN \n");
		    frigger.append("     \t:new.GUIDKEY := sys_guid(); \n");
		    frigger.append("     END IF; \n");
		    frigger.append("     COMMIT; \n");
		    frigger.append("END "+triggerName+";     ");		     		  
		}
		Statement st = null;
		try {
			st = conn.createStatement();
			// When DBMark is neither 1 nor 2 the buffer stays empty and no statement runs, with no
			// error.
			if (frigger != null && frigger.length() > 0) {
				st.execute(frigger.toString());
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new GeneralException(triggerName+":触发器创建失败！\n" + e.getMessage());
		} finally {
			try {
				if (st != null) {
					st.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Runs the schema upgrade steps in sequence. An exception in any step skips every later step
	 * and is only printed.
	 */
	private void autoupdate_struct7(Connection conn)
	{
		if(conn==null)
			return;
		try
		{
			DbWizard dbwizard = new DbWizard(conn);
			DBMetaModel dbmodel = new DBMetaModel(conn);
			ContentDAO dao=new ContentDAO(conn);
			StringBuffer buf=new StringBuffer();		
			// The encrypt and wallet tables are handled only when DBMark is 2.
			if(Sql_switcher.searchDbServer()==2)
			{
			  if (!dbwizard.isExistTable("t_sys_encrypt", false))
			  {
		            Table table = new Table("t_sys_encrypt");
		            Field field = new Field("tablename");
		            field.setDatatype("string");  //数据类型
		            field.setLength(200);		//长度
		            table.addField(field);
		            dbwizard.createTable(table);    
			  }  
			  if (!dbwizard.isExistTable("t_sys_wallet", false))
			  {
		            Table table = new Table("t_sys_wallet");
		            Field field = new Field("num");
		            field.setDatatype("int");  //数据类型
		            field.setLength(10);		//长度
		            table.addField(field);
		            field = new Field("openflag");
		            field.setDatatype("int");  //数据类型
		            field.setLength(10);		//长度
		            table.addField(field);
		            dbwizard.createTable(table); 
		            // Seeds a single 0,0 row only when the table is first created.
		            buf.append("insert into t_sys_wallet(num,openflag) values(0,0)");
		            dao.update(buf.toString());
			  }
			  buf.setLength(0);
			  // Runs on every start, resetting all wallet rows to 0,0 before closeWallet is
			  // called.
			  buf.append("update t_sys_wallet set num=0,openflag=0");
			  dao.update(buf.toString());
			  closeWallet(conn); //先关闭wallet
			}
			if (!dbwizard.isExistTable("t_sys_relation_id", false))
            {
                Table table = new Table("t_sys_relation_id");

                Field field = new Field("unique_id");
                field.setDatatype("string"); // 数据类型
                field.setLength(36);
                field.setNullable(false);
                field.setKeyable(true);
                table.addField(field);
                
                field = new Field("infortype");
                field.setDatatype("string"); // 数据类型
                field.setLength(1);
                table.addField(field);
                dbwizard.createTable(table);
            }
			if (!dbwizard.isExistTable("t_sys_weixin_msg", false))
            {
                Table table = new Table("t_sys_weixin_msg");

                Field field = new Field("weixin_msg_id");
                field.setDatatype("string"); // 数据类型
                field.setLength(50);
                field.setNullable(false);
                field.setKeyable(true);
                table.addField(field);
                
                field = new Field("sender");
                field.setDatatype("string"); // 数据类型
                field.setLength(50);
                table.addField(field);
                
                field = new Field("receiver");
                field.setDatatype("string"); // 数据类型
                field.setLength(50);
                table.addField(field);
                
                field = new Field("msg_content");
                field.setDatatype(13); // 数据类型
                table.addField(field);
                
                field = new Field("send_time");
                field.setDatatype(12); // 数据类型
                table.addField(field);
                
                field = new Field("username");
                field.setDatatype("string"); // 数据类型
                field.setLength(50);
                table.addField(field);
                
                field = new Field("wid");
                field.setDatatype(4); // 数据类型
                field.setLength(10);
                table.addField(field);
                
                dbwizard.createTable(table);
            }
			// Each addColumns below is followed by reloadTableModel for the same table. Keep that
			// pairing when adding a step.
			RecordVo vo=new RecordVo("gz_warrant");
			if(!vo.hasAttribute("b0110"))
			{
				Table table=new Table("gz_warrant");
				Field field=new Field("b0110");
				field.setDatatype("string"); // 数据类型
				field.setLength(30);	
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("gz_warrant");
			}
			vo=new RecordVo("t_sys_login_user_info");
			if(!vo.hasAttribute("mobile_model"))
			{
				Table table=new Table("t_sys_login_user_info");
				
				Field field=new Field("mobile_model");
				field.setDatatype("string"); 
				field.setLength(50);	
				table.addField(field);
				
				field=new Field("mobile_bind_id");
				field.setDatatype("string"); 
				field.setLength(200);	
				table.addField(field);
				
				field=new Field("mobile_bind_time");
				field.setDatatype(12); 	
				table.addField(field);
				
				field=new Field("mobile_oauth_time");
				field.setDatatype(12); 	
				table.addField(field);
				
				field=new Field("mobile_is_oauth");
				field.setDatatype(4); 
				field.setLength(4);	
				table.addField(field);
				
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("t_sys_login_user_info");
			}
			vo=new RecordVo("r50");
			// Only r5039 is checked. It guards the imageurl column and the t_hr_busiField row as
			// well, so none of the three is added when r5039 already exists.
			if(!vo.hasAttribute("r5039"))//添加讲师字段
			{
				Table table=new Table("r50");
				
				Field field=new Field("R5039");
				field.setDatatype("string"); 
				field.setLength(50);	
				table.addField(field);
				
				field=new Field("imageurl");
				field.setDatatype("string"); 
				field.setLength(250);	
				table.addField(field);
				
				dbwizard.addColumns(table);
				
				dbmodel.reloadTableModel("r50");
				
				vo=new RecordVo("t_hr_busiField");
				vo.setString("fieldsetid","R50");
				vo.setString("itemid","R5039");
				vo.setString("itemdesc","讲师");
				vo.setString("itemtype","A");
				vo.setString("codesetid","0");
				vo.setString("state","0");
				vo.setString("ownflag","1");
				vo.setString("codeflag","0");
				vo.setString("keyflag","0");
				vo.setString("useflag","1");
				vo.setInt("itemlength",50);
				vo.setInt("decimalwidth",0);
				vo.setInt("displaywidth",10);
				vo.setInt("displayid",18);
				// Inserted once, together with the column, because it shares the r5039 guard.
				dao.addValueObject(vo);
			}
			vo=new RecordVo("sname");
			if(!vo.hasAttribute("viewtype"))
			{
				Table table=new Table("sname");
				Field field=new Field("viewtype");
				field.setDatatype("string"); // 数据类型
				field.setLength(20);	
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("sname");
			}
			vo=new RecordVo("slegend");
			if(!vo.hasAttribute("valve"))
			{
				Table table=new Table("slegend");
				Field field=new Field("valve");
				field.setDatatype(13);
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("slegend");
			}
			if (!dbwizard.isExistTable("t_sys_rcim", false))
            {
                Table table = new Table("t_sys_rcim");

                Field field = new Field("serverid");
                field.setDatatype("string"); // 数据类型
                field.setLength(48);
                field.setNullable(false);
                field.setKeyable(true);
                table.addField(field);
                
                field = new Field("id");
                field.setDatatype("string"); // 数据类型
                field.setLength(50);
                field.setNullable(false);
                field.setKeyable(true);
                table.addField(field);
                
                field = new Field("userid");
                field.setDatatype("string"); // 数据类型
                field.setLength(50);
                table.addField(field);
                
                field = new Field(" rctoken");
                field.setDatatype("string"); // 数据类型
                field.setLength(250);
                table.addField(field);
                dbwizard.createTable(table);
            }
			buf.setLength(0);
			buf.append("select id from t_hr_subsys where id=58");
			RowSet rset=dao.search(buf.toString());
			// Subsystem 58 is inserted only when no row with that id exists.
			if(!rset.next()){
				vo=new RecordVo("t_hr_subsys");
				vo.setString("id","58");
				vo.setString("name","考勤申请");
				vo.setString("description","考勤申请");
				vo.setString("is_available","1");
				dao.addValueObject(vo);
			}
			if(dbwizard.isExistTable("p07", false)){ 
				vo=new RecordVo("p07");
				if(!vo.hasAttribute("changeflag"))
				{
					Table table=new Table("p07");
					Field field=new Field("changeflag");   
					field.setDatatype(4);  //数据类型
					field.setLength(4);		//长度		
					table.addField(field);
					dbwizard.addColumns(table);
					dbmodel.reloadTableModel("p07");
				}
			}
			vo=new RecordVo("t_hr_pendingtask");
			// The recorded length is read as a String. parseInt throws when it is missing or not
			// numeric, and the outer catch then skips every remaining step.
			String slen = (String) vo.getAttrLens().get("pending_url");
			int nlen = Integer.parseInt(slen);
			// For example, 255 is widened to 1000. After widening the check is false, so the
			// column is not altered again.
			if(nlen<=300){
				Table table = new Table("t_hr_pendingtask");
				Field field =new Field("pending_url");
				field.setDatatype(1);
				field.setLength(1000);
				table.addField(field);
				dbwizard.alterColumns(table);
				dbmodel.reloadTableModel("t_hr_pendingtask");
			}
			vo=new RecordVo("template_page");
			if(!vo.hasAttribute("paperorientation"))//设置模板纸张方向
			{
				Table table=new Table("template_page");
				Field field=new Field("paperorientation");   
				field.setDatatype(4);  // 数据类型
				field.setLength(4);	// 长度		
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("template_page");
			}
			if(dbwizard.isExistTable("zp_opt_history", false))
			{
				vo=new RecordVo("zp_opt_history");
				if(!vo.hasAttribute("curr_link_id"))
				{
					Table table=new Table("zp_opt_history");
					Field field=new Field("curr_link_id");   
					field.setDatatype(1);  // 数据类型
					field.setLength(10);	// 长度		
					table.addField(field);
					dbwizard.addColumns(table);
					dbmodel.reloadTableModel("zp_opt_history");
				}
			}
			if(dbwizard.isExistTable("template_table", false))
			{
				vo=new RecordVo("template_table");
				if(!vo.hasAttribute("icon"))
				{
					Table table=new Table("template_table");
					Field field =new Field("icon");
					field.setDatatype(1);
					field.setLength(30);
					table.addField(field);
					field =new Field("customname");
					field.setDatatype(1);
					field.setLength(60);
					table.addField(field);
					dbwizard.addColumns(table);
					dbmodel.reloadTableModel("template_table");
				}
			}
			if(dbwizard.isExistTable("gz_tax_mx", false)){
				vo=new RecordVo("gz_tax_mx");
				if(!vo.hasAttribute("taxunit")){
					Table table=new Table("gz_tax_mx");
					Field field =new Field("taxunit");
					field.setDatatype(1);
					field.setLength(50);
					table.addField(field);
					dbwizard.addColumns(table);
					dbmodel.reloadTableModel("gz_tax_mx");
				}
			}
			if(dbwizard.isExistTable("taxarchive", false)){
				vo=new RecordVo("taxarchive");
				if(!vo.hasAttribute("taxunit")){
					Table table=new Table("taxarchive");
					Field field =new Field("taxunit");
					field.setDatatype(1);
					field.setLength(50);
					table.addField(field);
					dbwizard.addColumns(table);
					dbmodel.reloadTableModel("taxarchive");
				}
			}
			if(!dbwizard.isExistTable("t_sys_table_portal", false))
			{
				Table table=new Table("t_sys_table_portal");
				Field field=new Field("username");
				field.setDatatype(1);
				field.setLength(50);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);
				field=new Field("portalxml");
				field.setDatatype(13); 	
				table.addField(field);
				dbwizard.createTable(table);
			}
			vo=new RecordVo("t_wf_task_objlink");
			if(!vo.hasAttribute("locked_time"))
			{
				Table table=new Table("t_wf_task_objlink");
				Field field=new Field("locked_time");
				field.setDatatype(12);	
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("t_wf_task_objlink");
			}
			if(dbwizard.isExistTable("z03", false)){
				vo = new RecordVo("z03");
				if(!vo.hasAttribute("accept_post"))
				{
					Table table=new Table("z03");
					Field field=new Field("accept_post");   
					field.setDatatype(4);  // 数据类型
					table.addField(field);
					dbwizard.addColumns(table);
					dbmodel.reloadTableModel("z03");
				}
			}
			vo = new RecordVo("zp_pos_tache");
			if(!vo.hasAttribute("rank_num"))
			{
				Table table=new Table("zp_pos_tache");
				Field field=new Field("rank_num");   
				field.setDatatype(4);  // 数据类型
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("zp_pos_tache");
			}
			// Reuses the vo read before rank_num was added, so each column is checked
			// independently against the original model.
			if(!vo.hasAttribute("email_confirm"))
			{
				Table table=new Table("zp_pos_tache");
				Field field=new Field("email_confirm");   
				field.setDatatype(4);  // 数据类型
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("zp_pos_tache");
			}
			vo = new RecordVo("announce");
			if(!vo.hasAttribute("other_flag"))
			{
				Table table=new Table("announce");
				Field field=new Field("other_flag");   
				field.setDatatype(1);  // 数据类型
				field.setLength(30);
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("announce");
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
