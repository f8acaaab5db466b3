/*
 * At web-application start, this Struts plug-in loads configuration and then brings the connected
 * database schema up to what the rest of the program reads. init opens one connection, reloads the
 * table model and code tables, and records a version marker if none exists. It then passes the
 * same connection to autoupdate_struct, which runs its own checks and then calls the 61, 62, 63,
 * 7, 72 and 75 steps and createGuidkey in that order. Most steps first test whether a table,
 * column, key, width or seed row is already present, so once a change is applied, later starts
 * repeat nothing. Each upgrade method catches and prints its own exceptions, so a failure ends the
 * rest of that method; in autoupdate_struct it also skips the chained steps. After the schema
 * work, init refreshes the data dictionary, starts a background thread and may copy a title image
 * into the web root.
 */
package com.hrms.struts.action;

import com.hrms.frame.dao.ContentDAO;
import com.hrms.frame.dao.RecordVo;
import com.hrms.frame.dao.db.DBMetaModel;
import com.hrms.frame.dao.tool.DbSecurity;
import com.hrms.frame.dbstruct.DbWizard;
import com.hrms.frame.dbstruct.Field;
import com.hrms.frame.dbstruct.Table;
import com.hrms.frame.utility.AdminCode;
import com.hrms.frame.utility.AdminDb;
import com.hrms.hjsj.sys.ConstantParamter;
import com.hrms.hjsj.sys.DataDictionary;
import com.hrms.hjsj.sys.VersionControl;
import com.hrms.hjsj.utils.Sql_switcher;
import com.hrms.struts.constant.SystemConfig;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.utility.ScreenFlowManager;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import javax.servlet.ServletException;
import javax.sql.RowSet;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.PlugIn;
import org.apache.struts.config.ModuleConfig;

/**
 * Registered as a Struts PlugIn, so the framework calls init when the module is loaded. All of the
 * work happens in init and the private helpers it reaches; there is no per-request behaviour.
 */
public class InitParameterPlugIn implements PlugIn {
	private static boolean binited = false;
	/**
	 * There is nothing to release here. init closes the connection and both streams it opens in
	 * its own finally block, and no field holds an open resource after init returns.
	 */
	public void destroy() {

	}

	

	/**
	 * The data step runs last in init, after the schema chain and the data dictionary refresh. Its
	 * only work is the background thread start below, so this call returns as soon as that thread
	 * has been started.
	 */
	private void autoupdate_data(Connection conn) {
		updateOrgLevelA0000(conn);
	}
	/**
	 * The connection argument is not passed to the thread. Because of that, init closing its
	 * connection in finally cannot hand the thread a closed connection. Nothing here waits for the
	 * thread, joins it or checks how it ends.
	 */
	private void updateOrgLevelA0000(Connection conn)
	{
		/*启动线程更新A0000字段*/
		Thread thread = new InitLevelA000Thread();
		// start() returns at once, so init goes on to the image copy and closes its connection
		// while this thread may still be running.
		thread.start();
	}
	
