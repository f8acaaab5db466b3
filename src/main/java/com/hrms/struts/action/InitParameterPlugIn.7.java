package com.hrms.struts.action;

import com.hrms.frame.dao.ContentDAO;
import com.hrms.frame.dao.RecordVo;
import com.hrms.frame.dao.db.DBMetaModel;
import com.hrms.frame.dbstruct.DbWizard;
import com.hrms.frame.utility.AdminCode;
import com.hrms.frame.utility.AdminDb;
import com.hrms.hjsj.sys.DataDictionary;
import com.hrms.hjsj.sys.VersionControl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletException;
import javax.sql.RowSet;

import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.PlugIn;
import org.apache.struts.config.ModuleConfig;

/**
 * PlugIn class that reloads the database structure, refreshes the code table
 * and the data dictionary, and upgrades the database on application start.
 */
public class InitParameterPlugIn implements PlugIn 
{
    
    /**
     * 执行数据库结构版本分析
     * @param conn
     */
    private void checkDbVersion(Connection conn)
    {
    	ContentDAO dao=new ContentDAO(conn);
    	RowSet rs=null;
    	try
    	{
    		String sql="select 1 from Constant where constant='HR_DB_VERSION' ";
    		rs=dao.search(sql);
    		// A version row that already exists is never overwritten here. Only databases without
    		// one are classified.
    		if(rs.next()) // 已初始化版本信息
    			return;
    		// 旧版本通过数据库元素信息获取
    		DbWizard dbwizard=new DbWizard(conn);
    		String version="";
    		// Order matters: the newest marker table is tested first, so the first match is the
    		// highest version. Moving an older check up would record a lower version.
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
    		
    		// If no marker table exists, nothing is written, so the detection runs again on the
    		// next start.
    		if(version.length()<1)
    			return;
    		RecordVo constantVo=new RecordVo("CONSTANT");
    		constantVo.setString("constant","HR_DB_VERSION");
    		constantVo.setString("str_value",version);
    		dao.addValueObject(constantVo);
    		
    		
    	}catch(Exception e)
    	{
    	}
    	finally
    	{
    		// This runs on the early returns too, so the result set is closed on every path.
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
    	
    	// Declared outside the try so the finally block can close them.
    	Connection conn = null;
    	FileOutputStream fout=null;
        try {
            servlet.log("---->eHR application begin loading some paramters");
            conn = AdminDb.getConnection();            
            
            // 刷新模型数据
            DBMetaModel dbmodel = new DBMetaModel(conn);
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
          	// Only non-custom builds get the top-left icon file.
          	if(!ver_ctrl.isBCustom())
          	{
            		//生成左上角图标文件
            		String destpath = servlet.getServletContext().getRealPath("/images");
            		InputStream in = this.getClass().getResourceAsStream("/com/hjsj/hrms/constant/title_left.jpg");
            		// The image goes into the deployed /images folder. It replaces any existing
            		// file on every start.
            		File file = new File(destpath+System.getProperty("file.separator")+"title_left.jpg");
            		fout = new FileOutputStream(file);

            		int len=0;
            		byte[] buf = new byte[1024];
            		// Copies in 1024-byte chunks. Only len bytes are written because the last read
            		// may fill the buffer partly.
            		while((len=in.read(buf,0,1024))!=-1)
            		{
            			fout.write(buf, 0, len);
            		}
            	}

            servlet.log("---->eHR application end loading some paramters");
        } catch (Exception ex) {
        } finally {
            try {
                if (conn != null) {
                	conn.close();
                }
                if ( fout!=null ) {
            		fout.close();
            	}
            } catch (Exception ex1) {
            }
        }
    }
}
