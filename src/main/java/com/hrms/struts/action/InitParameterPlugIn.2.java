package com.hrms.struts.action;

import com.hrms.frame.dao.ContentDAO;
import com.hrms.frame.dao.RecordVo;
import com.hrms.frame.dao.db.DBMetaModel;
import com.hrms.frame.dao.tool.DbSecurity;
import com.hrms.frame.dbstruct.DbWizard;
import com.hrms.frame.dbstruct.Field;
import com.hrms.frame.dbstruct.Table;
import com.hrms.struts.constant.SystemConfig;
import java.sql.Connection;
import javax.sql.RowSet;
import org.apache.struts.action.PlugIn;

/**
 * This Struts plug-in holds start-up routines that align database tables with the layout the
 * application expects, and closes the database wallet.
 */
public class InitParameterPlugIn implements PlugIn
{
   
    /**
     * Brings existing tables up to the expected layout. Each step checks the current schema before
     * changing it, so a second run on an upgraded database makes no changes. Any exception outside
     * the dbname loop is printed and skips every step after it.
     */
    private void autoupdate_struct72(Connection conn)
    {
        if(conn==null)
            return;
        
        try
        {
            DbWizard dbwizard = new DbWizard(conn);
            DBMetaModel dbmodel = new DBMetaModel(conn);
            
            RecordVo rvo=new RecordVo("fieldset");
            // The presence check looks only at fieldset. t_hr_busitable gets the column only in
            // the same pass, so it is never checked on its own.
            if(!rvo.hasAttribute("fieldsetmemo"))
            {
            	Table table=new Table("fieldset");
            	Field field=new Field("fieldsetmemo");
                field.setDatatype(13);
                table.addField(field);
                dbwizard.addColumns(table);
                dbmodel.reloadTableModel("fieldset");
                
                table=new Table("t_hr_busitable");
                // This reuses the Field built for fieldset, so both tables get an identical column
                // definition.
                table.addField(field);
                dbwizard.addColumns(table);
                dbmodel.reloadTableModel("t_hr_busitable");
            }
            
            // The key is P0400 + nbase + a0100, so a person can appear only once per P0400.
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
            
            // create_date is part of the key, so one person can hold several opinions under one
            // P0400 as long as their times differ.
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
            
            // The column is added only when missing. No descriptor row is written for it, unlike
            // the p07 columns.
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
                
                // These descriptor rows are inserted only in the branch that adds the columns, so
                // they are written once. Their itemlength values (30, 50) match the column lengths
                // set above, and displayid runs 26, 27.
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
            
            if(!dbwizard.isExistTable("w05", false)) {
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
            
            // An existing leaf_node column is kept as it is. Only a missing one is added.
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
            // getAttrLens holds lengths as strings. If "name" has no entry, parseInt throws
            // NumberFormatException and the outer catch ends the method here, skipping all later
            // steps. Unlike the later checks, there is no hasAttribute guard before it.
            String slen = (String) vo.getAttrLens().get("name");
			int nlen = Integer.parseInt(slen);
			// Only columns of 150 or less are widened. For example, 150 becomes 200, but 180 is
			// left as it is.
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
			// This try has its own catch, so a failure in the person-library loop stops the loop
			// but not the steps after it. A failure on one library also skips every library read
			// after it.
			try{
				ContentDAO dao = new ContentDAO(conn);
				rowSet = dao.search("select * from dbname");
				while(rowSet.next()) {
					// The table name is the library prefix plus "A00", in lower case. For example,
					// "Usr" gives "usra00".
					String tableName = rowSet.getString("pre") + "A00";
					tableName = tableName.toLowerCase();
					vo = new RecordVo(tableName);
		            slen = (String) vo.getAttrLens().get("title");
					nlen = Integer.parseInt(slen);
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
            // The hasAttribute check keeps parseInt away from a missing length. Columns already
            // 200 or longer are left alone.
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
            // The column is added only when it is absent. The length of an existing column is not
            // adjusted.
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
            if(vo!=null && vo.hasAttribute("name")){
            	slen = (String) vo.getAttrLens().get("name");
    			nlen = Integer.parseInt(slen);
    			// Only lengths under 50 are widened, so a 50-length column is untouched.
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
        	ex.printStackTrace();
        }
    }
  
	/**
	 * This runs the second batch of layout steps. Like autoupdate_struct72, each step first checks
	 * whether its table or column exists. Any exception is printed and skips the steps that
	 * follow. dao, dbwizard and dbmodel are shared by all steps.
	 */
	private void autoupdate_struct75(Connection conn)
	{
		if(conn==null)
		    return;
		try
		{
		    // vo, table and field are reassigned by every step. Each step must build fresh values
		    // before use.
		    ContentDAO dao = new ContentDAO(conn);
		    DbWizard dbwizard = new DbWizard(conn);
		    DBMetaModel dbmodel = new DBMetaModel(conn);
		    RecordVo vo;
		    Table table;
		    Field field;
			//增加单位编号字段
			vo=new RecordVo("announce");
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
	        if(vo!=null && !vo.hasAttribute("module_type"))
	        {
			  table=new Table("zc_condition");
			  field=new Field("module_type",4);
			  table.addField(field);
			  dbwizard.addColumns(table);
			  dbmodel.reloadTableModel("zc_condition");	
	        }
			// Each of these add-column steps is followed by reloadTableModel on the same table.
			// Keep that pairing when adding steps.
			vo=new RecordVo("t_wf_task");
			if(vo!=null && !vo.hasAttribute("originate_id")){
				table=new Table("t_wf_task");
				field=new Field("originate_id",4);
				table.addField(field);
				dbwizard.addColumns(table);	
				dbmodel.reloadTableModel("t_wf_task");

			}
			vo=new RecordVo("tmessage");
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
				// id is the only key column and starts its values through the gz_reporting_log.id
				// sequence registered below.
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
			vo.setString("sequence_name", "gz_reporting_log.id");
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
			  // The full column set here must stay in step with the columns added in the else
			  // branch. An existing table gets only those three through the upgrade path.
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
			// This sequence row is matched on the exact string "signature.signatureid". It is
			// inserted once, with the same range and length as the gz_reporting_log.id sequence.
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
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * Closes the database wallet only when the "wallet" property equals "true", ignoring case. The
	 * DbSecurity implementation is loaded by class name from the "dbsecurityclass" property. Any
	 * failure to load it or close the wallet is silently ignored.
	 */
	private void closeWallet(Connection conn)
    {

    	DbSecurity dbsecurity=null;
    	String bwallet=SystemConfig.getPropertyValue("wallet");
    	if(bwallet.equalsIgnoreCase("true"))
    	{
    		String securityclassname=SystemConfig.getPropertyValue("dbsecurityclass"); 
			try
			{
				// newInstance either returns an object or throws, so the null check below never
				// skips the call. A class that is not a DbSecurity fails at the cast and is
				// ignored by the empty catch.
				dbsecurity=(DbSecurity)Class.forName(securityclassname).newInstance();
				if(dbsecurity!=null)
					dbsecurity.closeWallet(conn);
			}
			catch (Exception e) {
				
			}
    	}
    }

}