	//添加GUIDKEY 字段 并建立相关的触发器
	private void createGuidkey(Connection conn)
	{
		// With no connection, nothing is read or changed and the GUIDKEY pass is skipped for this
		// start.
		if(conn==null)
			return;
		RowSet rset=null;
		RowSet rowSet=null;
		try
		{
			DbWizard dbwizard = new DbWizard(conn);
			ContentDAO dao=new ContentDAO(conn);
			// Each dbname row supplies a prefix in its pre column. Each prefix names one personnel
			// table, the prefix plus A01, which is given a GUIDKEY column and an insert trigger.
			// An empty dbname result skips the loop and leaves only the ORGANIZATION handling
			// after it.
			rset=dao.search("select * from dbname");
			StringBuffer sql=new StringBuffer();
			// The server mark decides three things in this method: the GUID expression used for
			// back-fill, the column type keyword in the ALTER, and which catalog query counts
			// triggers. guid stays an empty string for any mark other than 1, 2 or 7.
			int DBMark=Sql_switcher.searchDbServer();//数据库标识
			String guid="";
			// Mark 1 back-fills with newid(), and marks 2 and 7 with sys_guid(). The same
			// expression goes into every UPDATE in this method, for both personnel and
			// organization tables.
			if(DBMark==1)
				guid="newid()";
			else if(DBMark==2)
				guid="sys_guid()";
			else if(DBMark==7)
				guid="sys_guid()";
			// The same StringBuffer is reused for every statement. It is cleared with setLength(0)
			// before each ALTER or count query, so text from a previous table never leaks into the
			// next one.
			while(rset.next())
			{
				// For example, pre "X" gives table "XA01" and trigger name "TR_EMP_CHANGE_XA01".
				// The name must match the one createTrigger builds for flag 1.
				String tableName=rset.getString("pre")+"A01"; // 人员表
				String triggerName="TR_EMP_CHANGE_"+tableName.toUpperCase(); //人员表触发器名称
				// A missing column is the first-install path: add the column, back-fill the
				// existing rows, then create the trigger so that later inserts get a value too.
				// The back-fill has to come first because the trigger only fires on inserts, never
				// on rows already stored.
				if(!dbwizard.isExistField(tableName,"GUIDKEY", false))
				{
					sql.setLength(0);
					// Mark 1 gets VARCHAR and every other mark gets VARCHAR2. The width of 38
					// matches the width used for the other GUID columns in this class, such as
					// parentGUIDKEY and the mainguid and childguid columns of hr_multimedia_file.
					if(DBMark==1)
						sql.append("ALTER TABLE "+tableName+" ADD GUIDKEY VARCHAR(38)");
					else
						sql.append("ALTER TABLE "+tableName+" ADD GUIDKEY VARCHAR2(38)");
					// After the ALTER, the following UPDATE fills GUIDKEY wherever nullif turns
					// the value into NULL. nullif maps both NULL and an empty string to NULL, so a
					// row holding '' is treated as having no key and receives one.
					dao.update(sql.toString());
					// 添加相关数据
					dao.update("UPDATE "+tableName+" SET GUIDKEY="+guid+" WHERE  nullif(GUIDKEY,'') is null");
					// Flag 1 makes createTrigger use A0100 as the row key and the TR_EMP_CHANGE_
					// name prefix. If it throws, the catch at the end of this method ends the
					// whole pass. The remaining prefixes and ORGANIZATION are then handled only on
					// a later start, when their checks still find gaps.
					createTrigger(conn,1,tableName.toUpperCase());
				}else
				{   
					// guidkey字段已经存在 判断 触发器是否存在
					sql.setLength(0);
					// Here the column already exists, so only the trigger is checked. Both sides
					// of the name comparison are upper-cased, matching the upper-cased name that
					// createTrigger builds. Mark 1 reads sysobjects filtered to type 'tr'; mark 7
					// reads trig_name from user_triggers; every other mark reads trigger_name from
					// user_triggers.
					if(DBMark==1)
						sql.append("select count(name) from sysobjects where upper(name)='"+triggerName+"' and type='tr'");
					else if(DBMark==7)
						sql.append("select count(trig_name) from user_triggers where upper(trig_name) ='"+triggerName+"'");
					else
						sql.append("select count(trigger_name) from user_triggers where upper(trigger_name) ='"+triggerName+"'");
					// The count query returns a single row, so one next() call is enough to read
					// it. If no row came back, the table would simply be left as it is.
					rowSet=dao.search(sql.toString());
					if(rowSet.next())
					{
						int num=rowSet.getInt(1);
						// A count of 0 means the column exists but its trigger does not, so rows
						// inserted in the meantime may hold no key. The back-fill therefore runs
						// again before the trigger is created. A count of 1 or more leaves the
						// table untouched for this start.
						if(num==0)
						{		//触发器不存在 更新相关数据
							dao.update("UPDATE "+tableName+" SET GUIDKEY="+guid+" WHERE  nullif(GUIDKEY,'') is null");
							createTrigger(conn,1,tableName.toUpperCase());
						}
					}
				}
			}
			// 处理组织机构 同人员库管理
			
				String tableName="ORGANIZATION"; // 组织机构表
				// Must equal the fixed name createTrigger uses for flag 2.
				String triggerName="TR_ORG_CHANGE_ORGANIZATION"; //组织机构表触发器名称
				// The organization table goes through the same three cases as each personnel
				// table: no column, column without trigger, or both present. It is one fixed table
				// handled once after the loop, and it passes flag 2 so that createTrigger keys
				// rows by CODEITEMID.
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
					// This call runs only after the ALTER and back-fill have succeeded. A trigger
					// failure leaves the column and its values in place, so the next start takes
					// the "column exists, trigger missing" path.
					createTrigger(conn,2,tableName.toUpperCase());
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
						// As in the loop, 0 triggers means back-fill and create; any other count
						// means the organization table needs no work on this start.
						if(num==0)
						{		//触发器不存在 更新相关数据
							dao.update("UPDATE "+tableName+" SET GUIDKEY="+guid+" WHERE  nullif(GUIDKEY,'') is null");
							createTrigger(conn,2,tableName.toUpperCase());
						}
					}
				}
		}catch(Exception ex)
		{
			// Any failure ends the pass here, including a GeneralException from createTrigger or
			// an SQL error in an ALTER or UPDATE. There is no retry in this run. Because every
			// step is guarded, the next start picks up wherever the checks still find something
			// missing.
			ex.printStackTrace();
		}finally
		{
			// Both row sets are closed in finally whether the pass finished or failed. A close
			// error is printed and does not stop the caller, autoupdate_struct, from finishing.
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
	 * Builds and executes one CREATE TRIGGER statement that gives each newly inserted row a
	 * GUIDKEY when it arrives without one. Flag 2 selects the organization table's fixed trigger
	 * name and the CODEITEMID key; any other flag uses TR_EMP_CHANGE_ plus the table name, with
	 * A0100 as the key. A SQL failure is rethrown as GeneralException.
	 */
	private void createTrigger(Connection conn ,int flag ,String table) throws GeneralException
	{//创建 tablename 表触发器 用于自动生成guidkey
		int DBMark=Sql_switcher.searchDbServer();//数据库标识
		// Upper-casing here means callers may pass either case. For example, 'ya01' becomes table
		// YA01 and trigger TR_EMP_CHANGE_YA01, matching the upper-cased name that createGuidkey
		// searches for.
		table=table.toUpperCase();
		String triggerName="TR_EMP_CHANGE_"+table; // 触发器名称
		String primary_key="A0100"; //主键名称
		// Only the value 2 switches to the organization form. Every other flag value, not just 1,
		// produces the personnel form.
		if(flag==2) // 组织机构 
		{
			triggerName="TR_ORG_CHANGE_ORGANIZATION";
			primary_key="CODEITEMID";
		}
		StringBuffer triggerSql = new StringBuffer();
		// Mark 1 form: an AFTER INSERT trigger walks the inserted rows with a cursor named C_ plus
		// the table. For each row whose GUIDKEY is NULL or empty, it makes a newid() value and
		// writes it back with an UPDATE matched on the key column. Rows that arrive with a key
		// keep it.
		if(DBMark==1)
		{
			triggerSql.append("CREATE TRIGGER "+triggerName+" ON [dbo].["+table+"]\n");
			triggerSql.append("AFTER INSERT \n");
			triggerSql.append("AS\n");
			triggerSql.append("DECLARE\n");
			triggerSql.append("  @ID     varchar(50),\n");
			triggerSql.append("  @syncKey   varchar(100)\n");
			triggerSql.append("\n");
			triggerSql.append("  IF EXISTS(SELECT 1 FROM INSERTED)\n");
			// The cursor reads GUIDKEY together with the key column, because the row can only be
			// written back through that key. The key column therefore has to identify the inserted
			// row for the UPDATE to reach it.
			triggerSql.append("    DECLARE C_"+table+" CURSOR FOR SELECT GUIDKEY,"+primary_key+" FROM INSERTED;\n");
			triggerSql.append("  OPEN C_"+table+";\n");
			triggerSql.append("  FETCH NEXT FROM C_"+table+" INTO @syncKey,@ID;\n");
			triggerSql.append("  WHILE (@@FETCH_STATUS = 0)\n");
			triggerSql.append("  BEGIN\n");
			// ISNULL(@syncKey,'')='' treats NULL and the empty string alike, in the same way as
			// the nullif test in the back-fill in createGuidkey.
			triggerSql.append("    IF ISNULL(@syncKey,'')=''\n");
			triggerSql.append("    BEGIN\n");
			triggerSql.append("      SET @syncKey =  newid();\n");				
			// The update goes by table name and key value rather than by cursor position. Each
			// matched row gets the single value generated for this iteration.
			triggerSql.append("      UPDATE "+table+" SET GUIDKEY = @syncKey WHERE "+primary_key+"=@ID;\n");  	
			triggerSql.append("    END;\n");
			triggerSql.append("    FETCH NEXT FROM C_"+table+" INTO @syncKey,@ID;\n"); 
			triggerSql.append("  END\n");	
			// The cursor is closed and deallocated at the end of each firing, so its name is free
			// the next time the trigger runs.
			triggerSql.append("  CLOSE C_"+table+"\n");	
			triggerSql.append("  DEALLOCATE C_"+table+"\n");	
		}
		else if(DBMark==2)
		{
			// Mark 2 form: a row-level BEFORE INSERT trigger sets :new.GUIDKEY to sys_guid() when
			// it is NULL, so the value is in place before the row is stored and no follow-up
			// update is needed. CREATE OR REPLACE lets a rerun replace an existing trigger. The
			// mark 1 form uses plain CREATE TRIGGER, which is why createGuidkey counts triggers
			// before creating one.
			triggerSql.append("CREATE OR REPLACE TRIGGER ");
			triggerSql.append(triggerName+"\n");
			triggerSql.append("BEFORE INSERT  ");
		    triggerSql.append("ON "+table+" FOR EACH ROW \n");
		    triggerSql.append("DECLARE\n");
			triggerSql.append("  PRAGMA AUTONOMOUS_TRANSACTION;\n");
		    triggerSql.append("BEGIN \n"); 
		    // Only NULL is tested here. A row inserted with any non-null GUIDKEY keeps the value
		    // it was given.
		    triggerSql.append("     IF :new.GUIDKEY IS NULL THEN \n");
		    triggerSql.append("     \t:new.GUIDKEY := sys_guid(); \n");
		    triggerSql.append("     END IF; \n");
		    triggerSql.append("     COMMIT; \n");
		    triggerSql.append("END "+triggerName+";     ");		     		  
		}
		Statement st = null;
		try {
			st = conn.createStatement();
			// For any mark other than 1 or 2, including 7, the buffer stays empty, nothing is
			// executed, and the method returns without error.
			if (triggerSql != null && triggerSql.length() > 0) {
				st.execute(triggerSql.toString());
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new GeneralException(triggerName+":触发器创建失败！\n" + e.getMessage());
		} finally {
			// The statement is closed in every case, including after the rethrow above. An error
			// while closing is printed and does not replace the exception already in flight.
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
	 * The 7 step, reached from autoupdate_struct after the 61, 62 and 63 steps. It creates missing
	 * tables, adds missing columns, registers a few field definitions and one subsystem row, and
	 * widens pending_url. Checks go either to the live catalog (isExistTable) or to the model read
	 * by RecordVo (hasAttribute). Each addColumns or alterColumns call here is followed by a
	 * reload of that table's model.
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
			// The encrypt and wallet tables exist only for mark 2. On other marks this block is
			// skipped entirely, and closeWallet is not called.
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
			  // When t_sys_wallet is first created, it is seeded with a single (0,0) row. The
			  // reset that follows then finds exactly that row.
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
		            buf.append("insert into t_sys_wallet(num,openflag) values(0,0)");
		            dao.update(buf.toString());
			  }
			  // This reset runs on every start, whether or not the table was just created. It sets
			  // num and openflag to 0 on every row before the wallet is closed.
			  buf.setLength(0);
			  buf.append("update t_sys_wallet set num=0,openflag=0");
			  dao.update(buf.toString());
			  // closeWallet reads the wallet and dbsecurityclass properties. Those are available
			  // because init calls SystemConfig.init before the schema chain starts.
			  closeWallet(conn); //先关闭wallet
			}
			// unique_id is the only key column and is created non-null, so the table holds at most
			// one row per id. infortype is a one-character companion column.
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
			// Created only when the table is absent. Nothing compares an existing table against
			// this column list, so a column added to this list later would need its own
			// hasAttribute check, like the ones that follow.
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
			// RecordVo reads the model for gz_warrant, and the column is added only when that
			// model lacks b0110. reloadTableModel then refreshes the model, so any later RecordVo
			// built for this table in the same run sees the new column.
			RecordVo vo=new RecordVo("gz_warrant");
			if(!vo.hasAttribute("b0110"))
			{
				Table table=new Table("gz_warrant");
				Field field=new Field("b0110");
				field.setDatatype("string"); // 数据类型
				field.setLength(30);	
				table.addField(field);
				dbwizard.addColumns(table);
				// The reload comes right after addColumns, so the next hasAttribute check on
				// gz_warrant, in this run or any other step, does not try to add b0110 again.
				dbmodel.reloadTableModel("gz_warrant");
			}
			// All five mobile columns are added together, guarded only by mobile_model. A table
			// that has mobile_model but lacks one of the others is left as it is. On a new
			// database, the 61 step creates t_sys_login_user_info earlier in the same chain, and
			// this check then extends it in the same run.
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
			// R5039 and imageurl are added together, guarded by r5039 alone. The column is created
			// with the upper-case name R5039, while the check uses lower case.
			vo=new RecordVo("r50");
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
				
				// A t_hr_busiField definition row for R5039 is written under field set R50. It is
				// inserted only on the run that adds the column, which keeps later starts from
				// inserting a duplicate definition.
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
				dao.addValueObject(vo);
			}
			// A missing viewtype gets a width of 20 on sname; the check runs against the model as
			// it was at the start of this step.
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
			// valve is added with type code 13 and no length set, unlike most string columns in
			// this step.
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
			// serverid and id together form the key, and both are non-null. userid and rctoken are
			// optional columns.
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
			// Subsystem 58 is inserted only when no row with that id exists. The query compares
			// the id as a number, while the value object sets it as the string "58".
			buf.setLength(0);
			buf.append("select id from t_hr_subsys where id=58");
			RowSet rset=dao.search(buf.toString());
			if(!rset.next()){
				vo=new RecordVo("t_hr_subsys");
				vo.setString("id","58");
				vo.setString("name","考勤申请");
				vo.setString("description","考勤申请");
				vo.setString("is_available","1");
				dao.addValueObject(vo);
			}
			// p07 is first looked up in the live catalog. A database without p07 skips this block
			// instead of building a RecordVo for a missing table.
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
			// This check compares a width instead of testing for presence. The model keeps widths
			// as strings keyed by column, so the value is parsed, and any width up to 300 becomes
			// 1000. On a new database, the 63 step creates pending_url at 250 earlier in the same
			// chain, so this branch widens it on the same start (250 <= 300).
			vo=new RecordVo("t_hr_pendingtask");
			String slen = (String) vo.getAttrLens().get("pending_url");
			int nlen = Integer.parseInt(slen);
			// A width above 300, for example 500, is left alone; 1000 itself is above 300, so the
			// column is not altered again on later starts.
			if(nlen<=300){
				Table table = new Table("t_hr_pendingtask");
				Field field =new Field("pending_url");
				field.setDatatype(1);
				field.setLength(1000);
				table.addField(field);
				dbwizard.alterColumns(table);
				dbmodel.reloadTableModel("t_hr_pendingtask");
			}
			// paperorientation is added once to template_page with code 4 and length 4. The isshow
			// and ismobile columns on the same table come from other steps in the chain.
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
			// zp_opt_history may be absent, so the live catalog is checked before its model is
			// read.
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
			// icon and customname are added together, guarded by icon alone, and only when
			// template_table exists.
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
			// gz_tax_mx and taxarchive each receive taxunit independently. Each table is checked
			// for existence first, so a database that has only one of them gets the column on that
			// one only.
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
			// username is the single non-null key, so each user has at most one portal row, and
			// portalxml holds that user's content.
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
			// t_wf_task_objlink is created by autoupdate_struct before this chain runs, so its
			// model exists by the time locked_time is checked here.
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
			// z03 is checked in the live catalog before accept_post is looked for, in the same way
			// as p07 above.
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
			// rank_num and email_confirm are checked against one value object built once. Adding
			// rank_num does not change what the email_confirm check sees, and each missing column
			// is added by its own call.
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
			// This check reuses the value object built for rank_num. That is enough because
			// email_confirm is never added by the rank_num branch.
			if(!vo.hasAttribute("email_confirm"))
			{
				Table table=new Table("zp_pos_tache");
				Field field=new Field("email_confirm");   
				field.setDatatype(4);  // 数据类型
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("zp_pos_tache");
			}
			// other_flag is added to announce with width 30. The 75 step later adds b0110 to the
			// same table with its own check.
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
			// A failure anywhere above ends this step only. autoupdate_struct still calls the 72
			// step next, because each step has its own try.
			ex.printStackTrace();
		}
	}

   
    /**
     * The 72 step, run after the 7 step. Besides adding columns and tables, it widens several text
     * columns whose width is at or under a limit, and it visits every personnel prefix in dbname
     * to widen the title column of that prefix's A00 table. An inner try keeps a failure in that
     * loop from stopping the checks after it.
     */
    private void autoupdate_struct72(Connection conn)
    {
        if(conn==null)
            return;
        
        try
        {
            DbWizard dbwizard = new DbWizard(conn);
            DBMetaModel dbmodel = new DBMetaModel(conn);
            
            // The check looks only at fieldset, yet its branch also changes t_hr_busitable.
            RecordVo rvo=new RecordVo("fieldset");
            if(!rvo.hasAttribute("fieldsetmemo"))
            {
            	Table table=new Table("fieldset");
            	Field field=new Field("fieldsetmemo");
                field.setDatatype(13);
                table.addField(field);
                dbwizard.addColumns(table);
                dbmodel.reloadTableModel("fieldset");
                
                // The same Field object is added first to fieldset and then to t_hr_busitable, so
                // both tables get an identical fieldsetmemo definition. t_hr_busitable is not
                // checked separately; it only gets the column on a run where fieldset lacks it.
                table=new Table("t_hr_busitable");
                table.addField(field);
                dbwizard.addColumns(table);
                dbmodel.reloadTableModel("t_hr_busitable");
            }
            
            // The key is P0400, nbase and a0100 together. checkDbVersion also tests this table
            // first, but it runs earlier in init and stores its result only once. Creating the
            // table here therefore does not change a version that is already recorded.
            if(!dbwizard.isExistTable("per_grade_members", false)){
            	Table table = new Table("per_grade_members");
            	Field field=new Field("P0400");
            	field.setDatatype(4);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);
				
				field=new Field("nbase");
            	field.setDatatype(1);
            	field.setLength(3);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);
				
				field=new Field("a0100");
            	field.setDatatype(1);
				field.setLength(8);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);
				
				field=new Field("a0101");
            	field.setDatatype(1);
				field.setLength(50);
				table.addField(field);
				
				field=new Field("create_user");
            	field.setDatatype(1);
				field.setLength(50);
				table.addField(field);
				
				field=new Field("create_date");
            	field.setDatatype(12);
				table.addField(field);
				
				dbwizard.createTable(table);
            }
            
            // The key adds create_date to the member key, so one member can hold several opinions
            // as long as they were created at different times.
            if(!dbwizard.isExistTable("per_grade_members_opinion", false)){
            	Table table = new Table("per_grade_members_opinion");
            	Field field=new Field("P0400");
            	field.setDatatype(4);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);
				
				field=new Field("nbase");
            	field.setDatatype(1);
            	field.setLength(3);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);
				
				field=new Field("a0100");
            	field.setDatatype(1);
				field.setLength(8);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);
				
				field=new Field("a0101");
            	field.setDatatype(1);
				field.setLength(50);
				table.addField(field);
				
				field=new Field("create_date");
            	field.setDatatype(12);
            	field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);
				
				field=new Field("opinion");
            	field.setDatatype(1);
				field.setLength(300);
				table.addField(field);
				
				dbwizard.createTable(table);
            }
            
            // un_planned is added with code 4 and length 4, followed by a reload so that later
            // per_mainbody checks in this chain see it.
            RecordVo vo=new RecordVo("per_mainbody");
            if(!vo.hasAttribute("un_planned"))
            {
            	
            	Table table=new Table("per_mainbody");
                Field field=new Field("un_planned");
                field.setDatatype(4);
                field.setLength(4);
                table.addField(field);
                
                dbwizard.addColumns(table);
                dbmodel.reloadTableModel("per_mainbody");
            }
            
            // The two approver columns are added together, guarded by p0733 alone. Their
            // t_hr_busiField rows get display order 26 and 27 and are written only on the run that
            // adds the columns.
            vo=new RecordVo("p07");
            if(!vo.hasAttribute("p0733"))
            {
            	Table table=new Table("p07");
                Field field=new Field("p0733");
                field.setDatatype(1);
                field.setLength(30);
                table.addField(field);
                field=new Field("p0735");
                field.setDatatype(1);
                field.setLength(50);
                table.addField(field);
                dbwizard.addColumns(table);
                dbmodel.reloadTableModel("p07");
                
                // A DAO is created only inside this branch, because it is needed only to write the
                // two definition rows.
                ContentDAO dao = new ContentDAO(conn);
                vo = new RecordVo("t_hr_busiField");
                vo.setString("fieldsetid", "P07");
                vo.setString("itemid", "P0733");
                vo.setString("itemdesc", "审批人编号");
                vo.setString("itemtype", "A");
                vo.setString("codesetid", "0");
                vo.setString("state", "0");
                vo.setString("ownflag", "1");
                vo.setString("codeflag", "0");
                vo.setString("keyflag", "0");
                vo.setString("useflag", "1");
                vo.setString("reserveitem", "1");
                vo.setInt("itemlength", 30);
                vo.setInt("decimalwidth", 0);
                vo.setInt("displaywidth", 16);
                vo.setInt("displayid", 26);
    			dao.addValueObject(vo);
                
                vo = new RecordVo("t_hr_busiField");
                vo.setString("fieldsetid", "P07");
                vo.setString("itemid", "P0735");
                vo.setString("itemdesc", "审批人名称");
                vo.setString("itemtype", "A");
                vo.setString("codesetid", "0");
                vo.setString("state", "0");
                vo.setString("ownflag", "1");
                vo.setString("codeflag", "0");
                vo.setString("keyflag", "0");
                vo.setString("useflag", "1");
                vo.setString("reserveitem", "1");
                vo.setInt("itemlength", 50);
                vo.setInt("decimalwidth", 0);
                vo.setInt("displaywidth", 16);
                vo.setInt("displayid", 27);
    			dao.addValueObject(vo);
            }
            
            // w05 is checked in the live catalog first. Its new w0536 column is registered with
            // item type M and itemlength 0, in the same way as the other length-free columns
            // registered in this class.
            if(dbwizard.isExistTable("w05", false)) {
	            vo=new RecordVo("w05");
	            if(!vo.hasAttribute("w0536"))
	            {
	            	Table table=new Table("w05");
	                Field field=new Field("w0536");
	                field.setDatatype(13);
	                table.addField(field);
	                
	                dbwizard.addColumns(table);
	                dbmodel.reloadTableModel("w05");
	                
	                ContentDAO dao=new ContentDAO(conn);
	                vo=new RecordVo("t_hr_busiField");
	                vo.setString("fieldsetid", "W05");
	                vo.setString("itemid", "W0536");
	                vo.setString("itemdesc", "评审材料word模板");
	                vo.setString("itemtype", "M");
	                vo.setString("codesetid", "0");
	                vo.setString("state", "0");
	                vo.setString("ownflag", "1");
	                vo.setString("codeflag", "0");
	                vo.setString("keyflag", "0");
	                vo.setString("useflag", "1");
	                vo.setInt("itemlength", 0);
	                vo.setInt("decimalwidth", 0);
	                vo.setInt("displaywidth", 10);
	                vo.setInt("displayid", 39);
					dao.addValueObject(vo);
	            }
            }
            
            // leaf_node is added to codeset with code 4 and no explicit length.
            vo = new RecordVo("codeset");
            if(!vo.hasAttribute("leaf_node"))
            {
            	 Table table=new Table("codeset");
                 Field field=new Field("leaf_node");
                 field.setDatatype(4);
                 table.addField(field);
                 
                dbwizard.addColumns(table);
               dbmodel.reloadTableModel("codeset");
            }
            // 文件名字段长度不足时扩展到200
            vo = new RecordVo("t_wf_file");
            // Widths up to 150 become 200, so a name column at 40 is widened to 200 while one at
            // 180 is left as is.
            String slen = (String) vo.getAttrLens().get("name");
			int nlen = Integer.parseInt(slen);
			// The limit is inclusive: 150 itself is widened, and anything over 150 is kept.
			if(nlen <= 150) {
				Table table = new Table("t_wf_file");
                Field field = new Field("name");
				field.setDatatype(1);
				field.setLength(200);
                table.addField(field);
                dbwizard.alterColumns(table);
               dbmodel.reloadTableModel("t_wf_file");
			}
			
			vo = new RecordVo("hr_multimedia_file");
            // srcfilename is created at 100 by the 63 step earlier in the chain, so on a new
            // database this branch raises it to 200 on the same start.
            slen = (String) vo.getAttrLens().get("srcfilename");
			nlen = Integer.parseInt(slen);
			if(nlen <= 150) {
				Table table = new Table("hr_multimedia_file");
                Field field = new Field("srcfilename");
				field.setDatatype(1);
				field.setLength(200);
                table.addField(field);
                dbwizard.alterColumns(table);
               dbmodel.reloadTableModel("hr_multimedia_file");
			}
			
			// 各人员库A00子集的title字段扩展到200
			RowSet rowSet = null;
			// This loop has its own try. A failure on one prefix's A00 table stops the loop, but
			// not the pendingcode and later checks below it.
			try{
				ContentDAO dao = new ContentDAO(conn);
				rowSet = dao.search("select * from dbname");
				while(rowSet.next()) {
					// Each prefix gives a table name such as 'QA00', lower-cased to 'qa00' for the
					// model lookup. The same lower-case name is used for the alter and the reload.
					String tableName = rowSet.getString("pre") + "A00";
					tableName = tableName.toLowerCase();
					vo = new RecordVo(tableName);
		            slen = (String) vo.getAttrLens().get("title");
					nlen = Integer.parseInt(slen);
					// A title width of 100 or 150 becomes 200; a width of 160 or 200 is left
					// unchanged.
					if(nlen <= 150) {
						Table table = new Table(tableName);
		                Field field = new Field("title");
						field.setDatatype(1);
						field.setLength(200);
		                table.addField(field);
		                dbwizard.alterColumns(table);
		               dbmodel.reloadTableModel(tableName);
					}
				}
				
			} catch(Exception e) {
				e.printStackTrace();
			} finally {
				try{
					if(rowSet != null)
						rowSet.close();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			
			// pendingcode字段扩展到200
			vo = new RecordVo("t_hr_task_view");
            // The width is only raised when pendingcode is present and under 200. A column already
            // at exactly 200 is not altered again, and a missing column is not added here.
            if(vo!=null && vo.hasAttribute("pendingcode")){
            	slen = (String) vo.getAttrLens().get("pendingcode");
    			nlen = Integer.parseInt(slen);
    			if(nlen < 200) {
    				Table table=new Table("t_hr_task_view");
    				Field field=new Field("pendingcode");
    				field.setDatatype(1);
    				field.setLength(200);
    				table.addField(field);
    				dbwizard.alterColumns(table);
    				dbmodel.reloadTableModel("t_hr_task_view"); 
    			}
            }
              //表t_sys_quicklink添加字段代码
            vo = new RecordVo("t_sys_quicklink");
            // The two-argument Field constructor sets type code 1 directly. The column is nullable
            // with width 10 and is added only when missing.
            if(vo!=null && !vo.hasAttribute("objecttype")){
    			
    			Table table=new Table("t_sys_quicklink");
    			Field field=new Field("objecttype",1);
    			field.setNullable(true);
    			field.setLength(10);
    			table.addField(field);
    			dbwizard.addColumns(table);
    			dbmodel.reloadTableModel("t_sys_quicklink");
            }
            
            // SName表name字段扩展到50
            vo = new RecordVo("SName");
            // The model is looked up under "SName" here. A name width under 50, for example 30, is
            // raised to 50; a missing name column is skipped rather than added.
            if(vo!=null && vo.hasAttribute("name")){
            	slen = (String) vo.getAttrLens().get("name");
    			nlen = Integer.parseInt(slen);
    			if(nlen < 50) {
    				Table table=new Table("SName");
    				Field field=new Field("Name",1);
    				field.setLength(50);
    				table.addField(field);
    				dbwizard.alterColumns(table);
    				dbmodel.reloadTableModel("SName"); 
    			}
            }
            //用户操作列表长度更新
            vo = new RecordVo("fr_txlog");
            // Same pattern for the log table: a remoteaddr width under 50 is raised to 50, and a
            // width of 50 or more is left alone.
            if(vo!=null && vo.hasAttribute("remoteaddr")){
            	slen = (String) vo.getAttrLens().get("remoteaddr");
    			nlen = Integer.parseInt(slen);
    			if(nlen < 50) {
    				Table table=new Table("fr_txlog");
                    Field field=new Field("remoteaddr",1);
                    field.setLength(50);
                    table.addField(field);
                    dbwizard.alterColumns(table);
                    dbmodel.reloadTableModel("fr_txlog"); 
    			}
            }
            
        }
        catch(Exception ex)
        {
        	// A failure outside the prefix loop ends this step here. The 75 step still runs next.
        	ex.printStackTrace();
        }
    }
  
	/**
	 * The 75 step, the last schema step in the chain before createGuidkey. It adds single columns
	 * to several tables, creates a reporting-log table and a result table, and creates or extends
	 * the signature table. It also registers id_factory sequences for the reporting log and the
	 * signature ids.
	 */
	private void autoupdate_struct75(Connection conn)
	{
		if(conn==null)
		    return;
		try
		{
		    ContentDAO dao = new ContentDAO(conn);
		    DbWizard dbwizard = new DbWizard(conn);
		    DBMetaModel dbmodel = new DBMetaModel(conn);
		    RecordVo vo;
		    Table table;
		    Field field;
			//增加单位编号字段
			vo=new RecordVo("announce");
	        // Adds b0110 to announce as a nullable column of width 30, using the two-argument
	        // Field form with type code 1.
	        if(vo!=null && !vo.hasAttribute("b0110"))
	        {
			
				table=new Table("announce");
				field=new Field("b0110",1);
				field.setNullable(true);
				field.setLength(30);
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("announce");
	        }
	
	        //任职资格模块 表头增加模块类型字段
			vo=new RecordVo("zc_condition");
	        // module_type uses the two-argument constructor with code 4 and no length. The reload
	        // follows so the model sees it.
	        if(vo!=null && !vo.hasAttribute("module_type"))
	        {
			  table=new Table("zc_condition");
			  field=new Field("module_type",4);
			  table.addField(field);
			  dbwizard.addColumns(table);
			  dbmodel.reloadTableModel("zc_condition");	
	        }
			vo=new RecordVo("t_wf_task");
			// originate_id is added to t_wf_task. autoupdate_struct earlier added appuser, flag,
			// pri_task_id and task_id_pro to the same table, each under its own check.
			if(vo!=null && !vo.hasAttribute("originate_id")){
				table=new Table("t_wf_task");
				field=new Field("originate_id",4);
				table.addField(field);
				dbwizard.addColumns(table);	
				dbmodel.reloadTableModel("t_wf_task");

			}
			vo=new RecordVo("tmessage");
			// receivetype is a three-character column on tmessage, added once.
			if(vo!=null && !vo.hasAttribute("receivetype"))
			{
    		    table=new Table("tmessage");
    		    field=new Field("receivetype",1);
    		    field.setLength(3);
    		    table.addField(field);
    		    dbwizard.addColumns(table);
    		    dbmodel.reloadTableModel("tmessage");	
			}
			//模板页增加isshow字段
			vo=new RecordVo("template_page");
			// isshow joins the template_page columns added elsewhere in the chain, such as
			// paperorientation and ismobile.
			if(vo!=null && !vo.hasAttribute("isshow"))
			{
			  table=new Table("template_page");
			  field=new Field("isshow",4);
			  table.addField(field);
			  dbwizard.addColumns(table);
			  dbmodel.reloadTableModel("template_page");
			}
			//薪资填报记录表
			if(!dbwizard.isExistTable("gz_reporting_log", false)){
				// id is the only key, and the other ten columns are optional. The id values come
				// from the id_factory sequence registered right after this.
				table = new Table("gz_reporting_log");
				field=new Field("id");
				field.setDatatype(4);
				field.setNullable(false);
	    	    field.setKeyable(true);
	    	    table.addField(field);
	    	    
	    	    field=new Field("salaryid");
				field.setDatatype(4);
				table.addField(field);
	    	    
	    	    field=new Field("A00Z2");
				field.setDatatype(12);
				table.addField(field);
				
	    	    field=new Field("A00Z3");
				field.setDatatype(4);
				table.addField(field);
				
	    	    field=new Field("start_date");
				field.setDatatype(4);
				table.addField(field);
				
	    	    field=new Field("end_date");
				field.setDatatype(4);
				table.addField(field);
				
	    	    field=new Field("b0110");
				field.setDatatype(1);
				field.setLength(50);
				table.addField(field);
				
	    	    field=new Field("sp_flag");
				field.setDatatype(1);
				field.setLength(2);
				table.addField(field);
				
	    	    field=new Field("username");
				field.setDatatype(1);
				field.setLength(50);
				table.addField(field);
				
				field=new Field("fullname");
				field.setDatatype(1);
				field.setLength(50);
				table.addField(field);
				
	    	    field=new Field("enable");
				field.setDatatype(4);
				table.addField(field);
	    	    dbwizard.createTable(table);
			}
			//薪资填报记录表id主键
			vo = new RecordVo("id_factory");
			// The id_factory row is probed with just sequence_name filled in. An existing sequence
			// with that name blocks the insert, whatever its other settings.
			vo.setString("sequence_name", "gz_reporting_log.id");
			// A new sequence starts with currentid 0, a range of 1 to 99999999, step 1 and
			// id_length 8.
			if(!dao.isExistRecordVo(vo)){
			    vo.setString("sequence_desc", "薪资填报记录表ID");
			    vo.setInt("minvalue", 1);
			    vo.setInt("maxvalue", 99999999);
			    vo.setInt("auto_increase", 1);
			    vo.setInt("increase_order", 1);
			    vo.setInt("currentid", 0);
			    vo.setInt("id_length", 8);
			    vo.setInt("increment_o", 1);
			    dao.addValueObject(vo); 
			}
			//人员分类增加seq字段
			vo=new RecordVo("zc_personnel_categories");
			// The zc_personnel_categories and zc_categories_relations tables each receive seq
			// through their own check, so one can gain it while the other already has it.
			if(vo!=null && !vo.hasAttribute("seq")){
			  table=new Table("zc_personnel_categories");
			  field=new Field("seq",4);
			  table.addField(field);
			  dbwizard.addColumns(table);
			  dbmodel.reloadTableModel("zc_personnel_categories");
			}
			//分类关系增加seq字段
			vo=new RecordVo("zc_categories_relations");
			if(vo!=null && !vo.hasAttribute("seq")){
			  table=new Table("zc_categories_relations");
			  field=new Field("seq",4);
			  table.addField(field);
			  dbwizard.addColumns(table);
			  dbmodel.reloadTableModel("zc_categories_relations");
			}
			//考勤结果记录表
			if(!dbwizard.isExistTable("t_card_result", false)){
			  // Each Field here is built with the same string for both constructor arguments. No
			  // column is marked as a key, so createTable builds this table without a primary key.
			  table = new Table("t_card_result");
			  Field username=new Field("username","username");
			  username.setDatatype(1);
			  username.setLength(50);
			  table.addField(username);
			  Field nbase=new Field("nbase","nbase");
			  nbase.setDatatype(1);
			  nbase.setLength(3);
			  table.addField(nbase);
			  Field objid=new Field("objid","objid");
			  objid.setDatatype(1);
			  objid.setLength(50);
			  table.addField(objid);
			  Field flag=new Field("flag","flag");
			  flag.setDatatype(4);
			  table.addField(flag);
			  Field status=new Field("status","status");
			  status.setDatatype(4);
			  table.addField(status);
			  dbwizard.createTable(table);
			}
			//电子印章用户表，库中无表时建表
			if(!dbwizard.isExistTable("signature", false)){
			  // There are two paths. A missing table is created with all eleven columns,
			  // signatureID being the non-null key. An existing table gets hardwareid,
			  // IsSaveToDisk and ext_param together whenever hardwareid is missing.
			  table = new Table("signature");
			  field=new Field("signatureID");
			  field.setDatatype(4);
			  field.setNullable(false);
	    	  field.setKeyable(true);
	    	  table.addField(field);
	    	  field=new Field("userName");
			  field.setDatatype(1);
			  field.setLength(50);
			  table.addField(field);
			  field=new Field("password");
			  field.setDatatype(1);
			  field.setLength(50);
			  table.addField(field);
			  field=new Field("usertype");
			  field.setDatatype(4);
			  table.addField(field);
			  field=new Field("fullname");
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
			  field=new Field("hardwareid");
			  field.setDatatype(1);
			  field.setLength(50);
			  table.addField(field);
			  field=new Field("IsSaveToDisk");
			  field.setDatatype(1);
			  field.setLength(2);
			  table.addField(field);
			  field=new Field("ext_param");
				field.setDatatype(13);
				table.addField(field);
			  dbwizard.createTable(table);
			}else{//已有表时补充缺少的字段
			  // This branch covers a signature table that exists without hardwareid. All three
			  // later columns are added in a single call, followed by a reload.
			  vo=new RecordVo("signature");
		      if(vo!=null && !vo.hasAttribute("hardwareid")){
				  table=new Table("signature");
				  field=new Field("hardwareid");
		          field.setDatatype(1);
		          field.setLength(50);
		          table.addField(field);
				  field=new Field("IsSaveToDisk");
				  field.setDatatype(1);
				  field.setLength(2);
				  table.addField(field);
				  field=new Field("ext_param");
					field.setDatatype(13);
					table.addField(field);
		          dbwizard.addColumns(table);
		          dbmodel.reloadTableModel("signature");
	          }
			}
			//电子印章用户表id序列
			vo = new RecordVo("id_factory");
			// Registered after the signature table so that id generation has a sequence for it.
			// The probe and settings match the reporting-log sequence above, including id_length
			// 8.
			vo.setString("sequence_name", "signature.signatureid");
			if(!dao.isExistRecordVo(vo)){
			    vo.setString("sequence_desc", "印章号");
			    vo.setInt("minvalue", 1);
			    vo.setInt("maxvalue", 99999999);
			    vo.setInt("auto_increase", 1);
			    vo.setInt("increase_order", 1);
			    vo.setInt("currentid", 0);
			    vo.setInt("id_length", 8);
			    vo.setInt("increment_o", 1);
			    dao.addValueObject(vo); 
			}
		}
		catch (Exception ex)
		{
			// Any failure ends this step. autoupdate_struct then goes on to createGuidkey.
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * Only when the wallet property equals "true", in any letter case, does this look up the class
	 * named by the dbsecurityclass property and call its closeWallet with this connection. Errors
	 * while loading, creating or calling that class are caught and ignored, so the 7 step
	 * continues either way.
	 */
	private void closeWallet(Connection conn)
    {

    	DbSecurity dbsecurity=null;
    	String bwallet=SystemConfig.getPropertyValue("wallet");
    	// For any value other than "true", including "false", nothing is loaded and no call is
    	// made.
    	if(bwallet.equalsIgnoreCase("true"))
    	{
    		String securityclassname=SystemConfig.getPropertyValue("dbsecurityclass"); 
			try
			{
				// Class.forName(...).newInstance() requires the named class to have an accessible
				// no-argument constructor. The cast requires that the class be a DbSecurity.
				dbsecurity=(DbSecurity)Class.forName(securityclassname).newInstance();
				if(dbsecurity!=null)
					dbsecurity.closeWallet(conn);
			}
			catch (Exception e) {
				
			}
    	}
    }


    /*
     * Checks the database on the given connection and creates or alters the
     * tables, columns and sequences that the application needs.
     */
    private void autoupdate_struct63(Connection conn) {
        // Runs third in the chain, after the 61 and 62 steps and before the 7 step, which later
        // widens the pending_url column created here.
        if(conn==null)
            return;

        try {
            DbWizard dbwizard = new DbWizard(conn);
            DBMetaModel dbmodel = new DBMetaModel(conn);
            ContentDAO dao=new ContentDAO(conn);
            StringBuffer buf = new StringBuffer();
            /*********************************************************************************/
            // 检查安装数据库的完整新，如果没有数据库对象则创建之
            /*********************************************************************************/
            if(!dbwizard.isExistTable("t_hr_pendingtask", false)) {
                Table table = new Table("t_hr_pendingtask");
                Field field = new Field("pending_id");
                field.setDatatype("int");
                field.setNullable(false);
                field.setKeyable(true);
                table.addField(field);
                field = new Field("pending_title");// 任务标题
                field.setDatatype(1);
                field.setLength(250);
                table.addField(field);
                field = new Field("pending_url");// 执行处理任务路径
                field.setDatatype(1);
                field.setLength(250);
                table.addField(field);
                field = new Field("pending_status");// 任务状态
                field.setDatatype(1);
                field.setLength(1);
                table.addField(field);
                field = new Field("pending_level");// 待办级别
                field.setDatatype(1);
                field.setLength(1);
                table.addField(field);
                field = new Field("pending_type");// 待办任务类型
                field.setDatatype(1);
                field.setLength(4);
                table.addField(field);
                field = new Field("receiver");// 待办接收者
                field.setDatatype(1);
                field.setLength(50);
                table.addField(field);
                field = new Field("sender");// 待办发送者
                field.setDatatype(1);
                field.setLength(50);
                table.addField(field);
                field = new Field("lasttime");// 结束任务时间
                field.setDatatype(12);
                table.addField(field);
                field = new Field("create_time");// 初始任务时间
                field.setDatatype(12);
                table.addField(field);
                field = new Field("sp_content");// 审批过最终意见和结果
                field.setDatatype(13);
                table.addField(field);
                field = new Field("ext_flag");// 扩展标示字段
                field.setDatatype(1);
                field.setLength(250);
                table.addField(field);
                dbwizard.createTable(table);
                dbmodel.reloadTableModel("t_hr_pendingtask");
            }

            RecordVo vo=new RecordVo("id_factory");
            // The probe matches on this exact sequence_name, so code that draws ids from this
            // sequence must use the name exactly as written here.
            vo.setString("sequence_name","pengdingTask.pengding_id");
            if(!dao.isExistRecordVo(vo))
            {
                vo.setString("sequence_desc","待办任务序号");
                vo.setInt("minvalue",1);
                vo.setInt("maxvalue",99999999);
                vo.setInt("auto_increase",1);
                vo.setInt("increase_order",1);
                vo.setInt("currentid",0);
                vo.setInt("id_length",10);
                vo.setInt("increment_o",1);
                dao.addValueObject(vo);
            }

            //补充指纹打卡系统，获取打卡机原始记录的 字段长度
            vo=new RecordVo("kq_originality_data");
            // These checks match one exact width: location at exactly 100 becomes 200, and
            // oper_cause at exactly 50 becomes 250. A column already at 120 or 200 is left
            // untouched. Both reads use the same value object, so the first alter does not change
            // the oper_cause width it reports.
            String slen = (String)vo.getAttrLens().get("location");
            int nlen = Integer.parseInt(slen);
            if(nlen==100) {
                Table table = new Table("kq_originality_data");
                Field mfield=new Field("location");
                mfield.setDatatype("string");
                mfield.setLength(200);
                table.addField(mfield);
                dbwizard.alterColumns(table);
                dbmodel.reloadTableModel("kq_originality_data");
            }
            slen = (String)vo.getAttrLens().get("oper_cause");
            nlen = Integer.parseInt(slen);
            // The oper_cause check is independent of the location branch above, so either column
            // can be widened without the other.
            if(nlen==50) {
                Table table = new Table("kq_originality_data");
                Field mfield=new Field("oper_cause");
                mfield.setDatatype("string");
                mfield.setLength(250);
                table.addField(mfield);
                dbwizard.alterColumns(table);
                dbmodel.reloadTableModel("kq_originality_data");
            }


            /* 附件相关*/
            //附件指标集增加字段
            vo=new RecordVo("fieldset");
            // multimedia_file_flag is checked separately on fieldset and on t_hr_busitable, unlike
            // fieldsetmemo in the 72 step, which is added to both under one check.
            if(!vo.hasAttribute("multimedia_file_flag")) {
                Table table = new Table("fieldset");
                Field field = new Field("multimedia_file_flag");
                field.setDatatype("string");
                field.setLength(1);
                table.addField(field);
                dbwizard.addColumns(table);
                dbmodel.reloadTableModel("fieldset");
            }
            //业务模板增加字段
            vo=new RecordVo("t_hr_busitable");
            // One-character flag on business tables, added only where that table's model lacks it.
            if(!vo.hasAttribute("multimedia_file_flag")) {
                Table table = new Table("t_hr_busitable");
                Field field = new Field("multimedia_file_flag");
                field.setDatatype("string");
                field.setLength(1);
                table.addField(field);
                dbwizard.addColumns(table);
                dbmodel.reloadTableModel("t_hr_busitable");
            }

            // id is the only key. mainguid and childguid are 38 wide, like GUIDKEY, and
            // srcfilename starts at 100; the 72 step widens it to 200 later in the same run.
            // createtime uses type code 11.
            if(!dbwizard.isExistTable("hr_multimedia_file", false)) {
                Table table = new Table("hr_multimedia_file");
                Field field = new Field("id");
                field.setDatatype("int");
                field.setNullable(false);
                field.setKeyable(true);
                table.addField(field);
                field = new Field("mainguid");// 业务表数据id
                field.setDatatype(1);
                field.setLength(38);
                table.addField(field);
                field = new Field("childguid");// 附件表数据id
                field.setDatatype(1);
                field.setLength(38);
                table.addField(field);
                field = new Field("nbase");// 本人库前缀
                field.setDatatype(1);
                field.setLength(3);
                table.addField(field);
                field = new Field("a0100");// 本人id
                field.setDatatype(1);
                field.setLength(8);
                table.addField(field);
                field = new Field("displayorder");// 排序号
                field.setDatatype("int");
                field.setLength(10);
                table.addField(field);
                field = new Field("topic");// 附件标题
                field.setDatatype(1);
                field.setLength(200);
                table.addField(field);
                field = new Field("class");// 附件分类
                field.setDatatype(1);
                field.setLength(30);
                table.addField(field);
                field = new Field("description");// 附件描述
                field.setDatatype(13);
                table.addField(field);
                field = new Field("path");// 附件目录
                field.setDatatype(1);
                field.setLength(200);
                table.addField(field);
                field = new Field("filename");// 附件名称
                field.setDatatype(1);
                field.setLength(100);
                table.addField(field);
                field = new Field("srcfilename");// 附件源文件名
                field.setDatatype(1);
                field.setLength(100);
                table.addField(field);
                field = new Field("ext");// 附件扩展名
                field.setDatatype(1);
                field.setLength(20);
                table.addField(field);
                field = new Field("dbflag");// 文档保存数据库形式
                field.setDatatype(1);
                field.setLength(3);
                table.addField(field);
                field = new Field("revflag");// 修订标识
                field.setDatatype("int");
                field.setLength(10);
                table.addField(field);
                field = new Field("createusername");// 创建人
                field.setDatatype(1);
                field.setLength(50);
                table.addField(field);
                field = new Field("createtime");// 创建时间
                field.setDatatype(11);
                table.addField(field);
                dbwizard.createTable(table);
                dbmodel.reloadTableModel("hr_multimedia_file");
            }

            vo=new RecordVo("id_factory");
            // The attachment table's ids come from this sequence, which has id_length 10 and the
            // usual 1 to 99999999 range.
            vo.setString("sequence_name","hr_multimedia_file.id");
            if(!dao.isExistRecordVo(vo))
            {
                vo.setString("sequence_desc","附件记录表序号");
                vo.setInt("minvalue",1);
                vo.setInt("maxvalue",99999999);
                vo.setInt("auto_increase",1);
                vo.setInt("increase_order",1);
                vo.setInt("currentid",0);
                vo.setInt("id_length",10);
                vo.setInt("increment_o",1);
                dao.addValueObject(vo);
            }

            // opt goes on per_plan_body and score_process on per_object, each added once with its
            // own reload.
            vo=new RecordVo("per_plan_body");
            if(!vo.hasAttribute("opt")) {
                Table table = new Table("per_plan_body");
                Field field = new Field("opt");
                field.setDatatype(4);
                table.addField(field);
                dbwizard.addColumns(table);
                dbmodel.reloadTableModel("per_plan_body");
            }

            vo=new RecordVo("per_object");
            if(!vo.hasAttribute("score_process")) {
                Table table = new Table("per_object");
                Field field = new Field("score_process");
                field.setDatatype(13);
                table.addField(field);
                dbwizard.addColumns(table);
                dbmodel.reloadTableModel("per_object");
            }


            //补充 拟录用时间 z0515
            vo=new RecordVo("z05");
            // Z0515 is added, and in the same branch its t_hr_busiField row is written with item
            // type D and display order 13. A separate check below adds state_date, which gets no
            // definition row.
            if(!vo.hasAttribute("z0515")) {
                Table table = new Table("z05");
                Field field = new Field("Z0515");
                field.setDatatype(12);
                table.addField(field);
                dbwizard.addColumns(table);
                dbmodel.reloadTableModel("z05");

                // The definition row is inserted only in the branch that adds the column, so later
                // starts never duplicate it.
                vo=new RecordVo("t_hr_busiField");
                vo.setString("fieldsetid","Z05");
                vo.setString("itemid","Z0515");
                vo.setString("itemdesc","拟录用时间");
                vo.setString("itemtype","D");
                vo.setString("codesetid","0");
                vo.setString("state","0");
                vo.setString("ownflag","1");
                vo.setString("codeflag","0");
                vo.setString("keyflag","0");
                vo.setString("useflag","1");
                vo.setInt("itemlength",10);
                vo.setInt("decimalwidth",0);
                vo.setInt("displaywidth",10);
                vo.setInt("displayid",13);
                dao.addValueObject(vo);
            }
            vo=new RecordVo("z05");
            // A fresh value object is built here, so state_date is checked against the model
            // reloaded after any Z0515 addition.
            if(!vo.hasAttribute("state_date")) {
                Table table = new Table("z05");
                Field field = new Field("state_date");
                field.setDatatype(12);
                table.addField(field);
                dbwizard.addColumns(table);
                dbmodel.reloadTableModel("z05");
            }
            

            //考勤签到
            //签到点
            if(!dbwizard.isExistTable("kq_sign_point", false)) {
                // pid is the only key. On a new database the table is created here without b0110,
                // and the b0110 check further down adds that column on the same start, after this
                // reload.
                Table table = new Table("kq_sign_point");
                Field field = new Field("pid");
                field.setDatatype("int");
                field.setNullable(false);
                field.setKeyable(true);
                table.addField(field);
                field = new Field("name");
                field.setDatatype(1);
                field.setLength(50);
                table.addField(field);
                field = new Field("city");
                field.setDatatype(1);
                field.setLength(50);
                table.addField(field);
                field = new Field("location");
                field.setDatatype(1);
                field.setLength(200);
                table.addField(field);
                dbwizard.createTable(table);
                dbmodel.reloadTableModel("kq_sign_point");
            }

            //签到对象
            if(!dbwizard.isExistTable("kq_sign_point_emp", false)) {
                // The key is pid, a0100 and nbase together, so each person can be linked to a
                // given point only once.
                Table table = new Table("kq_sign_point_emp");
                Field field = new Field("pid");
                field.setDatatype("int");
                field.setNullable(false);
                field.setKeyable(true);
                table.addField(field);
                field = new Field("a0100");
                field.setDatatype(1);
                field.setLength(8);
                field.setNullable(false);
                field.setKeyable(true);
                table.addField(field);
                field = new Field("nbase");
                field.setDatatype(1);
                field.setLength(3);
                field.setNullable(false);
                field.setKeyable(true);
                table.addField(field);
                field = new Field("a0101");
                field.setDatatype(1);
                field.setLength(40);
                table.addField(field);
                field = new Field("b0110");
                field.setDatatype(1);
                field.setLength(30);
                table.addField(field);
                field = new Field("e0122");
                field.setDatatype(1);
                field.setLength(30);
                table.addField(field);
                field = new Field("e01a1");
                field.setDatatype(1);
                field.setLength(30);
                table.addField(field);
                field = new Field("a0000");
                field.setDatatype("int");
                table.addField(field);
                dbwizard.createTable(table);
                dbmodel.reloadTableModel("kq_sign_point_emp");
            }

            //指纹打卡公用记录标识
            vo=new RecordVo("kq_originality_data");
            // iscommon goes on the live table unconditionally. The archive table, checked below,
            // gets it only where it exists.
            if(!vo.hasAttribute("iscommon")) {
                Table table = new Table("kq_originality_data");
                Field field = new Field("iscommon");
                field.setDatatype(1);
                field.setLength(1);
                table.addField(field);
                dbwizard.addColumns(table);
                dbmodel.reloadTableModel("kq_originality_data");
            }
            //历史数据
            if(dbwizard.isExistTable("kq_originality_data_arc", false)) {
                vo=new RecordVo("kq_originality_data_arc");
                if(!vo.hasAttribute("iscommon")) {
                    Table table = new Table("kq_originality_data_arc");
                    Field field = new Field("iscommon");
                    field.setDatatype(1);
                    field.setLength(1);
                    table.addField(field);
                    dbwizard.addColumns(table);
                    dbmodel.reloadTableModel("kq_originality_data_arc");
                }
            }

            //考勤签到点 所属单位及对应组织机构
            vo=new RecordVo("kq_sign_point");
            // This also covers a kq_sign_point that was just created above without b0110. The
            // reload after creation makes the new table's model available to this check.
            if(!vo.hasAttribute("b0110")) {
                Table table = new Table("kq_sign_point");
                Field field = new Field("b0110");
                field.setDatatype(1);
                field.setLength(30);
                table.addField(field);
                dbwizard.addColumns(table);
                dbmodel.reloadTableModel("kq_sign_point");
            }
            // The key is pid, codesetid and codeitemid, so a point can be linked to many
            // organization units, each at most once.
            if(!dbwizard.isExistTable("kq_sign_point_org", false)) {
                Table table = new Table("kq_sign_point_org");
                Field field = new Field("pid");
                field.setDatatype(4);
                field.setNullable(false);
                field.setKeyable(true);
                field.setLength(10);
                table.addField(field);
                // 组织机构标识
                field = new Field("codesetid");
                field.setDatatype(1);
                field.setNullable(false);
                field.setKeyable(true);
                field.setLength(2);
                table.addField(field);
                // 组织机构编码
                field = new Field("codeitemid");
                field.setDatatype(1);
                field.setNullable(false);
                field.setKeyable(true);
                field.setLength(30);
                table.addField(field);
                // 排序字段
                field = new Field("a0000");
                field.setDatatype(4);
                field.setLength(10);
                table.addField(field);

                dbwizard.createTable(table);
                dbmodel.reloadTableModel("kq_sign_point_org");
            }
            vo=new RecordVo("kq_sign_point_org");
            // Covers an existing kq_sign_point_org that lacks a0000. For a table created just
            // above, the column is already there and this check does nothing.
            if(!vo.hasAttribute("a0000")) {
                Table table = new Table("kq_sign_point_org");
                Field field = new Field("a0000");
                field.setDatatype(4);
                field.setLength(10);
                table.addField(field);
                dbwizard.addColumns(table);
                dbmodel.reloadTableModel("kq_sign_point_org");
            }

            //Q03 添加操作用户和操作时间指标
            vo=new RecordVo("t_hr_busifield");
            // The existence probe looks for the modtime definition of field set Q03.
            vo.setString("fieldsetid","Q03");
            vo.setString("itemid","modtime");
            // When no modtime definition exists, the modusername row (display order 8) and the
            // modtime row (display order 9) are inserted together in one list call.
            if(!dao.isExistRecordVo(vo))
            {
                ArrayList list=new ArrayList();

                vo=new RecordVo("t_hr_busifield");//操作用户
                vo.setString("fieldsetid","Q03");
                vo.setString("itemid","modusername");
                vo.setInt("displayid",8);
                vo.setString("itemtype","A");
                vo.setString("itemdesc","操作用户");
                vo.setInt("itemlength",100);
                vo.setInt("decimalwidth",0);
                vo.setString("codesetid","0");
                vo.setInt("displaywidth",20);
                vo.setString("state","1");
                vo.setString("useflag","1");
                vo.setString("keyflag","0");
                vo.setString("codeflag","0");
                vo.setString("ownflag","1");
                vo.setInt("inputtype",0);
                list.add(vo);

                vo=new RecordVo("t_hr_busifield");//操作时间
                vo.setString("fieldsetid","Q03");
                vo.setString("itemid","modtime");
                vo.setInt("displayid",9);
                vo.setString("itemtype","D");
                vo.setString("itemdesc","操作时间");
                vo.setInt("itemlength",19);
                vo.setInt("decimalwidth",0);
                vo.setString("codesetid","0");
                vo.setInt("displaywidth",10);
                vo.setString("state","1");
                vo.setString("useflag","1");
                vo.setString("keyflag","0");
                vo.setString("codeflag","0");
                vo.setString("ownflag","1");
                vo.setInt("inputtype",0);
                list.add(vo);
                dao.addValueObject(list);
            }

            //调研结果和调研内容 添加创建人
            if(dbwizard.isExistTable("investigate_result", false)) {
                vo=new RecordVo("investigate_result");
                if(!vo.hasAttribute("create_user")) {
                    Table table = new Table("investigate_result");
                    Field field = new Field("create_user");
                    field.setDatatype(1);
                    field.setLength(30);
                    table.addField(field);
                    dbwizard.addColumns(table);
                    dbmodel.reloadTableModel("investigate_result");
                }
            }
            if(dbwizard.isExistTable("investigate_content", false)) {
                vo=new RecordVo("investigate_content");
                if(!vo.hasAttribute("create_user")) {
                    Table table = new Table("investigate_content");
                    Field field = new Field("create_user");
                    field.setDatatype(1);
                    field.setLength(30);
                    table.addField(field);
                    dbwizard.addColumns(table);
                    dbmodel.reloadTableModel("investigate_content");
                }
            }

            //待办事项
            vo=new RecordVo("t_hr_pendingtask");
            // bread on t_hr_pendingtask is added with code 4 and length 4, followed by a reload.
            if(!vo.hasAttribute("bread")) {
                Table table = new Table("t_hr_pendingtask");
                Field field = new Field("bread");
                field.setDatatype(4);
                field.setLength(4);
                table.addField(field);
                dbwizard.addColumns(table);
                dbmodel.reloadTableModel("t_hr_pendingtask");
            }

            //模板 是否移动端模板
            vo=new RecordVo("template_page");
            if(!vo.hasAttribute("ismobile")) {
                Table table = new Table("template_page");
                Field field = new Field("ismobile");
                field.setDatatype(4);
                field.setLength(4);
                table.addField(field);
                dbwizard.addColumns(table);
                dbmodel.reloadTableModel("template_page");
                // Right after ismobile is added, every existing page is set to 0 where the column
                // is null. Pages added later depend on their own inserts for this value.
                buf.setLength(0);
                buf.append("update template_page set ismobile=0 where ismobile is null");
                dao.update(buf.toString());
            }

            //重考次数
            vo=new RecordVo("r55");
            // R5519 is added to r55 with its t_hr_busifield definition row of item type N and
            // display order 18. The row is passed as a one-element list.
            if(!vo.hasAttribute("r5519")) {
                Table table = new Table("r55");
                Field field = new Field("R5519");
                field.setDatatype(4);
                field.setLength(4);
                table.addField(field);
                dbwizard.addColumns(table);
                dbmodel.reloadTableModel("r55");

                ArrayList list=new ArrayList();
                vo=new RecordVo("t_hr_busifield");
                vo.setString("fieldsetid","R55");
                vo.setString("itemid","R5519");
                vo.setInt("displayid",18);
                vo.setString("itemtype","N");
                vo.setString("itemdesc","重考次数");
                vo.setInt("itemlength",4);
                vo.setInt("decimalwidth",0);
                vo.setString("codesetid","0");
                vo.setInt("displaywidth",10);
                vo.setString("state","1");
                vo.setString("useflag","1");
                vo.setString("keyflag","0");
                vo.setString("codeflag","0");
                vo.setString("ownflag","1");
                vo.setInt("inputtype",0);
                list.add(vo);
                // The list form of addValueObject writes every value object in the list; here the
                // list holds one row.
                dao.addValueObject(list);
            }

            //统计分析 是否隐藏空行空列、显示图表及合计
            vo=new RecordVo("sname");
            // The five display flags are added together, guarded by hide_empty_row alone.
            if(!vo.hasAttribute("hide_empty_row")) {
                Table table = new Table("sname");
                Field field = new Field("hide_empty_row");
                field.setDatatype(4);
                field.setLength(4);
                table.addField(field);
                field = new Field("hide_empty_col");
                field.setDatatype(4);
                field.setLength(4);
                table.addField(field);
                field = new Field("show_chart");
                field.setDatatype(4);
                field.setLength(4);
                table.addField(field);
                field = new Field("show_sum_h");
                field.setDatatype(4);
                field.setLength(4);
                table.addField(field);
                field = new Field("show_sum_v");
                field.setDatatype(4);
                field.setLength(4);
                table.addField(field);
                dbwizard.addColumns(table);
                dbmodel.reloadTableModel("sname");
            }

            //hv 字段长度扩展
            slen = (String)vo.getAttrLens().get("hv");
            nlen = Integer.parseInt(slen);
            if(nlen<100) {
                Table table = new Table("sname");
                Field mfield=new Field("hv");
                mfield.setDatatype("string");
                mfield.setLength(100);
                table.addField(mfield);
                dbwizard.alterColumns(table);
                dbmodel.reloadTableModel("sname");
            }
        } catch(Exception ex) {
            // A failure anywhere in this step is printed here, and the 7 step still runs next.
            ex.printStackTrace();
        }
    }


	// Checks the database schema on the connection and adds missing columns, tables,
	// primary keys and a code item row where they are absent.
	private void autoupdate_struct62(Connection conn)
	{ 
	    // Runs second in the chain, after the 61 step.
	    if(conn==null)
	        return;
	    try
	    {	        	        
	    	DbWizard dbwizard = new DbWizard(conn);
	    	DBMetaModel dbmodel=new DBMetaModel(conn);
	    	ContentDAO dao = new ContentDAO(conn);	    	
	    	StringBuffer buf = new StringBuffer();
	    	RecordVo vo = new RecordVo("kq_originality_data");
	    	// longitude and latitude are added as a pair, guarded by longitude, each with code 7,
	    	// length 10 and 6 decimal digits.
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
	    		dbmodel.reloadTableModel("kq_originality_data");
	        }
	    	
	    	// The archive table gets the same pair only where it exists in the live catalog.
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
	    	// Rebuilds the primary key so that start_date becomes part of it. This runs only when
	    	// the model does not already show start_date as a key field.
	    	if(!vo.isKeyField("start_date"))
	        {	    		
	    		Table table = new Table("per_competency_modal");
				Field field = new Field("start_date");
				// start_date is first altered to NOT NULL, because a primary-key column cannot
				// hold nulls. This has to happen before the new key is added.
				field.setNullable(false);
	    		field.setDatatype(12);
	    		table.addField(field);
	    		dbwizard.alterColumns(table);				
				// The old key and the index are dropped before the new key is added over the four
				// columns.
				dbwizard.dropPrimaryKey("per_competency_modal");
				dbwizard.dropIndex("per_competency_modal",false);				
				// A fresh Table is used for the key. The first three fields only carry the keyable
				// flag, while start_date repeats its non-null setting.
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
				// addPrimaryKey receives object_type, object_id, point_id and start_date. The
				// model is reloaded afterwards so later isKeyField checks see the new key.
				dbwizard.addPrimaryKey(table);		        	
	        	dbmodel.reloadTableModel("per_competency_modal");	        	
	    	}
	    	
	    	
	    	vo = new RecordVo("announce");
	    	// noticeunit is added to announce with code 13 and no length.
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
			// Code item 44 of code set 36 is inserted only when missing, with parentid 4, flag 1,
			// invalid 1 and layer 2.
			buf.append("select codesetid from codeitem where codesetid='36' and codeitemid='44'");
			RowSet rset = dao.search(buf.toString());
			if(!rset.next()){
				buf.setLength(0);
				buf.append("insert into  codeItem  (codesetid, codeitemid, codeitemdesc, parentid, childid, flag,invalid,layer,start_date,end_date) values ('36', '44', '待审批', '4', '44', 1,1,2,");
				// Sql_switcher.dateValue builds the date expression for each bound, so the row is
				// valid from 1949-10-01 to 9999-12-31, the same range used for code items
				// elsewhere in this class.
				buf.append(Sql_switcher.dateValue("1949-10-01"));
				buf.append(",");
				buf.append(Sql_switcher.dateValue("9999-12-31"));
				buf.append(")");
				dao.update(buf.toString());
			}
	    			        	    	
	    	vo=new RecordVo("t_wf_instance");
	    	// B0110 is added to t_wf_instance with width 30.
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
	    	
	    	// id is the only key. create_user, bs_flag, actor_type, actorid and actorname are
	    	// created non-null, so inserts must supply them.
	    	if(!dbwizard.isExistTable("t_wf_node_manual",false))
	        {
	    		Table table = new Table("t_wf_node_manual");//审批流程节点执行人表
	    		Field field = new Field("id");
	    		field.setDatatype("int");
	    		field.setNullable(false);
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
	    	// The log id is widened in steps keyed on its exact width: 20 becomes 50, and 50
	    	// becomes 100. nlen is read only once, so a column at 20 reaches 50 on this start and
	    	// 100 only on the next start, when the model reports 50. A width of 100, or any other
	    	// width, is left alone.
	    	String slen = (String)vo.getAttrLens().get("id");
	    	int nlen = Integer.parseInt(slen);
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
	    	// This test sees the width read before the first alter, which is why it does not fire
	    	// on the same start as the 20-to-50 change.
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
	    	// Any failure ends this step. The 63 step still runs next.
	    	ex.printStackTrace();
	    }
	}


	/**
	 * The first step in the chain. Besides schema changes, it sets operuser.state to 1 wherever it
	 * is null, on every start. When t_sys_login_user_info exists, it loads each user's first_login
	 * and his_password into ConstantParamter; when it does not, it creates the table.
	 */
	private void autoupdate_struct61(Connection conn) {		
			if (conn == null)
				return;
			// 登记日志审批意见表的序号
			try {
			DbWizard dbwizard = new DbWizard(conn);
			DBMetaModel dbmodel=new DBMetaModel(conn);
			ContentDAO dao = new ContentDAO(conn);
			StringBuffer buf = new StringBuffer();
			// The per_diary_opinion.id sequence is registered once, with id_length 10.
			RecordVo vo = new RecordVo("id_factory");
			vo.setString("sequence_name","per_diary_opinion.id");
			if(!dao.isExistRecordVo(vo))
			{
				vo.setString("sequence_desc", "日志审批意见表");
				vo.setInt("minvalue", 1);
				vo.setInt("maxvalue", 99999999);
				vo.setInt("auto_increase", 1);
				vo.setInt("increase_order", 1);
				vo.setInt("currentid", 0);
				vo.setInt("id_length", 10);
				vo.setInt("increment_o", 1);
				dao.addValueObject(vo);
			}
			// field_str is added to law_base_struct with code 13.
			vo=new RecordVo("law_base_struct");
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
			if (!dao.isExistRecordVo(vo))
			{
				vo.setString("id","31");
				vo.setString("fieldsetdesc","文档信息表");
				vo.setString("customdesc","文档信息表");
				vo.setString("useflag","1");
				vo.setString("changeflag","0");
				vo.setInt("displayorder",7);

				dao.addValueObject(vo);
				// The seventeen field rows are collected in one list, with display order 1 to 17,
				// and written by a single call after the set row.
				ArrayList list = new ArrayList();
				vo = new RecordVo("t_hr_busifield");						
				vo.setString("fieldsetid","LAW_BASE_FILE");
				vo.setString("itemid","file_id");
				vo.setInt("displayid",1);
				vo.setString("itemtype","A");
				vo.setString("itemdesc","文件编号");
				vo.setInt("itemlength",10);
				vo.setInt("decimalwidth",0);
				vo.setString("codesetid","0");
				vo.setInt("displaywidth",16);
				vo.setString("state","0");
				vo.setString("useflag","1");
				// file_id is the only field with keyflag 1 and state 0. Every other field here has
				// keyflag 0 and state 1.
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
				// b0110 is the only field in this set tied to a code set, UN; every other field
				// uses "0".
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

				// All seventeen definitions are written in one list call.
				dao.addValueObject(list);
			}
			vo=new RecordVo("t_wf_relation");
			// relying and default_line are added together to t_wf_relation, guarded by relying
			// alone.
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
			// currappuser, username and appuser are added together to treport_ctrl, guarded by
			// currappuser.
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
			// optname and opttime are added to p04 together. The other p04 columns come from
			// separate checks in autoupdate_struct.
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
			// This update is not guarded and runs on every start. Any operuser row whose state is
			// null becomes 1, including users inserted without a state since the previous start.
			buf.setLength(0);
			buf.append("update operuser set state=1 where state is null");
			dao.update(buf.toString());
			
			vo=new RecordVo("fr_txlog");
			// isthree, B0110 and eventlog are added together, guarded by isthree alone.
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
			// codeitemid is added to r50 with width 50. The 7 step later adds R5039 and imageurl
			// to the same table.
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
			// The probe uses setid Q03 only; when it finds nothing, both Q03 and Q05 are inserted.
			// autoupdate_struct creates t_sys_warntype before this chain when it is absent,
			// seeding only a Z04 row, so on that start this step adds Q03 and Q05.
			vo.setString("setid", "Q03");
			if(!dao.isExistRecordVo(vo))
			{
				ArrayList list = new ArrayList();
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
			// job_param is added to t_sys_jobs with code 13.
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
			// whole_score is added with code 6, length 12 and 4 decimal digits, the same shape as
			// score on the same table.
			if(!vo.hasAttribute("whole_score"))
			{
				Table table=new Table("per_mainbody");	        			        
				Field field=new Field("whole_score");
				field.setDatatype(6);
				field.setDecimalDigits(4);
				field.setLength(12);
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("per_mainbody");
			}
			
			vo=new RecordVo("tr_res_file");
			// type is a one-character column on tr_res_file.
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
			// The key is id and curruser together, both non-null.
			if(!dbwizard.isExistTable("t_hr_scan_assist",false))
			{
				Table table=new Table("t_hr_scan_assist");
				Field field=new Field("id");
				field.setDatatype("int");
				field.setNullable(false);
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
			// When the table exists, every row is read on every start, and two attributes per
			// username are pushed into ConstantParamter, so those values reflect the table as it
			// stands at this start.
			if(dbwizard.isExistTable("t_sys_login_user_info",false))
			{
				buf.setLength(0);
				buf.append("select * from t_sys_login_user_info");
				RowSet rset=dao.search(buf.toString());
				while(rset.next())
				{
					// Each row makes two calls keyed by its username, one for first_login and one
					// for his_password.
					ConstantParamter.setUserAttribute(rset.getString("username"), "first_login", rset.getString("first_login"));
					ConstantParamter.setUserAttribute(rset.getString("username"), "his_password", rset.getString("his_password"));
				}
			}
			else
			{
				// The table is created empty when missing, so nothing is loaded into
				// ConstantParamter on that start. The 7 step later in the chain adds the mobile
				// columns to it.
				Table table=new Table("t_sys_login_user_info");
				Field field=new Field("username");
				field.setDatatype("string");
				field.setLength(50);	
				field.setNullable(false);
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
			// A failure is printed and the step ends, and the 62 step runs next.
			e.printStackTrace();
			
		}
			
			
	}


	/**
	 * Checks the database structure, adds missing tables, columns and seed rows,
	 * then runs the further structure updates.
	 */
	private void autoupdate_struct(Connection conn)
	{
		// Called once from init, after the version check. Its own checks run first. Only if they
		// all finish without an exception does it call the 61, 62, 63, 7, 72 and 75 steps and
		// createGuidkey at the end.
		if (conn == null)
		{
			return;
		}
		try
		{
		    DbWizard dbwizard=new DbWizard(conn);
	        DBMetaModel dbmodel=new DBMetaModel(conn);
	        ContentDAO dao=new ContentDAO(conn);
	        Table table=null;
	        Field field=null;
	        StringBuffer buf=new StringBuffer();
	        // email, phone and org_dept are added together, guarded by email alone.
	        RecordVo vo=new RecordVo("operuser");
	  		if(!vo.hasAttribute("email"))
	  		{
	  			table=new Table("operuser");
	  			field=new Field("email");
	  			field.setDatatype("string");
	  			field.setLength(100);
	  			table.addField(field);
	  			field=new Field("phone");
	  			field.setDatatype("string");
	  			field.setLength(20);
	  			table.addField(field);
	  			field=new Field("org_dept");
	  			field.setDatatype("string");
	  			field.setLength(30);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("operuser");
	  		}
	  		// This uses the value object built before the email branch. If org_dept was only just
	  		// added above, this check does not see it, and the column stays at 30 until the next
	  		// start.
	  		if(vo.hasAttribute("org_dept"))
	  		{
	  			ArrayList list = vo.getModelAttrs();
				for (int i = 0; i < list.size(); i++)
				{
					String field_name = (String) list.get(i);
					if (field_name.equalsIgnoreCase("org_dept"))
					{
						// The loop finds org_dept by case-insensitive name in the model's
						// attribute list, then parses its width from the width map.
						int ilen = Integer.parseInt((String) vo.getAttrLens().get(field_name));
						// Exactly 30 or 100 becomes 250. Any other width, such as 50 or 250, is
						// left as it is, and the loop stops at the first match.
						if(ilen==30||ilen==100)
						{
				  			table=new Table("operuser");
				  			Field mfield=new Field("org_dept");
				  			mfield.setDatatype("string");
				  			mfield.setLength(250);
				  			table.addField(mfield);
				  			dbwizard.alterColumns(table);
				  			dbmodel.reloadTableModel("operuser");
						}
						break;
					}
				}
	  		}
			// modtime and busi_org_dept are checked against the same early value object. Neither
			// column is added by the email branch, so each check is still accurate.
			if(!vo.hasAttribute("modtime"))//用户表
	  		{
	  			table=new Table("operuser");
	  			field=new Field("modtime");
	  			field.setDatatype(12);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("operuser");
	  		}
			if(!vo.hasAttribute("busi_org_dept"))//用户表，兼管部门
	  		{
	  			table=new Table("operuser");
	  			field=new Field("busi_org_dept");
	  			field.setDatatype(13);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("operuser");
	  		}
	  		// busi_org_dept is added to t_sys_function_priv under its own check, independent of
	  		// the operuser column of the same name.
	  		vo=new RecordVo("t_sys_function_priv");
	  		if(!vo.hasAttribute("busi_org_dept"))//用户子集授权信息表，这里没加主键
	  		{
	  			table=new Table("t_sys_function_priv");
	  			field=new Field("busi_org_dept");
	  			field.setDatatype(13);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("t_sys_function_priv");
	  		}
	  		// prefix_field is added to id_factory with width 20.
	  		vo=new RecordVo("id_factory");
	  		if(!vo.hasAttribute("prefix_field"))//ID生成器
	  		{
	  			table=new Table("id_factory");
	  			Field mfield=new Field("prefix_field");
	  			mfield.setDatatype("string");
	  			mfield.setLength(20);
	  			table.addField(mfield);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("id_factory");
	  		}
	  		vo=new RecordVo("lexpr");
	  		if(!vo.hasAttribute("norder"))//薪资项目公式
	  		{
	  			table=new Table("lexpr");
	  			field=new Field("norder");
	  			field.setNullable(true);
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			buf.setLength(0);
	  			// Every existing formula row gets norder equal to its id, so the current order is
	  			// id order. No reload follows here; the categories check below reuses this value
	  			// object, which works because categories is a different column.
	  			buf.append("update lexpr set norder=id");
	  			dao.update(buf.toString());
	  		}
	  		// Checks categories on the lexpr value object built for the norder check. Only missing
	  		// columns are affected.
	  		if(!vo.hasAttribute("categories"))//薪资项目公式
	  		{
	  			table=new Table("lexpr");
	  			field=new Field("categories");
	  			field.setNullable(true);
	  			field.setDatatype(1);
	  			field.setLength(200);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("lexpr");
	  		}
	  		// flag is a nullable one-character column on rsort.
	  		vo=new RecordVo("rsort");
	  		if(!vo.hasAttribute("flag"))//报表分类
	  		{
	  			table=new Table("rsort");
	  			field=new Field("flag");
	  			field.setNullable(true);
	  			field.setDatatype(1);
	  			field.setLength(1);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("rsort");
	  		}
	  		// norder is filled from tabid for existing muster_name rows. No reload follows.
	  		vo=new RecordVo("muster_name");
	  		if(!vo.hasAttribute("norder"))//花名册模板
	  		{
	  			table=new Table("muster_name");
	  			field=new Field("norder");
	  			field.setNullable(true);
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			buf.setLength(0);
	  			buf.append("update muster_name set norder=tabid");
	  			dao.update(buf.toString());
	  		}
	  		// object_type is added and then set to 1 on every existing tmessage row. This happens
	  		// only on the run that adds the column.
	  		vo=new RecordVo("tmessage");
	  		if(!vo.hasAttribute("object_type"))//通知公告
	  		{
	  			table=new Table("tmessage");
	  			field=new Field("object_type");
	  			field.setNullable(true);
	  			field.setDatatype(4);
	  			field.setLength(4);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("tmessage");
	  			buf.setLength(0);
	  			// This sets all rows, not only null ones, but it runs only once, together with the
	  			// column it fills.
	  			buf.append("update tmessage set object_type=1");
	  			dao.update(buf.toString());
	  		}
	  		vo=new RecordVo("tmessage");
	  		// bread, send_user and receive_time are added together, guarded by bread alone.
	  		if(!vo.hasAttribute("bread"))//通知公告
	  		{
	  			table=new Table("tmessage");
	  			field=new Field("bread");
	  			field.setNullable(true);
	  			field.setDatatype(4);
	  			field.setLength(4);
	  			table.addField(field);
	  			field=new Field("send_user");
	  			field.setNullable(true);
	  			field.setDatatype(1);
	  			field.setLength(30);
	  			table.addField(field);
	  			field=new Field("receive_time");
	  			field.setDatatype(12);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("tmessage");
	  		}
	  		// Covers a tmessage that already had bread but lacks receive_time. After the bread
	  		// branch above has added receive_time and reloaded, this check finds the column and
	  		// does nothing.
	  		vo=new RecordVo("tmessage");
	  		if(!vo.hasAttribute("receive_time"))//消息表新增发送消息时间字段
	  		{
	  			table=new Table("tmessage");
	  			field=new Field("receive_time");
	  			field.setDatatype(12);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("tmessage");
	  		}
	  		vo=new RecordVo("announce");
	  		// flag is added to announce and set to 1 on every existing announcement.
	  		if(!vo.hasAttribute("flag"))//公告
	  		{
	  			table=new Table("announce");
	  			field=new Field("flag");
	  			field.setNullable(true);
	  			field.setDatatype(4);
	  			field.setLength(4);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("announce");
	  			buf.setLength(0);
	  			buf.append("update announce set flag=1");
	  			dao.update(buf.toString());
	  		}
	  		// unitcode is added to announce with width 30 under a fresh value object.
	  		vo=new RecordVo("announce");
	  		if(!vo.hasAttribute("unitcode"))//公告
	  		{
	  			table=new Table("announce");
	  			field=new Field("unitcode");
	  			field.setNullable(true);
	  			field.setDatatype(1);
	  			field.setLength(30);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("announce");
	  		}
	  		// unitcode is added to resource_list with the same shape as on announce.
	  		vo=new RecordVo("resource_list");
	  		if(!vo.hasAttribute("unitcode"))//附件
	  		{
	  			table=new Table("resource_list");
	  			field=new Field("unitcode");
	  			field.setNullable(true);
	  			field.setDatatype(1);
	  			field.setLength(30);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("resource_list");
	  		}

	  		// categories is added to codeset with width 150.
	  		vo=new RecordVo("codeset");
	  		if(!vo.hasAttribute("categories"))//栏目
	  		{
	  			table=new Table("codeset");
	  			field=new Field("categories");
	  			field.setNullable(true);
	  			field.setDatatype(1);
	  			field.setLength(150);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("codeset");
	  		}
	  		// snorder is added to sname and filled from id for existing rows. No reload follows.
	  		vo=new RecordVo("sname");
	  		if(!vo.hasAttribute("snorder"))//统计分析方案
	  		{
	  			table=new Table("sname");
	  			field=new Field("snorder");
	  			field.setNullable(true);
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			buf.setLength(0);
	  			buf.append("update sname set snorder=id");
	  			dao.update(buf.toString());
	  		}
	  		// archive and sformula each get a fresh value object, so each is tested against the
	  		// model as it stands at that point.
	  		vo=new RecordVo("sname");
	  		if(!vo.hasAttribute("archive"))//统计分析方案
	  		{
	  			table=new Table("sname");
	  			field=new Field("archive");
	  			field.setNullable(true);
	  			field.setDatatype(13);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("sname");
	  		}
	  		vo=new RecordVo("sname");
	  		if(!vo.hasAttribute("sformula"))//统计分析方案
	  		{
	  			table=new Table("sname");
	  			field=new Field("sformula");
	  			field.setNullable(true);
	  			field.setDatatype(13);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("sname");
	  		}
	  		// This reuses the value object built for the sformula check. categories on sname gets
	  		// width 200, while on codeset it gets 150.
	  		if(!vo.hasAttribute("categories"))//统计分析方案
	  		{
	  			table=new Table("sname");
	  			field=new Field("categories");
	  			field.setNullable(true);
	  			field.setDatatype(1);
	  			field.setLength(200);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("sname");
	  		}
	  		// nbase and condid are added together, guarded by nbase. No reload follows.
	  		vo=new RecordVo("sname");
	  		if(!vo.hasAttribute("nbase"))//统计分析方案
	  		{
	  			table=new Table("sname");
	  			field=new Field("nbase");
	  			field.setNullable(true);
	  			field.setDatatype(1);
	  			field.setLength(60);
	  			table.addField(field);
	  			field=new Field("condid");
	  			field.setNullable(true);
	  			field.setDatatype(1);
	  			field.setLength(250);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  		}
	  		// archive_type and archive_set are added together, guarded by archive_type, on the
	  		// value object from the nbase check.
	  		if(!vo.hasAttribute("archive_type"))//统计分析方案
	  		{
	  			table=new Table("sname");
	  			field=new Field("archive_type");
	  			field.setNullable(true);
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			table.addField(field);
	  			field=new Field("archive_set");
	  			field.setNullable(true);
	  			field.setDatatype(1);
	  			field.setLength(10);
	  			table.addField(field);

	  			dbwizard.addColumns(table);
	  		}
	  		// archive_field is added to slegend with width 30. No reload follows.
	  		vo=new RecordVo("slegend");
	  		if(!vo.hasAttribute("archive_field"))//统计分析方案
	  		{
	  			table=new Table("slegend");
	  			field=new Field("archive_field");
	  			field.setNullable(true);
	  			field.setDatatype(1);
	  			field.setLength(30);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  		}
	  		// state is added to p01 with the string type "int".
	  		vo=new RecordVo("p01");
	  		if(!vo.hasAttribute("state"))//日志管理的业务日志
	  		{
	  			table=new Table("p01");
	  			field=new Field("state");
	  			field.setDatatype("int");
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("p01");
	  		}
	  		// The a0000 check also adds log_type, so log_type is added only when a0000 is missing.
	  		if(!vo.hasAttribute("a0000"))//日志管理的业务日志
	  		{
	  			table=new Table("p01");
	  			field=new Field("log_type");
	  			field.setDatatype("int");
	  			table.addField(field);
	  			field=new Field("a0000");
	  			field.setDatatype("int");
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("p01");
	  		}
	  		// displayorder and org_id are added together, guarded by org_id.
	  		vo=new RecordVo("kq_class");
	  		if(!vo.hasAttribute("org_id"))//班组信息表添加 所属机构 字段
	  		{
	  			table=new Table("kq_class");
	  			field=new Field("displayorder");
	  			field.setDatatype("int");
	  			table.addField(field);
	  			field=new Field("org_id");
	  			field.setDatatype("string");
	  			field.setLength(30);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("kq_class");
	  		}
	  		// hr_friend_website may be absent, so it is checked in the live catalog before its
	  		// width and height columns are added.
	  		if(dbwizard.isExistTable("hr_friend_website",false))
	  		{
		  		vo=new RecordVo("hr_friend_website");
		  		if(!vo.hasAttribute("width"))//友情网站表添加 网站图片的宽,高
		  		{
		  			table=new Table("hr_friend_website");
		  			field=new Field("width");
		  			field.setDatatype("int");
		  			table.addField(field);
		  			field=new Field("height");
		  			field.setDatatype("int");
		  			table.addField(field);
		  			dbwizard.addColumns(table);
		  			dbmodel.reloadTableModel("hr_friend_website");
		  		}
	  		}
	  		// The four law_base_file checks share one value object, each adding its own missing
	  		// columns.
	  		vo=new RecordVo("law_base_file");
	  		if(!vo.hasAttribute("fileorder"))//法律法规添加 文件序号 字段
	  		{
	  			table=new Table("law_base_file");
	  			field=new Field("fileorder");
	  			field.setDatatype("int");
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("law_base_file");
	  		}
	  		// originalfile, with code 14, and originalext are added together, guarded by
	  		// originalfile.
	  		if(!vo.hasAttribute("originalfile"))//法律法规添加 原始文件 字段
	  		{
	  			table=new Table("law_base_file");
	  			field=new Field("originalfile");
	  			field.setDatatype(14);
	  			table.addField(field);
	  			field=new Field("originalext");
	  			field.setDatatype("string");
	  			field.setLength(10);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("law_base_file");
	  		}
	  		if(!vo.hasAttribute("b0110"))//法律法规添加 b0110 字段
	  		{
	  			table=new Table("law_base_file");
	  			field=new Field("b0110");
	  			field.setDatatype("string");
	  			field.setLength(30);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("law_base_file");
	  		}
	  		if(!vo.hasAttribute("keywords"))//法律法规添加 关键字 字段
	  		{
	  			table=new Table("law_base_file");
	  			field=new Field("keywords");
	  			field.setDatatype("string");
	  			field.setLength(250);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("law_base_file");
	  		}
	  		// ext and affix are added to p01 together, guarded by affix.
	  		vo=new RecordVo("p01");
	  		if(!vo.hasAttribute("affix"))//日志添加附件功能
	  		{
	  			table=new Table("p01");
	  			field=new Field("ext");
	  			field.setDatatype("string");
	  			field.setLength(10);
	  			table.addField(field);
	  			field=new Field("affix");
	  			field.setDatatype(14);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("p01");
	  		}
	  		vo=new RecordVo("p01");
	  		if(!vo.hasAttribute("curr_user"))//日志中添加当前用户名字段
	  		{
	  			table=new Table("p01");
	  			field=new Field("curr_user");
	  			field.setDatatype("string");
	  			field.setLength(50);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("p01");
	  		}
	  		// datafrom and curr_user on kq_originality_data are checked on one value object, each
	  		// with its own branch.
	  		vo=new RecordVo("kq_originality_data");
	  		if(!vo.hasAttribute("datafrom"))//原始数据中添加数据来源字段
	  		{
	  			table=new Table("kq_originality_data");
	  			field=new Field("datafrom");
	  			field.setDatatype("int");
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("kq_originality_data");
	  		}
	  		if(!vo.hasAttribute("curr_user"))//原始数据表添加当前用户名字段
	  		{
	  			table=new Table("kq_originality_data");
	  			field=new Field("curr_user");
	  			field.setDatatype("string");
	  			field.setLength(50);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("kq_originality_data");
	  		}
	  		// report and analysereports are added to tt_organization, each with code 13, under
	  		// separate checks.
	  		vo=new RecordVo("tt_organization");
	  		if(!vo.hasAttribute("report"))//机构基本情况 门户设置报表显示名称
	  		{
	  			table=new Table("tt_organization");
	  			field=new Field("report");
	  			field.setDatatype(13);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("tt_organization");
	  		}
	  		vo=new RecordVo("tt_organization");
	  		if(!vo.hasAttribute("analysereports"))//机构基本情况 算酬统计 所选报表
	  		{
	  			table=new Table("tt_organization");
	  			field=new Field("analysereports");
	  			field.setDatatype(13);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("tt_organization");
	  		}
	  		// appuser on t_wf_task is a text column of width 250.
	  		vo=new RecordVo("t_wf_task");
	  		if(!vo.hasAttribute("appuser"))
	  		{
	  			table=new Table("t_wf_task");
	  			field=new Field("appuser");
	  			field.setDatatype(1);
	  			field.setLength(250);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("t_wf_task");
	  		}
	  		// When tabid is missing, tabid, ext, name (width 40), create_user and create_time are
	  		// added together. The 72 step later widens name from 40 to 200 on the same start.
	  		if(dbwizard.isExistTable("t_wf_file",false))
	  		{
		  		vo=new RecordVo("t_wf_file");//流程定义
		  		if(!vo.hasAttribute("tabid"))
		  		{
		  			table=new Table("t_wf_file");
		  			field=new Field("tabid");
		  			field.setDatatype(4);
		  			field.setLength(12);
		  			table.addField(field);
		  			field=new Field("ext");
		  			field.setDatatype(1);
		  			field.setLength(10);
		  			table.addField(field);
		  			// This name column is created at width 40. It is the column whose width the 72
		  			// step compares against 150.
		  			field=new Field("name");
		  			field.setDatatype(1);
		  			field.setLength(40);
		  			table.addField(field);

		  			field=new Field("create_user");
		  			field.setDatatype(1);
		  			field.setLength(30);
		  			table.addField(field);

		  			field=new Field("create_time");
		  			field.setDatatype(12);
		  			table.addField(field);
		  			dbwizard.addColumns(table);
		  			dbmodel.reloadTableModel("t_wf_file");
		  		}
	  		}
	  		// A second existence check leads to objectid, basepre and attachmenttype, guarded by
	  		// objectid, on a fresh value object.
	  		if(dbwizard.isExistTable("t_wf_file",false))
	  		{
		  		vo=new RecordVo("t_wf_file");
		  		if(!vo.hasAttribute("objectid"))
		  		{
		  			table=new Table("t_wf_file");
		  			field=new Field("objectid");
		  			field.setDatatype(1);
		  			field.setLength(30);
		  			table.addField(field);

		  			field=new Field("basepre");
		  			field.setDatatype(1);
		  			field.setLength(3);
		  			table.addField(field);

		  			field=new Field("attachmenttype");
		  			field.setDatatype(4);
		  			field.setLength(4);
		  			table.addField(field);

		  			dbwizard.addColumns(table);
		  			dbmodel.reloadTableModel("t_wf_file");
		  		}
	  		}

	  		// isredo is added to gz_extend_log with code 4 and length 4.
	  		vo=new RecordVo("gz_extend_log");
	  		if(!vo.hasAttribute("isredo"))
	  		{
	  			table=new Table("gz_extend_log");
	  			field=new Field("isredo");
	  			field.setDatatype(4);
	  			field.setLength(4);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("gz_extend_log");
	  		}

	  		// id is the only key of per_task_pt; the other columns are optional.
	  		if(!dbwizard.isExistTable("per_task_pt",false))
	  		{
	  			table=new Table("per_task_pt");
				//序号
				field=new Field("id");
				field.setDatatype("int");
				field.setNullable(false);
				field.setKeyable(true);
				table.addField(field);

				//绩效计划
				field=new Field("plan_id");
				field.setDatatype("int");
				table.addField(field);

				//人员库
				field=new Field("nbase");
				field.setDatatype("string");
				field.setLength(3);
				table.addField(field);

				//任务id
				field=new Field("task_id");
				field.setDatatype("string");
				field.setLength(50);
				table.addField(field);

				//计划对象
				field=new Field("object_id");
				field.setDatatype("string");
				field.setLength(30);
				table.addField(field);

				//考核主体
				field=new Field("mainbody_id");
				field.setDatatype("string");
				field.setLength(30);
				table.addField(field);

				//是自己负责还是考核他人
				field=new Field("flag");
				field.setDatatype("int");
				table.addField(field);

				dbwizard.createTable(table);
	  			dbmodel.reloadTableModel("per_task_pt");
	  		}

			// chg_id is the only key. The id_factory row for t_hr_mydata_chg.chg_id is inserted in
			// the same branch without a probe, because this branch runs only when the table itself
			// was missing.
			if(!dbwizard.isExistTable("t_hr_mydata_chg",false))
			{
				table=new Table("t_hr_mydata_chg");
				field=new Field("chg_id");
				field.setDatatype("int");
				field.setNullable(false);
				field.setKeyable(true);
				table.addField(field);

				field=new Field("nbase");
				field.setDatatype("string");
				field.setLength(3);
				table.addField(field);

				field=new Field("b0110");
				field.setDatatype("string");
				field.setLength(30);
				table.addField(field);

				field=new Field("e0122");
				field.setDatatype("string");
				field.setLength(30);
				table.addField(field);

				field=new Field("e01a1");
				field.setDatatype("string");
				field.setLength(30);
				table.addField(field);

				field=new Field("a0101");
				field.setDatatype("string");
				field.setLength(30);
				table.addField(field);

				field=new Field("a0100");
				field.setDatatype("string");
				field.setLength(8);
				table.addField(field);

				field=new Field("a0000");
				field.setDatatype("int");
				table.addField(field);

				field=new Field("content");
				field.setDatatype(13);
				table.addField(field);

				field=new Field("sp_idea");
				field.setDatatype(13);
				table.addField(field);

				field=new Field("sp_flag");
				field.setDatatype("string");
				field.setLength(2);
				table.addField(field);

				dbwizard.createTable(table);
	  			dbmodel.reloadTableModel("t_hr_mydata_chg");
				//初始化序号
				RecordVo chg_vo=new RecordVo("id_factory");
				chg_vo.setString("sequence_name","t_hr_mydata_chg.chg_id");
				chg_vo.setString("sequence_desc","序号");
				chg_vo.setInt("minvalue",1);
				chg_vo.setInt("maxvalue",99999999);
				chg_vo.setInt("auto_increase",1);
				chg_vo.setInt("increase_order",1);
				chg_vo.setInt("currentid",0);
				chg_vo.setInt("id_length",10);
				chg_vo.setInt("increment_o",1);
				dao.addValueObject(chg_vo);
			}
			// create_time and description are added together, guarded by create_time. This covers
			// a t_hr_mydata_chg created just above as well as an older one.
			vo = new RecordVo("t_hr_mydata_chg");
			if(!vo.hasAttribute("create_time")) {
				// 添加创建时间字段
				table = new Table("t_hr_mydata_chg");
				field = new Field("create_time");
				field.setDatatype(12);
				table.addField(field);

				// 添加描述字段
				field = new Field("description");
				field.setDatatype(13);
				table.addField(field);

				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("t_hr_mydata_chg");
			}
	  		// extendattr is added to template_title with code 13.
	  		vo=new RecordVo("template_title");
	  		if(!vo.hasAttribute("extendattr"))
	  		{
	  			table=new Table("template_title");
	  			field=new Field("extendattr");
				field.setDatatype(13);
				table.addField(field);

				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("template_title");
	  		}
	  		// nbase on zp_pos_tache is added only where the table exists in the live catalog.
	  		if(dbwizard.isExistTable("zp_pos_tache",false))
	  		{
		  		vo=new RecordVo("zp_pos_tache");
				if(!vo.hasAttribute("nbase"))
				{
					table=new Table("zp_pos_tache");
					field=new Field("nbase");
					field.setDatatype("string");
					field.setLength(3);
					table.addField(field);
					dbwizard.addColumns(table);
					dbmodel.reloadTableModel("zp_pos_tache");
				}
	  		}
	  		// investigate_item, investigate_result and investigate_content each get their column
	  		// only where the table exists.
	  		if(dbwizard.isExistTable("investigate_item",false))
	  		{
		  		vo=new RecordVo("investigate_item");
				if(!vo.hasAttribute("fillflag"))
				{
					table=new Table("investigate_item");
					field=new Field("fillflag");
					field.setDatatype(4);
					table.addField(field);
					dbwizard.addColumns(table);
					dbmodel.reloadTableModel("investigate_item");
				}
	  		}
	  		if(dbwizard.isExistTable("investigate_result",false))
	  		{
		  		vo=new RecordVo("investigate_result");
				if(!vo.hasAttribute("state"))
				{
					table=new Table("investigate_result");
					field=new Field("state");
					field.setDatatype(4);
					table.addField(field);
					dbwizard.addColumns(table);
					dbmodel.reloadTableModel("investigate_result");
				}
	  		}
	  		if(dbwizard.isExistTable("investigate_content",false))
	  		{
		  		vo=new RecordVo("investigate_content");
				if(!vo.hasAttribute("state"))
				{
					table=new Table("investigate_content");
					field=new Field("state");
					field.setDatatype(4);
					table.addField(field);
					dbwizard.addColumns(table);
					dbmodel.reloadTableModel("investigate_content");
				}
	  		}
	  		// wid and username are added together, guarded by wid. The value object built here is
	  		// also the one whose mobile_no width is read next.
	  		vo=new RecordVo("t_sys_smsbox");//sms短信
			if(!vo.hasAttribute("wid"))
			{
				table=new Table("t_sys_smsbox");
				field=new Field("wid");
				field.setDatatype(4);
				table.addField(field);
				field=new Field("username");
				field.setDatatype("string");
				field.setLength(50);
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("t_sys_smsbox");
			}

			// Lengths are held as Strings and parsed. A length under 50, for example 20, alters
			// both mobile_no and receiver to 50, although only mobile_no is read. If the map has
			// no mobile_no entry, snlen is null, parseInt throws, and the outer catch ends the run.
			String snlen=(String)vo.getAttrLens().get("mobile_no");
			if(Integer.parseInt(snlen)<50){
				table=new Table("t_sys_smsbox");
				field=new Field("mobile_no");
				field.setDatatype("string");
				field.setLength(50);
				table.addField(field);

				field=new Field("receiver");
				field.setDatatype("string");
				field.setLength(50);
				table.addField(field);

      			dbwizard.alterColumns(table);
				dbmodel.reloadTableModel("t_sys_smsbox");
			}
			// wid is added to email_content only where that table exists.
			if(dbwizard.isExistTable("email_content",false))
			{
		  		vo=new RecordVo("email_content");//email发送
				if(!vo.hasAttribute("wid"))
				{
					table=new Table("email_content");
					field=new Field("wid");
					field.setDatatype(4);
					table.addField(field);
					dbwizard.addColumns(table);
					dbmodel.reloadTableModel("email_content");
				}
			}
			//flag=1 事务标准 ,0 单个审批
			vo=new RecordVo("t_wf_task");
			if(!vo.hasAttribute("flag"))
			{
				table=new Table("t_wf_task");
				field=new Field("flag");
				field.setDatatype(4);
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("t_wf_task");
			}
			// suggest and consultation each get bread, under separate checks.
			vo=new RecordVo("suggest");//投诉
			if(!vo.hasAttribute("bread"))
			{
				table=new Table("suggest");
				field=new Field("bread");
				field.setDatatype(4);
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("suggest");
			}
			vo=new RecordVo("consultation");//咨询信箱
			if(!vo.hasAttribute("bread"))
			{
				table=new Table("consultation");
				field=new Field("bread");
				field.setDatatype(4);
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("consultation");
			}

			// chkid is the only key. The table and its hrpchkformula.chkid sequence row are
			// created together, with no separate probe for the row.
			if(!dbwizard.isExistTable("hrpchkformula",false))
			{
				table=new Table("hrpchkformula");
				//公式序号
				field=new Field("chkid");
				field.setDatatype("int");
				field.setNullable(false);
				field.setKeyable(true);
				table.addField(field);

				//公式名称
				field=new Field("name");
				field.setDatatype("string");
				field.setLength(200);
				table.addField(field);

				//公式说明
				field=new Field("information");
				field.setDatatype(13);
				table.addField(field);

				//公式内容
				field=new Field("formula");
				field.setDatatype(13);
				table.addField(field);

				//排序字段
				field=new Field("seq");
				field.setDatatype(4);
				table.addField(field);
				//考核表
				field=new Field("tabid");
				field.setDatatype(4);
				table.addField(field);
				//单位编号
				field=new Field("b0110");
				field.setDatatype("string");
				field.setLength(30);
				table.addField(field);
				//标识
				field=new Field("flag");
				field.setDatatype(4);
				table.addField(field);

				dbwizard.createTable(table);
	  			dbmodel.reloadTableModel("hrpchkformula");

	  			//初始化公式序号
				vo=new RecordVo("id_factory");
				// The sequence is registered in the same branch as createTable, with id_length 10.
				vo.setString("sequence_name","hrpchkformula.chkid");
				vo.setString("sequence_desc","审核公式序号");
				vo.setInt("minvalue",1);
				vo.setInt("maxvalue",99999999);
				vo.setInt("auto_increase",1);
				vo.setInt("increase_order",1);
				vo.setInt("currentid",0);
				vo.setInt("id_length",10);
				vo.setInt("increment_o",1);
				dao.addValueObject(vo);
			}
			// validflag is checked on a fresh value object, so it also applies to a table created
			// just above.
			vo=new RecordVo("hrpchkformula");
			if(!vo.hasAttribute("validflag"))
			{
				table=new Table("hrpchkformula");
				field=new Field("validflag");
				field.setDatatype(4);
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("hrpchkformula");
			}

			// seq is added and filled from salaryid for existing templates.
			vo=new RecordVo("salarytemplate");
			if(!vo.hasAttribute("seq"))
			{
				table=new Table("salarytemplate");
				field=new Field("seq");
				field.setDatatype(4);
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("salarytemplate");

				buf.setLength(0);
				// This copy runs only once, on the start that adds seq.
				buf.append("update salarytemplate set seq=salaryid");
				dao.update(buf.toString());
			}

			buf.setLength(0);
			// The value object carries rsid 11 and its name before the lookup.
			vo=new RecordVo("reportstyle");
			vo.setInt("rsid",11);
			vo.setString("rsname","单位部门工资项目统计表");
			// findByPrimaryKey serves as the existence probe. When it throws, the row with rsid 11
			// is inserted with only rsid and rsname set; when it succeeds, the existing row is
			// kept.
			try{
				dao.findByPrimaryKey(vo);
			}catch(Exception ex){
				dao.addValueObject(vo);
			}

	  		// method, busitype, plan_visibility and bymodel are added to per_plan under separate
	  		// checks. busitype, plan_visibility and bymodel are each set to 0 on existing plans
	  		// when added.
	  		vo=new RecordVo("per_plan");
	  		if(!vo.hasAttribute("method"))
	  		{
	  			table=new Table("per_plan");
	  			field=new Field("method");
				field.setDatatype(4);
				table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("per_plan");
	  		}
	  		// This update sets every plan's busitype to 0, and runs only on the start that adds
	  		// the column.
	  		vo=new RecordVo("per_plan");
	  		if(!vo.hasAttribute("busitype"))
	  		{
	  			table=new Table("per_plan");
	  			field=new Field("busitype");
				field.setDatatype(4);
				table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("per_plan");
	  			buf.setLength(0);
	  			buf.append("update per_plan set busitype=0");
	  			dao.update(buf.toString());
	  		}
	  		vo=new RecordVo("per_plan");
	  		if(!vo.hasAttribute("plan_visibility"))
	  		{
	  			table=new Table("per_plan");
	  			field=new Field("plan_visibility");
				field.setDatatype(4);
				table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("per_plan");
	  			buf.setLength(0);
	  			buf.append("update per_plan set plan_visibility=0");
	  			dao.update(buf.toString());
	  		}

	  		vo=new RecordVo("per_plan");
	  		if(!vo.hasAttribute("bymodel"))
	  		{
	  			table=new Table("per_plan");
	  			field=new Field("bymodel");
				field.setDatatype(4);
				table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("per_plan");
	  			buf.setLength(0);
	  			buf.append("update per_plan set bymodel=0");
	  			dao.update(buf.toString());
	  		}
	  		// a0000 is checked on the value object built for bymodel. Because a0000 is never added
	  		// by that branch, the check is still accurate.
	  		if(!vo.hasAttribute("a0000"))
	  		{
	  			table=new Table("per_plan");
	  			field=new Field("a0000");
				field.setDatatype(4);
				table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("per_plan");
	  		}
	  		// cond, cexpr and scope are added together to per_plan_body, guarded by cond.
	  		vo=new RecordVo("per_plan_body");
	  		if(!vo.hasAttribute("cond"))
	  		{
	  			table=new Table("per_plan_body");
	  			field=new Field("cond");
				field.setDatatype(13);
				table.addField(field);
				field=new Field("cexpr");
				field.setDatatype(13);
				table.addField(field);
				field=new Field("scope");
				field.setDatatype(4);
				table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("per_plan_body");
	  		}
	  		// The same trio is added to per_mainbodyset, under its own check.
	  		vo=new RecordVo("per_mainbodyset");
	  		if(!vo.hasAttribute("cond"))
	  		{
	  			table=new Table("per_mainbodyset");
	  			field=new Field("cond");
				field.setDatatype(13);
				table.addField(field);
				field=new Field("cexpr");
				field.setDatatype(13);
				table.addField(field);
				field=new Field("scope");
				field.setDatatype(4);
				table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("per_mainbodyset");
	  		}
	  		// nhide is added to template_set with code 4.
	  		vo=new RecordVo("template_set");
	  		if(!vo.hasAttribute("nhide"))
	  		{
	  			table=new Table("template_set");
	  			field=new Field("nhide");
				field.setDatatype(4);
				table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("template_set");
	  		}
	  		// layer is added to both organization and vorganization in one branch, guarded by
	  		// organization alone. view_chart and corcode, by contrast, are checked on each table
	  		// separately.
	  		vo=new RecordVo("organization");//组织机构
	  		if(!vo.hasAttribute("layer"))
	  		{
	  			table=new Table("organization");
	  			field=new Field("layer");
				field.setDatatype(4);
				table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("organization");
	  			table=new Table("vorganization");
	  			field=new Field("layer");
				field.setDatatype(4);
				table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("vorganization");
	  		}
	  		// view_chart is added to organization and to vorganization, each under its own check.
	  		vo=new RecordVo("organization");
	  		if(!vo.hasAttribute("view_chart"))
	  		{
	  			table=new Table("organization");
	  			field=new Field("view_chart");
				field.setDatatype(4);
				table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("organization");
	  		}
	  		vo=new RecordVo("vorganization");
	  		if(!vo.hasAttribute("view_chart"))
	  		{
	  			table=new Table("vorganization");
	  			field=new Field("view_chart");
				field.setDatatype(4);
				table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("vorganization");
	  		}

	  		// musterids and hmusterids are added together to lexpr, guarded by musterids.
	  		vo=new RecordVo("lexpr");//薪资项目公式
	  		if(!vo.hasAttribute("musterids"))
	  		{
	  			table=new Table("lexpr");
	  			field=new Field("musterids");
	  			field.setDatatype("string");
	  			field.setLength(250);
	  			table.addField(field);
	  			field=new Field("hmusterids");
	  			field.setDatatype("string");
	  			field.setLength(250);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("lexpr");
	  		}

	  		//子系统登记
	  		buf.setLength(0);
			// A missing 37 inserts 37, 38 and 39 together.
			buf.append("select id from t_hr_subsys where id=37");
			RowSet rset=dao.search(buf.toString());
			if(!rset.next())
			{
	    	    vo=new  RecordVo("t_hr_subsys");
	    	    vo.setString("id","37");
	    	    vo.setString("name","人事异动");
	    	    vo.setString("description","人事异动");
	    	    vo.setString("is_available","1");
	    	    dao.addValueObject(vo);

	    		vo=new  RecordVo("t_hr_subsys");
	    		vo.setString("id","38");
	    		vo.setString("name","劳动合同");
	    		vo.setString("description","劳动合同");
	    		vo.setString("is_available","1");
	    		dao.addValueObject(vo);
	    		vo=new  RecordVo("t_hr_subsys");
	    		vo.setString("id","39");
	    		vo.setString("name","保险管理");
	    		vo.setString("description","保险管理");
	    		vo.setString("is_available","1");
	    		dao.addValueObject(vo);
	  		}

	  		buf.setLength(0);
			// The 39 check covers a database that has 37 but not 39. If 37 was just inserted
			// above, 39 was inserted with it and this check finds it.
			buf.append("select id from t_hr_subsys where id=39");
			rset=dao.search(buf.toString());
			if(!rset.next())
			{
	    		vo=new  RecordVo("t_hr_subsys");
	    		vo.setString("id","39");
	    		vo.setString("name","保险管理");
	    		vo.setString("description","保险管理");
	    		vo.setString("is_available","1");
	    		dao.addValueObject(vo);
			}

			buf.setLength(0);
			// 40 and 42 each have their own probe and insert.
			buf.append("select id from t_hr_subsys where id=40");
			rset=dao.search(buf.toString());
			if(!rset.next())
			{
	    		vo=new  RecordVo("t_hr_subsys");
	    		vo.setString("id","40");
	    		vo.setString("name","出国管理");
	    		vo.setString("description","出国管理");
	    		vo.setString("is_available","1");
	    		dao.addValueObject(vo);
			}

			buf.setLength(0);
			buf.append("select id from t_hr_subsys where id=42");
			rset=dao.search(buf.toString());
			if(!rset.next())
			{
	    		vo=new  RecordVo("t_hr_subsys");
	    		vo.setString("id","42");
	    		vo.setString("name","保险分析");
	    		vo.setString("description","保险分析");
	    		vo.setString("is_available","1");
	    		dao.addValueObject(vo);
			}

	  		buf.setLength(0);
			// A missing 51 inserts 51 to 54 in one branch.
			buf.append("select id from t_hr_subsys where id=51");
			rset=dao.search(buf.toString());
			if(!rset.next())
			{
	    		vo=new  RecordVo("t_hr_subsys");
	    		vo.setString("id","51");
	    		vo.setString("name","警衔管理");
	    		vo.setString("description","警衔管理");
	    		vo.setString("is_available","1");
	    		dao.addValueObject(vo);

	    		vo=new  RecordVo("t_hr_subsys");
	    		vo.setString("id","52");
	    		vo.setString("name","检察官管理");
	    		vo.setString("description","检察官管理");
	    		vo.setString("is_available","1");
	    		dao.addValueObject(vo);

	    		vo=new  RecordVo("t_hr_subsys");
	    		vo.setString("id","53");
	    		vo.setString("name","法官等级");
	    		vo.setString("description","法官等级");
	    		vo.setString("is_available","1");
	    		dao.addValueObject(vo);

	    		vo=new  RecordVo("t_hr_subsys");
	    		vo.setString("id","54");
	    		vo.setString("name","关衔管理");
	    		vo.setString("description","关衔管理");
	    		vo.setString("is_available","1");
	    		dao.addValueObject(vo);
			}

			buf.setLength(0);
			// 55 is inserted alone; a missing 56 inserts 56 and 57.
			buf.append("select id from t_hr_subsys where id=55");
			rset=dao.search(buf.toString());
			if(!rset.next())
			{
	    		vo=new  RecordVo("t_hr_subsys");
	    		vo.setString("id","55");
	    		vo.setString("name","资格评审");
	    		vo.setString("description","资格评审");
	    		vo.setString("is_available","1");
	    		dao.addValueObject(vo);
			}
			buf.setLength(0);
			buf.append("select id from t_hr_subsys where id=56");
			rset=dao.search(buf.toString());
			if(!rset.next())
			{
	    		vo=new  RecordVo("t_hr_subsys");
	    		vo.setString("id","56");
	    		vo.setString("name","机构管理");
	    		vo.setString("description","机构管理");
	    		vo.setString("is_available","1");
	    		dao.addValueObject(vo);

	    		vo=new  RecordVo("t_hr_subsys");
	    		vo.setString("id","57");
	    		vo.setString("name","岗位管理");
	    		vo.setString("description","岗位管理");
	    		vo.setString("is_available","1");
	    		dao.addValueObject(vo);
			}

	  		buf.setLength(0);
			// Code set 53 is inserted with MaxLength 1 when missing.
			buf.append("select codesetid from codeset where codesetid='53'");
			rset=dao.search(buf.toString());
			if(!rset.next())
			{
			    buf.setLength(0);
			    buf.append("insert into  codeSet  (CodeSetId, CodeSetDesc, ");
			    buf.append("MaxLength, status) values ('53', '任务紧急程度', ");
			    buf.append("1, '1')");
			    dao.update(buf.toString());

				buf.setLength(0);
				// The ip_address update is tied to the run that inserts code set 53, so it sets
				// valid to 1 on every ip_address row once, not on every start.
				buf.append("update ip_address set valid=1");
    		    dao.update(buf.toString());
			}

	  		buf.setLength(0);
			// Code set 67 is inserted with MaxLength 10.
			buf.append("select codesetid from codeset where codesetid='67'");
			rset=dao.search(buf.toString());
			if(!rset.next())
			{
			    buf.setLength(0);
			    buf.append("insert into  codeSet  (CodeSetId, CodeSetDesc, ");
			    buf.append("MaxLength, status) values ('67', '关键事件分类', ");
			    buf.append("10, '1')");
			    dao.update(buf.toString());
			}

			buf.setLength(0);
			// Code item 10 of set 23 is inserted with parentid and childid both 10 and flag 1,
			// without date or layer values.
			buf.append("select codesetid from codeitem where codesetid='23' and codeitemid='10'");
			rset=dao.search(buf.toString());
			if(!rset.next())
			{
			    buf.setLength(0);
			    buf.append("insert into  codeItem  (codesetid, codeitemid, codeitemdesc, ");
			    buf.append("parentid, childid, flag) values ('23', '10', '废除', ");
			    buf.append("'10', '10', 1)");
			    dao.update(buf.toString());
			}

			buf.setLength(0);
			// Code item 3 of set 46 is inserted with invalid 1, layer 1 and the 1949-10-01 to
			// 9999-12-31 range.
			buf.append("select codesetid from codeitem where codesetid='46' and codeitemid='3'");
			rset=dao.search(buf.toString());
			if(!rset.next())
			{
			    buf.setLength(0);
			    buf.append("insert into  codeItem  (codesetid, codeitemid, codeitemdesc, ");
			    buf.append("parentid, childid, flag,invalid,layer,start_date,end_date) values ('46', '3', '企业年金', ");
			    buf.append("'3', '3', 1,1,1,");
			    buf.append(Sql_switcher.dateValue("1949-10-01"));
			    buf.append(",");
			    buf.append(Sql_switcher.dateValue("9999-12-31"));
			    buf.append(")");
			    dao.update(buf.toString());
			}

			// The key is A00Z2, A00Z3, B0110, salaryid and userid, all non-null; sp_flag is the
			// only other column.
			if(!dbwizard.isExistTable("gz_sp_report",false))//薪资申报明细表
			{
				table=new Table("gz_sp_report");
				//A00Z2
				field=new Field("A00Z2");
				field.setDatatype(12);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);
				//A00Z3
				field=new Field("A00Z3");
				field.setDatatype(4);
				field.setLength(10);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);
				//B0110
				field=new Field("B0110");
				field.setDatatype(1);
				field.setLength(30);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);

				//salaryid
				field=new Field("salaryid");
				field.setDatatype(4);
				field.setLength(10);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);

				//userid
				field=new Field("userid");
				field.setDatatype(1);
				field.setLength(50);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);

				//申请标识（单位负责人、部门负责人、人力、财务、组织）
				field=new Field("sp_flag");
				field.setDatatype(1);
				field.setLength(2);
				table.addField(field);

				dbwizard.createTable(table);
				dbmodel.reloadTableModel("gz_sp_report");
			}

			// The key is NBASE, A0100, A00Z0, A00Z1 and salaryid, all non-null. The remaining
			// columns are optional.
			if(!dbwizard.isExistTable("salaryarchive",false))//薪资申报档案表
			{
				table=new Table("salaryarchive");

				//*NBASE
				field=new Field("NBASE");
				field.setDatatype("string");
				field.setLength(3);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);

				//*A0100
				field=new Field("A0100");
				field.setDatatype("string");
				field.setLength(8);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);

				//*A00Z0
				field=new Field("A00Z0");
				field.setDatatype(12);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);

				//*A00Z1
				field=new Field("A00Z1");
				field.setDatatype(4);
				field.setLength(10);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);

				//*salaryid
				field=new Field("salaryid");
				field.setDatatype(4);
				field.setLength(10);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);

				//A00Z2
				field=new Field("A00Z2");
				field.setDatatype(12);
				table.addField(field);

				//A00Z3
				field=new Field("A00Z3");
				field.setDatatype(4);
				field.setLength(10);
				table.addField(field);

				//A01Z0
				field=new Field("A01Z0");
				field.setDatatype(1);
				field.setLength(1);
				table.addField(field);

				//A0000
				field=new Field("A0000");
				field.setDatatype(4);
				field.setLength(10);
				table.addField(field);

				//B0110
				field=new Field("B0110");
				field.setDatatype(1);
				field.setLength(30);
				table.addField(field);

				//E0122
				field=new Field("E0122");
				field.setDatatype(1);
				field.setLength(30);
				table.addField(field);

				//A0101
				field=new Field("A0101");
				field.setDatatype(1);
				field.setLength(30);
				table.addField(field);

				//add_flag
				field=new Field("add_flag");
				field.setDatatype(4);
				field.setLength(10);
				table.addField(field);

				//userflag
				field=new Field("userflag");
				field.setDatatype(1);
				field.setLength(50);
				table.addField(field);

				//sp_flag
				field=new Field("sp_flag");
				field.setDatatype(1);
				field.setLength(5);
				table.addField(field);

				//curr_user
				field=new Field("curr_user");
				field.setDatatype(1);
				field.setLength(50);
				table.addField(field);

				//appuser
				field=new Field("appuser");
				field.setDatatype(1);
				field.setLength(200);
				table.addField(field);

				//appprocess
				field=new Field("appprocess");
				field.setDatatype(13);
				table.addField(field);

				dbwizard.createTable(table);
				dbmodel.reloadTableModel("salaryarchive");
			}

			// scope and username are added to gz_bank together, and scope is then set to 0 on
			// every existing row.
			vo = new RecordVo("gz_bank");
			if(!vo.hasAttribute("scope"))
			{
				table=new Table("gz_bank");
				field=new Field("scope");
				field.setDatatype("int");
				table.addField(field);
				field=new Field("username");
				field.setDatatype("string");
				field.setLength(50);
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("gz_bank");
				buf.setLength(0);
	  			buf.append("update gz_bank set scope=0");
	  			dao.update(buf.toString());
			}

			// article_id is the only key of per_article.
			if(!dbwizard.isExistTable("per_article",false)){//文档附件管理
				table=new Table("per_article");
				field=new Field("article_id");
				field.setDatatype("int");
				field.setNullable(false);
				field.setKeyable(true);
				table.addField(field);

				field=new Field("plan_id");
				field.setDatatype("int");
				table.addField(field);

				field=new Field("B0110");
				field.setDatatype("string");
				field.setLength(30);
				table.addField(field);

				field=new Field("E0122");
				field.setDatatype("string");
				field.setLength(30);
				table.addField(field);

				field=new Field("E01A1");
				field.setDatatype("string");
				field.setLength(30);
				table.addField(field);

				field=new Field("NBase");
				field.setDatatype("string");
				field.setLength(3);
				table.addField(field);

				field=new Field("A0100");
				field.setDatatype("string");
				field.setLength(30);
				table.addField(field);

				field=new Field("A0101");
				field.setDatatype("string");
				field.setLength(50);
				table.addField(field);

				field=new Field("article_name");
				field.setDatatype("string");
				field.setLength(50);
				table.addField(field);

				field=new Field("content");
				field.setDatatype(13);
				table.addField(field);

				field=new Field("affix");
				field.setDatatype(14);
				table.addField(field);

				field=new Field("ext");
				field.setDatatype("string");
				field.setLength(10);
				table.addField(field);

				field=new Field("article_type");//文档类型（报表，报告，声明，干部档案材料声明）
				field.setDatatype("int");
				table.addField(field);

				dbwizard.createTable(table);
				dbmodel.reloadTableModel("per_article");
			}
			// state and fileflag are added together, guarded by state.
			vo = new RecordVo("per_article");
			if(!vo.hasAttribute("state"))//文档附件添加 状态，文件标识
			{
				table=new Table("per_article");
				field=new Field("state");
				field.setDatatype(4);
				field.setLength(10);
				table.addField(field);
				field=new Field("fileflag");
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			table.addField(field);
				dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("per_article");
			}
			// This reuses the per_article value object from the state check; description is added
			// on its own.
			if(!vo.hasAttribute("description"))//文档附件添加文档描述
			{
				table=new Table("per_article");
				field=new Field("description");
				field.setDatatype(13);
				table.addField(field);
				dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("per_article");
			}

			// descctrl and reasons are added to per_mainbody, each on its own fresh value object.
			vo=new RecordVo("per_mainbody");
	  		if(!vo.hasAttribute("descctrl"))//主体评分的调整上、下限
	  		{
	  			table=new Table("per_mainbody");
	  			field=new Field("descctrl");
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("per_mainbody");
	  		}
	  		vo=new RecordVo("per_mainbody");
	  		if(!vo.hasAttribute("reasons"))//主体调整的原因
	  		{
	  			table=new Table("per_mainbody");
	  			field=new Field("reasons");
	  			field.setDatatype(13);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("per_mainbody");
	  		}
		    // norder is added to gz_bank_item without filling existing rows.
		    vo = new RecordVo("gz_bank_item");
			if(!vo.hasAttribute("norder"))//银行文本格式项目
			{
				table=new Table("gz_bank_item");
				field=new Field("norder");
				field.setDatatype(4);
				field.setLength(10);
				table.addField(field);
				dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("gz_bank_item");
			}
			// norder is added to lname and filled from tabid, in the same way as muster_name
			// earlier.
			vo=new RecordVo("lname");
	  		if(!vo.hasAttribute("norder"))//高级花名册
	  		{
	  			table=new Table("lname");
	  			field=new Field("norder");
				field.setDatatype(4);
				field.setLength(10);
				table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("lname");
	  			buf.setLength(0);
	  			buf.append("update lname set norder=tabid");
	  			dao.update(buf.toString());
	  		}
			// norder is added to t_sys_role without filling existing rows.
			vo=new RecordVo("t_sys_role");
	  		if(!vo.hasAttribute("norder"))//角色排序
	  		{
	  			table=new Table("t_sys_role");
	  			field=new Field("norder");
				field.setDatatype(4);
				field.setLength(10);
				table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("t_sys_role");
	  		}
			// kh_content and gd_principle are added together, guarded by kh_content.
			vo=new RecordVo("per_point");
			if(!vo.hasAttribute("kh_content"))//考核要点
			{
				table=new Table("per_point");
				field=new Field("kh_content");
				field.setDatatype(13);
				table.addField(field);

				field=new Field("gd_principle");
				field.setDatatype(13);
				table.addField(field);
				dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("per_point");
			}

			// proposal is checked on a fresh value object.
			vo=new RecordVo("per_point");
			if(!vo.hasAttribute("proposal"))//管理诊断等级
			{
				table=new Table("per_point");
				field=new Field("proposal");
				field.setDatatype(13);
				table.addField(field);

				dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("per_point");
			}
			// corcode is added to vorganization and to organization, each under its own check.
			vo=new RecordVo("vorganization");
	  		if(!vo.hasAttribute("corcode"))
	  		{
	  			table=new Table("vorganization");
	  			field=new Field("corcode");
	  			field.setDatatype(1);
	  			field.setLength(30);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("vorganization");
	  		}
	  		vo=new RecordVo("organization");
	  		if(!vo.hasAttribute("corcode"))
	  		{
	  			table=new Table("organization");
	  			field=new Field("corcode");
	  			field.setDatatype(1);
	  			field.setLength(30);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("organization");
	  		}
		  	// validateflag is added to codeset and set to 0 on every existing code set.
		  	vo=new RecordVo("codeset");
	  		if(!vo.hasAttribute("validateflag"))
	  		{
	  			table=new Table("codeset");
	  			field=new Field("validateflag");
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("codeset");
	  			buf.setLength(0);
	  			buf.append("update codeset set validateflag=0");
	  			dao.update(buf.toString());
	  		}

	  		// start_date and end_date are added together, guarded by start_date.
	  		vo=new RecordVo("codeitem");
	  		if(!vo.hasAttribute("start_date"))//字典表的开始、结束日期
	  		{
	  			table=new Table("codeitem");
	  			field=new Field("start_date");
	  			field.setDatatype(12);
	  			table.addField(field);
	  			field=new Field("end_date");
	  			field.setDatatype(12);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("codeitem");
	  			buf.setLength(0);
	  			// Only null cells are filled, so existing code items get the open range 1949-10-01
	  			// to 9999-12-31.
	  			buf.append("update codeitem set start_date="+Sql_switcher.dateValue("1949-10-01"));
	  			buf.append(" where start_date is null");
	  			dao.update(buf.toString());

	  			buf.setLength(0);
	  			buf.append("update codeitem set end_date="+Sql_switcher.dateValue("9999-12-31"));
	  			buf.append(" where end_date is null");
	  			dao.update(buf.toString());

	  			buf.setLength(0);
	  			// invalid is set to 1 only where it is null, so existing values survive.
	  			buf.append("update codeitem set invalid=1 where invalid is null");
	  			dao.update(buf.toString());
	  		}
	  		// corcode, then a0000 with b0110, are checked on the same codeitem value object, each
	  		// added separately.
	  		if(!vo.hasAttribute("corcode"))//字典数据表增加corcode字段
	  		{
	  			table=new Table("codeitem");
	  			field=new Field("corcode");
	  			field.setDatatype(1);
	  			field.setLength(30);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("codeitem");
	  		}
	  		// a0000 and b0110 are added together, guarded by a0000.
	  		if(!vo.hasAttribute("a0000"))
	  		{
	  			table=new Table("codeitem");
	  			field=new Field("a0000");
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			table.addField(field);
	  			field=new Field("b0110");
	  			field.setDatatype(1);
	  			field.setLength(30);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("codeitem");
	  		}

	 	  	// organization gets start_date and end_date, with null cells filled with the same open
	 	  	// range as code items.
	 	  	vo=new RecordVo("organization");
	  		if(!vo.hasAttribute("start_date"))//机构的开始、结束日期
	  		{
	  			table=new Table("organization");
	  			field=new Field("start_date");
	  			field.setDatatype(12);
	  			table.addField(field);
	  			field=new Field("end_date");
	  			field.setDatatype(12);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("organization");
	  			buf.setLength(0);
	  			buf.append("update organization set start_date="+Sql_switcher.dateValue("1949-10-01"));
	  			buf.append(" where start_date is null");
	  			dao.update(buf.toString());

	  			buf.setLength(0);
	  			buf.append("update organization set end_date="+Sql_switcher.dateValue("9999-12-31"));
	  			buf.append(" where end_date is null");
	  			dao.update(buf.toString());
	  		}
	  		// vorganization is handled by the same steps as organization, under its own check.
	  		vo=new RecordVo("vorganization");
	  		if(!vo.hasAttribute("start_date"))//机构的开始、结束日期
	  		{
	  			table=new Table("vorganization");
	  			field=new Field("start_date");
	  			field.setDatatype(12);
	  			table.addField(field);
	  			field=new Field("end_date");
	  			field.setDatatype(12);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("vorganization");
	  			buf.setLength(0);
	  			buf.append("update vorganization set start_date="+Sql_switcher.dateValue("1949-10-01"));
	  			buf.append(" where start_date is null");
	  			dao.update(buf.toString());

	  			buf.setLength(0);
	  			buf.append("update vorganization set end_date="+Sql_switcher.dateValue("9999-12-31"));
	  			buf.append(" where end_date is null");
	  			dao.update(buf.toString());
	  		}

	  		// inputtype is added to fielditem and set to 0 on every existing item.
	  		vo=new RecordVo("fielditem");//输入格式（自动转换，手动输入）
	  		if(!vo.hasAttribute("inputtype"))
	  		{
	  			table=new Table("fielditem");
	  			field=new Field("inputtype");
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("fielditem");
	  			buf.setLength(0);
	  			buf.append("update fielditem set inputtype=0");
	  			dao.update(buf.toString());
	  		}
	  		// inputtype on t_hr_busifield is added here, before the 61 and 63 steps later in the
	  		// chain insert definition rows that set inputtype.
	  		vo=new RecordVo("t_hr_busifield");
	  		if(!vo.hasAttribute("inputtype"))
	  		{
	  			table=new Table("t_hr_busifield");
	  			field=new Field("inputtype");
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("t_hr_busifield");
	  			buf.setLength(0);
	  			buf.append("update t_hr_busifield set inputtype=0");
	  			dao.update(buf.toString());
	  		}

	  		// a0000 is added to tt_organization.
	  		vo=new RecordVo("tt_organization");//单位编制信息
	  		if(!vo.hasAttribute("a0000"))
	  		{
	  			table=new Table("tt_organization");
	  			field=new Field("a0000");
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("tt_organization");
	  			buf.setLength(0);
	  			// Existing units get a0000 copied from unitid, so their initial order follows
	  			// unitid.
	  			buf.append("update tt_organization set a0000=unitid");
	  			dao.update(buf.toString());
	  		}
	  		// start_date and end_date on tt_organization are filled with the open range where
	  		// null.
	  		vo=new RecordVo("tt_organization");//机构编制版本历史
	  		if(!vo.hasAttribute("start_date"))
	  		{
	  			table=new Table("tt_organization");
	  			field=new Field("start_date");
	  			field.setDatatype(12);
	  			table.addField(field);
	  			field=new Field("end_date");
	  			field.setDatatype(12);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("tt_organization");

	  			buf.setLength(0);
	  			buf.append("update tt_organization set start_date="+Sql_switcher.dateValue("1949-10-01"));
	  			buf.append(" where start_date is null");
	  			dao.update(buf.toString());

	  			buf.setLength(0);
	  			buf.append("update tt_organization set end_date="+Sql_switcher.dateValue("9999-12-31"));
	  			buf.append(" where end_date is null");
	  			dao.update(buf.toString());
	  		}
	  		// d_unitcode is added with width 30.
	  		vo=new RecordVo("tt_organization");//机构编制版本历史
	  		if(!vo.hasAttribute("d_unitcode"))
	  		{
	  			table=new Table("tt_organization");
	  			field=new Field("d_unitcode");
	  			field.setDatatype(1);
	  			field.setLength(30);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("tt_organization");
	  		}

	  		// subpriv is added to t_sys_function_priv with code 13.
	  		vo=new RecordVo("t_sys_function_priv");//增加子集或指标授权字段
	  		if(!vo.hasAttribute("subpriv"))
	  		{
	  			table=new Table("t_sys_function_priv");
	  			field=new Field("subpriv");
	  			field.setDatatype(13);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("t_sys_function_priv");
	  		}

	  		// processing_state and itemtype on p04 are checked separately. itemtype is set to 0 on
	  		// existing rows when added.
	  		vo=new RecordVo("p04");//增加工作计划 完成状况和计划类型
	  		if(!vo.hasAttribute("processing_state"))
	  		{
	  			table=new Table("p04");
	  			field=new Field("processing_state");
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("p04");
	  		}

	  		// This check uses a fresh value object, so it also sees a processing_state added just
	  		// above.
	  		vo=new RecordVo("p04");//增加工作计划 完成状况和计划类型
	  		if(!vo.hasAttribute("itemtype"))
	  		{
	  			table=new Table("p04");
	  			field=new Field("itemtype");
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("p04");

	  			buf.setLength(0);
	  			buf.append("update p04 set itemtype=0");
	  			dao.update(buf.toString());
	  		}

	  		// chg_type acts as the guard for four columns: p0421 (code 6, length 12, 2 decimals),
	  		// p0423 (length 12, 4 decimals), chg_type and p0425. The three p04 definition rows
	  		// written below belong to the same branch.
	  		if(!vo.hasAttribute("chg_type"))
	  		{
	  			table=new Table("p04");
	  			field=new Field("p0421");
	  			field.setDatatype(6);
	  			field.setDecimalDigits(2);
	  			field.setLength(12);
	  			table.addField(field);

	  			field=new Field("p0423");
	  			field.setDatatype(6);
	  			field.setDecimalDigits(4);
	  			field.setLength(12);
	  			table.addField(field);

	  			field=new Field("chg_type");
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			table.addField(field);

	  			field=new Field("p0425");
	  			field.setDatatype(13);
	  			table.addField(field);

	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("p04");
	  			//新增3个指标
	  			vo=new RecordVo("t_hr_busiField");
	  			// P0421 and P0423 are registered with itemlength 10 and decimalwidth 2, and P0425
	  			// as item type M, with display order 13 to 15.
	  			vo.setString("fieldsetid","P04");
	  			vo.setString("itemid","P0421");
	  			vo.setString("itemdesc","调整后分值");
	  			vo.setString("itemtype","N");
	  			vo.setString("codesetid","0");
	  			vo.setString("state","0");
	  			vo.setString("ownflag","1");
	  			vo.setString("codeflag","0");
	  			vo.setString("keyflag","0");
	  			vo.setString("useflag","1");
	  			vo.setInt("itemlength",10);
	  			vo.setInt("decimalwidth",2);
	  			vo.setInt("displaywidth",10);
	  			vo.setInt("displayid",13);
	  			dao.addValueObject(vo);

	  			vo=new RecordVo("t_hr_busiField");
	  			vo.setString("fieldsetid","P04");
	  			vo.setString("itemid","P0423");
	  			vo.setString("itemdesc","调整后权重");
	  			vo.setString("itemtype","N");
	  			vo.setString("codesetid","0");
	  			vo.setString("state","0");
	  			vo.setString("ownflag","1");
	  			vo.setString("codeflag","0");
	  			vo.setString("keyflag","0");
	  			vo.setString("useflag","1");
	  			vo.setInt("itemlength",10);
	  			vo.setInt("decimalwidth",2);
	  			vo.setInt("displaywidth",10);
	  			vo.setInt("displayid",14);
	  			dao.addValueObject(vo);

	  			vo=new RecordVo("t_hr_busiField");
	  			vo.setString("fieldsetid","P04");
	  			vo.setString("itemid","P0425");
	  			vo.setString("itemdesc","变更说明");
	  			vo.setString("itemtype","M");
	  			vo.setString("codesetid","0");
	  			vo.setString("state","1");
	  			vo.setString("ownflag","1");
	  			vo.setString("codeflag","0");
	  			vo.setString("keyflag","0");
	  			vo.setString("useflag","1");
	  			vo.setInt("itemlength",250);
	  			vo.setInt("decimalwidth",0);
	  			vo.setInt("displaywidth",10);
	  			vo.setInt("displayid",15);
	  			dao.addValueObject(vo);
	  		}

	  		// task_score is added with code 6, length 12 and 2 decimals; its definition row uses
	  		// display order 30.
	  		vo=new RecordVo("p04");//考核主体任务分值
	  		if(!vo.hasAttribute("task_score"))
	  		{
	  			table=new Table("p04");
	  			field=new Field("task_score");
	  			field.setDatatype(6);
	  			field.setDecimalDigits(2);
	  			field.setLength(12);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("p04");

	  			//增加末级字典明细
	  			vo=new RecordVo("t_hr_busiField");
	  			// The definition row is written only in this branch, so it is never duplicated.
	  			vo.setString("fieldsetid","P04");
	  			vo.setString("itemid","task_score");
	  			vo.setString("itemdesc","任务分值");
	  			vo.setString("itemtype","N");
	  			vo.setString("codesetid","0");
	  			vo.setString("state","0");
	  			vo.setString("ownflag","1");
	  			vo.setString("codeflag","0");
	  			vo.setString("keyflag","0");
	  			vo.setString("useflag","1");
	  			vo.setInt("itemlength",12);
	  			vo.setInt("decimalwidth",2);
	  			vo.setInt("displaywidth",10);
	  			vo.setInt("displayid",30);
	  			dao.addValueObject(vo);
	  		}

	  		// warntype is added and set to 0 on every existing warning.
	  		vo=new RecordVo("hrpwarn");
	  		if(!vo.hasAttribute("warntype"))//预警设置，区别单位预警和人员预警
	  		{
	  			table=new Table("hrpwarn");
	  			field=new Field("warntype");
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("hrpwarn");

	  			buf.setLength(0);
	  			buf.append("update hrpwarn set warntype=0");
	  			dao.update(buf.toString());
	  		}
	  		// norder is added and filled from wid, so existing warnings keep their wid order.
	  		vo=new RecordVo("hrpwarn");
	  		if(!vo.hasAttribute("norder"))//预警设置排序
	  		{
	  			table=new Table("hrpwarn");
	  			field=new Field("norder");
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("hrpwarn");

	  			buf.setLength(0);
	  			buf.append("update hrpwarn set norder=wid");
	  			dao.update(buf.toString());
	  		}
	  		// setid is the only key. A missing table is created with a single Z04 row; the 61 step
	  		// later adds Q03 and Q05.
	  		if(!dbwizard.isExistTable("t_sys_warntype",false))//预警模板设置对象
	  		{
	  			table=new Table("t_sys_warntype");
	  			field=new Field("setid");
	  			field.setDatatype("string");
	  			field.setLength(50);
	  			field.setNullable(false);
				field.setKeyable(true);
	  			table.addField(field);

	  			field=new Field("description");
	  			field.setDatatype("string");
	  			field.setLength(100);
	  			table.addField(field);

	  			field=new Field("itemid");
	  			field.setDatatype("string");
	  			field.setLength(50);
	  			table.addField(field);

	  			dbwizard.createTable(table);
	  			dbmodel.reloadTableModel("t_sys_warntype");
	  			buf.setLength(0);
	  			// The seed row is written only on the start that creates the table.
	  			buf.append("insert into  t_sys_warntype (setid, description,itemid) values ('Z04', '招聘订单预警','Z0409')");
	  			dao.update(buf.toString());
	  		}

	  		// point_id is added to per_key_event with width 30.
	  		vo=new RecordVo("per_key_event");//事件数据表，添加案例编号字段
	  		if(!vo.hasAttribute("point_id"))
	  		{
	  			table=new Table("per_key_event");
	  			field=new Field("point_id");
	  			field.setDatatype(1);
	  			field.setLength(30);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("per_key_event");
	  		}

	  		// grade_template_id is the only key and is one character wide. The three value columns
	  		// use code 6 with 2 decimals.
	  		if(!dbwizard.isExistTable("per_grade_competence",false))
	  		{
	  			table=new Table("per_grade_competence");
	  			field=new Field("grade_template_id");
				field.setNullable(false);
				field.setKeyable(true);
				field.setDatatype(1);
	  			field.setLength(1);
	  			table.addField(field);

	  			field=new Field("gradevalue");
	  			field.setDatatype(6);
	  			field.setDecimalDigits(2);
	  			field.setLength(12);
	  			table.addField(field);

	  			field=new Field("top_value");
	  			field.setDatatype(6);
	  			field.setDecimalDigits(2);
	  			field.setLength(12);
	  			table.addField(field);

	  			field=new Field("bottom_value");
	  			field.setDatatype(6);
	  			field.setDecimalDigits(2);
	  			field.setLength(12);
	  			table.addField(field);

	  			field=new Field("gradedesc");
	  			field.setDatatype(13);
	  			table.addField(field);

	  			dbwizard.createTable(table);
	  			dbmodel.reloadTableModel("per_grade_competence");
	  		}
	  		// p0424 is added to p04 with width 30.
	  		vo=new RecordVo("p04");//工作日报增加一字段用来标识是否需要走审批流程，还是直接保存
	  		if(!vo.hasAttribute("p0424"))
	  		{
	  			table=new Table("p04");
	  			field=new Field("p0424");
	  			field.setDatatype(1);
	  			field.setLength(30);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("p04");
	  		}
	  		// selects, minvalue and maxvalue are added together, guarded by selects, only where
	  		// investigate_item exists.
	  		if(dbwizard.isExistTable("investigate_item",false))
	  		{
	  			vo=new RecordVo("investigate_item");//投票统计指标指定范围  存储选项个数
		  		if(!vo.hasAttribute("selects"))
		  		{
		  			table=new Table("investigate_item");
		  			field=new Field("selects");
		  			field.setDatatype(4);
		  			field.setLength(10);
		  			table.addField(field);
		  			field=new Field("minvalue");
		  			field.setDatatype(4);
		  			field.setLength(10);
		  			table.addField(field);
		  			field=new Field("maxvalue");
		  			field.setDatatype(4);
		  			field.setLength(10);
		  			table.addField(field);
		  			dbwizard.addColumns(table);
		  			dbmodel.reloadTableModel("investigate_item");
		  		}
	  		}

	  		// pri_task_id is added to t_wf_task with code 4 and length 10.
	  		vo=new RecordVo("t_wf_task");//流程对象中添加pri_task_id
	  		if(!vo.hasAttribute("pri_task_id"))
	  		{
	  			table=new Table("t_wf_task");
	  			field=new Field("pri_task_id");
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("t_wf_task");
	  		}

	  		// The key is seqnum, ins_id, task_id, node_id and tab_id, all non-null. The full
	  		// column list here already includes the columns that the later checks add.
	  		if(!dbwizard.isExistTable("t_wf_task_objlink",false))
	  		{
	  			table=new Table("t_wf_task_objlink");

	  			field=new Field("seqnum");
	  			field.setDatatype("string");
	  			field.setLength(40);
	  			field.setNullable(false);
	  			field.setKeyable(true);
	  			table.addField(field);

	  			field=new Field("ins_id");
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			field.setNullable(false);
	  			field.setKeyable(true);
	  			table.addField(field);

	  			field=new Field("task_id");
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			field.setNullable(false);
	  			field.setKeyable(true);
	  			table.addField(field);

	  			field=new Field("node_id");
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			field.setNullable(false);
	  			field.setKeyable(true);
	  			table.addField(field);

	  			field=new Field("tab_id");
	  			field.setDatatype(4);
	  			field.setNullable(false);
	  			field.setKeyable(true);
	  			field.setLength(10);
	  			table.addField(field);

	  			//设置p0401中的状态，有Sp_flag：01-10之类的代替吧（待上报，待审核等）
	  			field=new Field("state");
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			table.addField(field);
	  			//对象提交标识 0 对象没有提交，1对象误操作 被提交了
	  			field=new Field("submitflag");
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			table.addField(field);

	  			field=new Field("count");
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			table.addField(field);

	  			field=new Field("flag");
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			table.addField(field);

	  			field=new Field("special_node");
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			table.addField(field);

	  			field=new Field("username");
	  			field.setDatatype("string");
	  			field.setLength(50);
	  			table.addField(field);

	  			field=new Field("task_type");
	  			field.setDatatype("string");
	  			field.setLength(1);
	  			table.addField(field);

	  			dbwizard.createTable(table);
	  			dbmodel.reloadTableModel("t_wf_task_objlink");
	  		}
	  		// A table created just above passes every later check after its reload; the checks
	  		// affect only an older table that is missing columns.
	  		if(dbwizard.isExistTable("t_wf_task_objlink",false))
	  		{
	  			vo=new RecordVo("t_wf_task_objlink");

	  			// state, submitflag, count, flag and special_node are added together, guarded by
	  			// state.
	  			if(!vo.hasAttribute("state"))
	  			{
	  				table=new Table("t_wf_task_objlink");
	  	  			field=new Field("state");
	  	  			field.setDatatype(4);
	  	  			field.setLength(10);
	  	  			table.addField(field);
	  	  			//对象提交标识 0 对象没有提交，1对象误操作 被提交了
	  	  			field=new Field("submitflag");
	  	  			field.setDatatype(4);
	  	  			field.setLength(10);
	  	  			table.addField(field);

	  	  			field=new Field("count");
	  	  			field.setDatatype(4);
	  	  			field.setLength(10);
	  	  			table.addField(field);

	  	  			field=new Field("flag");
	  	  			field.setDatatype(4);
	  	  			field.setLength(10);
	  	  			table.addField(field);

	  	  			field=new Field("special_node");
	  	  			field.setDatatype(4);
	  	  			field.setLength(10);
	  	  			table.addField(field);

	  	  			dbwizard.addColumns(table);
	  	  			dbmodel.reloadTableModel("t_wf_task_objlink");
	  			}

	  			// task_type and username are each checked on the same value object and added
	  			// separately.
	  			if(!vo.hasAttribute("task_type"))
	  			{
	  				table=new Table("t_wf_task_objlink");
	  				field=new Field("task_type");
	  	  			field.setDatatype("string");
	  	  			field.setLength(1);
	  	  			table.addField(field);
	  	  			dbwizard.addColumns(table);
	  	  			dbmodel.reloadTableModel("t_wf_task_objlink");
	  			}
	  			if(!vo.hasAttribute("username"))
	  			{
	  				table=new Table("t_wf_task_objlink");
	  				field=new Field("username");
	  				field.setDatatype("string");
	  				field.setLength(50);
	  				table.addField(field);
	  				dbwizard.addColumns(table);

	  				dbmodel.reloadTableModel("t_wf_task_objlink");
	  			}
	  		}

	  		vo=new RecordVo("per_object");//对象库中添加调用开关，这是控制薪资中是否调用绩效进行调整工资
	  		// call_flag is added to per_object with code 4 and length 10.
	  		if(!vo.hasAttribute("call_flag"))
	  		{
	  			table=new Table("per_object");
	  			field=new Field("call_flag");
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("per_object");
	  		}
		  	// 高级应用--指标评分审批
			vo=new RecordVo("per_target_evaluation");
	  		// reasons is added to per_target_evaluation with code 13.
	  		if(!vo.hasAttribute("reasons"))//主体评分调整的原因
	  		{
	  			table=new Table("per_target_evaluation");
	  			field=new Field("reasons");
	  			field.setDatatype(13);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("per_target_evaluation");
	  		}

	  		// status and ins_id are added together, guarded by status.
	  		vo=new RecordVo("per_interview");
	  		if(!vo.hasAttribute("status"))//谈话
	  		{
	  			table=new Table("per_interview");
	  			field=new Field("status");
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			table.addField(field);

	  			field=new Field("ins_id");
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			table.addField(field);

	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("per_interview");
	  		}

			// card_len is added to kq_machine_location with code 4 and length 10.
			vo=new RecordVo("kq_machine_location");//考勤机配置表增加一个卡长度字段
	  		if(!vo.hasAttribute("card_len"))
	  		{
	  			table=new Table("kq_machine_location");
	  			field=new Field("card_len");
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("kq_machine_location");
	  		}

	  		// A type_id 0 row is inserted when missing, reusing the row-set variable from the
	  		// subsystem probes.
	  		buf.setLength(0);
	  		buf.append("select type_id from kq_machine_type where type_id=0");
	  		rset=dao.search(buf.toString());
	  		if(!rset.next())
	  		{
	    	    buf.setLength(0);
	    	    buf.append("insert into kq_machine_type(type_id,name) ");
	    	    buf.append("values(0,'自定义接口')");
	    	    dao.update(buf.toString());
	  		}

			// currappuser, appuser and reasons are added together, guarded by currappuser.
			vo=new RecordVo("z03");//招聘计划审批流程字段
			if(!vo.hasAttribute("currappuser"))
			{
				table=new Table("z03");
				//当前审核人
				field=new Field("currappuser");
				field.setDatatype(1);
				field.setLength(30);
				table.addField(field);
				//下一审核人
				field=new Field("appuser");
				field.setDatatype(1);
				field.setLength(200);
				table.addField(field);
				//审核记录
				field=new Field("reasons");
				field.setDatatype(13);
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("z03");
			}
			// apply_control is checked on the z03 value object from the currappuser check.
			if(!vo.hasAttribute("apply_control"))//计划启用控制字段
			{
				table=new Table("z03");
				field=new Field("apply_control");
				field.setDatatype(4);
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("z03");
			}

			// seq is added to per_mainbody and set to 0 on every existing row.
			vo=new RecordVo("per_mainbody");//考核主体顺序
			if(!vo.hasAttribute("seq"))
			{
				table=new Table("per_mainbody");
				field=new Field("seq");
				field.setDatatype(4);
	  			field.setLength(10);
	  			table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("per_mainbody");
				buf.setLength(0);
	  			buf.append("update per_mainbody set seq=0");
	  			dao.update(buf.toString());
			}

			// trace_sp_flag is added to per_object with width 2.
			vo=new RecordVo("per_object");//跟踪人状态标识字段
			if(!vo.hasAttribute("trace_sp_flag"))
			{
				table=new Table("per_object");
				field=new Field("trace_sp_flag");
				field.setDatatype(1);
				field.setLength(2);
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("per_object");
			}

			// This runs only where kq_org_dept_shift exists and its model does not show codesetid
			// as a key field.
			if(dbwizard.isExistTable("kq_org_dept_shift",false)){//主键中加入codesetid
				vo=new RecordVo("kq_org_dept_shift");
				// isKeyField checks membership in the key, not just whether the column exists.
				if(!vo.isKeyField("codesetid")){
					table=new Table("kq_org_dept_shift");
					field=new Field("codesetid");
					field.setDatatype(1);
					field.setLength(2);
					table.addField(field);
					// codesetid is first altered to width 2. The old key is then dropped, and a
					// new key is added over org_dept_id, q03z0 and codesetid, with codesetid
					// non-null.
					dbwizard.alterColumns(table);
					dbwizard.dropPrimaryKey("kq_org_dept_shift");
					table=new Table("kq_org_dept_shift");
					field=new Field("org_dept_id");
					field.setKeyable(true);
					table.addField(field);
					field=new Field("q03z0");
					field.setKeyable(true);
					table.addField(field);
					field=new Field("codesetid");
					field.setKeyable(true);
					field.setNullable(false);
					table.addField(field);
					// Unlike the per_competency_modal rebuild, no index is dropped here before the
					// new key is added.
					dbwizard.addPrimaryKey(table);
					dbmodel.reloadTableModel("kq_org_dept_shift");
				}
			}

			// modusername and modtime are added to q03, and in the same way to q05, guarded by
			// modusername.
			vo=new RecordVo("q03");
			if(!vo.hasAttribute("modusername"))//排班增加字段-当前修改人
			{
	  			table=new Table("q03");
	  			field=new Field("modusername");
	  			field.setNullable(true);
	  			field.setDatatype(1);
	  			field.setLength(100);
	  			table.addField(field);
	  			field=new Field("modtime");
	  			field.setDatatype(12);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("q03");
	  		}
			vo=new RecordVo("q05");
			if(!vo.hasAttribute("modusername"))//排班增加字段-当前修改人
			{
	  			table=new Table("q05");
	  			field=new Field("modusername");
	  			field.setNullable(true);
	  			field.setDatatype(1);
	  			field.setLength(100);
	  			table.addField(field);
	  			field=new Field("modtime");
	  			field.setDatatype(12);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("q05");
	  		}
			// history is added to q15 as a nullable column of width 100.
			vo=new RecordVo("q15");
			if(!vo.hasAttribute("history"))//签卡增加字段-是否为历史签卡明细
			{
				table=new Table("q15");
	  			field=new Field("history");
	  			field.setNullable(true);
	  			field.setDatatype(1);
	  			field.setLength(100);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("q15");
			}
			// norder is added to gzitem_filter and filled from id. No reload follows.
			vo=new RecordVo("gzitem_filter");
			if(!vo.hasAttribute("norder"))//工资项目筛选方案
			{
				table=new Table("gzitem_filter");
	  			field=new Field("norder");
	  			field.setNullable(true);
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			buf.setLength(0);
	  			buf.append("update gzitem_filter set norder=id");
	  			dao.update(buf.toString());
	  		}
			// score is added with code 6, length 12 and 4 decimals when per_mainbody lacks it.
			vo=new RecordVo("per_mainbody");//per_mainbody中的score字段
			if(!vo.hasAttribute("score"))
			{
				table=new Table("per_mainbody");
				field=new Field("score");
				field.setDatatype(6);
				field.setDecimalDigits(4);
                field.setLength(12);
	  			table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("per_mainbody");
			}

			// This uses the value object built before the add, so on the start that adds score
			// this branch is skipped. On every later start, except under mark 7, score is altered
			// to the same definition again.
			if(vo.hasAttribute("score"))//per_mainbody中的score字段
			{
				// Mark 7 skips this alter entirely.
				if(Sql_switcher.searchDbServer()!=7){
					table=new Table("per_mainbody");
					field=new Field("score");
					field.setDatatype(6);
					field.setDecimalDigits(4);
                    field.setLength(12);
		  			table.addField(field);
		  			dbwizard.alterColumns(table);
					dbmodel.reloadTableModel("per_mainbody");
				}
			}

			// scope is added to per_pointset, and existing rows are set to 0 before the model is
			// reloaded.
			vo=new RecordVo("per_pointset");//指标集添加限制范围字段（主要用来进行区分通用指标还是一体化指标）
			if(!vo.hasAttribute("scope"))
			{
				table=new Table("per_pointset");
				field=new Field("scope");
				field.setNullable(true);
				field.setDatatype(4);
				field.setLength(10);
				table.addField(field);
				dbwizard.addColumns(table);
				buf.setLength(0);
	  			// The update runs before the reload. That is fine, because the SQL text does not
	  			// depend on the model.
	  			buf.append("update per_pointset set scope=0");
	  			dao.update(buf.toString());
	  			dbmodel.reloadTableModel("per_pointset");
			}

			// scope is added to per_template_set with the same steps.
			vo=new RecordVo("per_template_set");//模板指标集添加限制范围字段（主要用来进行区分通用指标还是一体化指标）
			if(!vo.hasAttribute("scope"))
			{
				table=new Table("per_template_set");
				field=new Field("scope");
				field.setNullable(true);
				field.setDatatype(4);
				field.setLength(10);
				table.addField(field);
				dbwizard.addColumns(table);
				buf.setLength(0);
	  			buf.append("update per_template_set set scope=0");
	  			dao.update(buf.toString());
	  			dbmodel.reloadTableModel("per_template_set");
			}

			// flag is added to integratescheme and set to 0, only where that table exists.
			if(dbwizard.isExistTable("integratescheme",false)){
				vo=new RecordVo("integratescheme");//积分方案
				if(!vo.hasAttribute("flag"))
				{
					table=new Table("integratescheme");
					field=new Field("flag");
					field.setNullable(true);
					field.setDatatype(4);
					field.setLength(10);
					table.addField(field);
					dbwizard.addColumns(table);
					buf.setLength(0);
		  			buf.append("update integratescheme set flag=0");
		  			dao.update(buf.toString());
		  			dbmodel.reloadTableModel("integratescheme");
				}
			}

			// Id is the only key of t_custom_report.
			if(!dbwizard.isExistTable("t_custom_report", false)) {//模板报表
				table = new Table("t_custom_report");
				//Id
				field = new Field("Id");
				field.setDatatype(4);
				field.setLength(10);
				field.setNullable(false);
				field.setKeyable(true);
				table.addField(field);

				//报表名称
				field = new Field("name");
				field.setDatatype("string");
				field.setLength(100);
				table.addField(field);

				//报表描述
				field = new Field("description");
				field.setDatatype("string");
				field.setLength(250);
				table.addField(field);

				// 模板文件
				field = new Field("templatefile");
				field.setDatatype(14);
				table.addField(field);

				// 数据Sql
				field = new Field("sqlfile");
				field.setDatatype(13);
				table.addField(field);

				// 默认显示在工具栏中（1:工资类 2:考勤类 3:通用）
				field = new Field("flag");
				field.setDatatype(4);
				field.setLength(10);
				table.addField(field);

				// 关联的业务子集Id
				field = new Field("link_tabid");
				field.setDatatype(4);
				field.setLength(10);
				table.addField(field);

				// 报表类型（1：Excel 2:水晶报表）
				field = new Field("report_type");
				field.setDatatype(4);
				field.setLength(10);
				table.addField(field);

				// 对应的模块标识
				field = new Field("moduleid");
				field.setDatatype(1);
				field.setLength(4);
				table.addField(field);

				// 文档类型（后缀名称）
				field = new Field("ext");
				field.setDatatype(1);
				field.setLength(10);
				table.addField(field);

				dbwizard.createTable(table);
				dbmodel.reloadTableModel("t_custom_report");
			}
			// The key is username, nbase, obj_id and flag together, so a person can appear once
			// with flag 1 and once with flag 0 for each user.
			if(!dbwizard.isExistTable("t_sys_result", false)){//员工补录信息表

				table = new Table("t_sys_result");
				//用户名
				field = new Field("username");
				field.setDatatype("string");
				field.setLength(50);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);

				//人员库
				field = new Field("nbase");
				field.setDatatype("string");
				field.setLength(3);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);

				//人员编号
				field = new Field("obj_id");
				field.setDatatype("string");
				field.setLength(50);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);

				//标识(1增员0减员)
				field = new Field("flag");
				field.setDatatype(4);
				field.setLength(10);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);

				dbwizard.createTable(table);
				dbmodel.reloadTableModel("t_sys_result");
			}
			// task_id_pro is added to t_wf_task with width 250.
			vo=new RecordVo("t_wf_task");
			if(!vo.hasAttribute("task_id_pro"))
			{
				table=new Table("t_wf_task");
				field=new Field("task_id_pro");
				field.setNullable(true);
				field.setDatatype(1);
				field.setLength(250);
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("t_wf_task");
			}
			// gz_tax_mx is looked up here through the model's isHaveTheTable rather than the live
			// catalog check used elsewhere.
			if(dbmodel.isHaveTheTable("gz_tax_mx"))//增加部门字段
			{
				vo=new RecordVo("gz_tax_mx");
				if(!vo.hasAttribute("deptid"))
				{
					table=new Table("gz_tax_mx");
					field=new Field("deptid");
					field.setNullable(true);
					field.setDatatype(1);
					field.setLength(30);
					table.addField(field);
					dbwizard.addColumns(table);
					dbmodel.reloadTableModel("gz_tax_mx");
				}
			}
			// The same model test guards userflag, ynse_field, and a00z3 with a00z2, each under
			// its own check.
			if(dbmodel.isHaveTheTable("gz_tax_mx"))
			{
			vo=new RecordVo("gz_tax_mx");
			if(!vo.hasAttribute("userflag"))
			{
				table=new Table("gz_tax_mx");
				field=new Field("userflag");
				field.setNullable(true);
				field.setDatatype(1);
				field.setLength(50);
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("gz_tax_mx");
			}
			vo=new RecordVo("gz_tax_mx");
			if(!vo.hasAttribute("ynse_field"))
			{
				table=new Table("gz_tax_mx");
				field=new Field("ynse_field");
				field.setNullable(true);
				field.setDatatype(1);
				field.setLength(5);
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("gz_tax_mx");
			}
			vo=new RecordVo("gz_tax_mx");
			// a00z3 and a00z2 are added together, guarded by a00z3.
			if(!vo.hasAttribute("a00z3"))
			{
				table=new Table("gz_tax_mx");
				field=new Field("a00z3");
				field.setNullable(true);
				field.setDatatype(4);
				field.setLength(10);
				table.addField(field);

				field=new Field("a00z2");
				field.setNullable(true);
				field.setDatatype(12);
				field.setLength(10);
				table.addField(field);

				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("gz_tax_mx");
			}
			}
			// other_param is added to kq_item with code 13.
			vo = new RecordVo("kq_item");
			if(!vo.hasAttribute("other_param"))//增加其他参数
			{
				table = new Table("kq_item");
				field = new Field("other_param");
				field.setDatatype(13);

				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("kq_item");
			}

			// content is added to template_title with code 14.
			vo=new RecordVo("template_title");
			if(!vo.hasAttribute("content"))
			{
				table=new Table("template_title");
				field=new Field("content");
				field.setDatatype(14);
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("template_title");
			}

			// extendattr and content are added to tpage together, guarded by extendattr.
			vo=new RecordVo("tpage");
			if(!vo.hasAttribute("extendattr"))
			{
				table=new Table("tpage");
				field=new Field("extendattr");//存放模板元素属性的xml文档
				field.setDatatype(13);
				table.addField(field);

				field = new Field("content");
				field.setDatatype(14);
				table.addField(field);

				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("tpage");
			}

			// The key is a0100, nbase, a00z0, a00z1, salaryid and userflag, all non-null.
			if (!dbwizard.isExistTable("salary_mapping", false)) {
				table = new Table("salary_mapping");
				// A0100
				field = new Field("a0100");
				field.setDatatype("string");
				field.setLength(8);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);

				// NBASE
				field = new Field("nbase");
				field.setDatatype("string");
				field.setLength(3);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);

				// A00Z0
				field = new Field("a00z0");
				field.setDatatype(12);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);
				//A00Z1
				field = new Field("a00z1");
				field.setDatatype(4);
				field.setLength(8);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);

				// salaryid
				field = new Field("salaryid");
				field.setDatatype(4);
				field.setLength(10);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);

				// userflag
				field = new Field("userflag");
				field.setDatatype(1);
				field.setLength(50);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);

				dbwizard.createTable(table);
				dbmodel.reloadTableModel("salary_mapping");
			}

			// Everything in this branch depends on agent_set being absent. Creating it also adds
			// p04.score_org with its definition row, adds per_mainbodyset.object_type, and creates
			// per_dyna_item. Where agent_set already exists, none of these run.
			if (!dbwizard.isExistTable("agent_set", false)) {//授权代理对象
				table = new Table("agent_set");
				field = new Field("id");
				field.setDatatype(4);
				field.setLength(10);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);

				//用户名(账号)
				field = new Field("agent_id");
				field.setDatatype(1);
				field.setLength(50);
				table.addField(field);

				//普通员工关联
				field = new Field("a0100");
				field.setDatatype("string");
				field.setLength(8);
				table.addField(field);

				//人员库
				field = new Field("nbase");
				field.setDatatype("string");
				field.setLength(3);
				table.addField(field);

				//权限状态
				field = new Field("agent_status");
				field.setDatatype(4);
				field.setLength(3);
				table.addField(field);

				//负责人ID
				field = new Field("principal_id");
				field.setDatatype("string");
				field.setLength(50);
				table.addField(field);

				//负责人姓名
				field = new Field("principal_fullname");
				field.setDatatype("string");
				field.setLength(30);
				table.addField(field);

				//负责人权限
				field = new Field("principal_status");
				field.setDatatype(4);
				field.setLength(3);
				table.addField(field);

				//授权开始时间
				field = new Field("start_date");
				field.setDatatype(12);
				table.addField(field);

				//授权结束时间
				field = new Field("end_date");
				field.setDatatype(12);
				table.addField(field);

				//授权范围
				field = new Field("functionpriv");
				field.setDatatype(13);
				table.addField(field);
				dbwizard.createTable(table);
				dbmodel.reloadTableModel("agent_set");

				//p04新增score_org
				table = new Table("p04");
				// score_org is added to p04 without its own check; it relies on this branch
				// running only once.
				field = new Field("score_org");
				field.setDatatype(1);
				field.setLength(30);
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("p04");
				//新增末级字典明细
				vo = new RecordVo("t_hr_busiField");
				vo.setString("fieldsetid", "P04");
				vo.setString("itemid", "score_org");
				vo.setString("itemdesc", "考核机构");
				vo.setString("itemtype", "A");
				vo.setString("codesetid", "UM");
				vo.setString("state", "0");
				vo.setString("ownflag", "1");
				vo.setString("codeflag", "0");
				vo.setString("keyflag", "0");
				vo.setString("useflag", "1");
				vo.setInt("itemlength", 30);
				vo.setInt("decimalwidth", 0);
				vo.setInt("displaywidth", 30);
				vo.setInt("displayid", 26);
				dao.addValueObject(vo);

				//per_mainbodyset 新增考核对象类型字段
				table = new Table("per_mainbodyset");
				// object_type is added to per_mainbodyset within the same one-time branch.
				field = new Field("object_type");
				field.setDatatype(4);
				field.setLength(3);
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("per_mainbodyset");
				//per_dyna_item，含任务规则字段
				table = new Table("per_dyna_item");
				// per_dyna_item is keyed by body_id, plan_id and item_id together, and is created
				// without an existence check of its own.
				field = new Field("body_id");
				field.setDatatype(4);
				field.setLength(10);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);
				field = new Field("plan_id");
				field.setDatatype(4);
				field.setLength(10);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);
				field = new Field("item_id");
				field.setDatatype(4);
				field.setLength(10);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);
				field = new Field("dyna_value");
				field.setDatatype(6);
				field.setDecimalDigits(2);
				field.setLength(12);
				table.addField(field);
				field = new Field("task_rule");
				field.setDatatype(13);
				table.addField(field);
				dbwizard.createTable(table);
				dbmodel.reloadTableModel("per_dyna_item");
			}

			// warnpriv is checked on a fresh value object, so it also covers an agent_set created
			// just above.
			vo = new RecordVo("agent_set");
			if (!vo.hasAttribute("warnpriv")) { // 授权方案表增加预警权限
				table = new Table("agent_set");
				field = new Field("warnpriv");
				field.setDatatype(13);
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("agent_set");
			}

			// scope and username are added together, and scope is set to 0 on every existing
			// filter.
			vo=new RecordVo("gzitem_filter");
			if(!vo.hasAttribute("scope"))//工资项目筛选方案增加区分全局，私有
			{
				table=new Table("gzitem_filter");
				field=new Field("scope");
				field.setDatatype(4);
				field.setLength(2);
				table.addField(field);
				field=new Field("username");
				field.setDatatype(1);
				field.setLength(50);
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("gzitem_filter");
				buf.setLength(0);
				buf.append("update gzitem_filter set scope=0");
				dao.update(buf.toString());
			}

			// b0110 (width 200) and createorg are added together, guarded by createorg.
			vo=new RecordVo("gz_stand_history");
	  		if(!vo.hasAttribute("createorg"))//增加生成组织机构
	  		{
	  			table=new Table("gz_stand_history");
	  			field= new Field("b0110");
	  			field.setDatatype(1);
	  			field.setLength(200);
	  			table.addField(field);

	  			field= new Field("createorg");
	  			field.setDatatype(1);
	  			field.setLength(50);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("gz_stand_history");
	  		}

			// The key is p0100, a0100 and nbase together.
			if(!dbwizard.isExistTable("per_diary_actor",false))
			{
				table=new Table("per_diary_actor");
				//序号
				field=new Field("p0100");
				field.setDatatype(4);
				field.setLength(10);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);

				//人员id
				field=new Field("a0100");
				field.setDatatype("string");
				field.setLength(30);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);

				//人员库
				field=new Field("nbase");
				field.setDatatype("string");
				field.setLength(3);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);

				//B0110
				field=new Field("B0110");
				field.setDatatype("string");
				field.setLength(30);
				table.addField(field);

				//E0122
				field=new Field("E0122");
				field.setDatatype("string");
				field.setLength(30);
				table.addField(field);

				//E01A1
				field=new Field("E01A1");
				field.setDatatype("string");
				field.setLength(30);
				table.addField(field);

				//A0101
				field=new Field("A0101");
				field.setDatatype("string");
				field.setLength(50);
				table.addField(field);

				//日志内容
				field=new Field("content");
				field.setDatatype(13);
				table.addField(field);

				//评议日期
				field=new Field("commentary_date");
				field.setDatatype(12);
				table.addField(field);

				dbwizard.createTable(table);
				dbmodel.reloadTableModel("per_diary_actor");
			}
			// state is checked on a fresh value object, so it also covers a per_diary_actor
			// created just above.
			vo=new RecordVo("per_diary_actor");
	  		if(!vo.hasAttribute("state"))
	  		{
	  			table=new Table("per_diary_actor");
	  			// 日志状态
	  			field= new Field("state");
	  			field.setDatatype(4);
	  			field.setLength(2);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("per_diary_actor");
	  		}

	  		// key_set and status are added to per_key_event under separate checks.
	  		vo=new RecordVo("per_key_event");
	  		if(!vo.hasAttribute("key_set"))
	  		{
	  			table=new Table("per_key_event");
	  			field= new Field("key_set");
	  			field.setDatatype(1);
	  			field.setLength(30);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("per_key_event");
	  		}
	  		vo=new RecordVo("per_key_event");
	  		if(!vo.hasAttribute("status"))
	  		{
	  			table=new Table("per_key_event");
	  			field= new Field("status");
	  			field.setDatatype(1);
	  			field.setLength(2);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("per_key_event");
	  		}

	  		// sys_id is the only key of t_sys_outsync.
	  		if(!dbwizard.isExistTable("t_sys_outsync",false))
			{
				table=new Table("t_sys_outsync");
				//系统标识id
				field=new Field("sys_id");
				field.setDatatype(1);
				field.setLength(50);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);

				//系统名称
				field=new Field("sys_name");
				field.setDatatype("string");
				field.setLength(200);
				table.addField(field);

				//服务器WebService地址
				field=new Field("url");
				field.setDatatype("string");
				field.setLength(200);
				table.addField(field);

				//同步方法
				field=new Field("sync_method");
				field.setDatatype("string");
				field.setLength(200);
				table.addField(field);

				//失败次数
				field=new Field("fail_time");
				field.setDatatype(4);
				field.setLength(10);
				table.addField(field);

				//状态
				field=new Field("state");
				field.setDatatype(4);
				field.setLength(2);
				table.addField(field);

				dbwizard.createTable(table);
				dbmodel.reloadTableModel("t_sys_outsync");
			}

	  		// targetnamespace is checked on a fresh value object, after any creation above.
	  		vo=new RecordVo("t_sys_outsync");//自定义WSDL TargetNameSpace
			if(!vo.hasAttribute("targetnamespace"))
			{
	  			table=new Table("t_sys_outsync");
				field=new Field("targetnamespace");
				field.setDatatype(1);
				field.setLength(200);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("t_sys_outsync");
	  		}

			// scopeid is the only key. The table is created with units already included.
			if(!dbwizard.isExistTable("tscope",false))
			{
				table=new Table("tscope");

				field=new Field("scopeid");
				field.setDatatype(4);
				field.setLength(10);
				field.setKeyable(true);
				field.setNullable(false);
				table.addField(field);

				field=new Field("name");
				field.setDatatype("string");
				field.setLength(80);
				table.addField(field);

				field=new Field("owner_unit");
				field.setDatatype("string");
				field.setLength(30);
				table.addField(field);

				field=new Field("units");//私有范围需要绑定多个单位
				field.setDatatype(13);
				table.addField(field);

				field=new Field("displayid");
				field.setDatatype(4);
				field.setLength(12);
				table.addField(field);

				dbwizard.createTable(table);
				dbmodel.reloadTableModel("tscope");
			}

			// This covers an existing tscope without units. For a table created just above, the
			// check finds units and does nothing.
			vo=new RecordVo("tscope");
			if(!vo.hasAttribute("units"))
			{
	  			table=new Table("tscope");
				field=new Field("units");//私有范围需要绑定多个单位
				field.setDatatype(13);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("tscope");
	  		}

			// nbase and a0100 are added to t_sys_smsbox together, guarded by nbase.
			vo=new RecordVo("t_sys_smsbox");
	  		if(!vo.hasAttribute("nbase"))
	  		{
	  			table=new Table("t_sys_smsbox");
	  			//nbase
	  			field=new Field("nbase");
				field.setDatatype(1);
				field.setLength(3);
				table.addField(field);
				//A0100
				field=new Field("a0100");
				field.setDatatype(1);
				field.setLength(10);
				table.addField(field);

	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("t_sys_smsbox");
	  		}

			// xmlcontent is added to r51 only where that table exists.
			if (dbwizard.isExistTable("r51", false)) {
				vo = new RecordVo("r51");
				if (!vo.hasAttribute("xmlcontent"))// xml内容的录入
				{
					table = new Table("r51");
					field = new Field("xmlcontent");
					field.setDatatype(13);
					table.addField(field);
					dbwizard.addColumns(table);
					dbmodel.reloadTableModel("r51");
				}
			}
	  		// A separately named value object and table are used here; learnednum is added with
	  		// code 4 and length 10.
	  		RecordVo classvo = new RecordVo("tr_selected_lesson");
			if(!classvo.hasAttribute("learnednum"))//学习次数
			{
				Table tr = new Table("tr_selected_lesson");
				Field fr = new Field("learnednum");
				fr.setDatatype(4);
				fr.setLength(10);
				tr.addField(fr);
				dbwizard.addColumns(tr);
				dbmodel.reloadTableModel("tr_selected_lesson");
			}

			// execute_user, execute_date, distribute_user and distribute_date are added together,
			// guarded by execute_user.
			vo=new RecordVo("per_plan");//计划的执行人、下发人及时间
			if(!vo.hasAttribute("execute_user"))
	  		{
	  			table=new Table("per_plan");
	  			//任务执行人存储
	  			field= new Field("execute_user");
	  			field.setDatatype(1);
	  			field.setLength(50);
	  			table.addField(field);

	  			//任务执行时间
	  			field=new Field("execute_date");
	  			field.setDatatype(12);
	  			table.addField(field);
	  			//任务下发人
	  			field=new Field("distribute_user");
	  			field.setDatatype(1);
	  			field.setLength(50);
	  			table.addField(field);
	  			//下发时间
	  			field=new Field("distribute_date");
	  			field.setDatatype(12);
	  			table.addField(field);

	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("per_plan");
	  		}

			// grade_seq and isgrade are added together, guarded by grade_seq.
			vo=new RecordVo("per_plan_body");//绩效计划中评估方案是否是模板指标
			if(!vo.hasAttribute("grade_seq"))
	  		{
	  			table=new Table("per_plan_body");
	  			//模板顺序号
	  			field= new Field("grade_seq");
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			table.addField(field);

	  			field=new Field("isgrade");
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("per_plan_body");
	  		}

			// sub_date is added to per_mainbody under its own check.
			vo=new RecordVo("per_mainbody");
			if(!vo.hasAttribute("sub_date"))
	  		{
	  			table=new Table("per_mainbody");
	  			//打分日期
	  			field= new Field("sub_date");
	  			field.setDatatype(12);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("per_mainbody");
	  		}
			// sp_seq is checked on the value object from the sub_date check.
			if(!vo.hasAttribute("sp_seq"))//主体评分添加字段
	  		{
	  			table=new Table("per_mainbody");
	  			field= new Field("sp_seq");
	  			field.setDatatype(4);
	  			field.setLength(10);
	  			table.addField(field);
	  			dbwizard.addColumns(table);
	  			dbmodel.reloadTableModel("per_mainbody");
	  		}

	  		// The check uses levela0000 while the column is created as levelA0000. The same Field
	  		// object is then added to vorganization as well.
	  		vo = new RecordVo("organization");
			if(!vo.hasAttribute("levela0000"))//需要同步organization 与vorganization
			{
				table = new Table("organization");
				field = new Field("levelA0000");
				//在组织机构中添加字段
				field.setDatatype(4);
				field.setLength(10);
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("organization");

				// vorganization receives the column only in this branch, so it is not checked on
				// its own.
				table = new Table("vorganization");
				//在vorganization中添加字段
				table.addField(field);
				dbwizard.addColumns(table);
				dbmodel.reloadTableModel("vorganization");
			}

			//t_org_view、t_post_view增加levelA0000、origincodeitemid、parentGUIDKEY字段
			if(dbwizard.isExistTable("t_org_view", false))
			{
				// Each view table is read once, and every missing column is collected into a
				// single Table.
				vo = new RecordVo("t_org_view");
				table = new Table("t_org_view");

				// hasModify stays false when all three columns exist, in which case no addColumns
				// call and no reload happen.
				boolean hasModify = false;

				if (!vo.hasAttribute("levela0000")) {
					field = new Field("levelA0000");
					field.setDatatype(4);
					field.setLength(10);
					table.addField(field);
					hasModify = true;
				}

				if (!vo.hasAttribute("origincodeitemid")) {
					field = new Field("origincodeitemid");
					field.setDatatype(1);
					field.setLength(30);
					table.addField(field);
					hasModify = true;
				}

				if (!vo.hasAttribute("parentguidkey")) {
					field = new Field("parentGUIDKEY");
					field.setDatatype(1);
					field.setLength(38);
					table.addField(field);
					hasModify = true;
				}

				// One addColumns call adds every column collected above, for example only
				// origincodeitemid when the other two already exist.
				if (hasModify) {
					dbwizard.addColumns(table);
					dbmodel.reloadTableModel("t_org_view");
				}
			}

			// t_post_view gets the same three-column check as t_org_view.
			if(dbwizard.isExistTable("t_post_view", false))
			{
				vo = new RecordVo("t_post_view");
				table = new Table("t_post_view");

				boolean hasModify = false;

				if (!vo.hasAttribute("levela0000")) {
					field = new Field("levelA0000");
					field.setDatatype(4);
					field.setLength(10);
					table.addField(field);
					hasModify = true;
				}

				if (!vo.hasAttribute("origincodeitemid")) {
					field = new Field("origincodeitemid");
					field.setDatatype(1);
					field.setLength(30);
					table.addField(field);
					hasModify = true;
				}

				if (!vo.hasAttribute("parentguidkey")) {
					field = new Field("parentGUIDKEY");
					field.setDatatype(1);
					field.setLength(38);
					table.addField(field);
					hasModify = true;
				}

				if (hasModify) {
					dbwizard.addColumns(table);
					dbmodel.reloadTableModel("t_post_view");
				}
			}

			// The chained steps run in this fixed order on the same connection. Each one catches
			// its own exceptions, so a failure in one does not stop the next.
			autoupdate_struct61(conn);
			autoupdate_struct62(conn);
			autoupdate_struct63(conn);
			autoupdate_struct7(conn);
			autoupdate_struct72(conn);
			autoupdate_struct75(conn);
			// createGuidkey runs last, after every table it touches has had its other columns
			// settled.
			createGuidkey(conn);
		}
		catch(Exception ex)
		{
			// An exception from any check above lands here, and the chained steps and
			// createGuidkey do not run on this start.
			ex.printStackTrace();
		}
	}

    
    /**
     * 执行数据库结构版本分析
     * @param conn
     */
    private void checkDbVersion(Connection conn)
    {
    	// This runs before autoupdate_struct in init, so any version it records describes the
    	// database as found, before this start's upgrades.
    	ContentDAO dao=new ContentDAO(conn);
    	RowSet rs=null;
    	try
    	{
    		// If a Constant row named HR_DB_VERSION exists, a version was already recorded and
    		// detection stops at once.
    		String sql="select 1 from Constant where constant='HR_DB_VERSION' ";
    		rs=dao.search(sql);
    		// Detection therefore only repeats until a row has been stored; later schema changes
    		// do not update the stored version.
    		if(rs.next()) // 已初始化版本信息
    			return;
    		// 旧版本通过数据库元素信息获取
    		DbWizard dbwizard=new DbWizard(conn);
    		String version="";
    		// Marker tables are tested in a fixed order and the first one found wins. For example,
    		// a database holding tr_res_file and t_wf_cond, but none of the tables tested earlier,
    		// is recorded as HRP7.6.
    		if(dbwizard.isExistTable("per_grade_members",false))
    			version="HRP7.20";
    		else if(dbwizard.isExistTable("zp_headhunter_login",false))
    			version="HRP7.10";
    		else if(dbwizard.isExistTable("per_project_discussion",false))
    			version="HRP7.9";
    		else if(dbwizard.isExistTable("gz_budget_index",false))
    			version="HRP7.8";
    		else if(dbwizard.isExistTable("R47",false))
    			version="HRP7.7";
    		else if(dbwizard.isExistTable("tr_res_file",false))
    			version="HRP7.6";
    		else if(dbwizard.isExistTable("t_sys_viewplan",false))
    			version="HRP7.5";
    		else if(dbwizard.isExistTable("t_wf_cond",false))
    			version="HRP7.4";
    		
    		// When no marker table exists, nothing is stored, so detection runs again on the next
    		// start.
    		if(version.length()<1)
    			return;
    		// The version is stored as str_value on a CONSTANT row named HR_DB_VERSION, the same
    		// name the first query checks.
    		RecordVo constantVo=new RecordVo("CONSTANT");
    		constantVo.setString("constant","HR_DB_VERSION");
    		constantVo.setString("str_value",version);
    		dao.addValueObject(constantVo);
    		
    		
    	}catch(Exception e)
    	{
    		// Failures are printed, and init goes on to the schema steps regardless.
    		e.printStackTrace();
    	}
    	finally
    	{
    		try
    		{
    			if(rs!=null)
    				rs.close();
    		}catch(SQLException ee){}
    	}
    }
    
          

    /**
     * Initialize Parameters.
     *
     * @param servlet
     * The action servlet instance.
     * @param module
     * The module configuration.
     * @throws ServletException
     * if a servlet exception.
     */
    public void init(ActionServlet servlet, ModuleConfig module)
            throws ServletException {
    	
    	// The connection and both streams are declared here so that the finally block can close
    	// whichever of them was opened.
    	Connection conn = null;
    	FileOutputStream fout=null;
    	InputStream in=null;
        // SystemConfig is initialised first, because later code reads properties through it,
        // including closeWallet in the 7 step.
        SystemConfig.init(servlet.getServletContext());
        SystemConfig.setWebPath(servlet.getServletContext().getRealPath("/WEB-INF"));
        // The screen flow manager is initialised with the servlet and stored in the context under
        // currentscreen before any database work starts.
        ScreenFlowManager screenFlowManager = new ScreenFlowManager();
        screenFlowManager.init(servlet);
        // This attribute is set even if the database steps below fail, since they run later inside
        // the try.
        servlet.getServletContext().setAttribute("currentscreen", screenFlowManager);
        try {
            servlet.log("---->eHR application begin loading some paramters");
            // One connection serves every step that follows and is closed in finally.
            conn = AdminDb.getConnection();            
            
            // 刷新模型数据
            DBMetaModel dbmodel = new DBMetaModel(conn);
            // The full model reload comes first, because every hasAttribute and width check in the
            // upgrade steps reads this model. Code tables are refreshed next, and the version is
            // recorded before the schema chain. The data dictionary is refreshed after the chain,
            // and the data step comes last.
            dbmodel.reloadTableModel();

            // 刷新代码表
            AdminCode.refreshCodeTable();
            
            // 检测数据库版本，确定升级方案     
            checkDbVersion(conn);        
            // 数据库自动升级
            this.autoupdate_struct(conn);
            // 刷新数据字典
            DataDictionary.refresh();
            // 升级数据
            this.autoupdate_data(conn);
            
            /**非客户化版本，加个左上角图标*/
          	VersionControl ver_ctrl = new VersionControl();
          	// Only non-customized builds copy the title image. It is written to title_left.jpg in
          	// the images folder of the web root on every start, replacing any existing file of
          	// that name.
          	if(!ver_ctrl.isBCustom())
          	{
            		//生成左上角图标文件
            		String destpath = servlet.getServletContext().getRealPath("/images");
            		in = this.getClass().getResourceAsStream("/com/hjsj/hrms/constant/title_left.jpg");
            		// The file path joins the images folder and the file name with the platform
            		// separator.
            		File file = new File(destpath+System.getProperty("file.separator")+"title_left.jpg");
            		fout = new FileOutputStream(file);

            		int len=0;
            		byte[] buf = new byte[1024];
            		// The image is copied in chunks of up to 1024 bytes. read returns the count
            		// actually read, or -1 at the end, and only that count is written, so a final
            		// chunk of 300 bytes is written as 300.
            		while((len=in.read(buf,0,1024))!=-1)
            		{
            			fout.write(buf, 0, len);
            		}
            	}

            servlet.log("---->eHR application end loading some paramters");
        } catch (Exception ex) {
            // Failures in the connection, model reload, code refresh, dictionary refresh or image
            // copy are logged here. The upgrade methods catch and print their own failures inside
            // their try blocks.
            servlet.log("---->eHR application loading paramters failed", ex);
        } finally {
            // The connection is closed after every step, including the thread start, and then both
            // streams are closed. Errors while closing are ignored.
            try {
                if (conn != null) {
                	conn.close();
                }
                if ( fout!=null ) {
            		fout.close();
            	}
                if ( in!=null ) {
            		in.close();
            	}
            } catch (Exception ex1) {
            }
        }
    }
}
