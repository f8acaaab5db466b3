package com.hrms.struts.action;

import com.hrms.frame.dao.ContentDAO;
import com.hrms.frame.dao.RecordVo;
import com.hrms.frame.dao.db.DBMetaModel;
import com.hrms.frame.dbstruct.DbWizard;
import com.hrms.frame.dbstruct.Field;
import com.hrms.frame.dbstruct.Table;
import java.sql.Connection;
import java.util.ArrayList;
import org.apache.struts.action.PlugIn;

/**
 * This class brings the database schema up to what the application expects. It creates missing
 * tables, columns and counter rows and widens some columns.
 */
public class InitParameterPlugIn implements PlugIn {

    /*
     * Checks the database on the given connection and creates or alters the
     * tables, columns and sequences that the application needs.
     */
    private void autoupdate_struct63(Connection conn) {
        // Without a connection the method returns and does nothing.
        if(conn==null)
            return;

        // All steps share this one try, so the first exception skips every later step and is only
        // printed. Each step checks before it changes anything, so a later run resumes where this
        // one stopped.
        try {
            DbWizard dbwizard = new DbWizard(conn);
            DBMetaModel dbmodel = new DBMetaModel(conn);
            ContentDAO dao=new ContentDAO(conn);
            // A shared SQL buffer. Clear it before each statement.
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
                // The table model is reloaded after every structural change. The checks further
                // down build a new RecordVo on the same tables, and they should see the current
                // columns.
                dbmodel.reloadTableModel("t_hr_pendingtask");
            }

            // The sequence row is looked up by sequence_name alone. The name must match the one
            // used when ids are drawn, so keep its spelling exactly as it is.
            RecordVo vo=new RecordVo("id_factory");
            vo.setString("sequence_name","pengdingTask.pengding_id");
            // The row is inserted only if missing, so an existing counter and its current value
            // are never reset.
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
            // getAttrLens() values are cast to String and parsed. A column that is absent or has a
            // non-numeric length throws here, and every step below is skipped.
            String slen = (String)vo.getAttrLens().get("location");
            int nlen = Integer.parseInt(slen);
            // Widens only when the length is exactly 100, e.g. 100 becomes 200. Any other length,
            // including 200 or a value edited by hand, is left unchanged.
            if(nlen==100) {
                Table table = new Table("kq_originality_data");
                Field mfield=new Field("location");
                mfield.setDatatype("string");
                mfield.setLength(200);
                table.addField(mfield);
                dbwizard.alterColumns(table);
                dbmodel.reloadTableModel("kq_originality_data");
            }
            // This reuses the record built before the "location" change. That is fine because only
            // the length of a different column is read.
            slen = (String)vo.getAttrLens().get("oper_cause");
            nlen = Integer.parseInt(slen);
            // Same rule as above: only an exact length of 50 becomes 250.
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
            // hasAttribute decides whether the column is added. addColumns adds only the fields
            // put into this Table, so the existing columns are untouched.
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
            // The same column goes onto the business template table, guarded by its own check.
            if(!vo.hasAttribute("multimedia_file_flag")) {
                Table table = new Table("t_hr_busitable");
                Field field = new Field("multimedia_file_flag");
                field.setDatatype("string");
                field.setLength(1);
                table.addField(field);
                dbwizard.addColumns(table);
                dbmodel.reloadTableModel("t_hr_busitable");
            }

            // The attachment table gets its id values from the counter registered just below.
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
            vo.setString("sequence_name","hr_multimedia_file.id");
            // As above: the counter for hr_multimedia_file.id is added only once and never reset.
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

            // Each column below is added only when the table's record does not yet have it.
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
            // The metadata row for Z0515 is written only in the same branch as the column. If the
            // column already exists but its row does not, the row is never added.
            if(!vo.hasAttribute("z0515")) {
                Table table = new Table("z05");
                Field field = new Field("Z0515");
                field.setDatatype(12);
                table.addField(field);
                dbwizard.addColumns(table);
                dbmodel.reloadTableModel("z05");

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
            // A new record is built after the reload, so this check sees the table as it stands
            // now.
            vo=new RecordVo("z05");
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
            if(!vo.hasAttribute("b0110")) {
                Table table = new Table("kq_sign_point");
                Field field = new Field("b0110");
                field.setDatatype(1);
                field.setLength(30);
                table.addField(field);
                dbwizard.addColumns(table);
                dbmodel.reloadTableModel("kq_sign_point");
            }
            // The key spans pid, codesetid and codeitemid, which links each point to each
            // organization unit only once.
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
            // A table created just above already has a0000, so this step does nothing then. It
            // only adds the column to tables created before a0000 was part of the definition.
            vo=new RecordVo("kq_sign_point_org");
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
            vo.setString("fieldsetid","Q03");
            vo.setString("itemid","modtime");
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
                // This runs only in the branch that just added ismobile. It sets existing pages to
                // 0 so that none keep a null value. Clear the shared buffer before each statement.
                buf.setLength(0);
                buf.append("update template_page set ismobile=0 where ismobile is null");
                dao.update(buf.toString());
            }

            //重考次数
            vo=new RecordVo("r55");
            // The column and its t_hr_busifield row are added together. An existing column skips
            // the row as well.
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
                dao.addValueObject(list);
            }

            //统计分析 是否隐藏空行空列、显示图表及合计
            vo=new RecordVo("sname");
            // The presence of hide_empty_row stands for all five columns, and all five are added
            // in a single call.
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
            // Widens to 100 whenever the length is shorter, e.g. 50 becomes 100. Lengths of 100 or
            // more are left alone. The checks above only match one exact old length.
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
            // Failures are only printed, and the method returns normally, so nothing above this
            // call learns that the update stopped partway.
            ex.printStackTrace();
        }
    }

}
