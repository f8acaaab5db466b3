/*
 * Holds one logged-in user's identity and permission state, and answers permission checks and
 * builds permission-limited SQL from it. canLogin resets the scope state and calls ExistInStaff,
 * which looks for an operator account in operuser and falls back to ExistInA01 for a
 * personnel-library account; either one sets status (0 or 4) and the identity fields. canLogin
 * then loads the linked operator or employee details, fills rolelist and rolepropertylist through
 * searchRoles, and runs searchPriv. searchPriv merges the user's and roles' rows from
 * t_sys_function_priv into comma-delimited buffers, a single management scope, condition lists and
 * resource maps. searchRoles must run before searchPriv, because getPrivContent builds the role
 * part of its query from rolelist. The has*, analyse*, getPriv* and getUnitPos* methods only read
 * that state, and several of them bypass every check when super_admin is set.
 */
package com.hrms.struts.valueobject;

import com.hrms.frame.dao.ContentDAO;
import com.hrms.frame.dao.RecordVo;
import com.hrms.frame.utility.AdminCode;
import com.hrms.frame.utility.CodeItem;
import com.hrms.hjsj.sys.ConstantParamter;
import com.hrms.hjsj.sys.DataDictionary;
import com.hrms.hjsj.sys.Des;
import com.hrms.hjsj.sys.FieldItem;
import com.hrms.hjsj.sys.FieldSet;
import com.hrms.hjsj.sys.IResourceConstant;
import com.hrms.hjsj.sys.ResourceParser;
import com.hrms.hjsj.utils.CombineFactor;
import com.hrms.hjsj.utils.FactorList;
import com.hrms.hjsj.utils.Sql_switcher;
import com.hrms.struts.constant.SystemConfig;
import com.hrms.struts.exception.GeneralException;
import com.hrms.struts.exception.GeneralExceptionHandler;

import java.io.Serializable;
import java.io.StringReader;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.sql.RowSet;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

/**
 * <p>Title:UserView</p>
 * <p>Description:用户登录信息及其权限</p>
 */
public class UserView implements Serializable
{
	/**
	 * 权限库（rsbd）
	 */
	private String dbname = "";
	
	/**
	 * 用户名,因为可能与人员库存在相同的用户名（员工表需要用）
	 */
	private String userName = "";
	/**
	 * 密码
	 */
	private String passWord = "";
    /**
     * 原始密码
     */
	private String originPassWord = "";
    /**
     * 用户全名
     */
	private String userFullName = "";
	/**
	 * 如果是操作用户，对应操作用户表主键（username），如果是员工，通过A0100属性对应主键
	 */
	private String userId = "";
	/**
	 * 操作单位或用户所在单位 B0110
	 */
	private String userOrgId = "";
	/**
	 * 部门描述
	 */
	private String userOrgDesc;
	/**
	 * 部门id E0122
	 */
	private String userDeptId = "";
	/**
	 * 用户所在的部门
	 */
	private String userDeptDesc;
	/**
	 * 岗位id E01A1
	 */
	private String userPosId = "";
	/**
	 * 用户邮件
	 */
	private String userEmail = "";
	/**
	 * 用户电话
	 */
	private String userTelephone = "";
    /**
     * css文件路径
     */
	private String cssurl;
	/**
	 * 用户库对应员工编号A0100
	 */
    private String a0100 = "";
    /**
     * 用户所对应操作用户的组id
     */
    private String groupId = "";
    /**
     * 智能填报中单位关联的节点id，项目中的项目经理管理的所有单位也取该字段
     */
    private String unit_id = "";
    /**
     * 指定不同业务所对应的组织机构，格式：业务类型1,机构代码|业务类型2,机构代码，未勾选过的不计入这里
     */
    private String busi_unit_id = "";
    /**
     * 过滤用户名
     */
    private String s_userName;
    /**
     * 过滤用户名密码
     */
    private String s_pwd;
	/**
	 * 登录用户是否存在交易用户
	 */
	private boolean bexchange = false;
	/**
	 * 是否是加密过的密码
	 */
	private boolean bEncryPwd=false;
	/**
	 * 登录用户是否是超级管理员（groupid为1的用户）
	 */
	private boolean super_admin = false;
	/**
	 * 是否是管理员用户（业务用户/为空）
	 */
	private boolean admin = false;
	/**
	 * 登录用户是否是高权限用户
	 */
	private boolean bhighPriv=false;
	
	/**
	 * 是否是智能填报人员，用于权限接口
	 */
	private boolean bAgent=false;
	/**
	 * 是否是三员用户（产品中使用的内部参数）
	 */
	private boolean bThreeUser=false;
	
	/**
	 * 用户所拥有的岗位id号
	 */
	private ArrayList rolelist = new ArrayList();
	/**
	 * BOS专用，公司管理人员标志
	 */
	private boolean bbos = false;
	/**
	 * BOS标志
	 */
	private String bosflag = "ul";
	
	/**
	 * 角色属性（与rolelist一一对应）
	 */
	private ArrayList rolepropertylist = new ArrayList();
	/**
	 * 远程登录的ip地址
	 */
	private String remote_ip;
	
    /**
     * Defaults to "Trident"; getBrower puts this default back whenever the field has been set to
     * null.
     */
    private String brower="Trident";
  
	public String getBrower() {
			if(brower==null)
				brower="Trident";
    	return brower;
    }

    public void setBrower(String brower) {
    	this.brower = brower;
    }

	/**
	 * 功能范围id字符串
	 */
	private StringBuffer funcpriv = new StringBuffer();
	/**
	 * 三员类型用户功能范围id 字符串
	 */
	private StringBuffer threeuser_funcpriv = new StringBuffer();
	/**
	 * 子集权限字符串（,xxx2,yyy01,）
	 */
	private StringBuffer tablepriv = new StringBuffer();
	/**
	 * 指标权限字符串
	 */
	private StringBuffer fieldpriv = new StringBuffer();
	/**
	 * 人员库权限字符串
	 */
	private StringBuffer dbpriv = new StringBuffer();
	
	private StringBuffer recordpriv = new StringBuffer();
	
	/**
	 * 该用户具有的岗位权限
	 */
	private StringBuffer condpriv=new StringBuffer();
	/**
	 * 管理权限
	 */
	private StringBuffer managepriv=new StringBuffer();
	/**
	 * 考勤管理权限
	 */
	private StringBuffer kqmanagepriv=new StringBuffer();
	/**
	 *卡片权限
	 */
	private StringBuffer cardpriv=new StringBuffer();
	/**
	 * 名单权限
	 */
	private StringBuffer namelistpriv=new StringBuffer();
	
	/**
	 * 报表权限
	 */
	private StringBuffer reportsortpriv=new StringBuffer();
	
	/**
	 * 预警权限
	 */
	private StringBuffer warnpriv=new StringBuffer();
	
	/**
	 * 薪资变动定义的薪资类
	 */
	private StringBuffer salarysetpriv=new StringBuffer();
	
	/**
	 * 模板权限sys_id
	 */
	private StringBuffer templatepriv=new StringBuffer();
	/**
	 * 发送短信模板设置
	 */
	private StringBuffer mediapriv = new StringBuffer();
	
	/**
	 * 手机授权资源
	 */
	private StringBuffer rulepriv = new StringBuffer();
	
	/**
	 * 人员库高权限条件（不带管理权限）
	 */
	private ArrayList condfactorlist = new ArrayList();
	/**
	 * 人员库高权限条件（不带管理权限）
	 */
	private ArrayList kqcondfactorlist = new ArrayList();
	/**
	 * 人员库高权限条件（带管理权限）
	 */
	private ArrayList highcondlist = new ArrayList();
	/**
	 * 用户可管理的单位或部门 id
	 */
	private ArrayList managelist=new ArrayList();
	/**
	 * 用户基本指标集权限，不区别人员库(员工自助)
	 */
	private StringBuffer emp_fieldpriv = new StringBuffer();
	/**
	 * 用户子集权限，不区别人员库(员工自助)
	 */
	private StringBuffer emp_tablepriv = new StringBuffer();
	/**
	 * 子集的子表权限
	 */
	private HashMap subtblmap = new HashMap();
	/**
	 * 指标的子表权限
	 */
	private HashMap subfieldmap = new HashMap();
	/**
	 * 用户状态 0表示用户对应的操作用户  4表示用户对应的是人员库 
	 */
	private int status = 0;
	/**
	 * 是否是管理者，决定对指标是否具有维护权限
	 */
	private boolean manager = false;
	
	/**
	 * When false, the login queries match on username only, and the stored password column is
	 * copied into passWord. The two-argument constructor and canLogin(boolean) switch it off.
	 */
	private boolean bcheckpwd = true;//是否校验密码
	
	/**
	 * When true, getPrivSQLExpression and getKqPrivSQLExpression leave out the personnel condition
	 * expression, yet still count the user's scope as defined.
	 */
	private boolean bmyself = false;	// 高权限中是否包括本人
	
	//用于存储自定义连接
	private transient Connection conn = null;
	
	/**
	 * 考勤的参数，以及临时存储的信息
	 */
	private HashMap hm=new HashMap();
	
	/**
	 * 资源节点list
	 */
	private HashMap res_hm = new HashMap();
	
	/**
	 * 智能填报时，不同业务对应的单位或部门的机构
	 * key为业务标记
	 * value 为对应的操作单位，UN`开头表示是单位
	 */
	private HashMap unithm = new HashMap();
	
	
	private String appdate;    //应用日期
	
	/**
	 * Stored and returned unchanged; nothing in this class reads it besides the getter.
	 */
	private int version=50;		// 版本号
	
	private int version_flag = 1; //移动平台控制标志 0 不进行移动平台控制 1 进行移动平台控制 默认为1

	public int getVersion_flag() {
		return version_flag;
	}

	public void setVersion_flag(int version_flag) {
		this.version_flag = version_flag;
	}

	/**
	 * 是否存在需限制的工资类
	 */
	private boolean havesalaryid=false;

	/**
	 * 是否存在需限制的模板
	 */
	private boolean havetemplateid=false;
	
	/**
	 * 临时表名
	 */
	private String varTableName="";
	
	/**
	 * Fallback address, used only when the hrp_logon_url system property is blank or unreadable.
	 */
	private String serverurl = "";
	
	/**
	 * Reads hrp_logon_url from SystemConfig on every call, so a non-blank configured value always
	 * wins over the stored serverurl. A lookup exception is printed and the stored value is
	 * returned.
	 */
	public String getServerurl() {
		try{
			String hrp_logon_url= SystemConfig.getPropertyValue("hrp_logon_url");
			if(hrp_logon_url!=null && hrp_logon_url.trim().length()>0){
				return hrp_logon_url;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return serverurl;
	}

	public void setServerurl(String serverurl) {
		this.serverurl = serverurl;
	}
	public void setVarTableName(String varTableName) {
		this.varTableName = varTableName;
	}

	/**
	 * 定义一个操作用户
	 * @param userName 用户名
	 * @param passWord 密码
	 */

	public UserView(String userName, String passWord)
	{
		// Every text field is reset to an empty string, so later length and equals checks never
		// meet null. This constructor leaves conn null, so a connection must be supplied through
		// canLogin(boolean, Connection) before any database method runs.
		this.userName = userName;
		this.passWord = passWord;
		this.userFullName = "";
		this.userOrgId = "";
		this.userOrgDesc = "";
		this.userEmail = "";
		this.userTelephone = "";
		this.cssurl = "";
		this.a0100 = "";
		this.dbname = "";
	}
    public UserView(String userName, String passWord, Connection conn)
    {
        // Same initialisation as the two-argument constructor, but it keeps the given connection
        // for all later queries.
        this.userName = userName;
        this.passWord = passWord;
        this.conn=conn;
        this.userFullName = "";
        this.userOrgId = "";
        this.userOrgDesc = "";
        this.userEmail = "";
        this.userTelephone = "";
        this.cssurl = "";
        this.a0100 = "";
        this.dbname = "";
    }
    public UserView(String userName, Connection conn)
    {
        // Delegates with an empty password and then turns password checking off, so canLogin
        // matches by username alone and loads the stored password.
        this(userName,"",conn);
        this.bcheckpwd=false;
    }

	/**
	 * 解析管理权限
	 * @param managepriv
	 * @param strdate
	 */

	private void addManagePriv(StringBuffer managepriv,String strdate)
	{
		// Keeps at most one management scope in the field this.managepriv; the result always goes
		// to the field, whatever buffer is passed in. The first two characters are a code set (UN,
		// UM or @K) and the rest is a code value. Null, empty and the literal "null" add nothing.
		if(strdate==null|| "".equals(strdate) || "null".equals(strdate))
			return;
		
		int index=2;
		String code = strdate.substring(0,index);
		String codevalue = strdate.substring(index);
		// A non-empty code value must exist in AdminCode under that code set, or the scope is
		// ignored. A bare "UN" skips the lookup and is accepted; getPrivContent and ExistInStaff
		// rely on this to grant the root.
		if(codevalue.length()>0){
		    CodeItem codeitem = AdminCode.getCode(code,codevalue);
		    if(codeitem==null)
		        return;
		}
		// With no scope stored yet, the first valid scope is taken as it is.
		if(this.managepriv.length()==0)
		{
			this.managepriv.append(strdate);
			return;
		}
		String currcode = this.managepriv.substring(0,index);
		String currvalue = this.managepriv.substring(index);
		// Within the same code set, a shorter value replaces a longer one. For example, with
		// UN0101 stored, UN01 replaces it and UN010203 is ignored.
		if((currcode.equals("UN") && code.equals("UN")) || (currcode.equals("UM") && code.equals("UM")) || (currcode.equals("@K") && code.equals("@K")))
		{
		    if(codevalue.length()<currvalue.length())
		    {
	            this.managepriv.setLength(0);
	            this.managepriv.append(strdate);
		    }
		}
		else if((currcode.equals("UM") || currcode.equals("@K")) && code.equals("UN"))
		{
	        this.managepriv.setLength(0);
            this.managepriv.append(strdate);
		}
		else if(currcode.equals("@K") && (code.equals("UN") || code.equals("UM")))
		{
		    this.managepriv.setLength(0);
            this.managepriv.append(strdate);
		}
	}
	/**
	 * 解析考勤管理权限
	 * @param managepriv
	 * @param strdate
	 */

	private void addKqManagePriv(StringBuffer managepriv,String strdate) {
		// Same merge rules as addManagePriv, applied to kqmanagepriv, but without the AdminCode
		// existence check, so any code value is accepted.
		if (strdate == null || "".equals(strdate) || "null".equals(strdate))
			return;

		int index = 2;
		String code = strdate.substring(0, index);
		String codevalue = strdate.substring(index);
		if (this.kqmanagepriv.length() == 0) {
			this.kqmanagepriv.append(strdate);
			return;
		}
		String currcode = this.kqmanagepriv.substring(0, index);
		String currvalue = this.kqmanagepriv.substring(index);
		if ((currcode.equals("UN") && code.equals("UN"))
				|| (currcode.equals("UM") && code.equals("UM"))
				|| (currcode.equals("@K") && code.equals("@K"))) {
			if (codevalue.length() < currvalue.length()) {
				this.kqmanagepriv.setLength(0);
				this.kqmanagepriv.append(strdate);
			}
		} else if ((currcode.equals("UM") || currcode.equals("@K"))
				&& code.equals("UN")) {
			this.kqmanagepriv.setLength(0);
			this.kqmanagepriv.append(strdate);
		} else if (currcode.equals("@K")
				&& (code.equals("UN") || code.equals("UM"))) {
			this.kqmanagepriv.setLength(0);
			this.kqmanagepriv.append(strdate);
		}
	}
	/**
	 * Merges a comma list into a buffer kept in the form ",a,b,". The first character of strdate
	 * is always dropped, so callers' strings begin with a separator. Example: an empty buffer plus
	 * ",10,20" gives ",10,20,", and then ",20,30" gives ",10,20,30,".
	 */
	private void addPrivId(StringBuffer strbuf,String strdate)
	{
		if(strdate==null|| "".equals(strdate))
			return;
		String temp = strdate.substring(1);
		StringTokenizer st = new StringTokenizer(temp,",");
		int idx = 0;
		// The leading comma lets every id be found as ",id,", so id 1 never matches inside ",12,".
		if(strbuf.length()==0)
			strbuf.append(",");
		while(st.hasMoreTokens())
		{
			String func = st.nextToken();
			String id = new StringBuffer().append(",").append(func).append(",").toString();
			idx = strbuf.indexOf(id);
			if(idx==-1)
			{
				strbuf.append(func);
				strbuf.append(",");
			}
		}
	}

	/**
	 * Case-insensitive linear search of a list of library prefixes; it returns on the first match.
	 */
	private boolean isHaveDbName(String dbpre,ArrayList dblist)
	{
		boolean bflag = false;
		for(int i=0;i<dblist.size();i++)
		{
			String temp = (String)dblist.get(i);
			
			if(temp.equalsIgnoreCase(dbpre))
			{
				bflag=true;
				break;
			}
		}
		return bflag;
	}
	/**
	 * 取得设权限的人员库列表
	 * @return
	 */
	public ArrayList getPrivDbList() {
		// A super_admin gets the whole dictionary list. Otherwise each prefix is kept, in
		// dictionary order, if it occurs anywhere in dbpriv. The test searches for the bare prefix
		// rather than ",prefix," as hasTheDbName does.
		ArrayList dblist = DataDictionary.getDbpreList();
		if (super_admin)
			return dblist;
		ArrayList list = new ArrayList();
		
		for (int i = 0; i < dblist.size(); i++) {
			String aa = (String) dblist.get(i);
			if (dbpriv.indexOf(aa) != -1)
				list.add(aa);
		}
		return list;
	}
	// 按数据字典中人员库的顺序重写人员库权限字符串
	private void sortDbpre() {
		ArrayList dblist = getPrivDbList();
		StringBuffer buf = new StringBuffer();
		buf.append(",");
		for (int i = 0; i < dblist.size(); i++) {
			buf.append(dblist.get(i));
			buf.append(",");
		}
		dbpriv.setLength(0);
		dbpriv.append(buf.toString());
	}

	/**
	 * 取得设权限的人员库列表
	 * @return
	 */
	public ArrayList getPrivDbList(Connection conn) {
		// Same filtering as getPrivDbList(), but the dictionary list is read through the given
		// connection.
		ArrayList dblist = DataDictionary.getDbpreList(conn);
		if (super_admin)
			return dblist;
		ArrayList list = new ArrayList();

		for (int i = 0; i < dblist.size(); i++) {
			String aa = (String) dblist.get(i);
			if (dbpriv.indexOf(aa) != -1)
				list.add(aa);
		}
		return list;
	}
	/**
	 * 取得可查询的指标集
	 * @param domain 1 基准业务 2基准业务附件 3岗位业务 4岗位业务字段
	 * @return
	 */
	public ArrayList getPrivFieldSetList(int domain)
	{
		
		// Returns null when the dictionary has no field sets for the domain. Each set is taken
		// through cloneItem() before setPriv_status is set on it.
		ArrayList list = DataDictionary.getFieldSetList(1,domain);
		if(list==null)
			return null;
		ArrayList privlist = new ArrayList();
		for(int i=0;i<list.size();i++)
		{
			FieldSet fieldset = ( (FieldSet) list.get(i)).cloneItem();
			// Sets whose permission is "0" are dropped; the rest carry status 1 or 2, parsed from
			// the same string analyseTablePriv returns.
			if (analyseTablePriv(tablepriv, fieldset.getFieldsetid())
					.equals("0"))
				continue;
			fieldset.setPriv_status(Integer.parseInt(analyseTablePriv(
					this.tablepriv, fieldset.getFieldsetid())));
			privlist.add(fieldset);
		}
		return privlist;
	}

	/**
	 *  取得可查询的指标集
	 * @param domain 域  1 基准业务 2基准业务附件 3岗位业务 4岗位业务字段
	 * @param iEmpRole 标识   -1 需要区分多个人员库角色权限 0:域自助服务权限  其它值保留
	 * @return
	 */
	public ArrayList getPrivFieldSetList(int domain,int iEmpRole)
	{
		ArrayList list = DataDictionary.getFieldSetList(1,domain);
		if(list==null)
			return null;
		ArrayList privlist = new ArrayList();
		FieldSet fieldset = null;
		StringBuffer temp;
		// iEmpRole 0 reads the self-service buffer filled from employee roles; any other value
		// reads tablepriv.
		if(iEmpRole==0)
		    temp = this.emp_tablepriv;
		else
		    temp = this.tablepriv;
		for(int i=0;i<list.size();i++)
		{
			fieldset = ( (FieldSet) list.get(i)).cloneItem();
			
			if(analyseTablePriv(temp,fieldset.getFieldsetid()).equals("0"))
				continue;
			fieldset.setPriv_status(Integer.parseInt(analyseTablePriv(temp,fieldset.getFieldsetid())));
			privlist.add(fieldset);
		}
		return privlist;
	}

	/**
	 * 取得对应子集的指标列表（同时判断是否是可见的）
	 * @param name
	 * @return
	 */
	public ArrayList getPrivFieldList(String name)
	{
		// Field ids are upper-cased because searchPriv upper-cases the fieldpriv text before
		// storing it; fields with permission "0" are left out.
		ArrayList list = DataDictionary.getFieldList(name, 1);
		if(list==null)
			return null;
		FieldItem item = null;
		String fieldname = null;
		ArrayList privlist = new ArrayList();
		for(int i=0;i<list.size();i++)
		{
			item = (FieldItem)list.get(i);
			item = (FieldItem)item.cloneItem();
			fieldname = item.getItemid().toUpperCase();
			String flag = analyseFieldPriv(fieldpriv,fieldname);
			if(flag.equals("0"))
				continue;
			item.setPriv_status(Integer.parseInt(flag));
			privlist.add(item);
		}
		return privlist;
	}
	/**
	 *  取得对应子集的指标列表（同时判断是否是可见的）
	 * @param name 子集id
	 * @param iEmpRole 标识  -1 需要区分多个人员库角色权限 0:域自助服务权限  其它值保留
	 * @return
	 */
	public ArrayList getPrivFieldList(String name,int iEmpRole)
	{
		ArrayList list = DataDictionary.getFieldList(name, 1);
		if(list==null)
			return null;
		FieldItem item = null;
		String fieldname = null;
		ArrayList privlist = new ArrayList();
		
		for(int i=0;i<list.size();i++)
		{
			item = (FieldItem)list.get(i);
			item = (FieldItem)item.cloneItem();
			fieldname = item.getItemid().toUpperCase();
			String flag;
			 // As with field sets, iEmpRole 0 selects emp_fieldpriv and every other value selects
			 // fieldpriv.
			 if(iEmpRole==0)
				flag = analyseFieldPriv(emp_fieldpriv,fieldname);
			 else
				flag = analyseFieldPriv(fieldpriv,fieldname);
			if(flag.equals("0"))
				continue;
			item.setPriv_status(Integer.parseInt(flag));
			privlist.add(item);
		}
		return privlist;
	}

	/**
	 * 账号是否有相应薪资类权限
	 * @param salarysetid
	 * @return
	 */
	public boolean hasTheSalarySet(String salarysetid)
	{
		// A super_admin has every salary set. Otherwise the id must appear as ",id," in
		// salarysetpriv, so "1" does not match ",12,".
		if(super_admin)
			return true;
		String strtemp = new StringBuffer().append(",").append(salarysetid).append(",").toString();
		if(this.salarysetpriv.indexOf(strtemp)!=-1)
			return true;
		else
			return false;
	}
	/**
	 * 账号是否有相应控制分类规则权限
	 * @param rule_id
	 * @return
	 */
	public boolean hasTheRule(String rule_id)
	{
		// Same ",id," lookup as hasTheSalarySet, against rulepriv.
		if (super_admin)
			return true;
		String strtemp = new StringBuffer().append(",").append(rule_id).append(",").toString();
		if (this.rulepriv.indexOf(strtemp) != -1)
			return true;
		else
			return false;
	}
	public boolean hasTheWarn(String warnid)
	{
		// Same lookup against warnpriv. searchPriv sends the warnpriv column to addResource rather
		// than into this buffer.
		if(super_admin)
			return true;
		String strtemp = new StringBuffer().append(",").append(warnid).append(",").toString();
		if(this.warnpriv.indexOf(strtemp)!=-1)
			return true;
		else
			return false;
	}
	public boolean hasTheReport(String reportid)
	{
		// Same lookup against reportsortpriv, which searchPriv fills from the reportsortpriv
		// column.
		if(super_admin)
			return true;
		String strtemp = new StringBuffer().append(",").append(reportid).append(",").toString();
		if(this.reportsortpriv.indexOf(strtemp)!=-1)
			return true;
		else
			return false;
	}
	public boolean hasTheNameList(String strlistid)
	{
		// Same lookup against namelistpriv.
		if(super_admin)
			return true;
		String strtemp = new StringBuffer().append(",").append(strlistid).append(",").toString();
		if(this.namelistpriv.indexOf(strtemp)!=-1)
			return true;
		else
			return false;
	}
	public boolean hasTheCard(String strcardid)
	{
		// Same lookup against cardpriv.
		if(super_admin)
			return true;
		String strtemp = new StringBuffer().append(",").append(strcardid).append(",").toString();
		if(this.cardpriv.indexOf(strtemp)!=-1)
			return true;
		else
			return false;
	}
	public boolean hasTheDbName(String strdbid)
	{
		// Exact ",prefix," match against dbpriv, unlike the substring test in getPrivDbList.
		if(super_admin)
			return true;
		String strtemp = new StringBuffer().append(",").append(strdbid).append(",").toString();
		if(this.dbpriv.indexOf(strtemp)!=-1)
			return true;
		
		return false;
	}
	
	/**
	 * 是否有此发送短信模版的权限
	 * */
	public boolean hasTheMediaSet(String mediaid){
		// Same ",id," lookup against mediapriv; a super_admin always passes.
		if(super_admin)
			return true;
		String strtemp = new StringBuffer().append(",").append(mediaid).append(",").toString();
		if(this.mediapriv.indexOf(strtemp)!=-1)
			return true;
		
		return false;
	}
	
	/**
	 * 获取发送短信模版的权限
	 * @return
	 */
	public StringBuffer getMediapriv(){
		// Returns the buffer itself, so changes made by a caller alter later hasTheMediaSet
		// results.
		return this.mediapriv;
	}
	
	/**
	 * 根据管理权限取发送短信模板
	 * @param mediaid
	 */
	public void AddMediaResources(String mediaid){
		// Adds an id only if ",id," is absent, and starts an empty buffer with a comma so the
		// ",id," format holds. Example: an empty buffer plus 7 gives ",7,".
		String strtemp = new StringBuffer().append(",").append(mediaid).append(",").toString();
		if(this.mediapriv.indexOf(strtemp)==-1){
			if(this.mediapriv.length()==0)
				this.mediapriv.append(",");
			this.mediapriv.append(mediaid);
			this.mediapriv.append(",");
		}
	}
	
	public boolean hasTheFunction(String strfuncid)
	{
		// A super_admin bypasses the check only when not a three-user account; three-user super
		// admins are checked against funcpriv like anyone else.
		if(super_admin&&!isBThreeUser())
			return true;
		String strtemp = new StringBuffer().append(",").append(strfuncid).append(",").toString();
		if(this.funcpriv.indexOf(strtemp)!=-1)
			return true;
		else
			return false;
	}
	/**
	 * 三员类型角色的功能权限控制
	 * @param strfuncid
	 * @return
	 */
	public boolean hasThreeUserTheFunction(String strfuncid)
	{
		// Same bypass rule as hasTheFunction, but checks threeuser_funcpriv. searchPriv fills that
		// buffer, for three-user accounts, from rows other than the three-user role rows.
		if(super_admin&&!isBThreeUser())
			return true;
		String strtemp = new StringBuffer().append(",").append(strfuncid).append(",").toString();
		if(this.threeuser_funcpriv.indexOf(strtemp)!=-1)
			return true;
		else
			return false;
	}
	/**
	 * 取得指定子集的权限
	 * @param tables
	 * @param table_id
	 * @return "0"、"1" 或 "2"
	 */
	public String analyseTablePriv(StringBuffer tables,String table_id)
	{
		// A super_admin gets "2". Otherwise the id is searched bare, then with suffix "2", then
		// with "1", so "2" wins when both occur. Example: tables ",A012,A041," gives "2" for A01
		// and "1" for A04. An id found without either suffix gives "0".
		if(super_admin)
			return "2";
		int idx = tables.indexOf(table_id);
		if(idx==-1)
			return "0";
		idx = tables.indexOf(new StringBuffer().append(table_id).append("2").toString());
		if(idx!=-1)
			return "2";
		idx = tables.indexOf(new StringBuffer().append(table_id).append("1").toString());
		if(idx!=-1)
			return "1";
		return "0";
	}

	/**
	 * 取得指定子集的权限
	 * @param table_id
	 * @return "0"、"1" 或 "2"
	 */
	public String analyseTablePriv(String table_id)
	{
		return analyseTablePriv(this.tablepriv,table_id);
	}

	/**
	 * 取得指定子集的权限
	 * @param table_id
	 * @param iEmpRole 标识  -1 需要区分多个人员库角色权限 0:域自助服务权限  其它值保留
	 * @return "0"、"1" 或 "2"
	 */
	public String analyseTablePriv(String table_id,int iEmpRole)
	{
	    // iEmpRole 0 uses emp_tablepriv; any other value falls through to tablepriv.
	    if(iEmpRole==0)
		    return analyseTablePriv(emp_tablepriv,table_id);
	    return analyseTablePriv(this.tablepriv,table_id);
	}

	/**
	 * 取得指定指标的权限
	 * @param fields
	 * @param field_id
	 * @return "0"、"1" 或 "2"
	 */
	public String analyseFieldPriv(StringBuffer fields,String field_id)
	{
		// Same search order as analyseTablePriv, after upper-casing the id to match the
		// upper-cased buffer. Example: ",A0101,A0102," with "a0101" gives "1".
		if(super_admin)
			return "2";
		int idx = fields.indexOf(field_id.toUpperCase());
		if(idx==-1)
			return "0";
		idx = fields.indexOf(new StringBuffer().append(field_id.toUpperCase()).append("2").toString());
		if(idx!=-1)
			return "2";
		idx = fields.indexOf(new StringBuffer().append(field_id.toUpperCase()).append("1").toString());
		if(idx!=-1)
			return "1";
		return "0";
	}

	/**
	 * 取得指定指标的权限
	 * @param field_id
	 * @return "0"、"1" 或 "2"
	 */
	public String analyseFieldPriv(String field_id)
	{
		return analyseFieldPriv(this.fieldpriv,field_id);
	}
	
	/**
     * 取得指定指标的权限
     * @param field_id 指标ID
     * @param iEmpRole 标识   -1 需要区分多个人员库角色权限 0:域自助服务权限  其它值保留
     * @return
     */
	public String analyseFieldPriv(String field_id,int iEmpRole)
	{
	    // iEmpRole 0 reads emp_fieldpriv; every other value reads fieldpriv.
	    if(iEmpRole==0)
	        return analyseFieldPriv(this.emp_fieldpriv,field_id);
        return analyseFieldPriv(this.fieldpriv,field_id);
	}
	
	/**
	 * 取得用户可管理的范围
	 * @return
	 */
	public String getManagePrivCode()
	{
	    // A super_admin who is not a three-user account always gets "UN", the root, even when
	    // managepriv is empty. Otherwise the result is the stored code set, or "" when there is no
	    // scope.
	    if(isSuper_admin()&&!isBThreeUser())
	        return "UN";
		if(managepriv.length()==0)
			return "";
		return managepriv.substring(0,2);
	}
	public String getManagePrivCodeValue()
	{
		// Has no super_admin shortcut, so for a super admin with nothing stored it returns "", and
		// getManagePrivCode plus this value reads as "UN" with an empty code.
		if(managepriv.length()==0)
			return "";
		return managepriv.substring(2).trim();
	}
	
	/**
	 * 考勤取得用户所拥有的管理范围
	 * @return
	 */
	public String getKqManageValue()
	{
		// Returns the whole kqmanagepriv text, code-set prefix included, e.g. "UM0102".
		if(kqmanagepriv.length()==0)
			return "";
		return kqmanagepriv.toString();
	}
	/**
	 * 取得人员库用户权限条件，及所有管理范围条件
	 * @return
	 */
	public ArrayList getPrivCondList()
	{
		// Swaps the two halves around the first "|" of each condition. Example: "1|E0122=0102*`"
		// becomes "E0122=0102*`|1". Entries without "|" are left out.
		ArrayList list = new ArrayList();
		
		int idx = 0;
		for(int i=0;i<condfactorlist.size();i++)
		{
			String strexpr = (String)condfactorlist.get(i);
			
			idx = strexpr.indexOf("|");
			if(idx!=-1)
			{
				String strpre = strexpr.substring(0,idx);
				String strlast = strexpr.substring(idx+1);
				list.add(new StringBuffer().append(strlast).append("|").append(strpre).toString());
			}
		}
		return list;
	}
	/**
	 * 取得高权限条件
	 * @return
	 */
	public String getHighPrivExpression()
	{
		// Joins highcondlist, which combine_cond fills for non-attendance role rows, through
		// CombineFactor with mode 1.
		CombineFactor combinefactor = new CombineFactor();
		return combinefactor.getCombineFactorExpr(highcondlist,1);
	}
	
	/**
	 * 取得考勤条件
	 * @return
	 */
	private String getKqPrivExpression() {
		// Same as getHighPrivExpression, but over the attendance conditions built by
		// combine_cond_kqmanage.
		CombineFactor combinefactor = new CombineFactor();
		return combinefactor.getCombineFactorExpr(kqcondfactorlist, 1);
	}
	
	/**
	 * 取得当前人员库权限表达式（无起始日期权限）
	 * @return
	 */
	public String getPrivExpression()
	{
	    // Joins condfactorlist, which holds the merged role condition and management scope items
	    // plus the dept or org conditions added in getPrivContent.
	    CombineFactor combinefactor = new CombineFactor();
		return combinefactor.getCombineFactorExpr(condfactorlist,1);
	}
    /**
     * 加入进入起始日期之后的条件
     * @return
     */
	public String getPrivSQLExpression(String expression,String dbpre,boolean bHistory,ArrayList fieldlist) throws GeneralException
	{
	    // Delegates with blike false and bresult true.
	    return this.getPrivSQLExpression(expression, dbpre, bHistory, false,true, fieldlist);
	}
	
	/**
     * 加入进入起始日期之后的条件
     * @return
     */
	public String getPrivSQLExpression(String expression,String dbpre,boolean bHistory,boolean bresult,ArrayList fieldlist) throws GeneralException
	{
	    // Delegates with blike false, passing bresult through.
	    return this.getPrivSQLExpression(expression, dbpre, bHistory, false, bresult, fieldlist);
	}
	
	 /**
     * 根据权限生成对应的单位岗位表达式
     * @param inforkind 1 人员 2 单位 3 岗位
     * @return
     */
    private String getUnitPosPriv(int inforkind)
    {
        // Converts the business "4" scope from getUnitIdByBusi (backtick-separated items such as
        // "UN01`UM0203`") into one factor. The two-character code set is stripped from each item
        // and the values are joined with "^", each followed by "*".
        String codevalue="";
        codevalue=this.getUnitIdByBusi("4");
        String[] valuearr=StringUtils.split(codevalue,"`");
        StringBuffer value=new StringBuffer();
        for(int i=0;i<valuearr.length;i++)
        {
            if(i!=0)
                value.append("^");
            value.append(valuearr[i].substring(2));
            value.append("*");
        }
        codevalue=value.toString();
        StringBuffer strvalue=new StringBuffer();
        // Example with "UN01`UM0203`": inforkind 2 gives "1+2|B0110=`B0110=01*^0203*`", and other
        // kinds give "1+2|E01A1=`E01A1=01*^0203**`". An empty scope leaves nothing between the
        // second "=" and the closing "*`".
        if(inforkind==2)
        {
            strvalue.append("1+2|B0110=`B0110=");
            strvalue.append(codevalue);
            strvalue.append("`");
        }
        else
        {
            strvalue.append("1+2|E01A1=`E01A1=");
            strvalue.append(codevalue);
            strvalue.append("*`");
        }
        return strvalue.toString();
    }
    
    /**
     * 返回一个sql语句,就是查单位或职务信息，不传递context_id，返回所有权限范围内的单位或岗位信息
     * @param inforkind
     * @return
     */
    public String getUnitPosWhereByPriv(int inforkind)
    {
    	// A super_admin gets "", meaning no restriction. Otherwise each scope item becomes a LIKE
    	// prefix test on B01.B0110 (inforkind 2) or K01.E01A1. Example: "UN01`UM0203`" with
    	// inforkind 2 gives "( B01.B0110 like '01%' or B01.B0110 like '0203%')".
    	if(isSuper_admin()) {
			return "";
		}
    	StringBuffer value=new StringBuffer();
		String codevalue="";
    	codevalue=this.getUnitIdByBusi("4");
    	String[] valuearr=StringUtils.split(codevalue,"`");
    	if(valuearr.length==0)
        {
            return "";
        }
    	value.append("(");
    	for(int i=0;i<valuearr.length;i++)
        {
            if(i!=0)
                value.append(" or ");
            if(inforkind==2)
        		value.append(" B01.B0110 like '");
        	else
        		value.append(" K01.E01A1 like '");
            value.append(valuearr[i].substring(2));
            value.append("%'");
        }
    	value.append(")");
		return value.toString();
    }
    
    /**
     * 返回一个按指定字段like权限范围的sql条件
     * @param fieldname
     * @return
     */
    public String getUnitPosWhereByPriv(String fieldname)
    {
    	// A super_admin gets "fieldname like '%'", which matches every non-null value. A user with
    	// no scope gets "", and callers must handle an empty condition. Example: "UN01`" with
    	// field "b0110" gives "(b0110 like '01%')".
    	StringBuffer value=new StringBuffer();
    	if(isSuper_admin()) {
    		value.append(fieldname);
    		value.append(" like ");
    		value.append("'%'");
		
    		return value.toString();
    	}
    	String codevalue="";
    	codevalue=this.getUnitIdByBusi("4");
    	String[] valuearr=StringUtils.split(codevalue,"`");
    	if(valuearr.length==0)
        {
            return "";
        }
    	value.append("(");
    	for(int i=0;i<valuearr.length;i++)
        {
            if(i!=0)
                value.append(" or ");
            value.append(fieldname);
            value.append(" like '");
            value.append(valuearr[i].substring(2));
            value.append("%'");
        }
    	value.append(")");
		return value.toString();
    }
    
    /**
     * type 0 gives prefix LIKE tests. Any other type gives an exact IN list, e.g. "UN01`UM0203`"
     * becomes "b0110 in ('01','0203')", and a super_admin or an empty scope gives "".
     */
    public String getUnitPosWhereByPriv(String fieldname,int type)
    {
    	if(type==0) {
    		return getUnitPosWhereByPriv(fieldname);
    	} else {
    		StringBuffer value=new StringBuffer();
        	if(isSuper_admin()) {
				return "";
			}
        	
        	String codevalue="";
        	codevalue=this.getUnitIdByBusi("4");
        	String[] valuearr=StringUtils.split(codevalue,"`");
        	if(valuearr.length==0) {
				return "";
			}
        	value.append(fieldname);
        	value.append(" in (");
        	for(int i=0;i<valuearr.length;i++) {
				if(i!=0) {
					value.append(",");
				}
				value.append("'");
				value.append(valuearr[i].substring(2));
				value.append("'");
			}
        	value.append(")");
    		return value.toString();
    	}
    }
	
	public String getKqPrivSQLExpression(String expression,String dbpre,ArrayList fieldlist) throws GeneralException
	{
		// Builds an attendance-limited query for the person library dbpre ("B" unit, "K" position,
		// anything else person). Unlike getPrivSQLExpression, it never considers the general
		// management scope: only the attendance conditions or the business "4" scope decide
		// whether the user has a defined range.
		int pos = 0;

		boolean bdefined = false;
		FactorList parser = null;
		StringBuffer strsql = new StringBuffer();
		ArrayList list = new ArrayList();
		if (fieldlist == null)
			fieldlist = new ArrayList();
		int ninfor=1;
		if(dbpre.equalsIgnoreCase("B"))
			ninfor=2;
		else if(dbpre.equalsIgnoreCase("K"))
			ninfor=3;
		else
			ninfor=1;
		// A non-super user's personnel query gets the attendance conditions unless bmyself is set;
		// unit and position queries get the business "4" scope. Either one, or bmyself, counts as
		// a defined range.
		if (!super_admin) {
			if(ninfor==1)
			{
				String temp = getKqPrivExpression();
				if (temp != null && !temp.equals("") && !isBmyself())
					list.add(temp);
			}
		    else
		    {
		    	list.add(getUnitPosPriv(ninfor));
		    }
		    if ((list.size() != 0) || isBmyself())
		    {
		        bdefined = true;
		    }
		}
		
		// The caller's expression is always added last, after the permission conditions, and
		// CombineFactor joins the list with mode 0.
		list.add(expression);
		CombineFactor combinefactor = new CombineFactor();
		String temp = combinefactor.getCombineFactorExpr(list,0);
		// The combined text is split at the first "|" into the expression part and the factor part
		// that FactorList takes.
		pos = temp.indexOf("|");
		String strexpr = temp.substring(0,pos);
		String strfactor = temp.substring(pos+1);
		parser=new FactorList(strexpr,strfactor,dbpre,false,false,true,ninfor,userName,this.varTableName);
		
		// Status 4 means the user came from a personnel library, so the parser is told it is
		// building for that person.
		if(this.status==4)
			parser.setBself(true);
		// A false existError() is treated as failure and raised with the parser's error text.
		if(!parser.existError())
			throw new GeneralException(parser.getErrorInfo().toString());
		// When the caller passed null, the field list goes into a local list and is not returned.
		fieldlist.addAll(parser.getFieldList()); //参加查询的字段，由合法检测后得出
		strsql.append(parser.getSqlExpression());
		
		// A non-super user with no defined range gets an always-false condition, added as WHERE or
		// AND depending on whether the SQL already has a WHERE, so the query returns no rows.
		if (!super_admin && !bdefined)
		{
			String temp_str = strsql.toString();
			int idx = temp_str.toUpperCase().indexOf("WHERE");
			if (idx == -1)
				strsql.append(" WHERE 1=2");
			else
				strsql.append(" AND 1=2");
		}
		return strsql.toString();
	}
	
	/**
	 * 取得操作用户管理权限表达式
	 * @return
	 */
	private String getMangePrivExpression()
	{
		// Turns the management scope into a one-factor expression. Example: managepriv "UM0102"
		// gives "1|E0122=0102*`". A non-three-user super admin with nothing stored gets
		// "1|B0110=*`", and an empty code leaves only "1|".
		String codeset = this.getManagePrivCode();

		StringBuffer buf = new StringBuffer();
		buf.append("1|");
		if(codeset.equalsIgnoreCase("UN"))
		{
			buf.append("B0110=");
			buf.append(getManagePrivCodeValue());
			buf.append("*`");
		} else if(codeset.equalsIgnoreCase("UM"))
		{
			buf.append("E0122=");
			buf.append(this.getManagePrivCodeValue());
			buf.append("*`");
		}
		else if(codeset.equalsIgnoreCase("@K"))
		{
			buf.append("E01A1=");
			buf.append(this.getManagePrivCodeValue());
			buf.append("*`");
		}
		return buf.toString();
	}

	/**
	 * 根据用户的权限生成
	 * @param expression 表达式
	 * @param dbpre 人员库
	 * @param bHistory 是否考虑起始日期
	 * @param blike
	 * @param bresult 生成的sql语句是否排除兼职记录
	 * @param fieldlist
	 * @return
	 */
	public String getPrivSQLExpression(String expression,String dbpre,boolean bHistory,boolean blike,boolean bresult,ArrayList fieldlist) throws GeneralException
	{
		// Main permission SQL builder. ninfor follows dbpre: 2 for "B", 3 for "K", 1 otherwise.
		// For a non-super user, personnel queries use getPrivExpression and unit or position
		// queries use the business "4" scope.
		int pos = 0;
		boolean bdefined = false;
		FactorList parser = null;
		StringBuffer strsql = new StringBuffer();
		ArrayList list = new ArrayList();
		if (fieldlist == null)
			fieldlist = new ArrayList();
		int ninfor=1;
		if(dbpre.equalsIgnoreCase("B"))
			ninfor=2;
		else if(dbpre.equalsIgnoreCase("K"))
			ninfor=3;
		else
			ninfor=1;
		
		if (!this.super_admin) {
			if(ninfor==1)
			{
				String temp = getPrivExpression();
				if (temp != null && !temp.equals("") && !isBmyself()) //去掉本人权限条件
					list.add(temp);
			}
		    else
		    {
		    	list.add(getUnitPosPriv(ninfor));
		    }
		    // This first value of bdefined is always overridden below: the management scope alone
		    // decides it.
		    if ((list.size() != 0) || isBmyself())
		    {
		        bdefined = true;
		    }
		    // No management scope means no defined range, even when conditions exist. Otherwise
		    // the scope expression is added as one more factor.
		    if(this.getManagePrivCode().equalsIgnoreCase(""))
		    {
		    	bdefined=false;
		    }
		    else
		    {
		    	bdefined=true;
		        String expr = getMangePrivExpression();//管理权限的范围
		        list.add(expr);
		    }
		}
		
		
		//增加应用表达式
		if(expression!=null&&expression.length()!=0)
			list.add(expression);
		CombineFactor combinefactor = new CombineFactor();
		
		String temp = combinefactor.getCombineFactorExpr(list,0);
		String strexpr="";
		String strfactor="";
		pos = temp.indexOf("|");
		// When the combined text has no "|", both parts stay empty strings rather than failing on
		// substring.
		if(pos!=-1)
		{
			strexpr = temp.substring(0,pos);
			strfactor = temp.substring(pos+1);
		}
		parser=new FactorList(strexpr,strfactor,dbpre,bHistory,blike,bresult,ninfor,userName,varTableName);
		if(this.status==4)
			parser.setBself(true);
		if(!parser.existError())
			throw new GeneralException(parser.getErrorInfo().toString());
		
		fieldlist.addAll(parser.getFieldList()); //参加查询的字段，由合法检测后得出
		// Only personnel queries without history use getPrivSqlExpression, which also receives the
		// super_admin flag; every other case uses the plain getSqlExpression.
		if(ninfor==1&&!bHistory)
		{	
			parser.setSuper_admin(super_admin);
			strsql.append(parser.getPrivSqlExpression());
		}
		else
			strsql.append(parser.getSqlExpression());
		//不是管理用户,同时没有设权限机构，设成1=2权限不给出任何查询结果
		if (!super_admin && !bdefined)
		{
			String temp_str = strsql.toString();
			int idx = temp_str.toUpperCase().indexOf("WHERE");
			if (idx == -1)
				strsql.append(" WHERE 1=2");
			else
				strsql.append(" AND 1=2");
		}
		return strsql.toString();

	}

	/**
	 * 根据用户的权限生成HR，ER各个库的查询子句
	 * @param dbpre 人员库前缀
	 * @param bHistory 是否考虑起始日期
	 * @return
	 */
	public String getPrivSQLExpression(String dbpre, boolean bHistory) throws GeneralException
	{
		// Delegates with bresult true.
		return getPrivSQLExpression(dbpre,bHistory,true);
	}
	/**
	 * 根据用户的权限生成HR，ER各个库的查询子句
	 * @param dbpre 人员库前缀
	 * @param bHistory 是否考虑起始日期
	 * @param bresult 兼职处理
	 * @return
	 */
	public String getPrivSQLExpression(String dbpre, boolean bHistory,boolean bresult) throws GeneralException
	{
		// Returns only a FROM/WHERE fragment for dbpre's A01 table. Example with "Usr": a
		// super_admin gets " from UsrA01 where 1=1", and a user without a management scope gets "
		// from UsrA01 where 1=2".
		int pos = 0;
		FactorList parser = null;
		StringBuffer strsql = new StringBuffer();
		ArrayList list = new ArrayList();
		if (!this.super_admin)
		{
			String temp = getPrivExpression();
			
			if(temp!=null&&!temp.equals(""))
				list.add(temp);
			if(this.getManagePrivCode().equalsIgnoreCase(""))
			{
				strsql.append(" from ");
				strsql.append(dbpre);
				strsql.append("A01 where 1=2");
				return strsql.toString();
			}
			else
			{
				String expr = getMangePrivExpression();
				list.add(expr);
			}
			CombineFactor combinefactor = new CombineFactor();
			temp = combinefactor.getCombineFactorExpr(list,0);
			if(temp==null||temp.equals(""))
			{
				strsql.append(" from ");
				strsql.append(dbpre);
				strsql.append("A01 where 1=2");
			}
			else
			{
				pos = temp.indexOf("|");
				String strexpr = temp.substring(0,pos);
				String strfactor = temp.substring(pos+1);
				parser=new FactorList(strexpr,strfactor,dbpre,bHistory,false,bresult,1,userName);
				// Unlike the other builders, a parser failure here returns an empty string rather
				// than throwing.
				if(!parser.existError())
					return "";
				strsql.append(parser.getSqlExpression());
			}
		}
		else
		{
			strsql.append(" from ");
			strsql.append(dbpre);
			strsql.append("A01 where 1=1");
		}
		return strsql.toString();
	}
	
	/**
	 * 高权限，只合并 不去限制登陆者权限
	 * @param strcond
	 */
	private void combine_cond(String strcond)
	{
		// Any non-empty condition sets bhighPriv, even one without "|". Only conditions with "|"
		// are stored, with their halves swapped as in getPrivCondList.
		int idx = 0;
		if(strcond==null||strcond.equals(""))
			return;
		idx = strcond.indexOf("|");
		bhighPriv=true;
		if(idx!=-1)
		{
			String strpre = strcond.substring(0,idx);
			String strlast = strcond.substring(idx+1);
			highcondlist.add(new StringBuffer().append(strlast).append("|").append(strpre).toString());
		}
	}
	
	
	/**
	 * 将人员库管理权限与高权限条件合并
	 * @param strcond
	 * @param strmanage
	 */
	private void combine_cond_manage(String strcond,String strmanage)
	{
		// Builds one combined item from a role's condition and its management scope and adds it to
		// condfactorlist, so each row's condition stays tied to its own scope. Example: scope
		// "UM0102" adds "1|E0122=0102*`" to the list.
		ArrayList list = new ArrayList();
		int idx = 0;
		if(strcond!=null&&!strcond.equals(""))
		{
			idx = strcond.indexOf("|");
			bhighPriv=true;
			if(idx!=-1)
			{
				String strpre = strcond.substring(0,idx);
				String strlast = strcond.substring(idx+1);
				list.add(new StringBuffer().append(strlast).append("|").append(strpre).toString());
			}
		}
		if(strmanage!=null&&!strmanage.equals(""))
		{
			int index=2;
			String codeid = strmanage.substring(0,index);
			String codevalue = strmanage.substring(index);
			StringBuffer temp=new StringBuffer();
			// UN with a value gives "1|B0110=01*`". A bare UN (root) gives "1+2|B0110=`B0110=*`",
			// which has two factors.
			if(codeid.equals("UN"))
			{
				if(codevalue!=null&&!codevalue.equals("")){
					temp.append("1|B0110=");
					temp.append(codevalue);
					temp.append("*`");
				}else{
					temp.append("1+2|B0110=`B0110=");
					temp.append(codevalue);
					temp.append("*`");
				}
			}
			else if(codeid.equals("UM"))
			{
				temp.append("1|E0122=");
				temp.append(codevalue);
				temp.append("*`");
			}
			else if(codeid.equals("@K"))
			{
				temp.append("1|E01A1=");
				temp.append(codevalue);
				temp.append("*`");
			}
			if(temp.length()>0)
				list.add(temp.toString());
		}
		if(list.size()>0)
		{
			CombineFactor combinefactor = new CombineFactor();
			String comexpr = combinefactor.getCombineFactorExpr(list,0);
			condfactorlist.add(comexpr);
		}
	}
	
	/**
	 * 将考勤管理权限与高权限条件合并
	 * @param strcond
	 * @param strmanage
	 */
	private void combine_cond_kqmanage(String strcond, String strmanage) {
		// Same building rules as combine_cond_manage, but for attendance roles: the result goes to
		// kqcondfactorlist, and bhighPriv is not set.
		ArrayList list = new ArrayList();
		int idx = 0;
		if (strcond != null && !strcond.equals("")) {
			idx = strcond.indexOf("|");
			if (idx != -1) {
				String strpre = strcond.substring(0, idx);
				String strlast = strcond.substring(idx + 1);
				list
						.add(new StringBuffer().append(strlast).append("|").append(
								strpre).toString());
			}
		}
		if (strmanage != null && !strmanage.equals("")) {
			int index = 2;
			String codeid = strmanage.substring(0, index);
			String codevalue = strmanage.substring(index);
			StringBuffer temp = new StringBuffer();
			if (codeid.equals("UN")) {
				if (codevalue != null && !codevalue.equals("")) {
					temp.append("1|B0110=");
					temp.append(codevalue);
					temp.append("*`");
				} else {
					temp.append("1+2|B0110=`B0110=");
					temp.append(codevalue);
					temp.append("*`");
				}
			} else if (codeid.equals("UM")) {
				temp.append("1|E0122=");
				temp.append(codevalue);
				temp.append("*`");
			} else if (codeid.equals("@K")) {
				temp.append("1|E01A1=");
				temp.append(codevalue);
				temp.append("*`");
			}
			if (temp.length() > 0)
				list.add(temp.toString());
		}
		if (list.size() > 0) {
			CombineFactor combinefactor = new CombineFactor();
			String comexpr = combinefactor.getCombineFactorExpr(list, 0);
			kqcondfactorlist.add(comexpr);
		}
	}

	/**
	 * 是否拥有某一角色属性
	 * @param id
	 * @return
	 */
	public boolean haveTheRoleProperty(String id)
	{
		// Exact, case-sensitive search of the role properties loaded by searchRoles.
		boolean bflag=false;
		for(int i=0;i<this.rolepropertylist.size();i++)
		{
			if(id.equals((String)rolepropertylist.get(i)))
			{
				bflag=true;
				break;
			}
		}
		return bflag;
	
	}

	/**
	 * 是否是员工角色
	 * @param id
	 * @return
	 */
	private boolean isEmployRole(String id)
	{
		// Relies on rolelist and rolepropertylist being parallel, with the same index for a role
		// and its property; property "5" marks the role checked here.
		boolean flag = false;
		for(int i=0;i<this.rolelist.size();i++)
		{
			if(((String)rolelist.get(i)).equals(id)&&((String)this.rolepropertylist.get(i)).equals("5"))
			{
				flag=true;
				break;
			}
		}
		return flag;
	}
	/**
	 * 是否拥有角色属性为6或7的角色
	 * @return
	 */
	public boolean isOrgLeader()
	{
		// True when any role has property "6" or "7"; the loop indexes rolepropertylist by
		// position in rolelist.
		boolean oflag = false;
		boolean gflag = false;
		for (int i = 0; i < this.rolelist.size(); i++) {
			if(((String) rolepropertylist.get(i)).equals("7"))
				gflag=true;
			// 单位管理者
			if (((String) rolepropertylist.get(i)).equals("6")) {
				oflag = true;

			}
		} 
		return gflag || oflag;

	}
	/**
	 * 是否属于部门管理权限的角色
	 * @return
	 */
	public boolean isDeptLeader() {
		// True only when some role has property "1" and none has "6" or "7"; a "6" or "7" role
		// always makes it false.
		boolean oflag = false;
		boolean dflag = false;
		boolean gflag = false;
		for (int i = 0; i < this.rolelist.size(); i++) {
			if(((String) rolepropertylist.get(i)).equals("7"))
				gflag=true;
			// 单位管理者
			if (((String) rolepropertylist.get(i)).equals("6")) {
				oflag = true;

			}
			if (((String) rolepropertylist.get(i)).equals("1")) {
				dflag = true;

			}
		}
		if (!gflag && !oflag) {
			return dflag;
		}
		return false;
	}
	/**
	 * 是否有此roleid号
	 * @param roleid
	 * @return
	 */
	public boolean haveRoleId(String roleid)
	{
		// Case-insensitive match against the role ids loaded by searchRoles.
		boolean bflag=false;
		for(int i=0;i<this.rolelist.size();i++)
		{
			String tmp=(String)rolelist.get(i);
			if(tmp.equalsIgnoreCase(roleid))
			{
				bflag=true;
				break;
			}
		}
		return bflag;
	}
	/**
     * 是否是考勤角色
     * @param roleid
     * @return
     */
    private boolean isKqRole(String roleid)
    {
        // True only when the matched role's property in the parallel list is "3"; searchPriv
        // routes such rows to the attendance scope structures.
        boolean flag=false;
        for(int i=0;i<this.rolelist.size();i++)
        {
            String tmp=(String)rolelist.get(i);
            if(tmp.equalsIgnoreCase(roleid))
            {
            	String value=(String)rolepropertylist.get(i);
            	if(value.equalsIgnoreCase("3"))
            	{
            		flag=true;
            		break;
            	}
            }
        }
        return flag; 
    }
    
    /**
     * 是否是3员用角色
     * @param roleid
     * @return
     */
    private boolean isThreeUserRole(String roleid)
    {
        // Matches role properties "0", "15" and "16"; searchRoles sets bThreeUser when any loaded
        // role has one of these.
        boolean flag=false;
        for(int i=0;i<this.rolelist.size();i++)
        {
            String tmp=(String)rolelist.get(i);
            if(tmp.equalsIgnoreCase(roleid))
            {
            	String value=(String)rolepropertylist.get(i);
            	if(value.equalsIgnoreCase("0")||value.equalsIgnoreCase("15")||value.equalsIgnoreCase("16"))
            	{
            		flag=true;
            		break;
            	}
            }
        }
        return flag; 
    }
    
    /**
     * 三员类角色标识
     * @return
     */
    public String getThreeUserRole()
    {
    	// The first role in list order with property 0, 15 or 16 decides the result: "1", "2" or
    	// "3" respectively, and "0" when none has one. Example: properties ["15","0"] give "2".
    	String threerole = "0";
    	for(int i=0;i<rolepropertylist.size();i++)
    	{
    		String value = (String)rolepropertylist.get(i);
    		if(value.equalsIgnoreCase("0"))
    		{
    			threerole="1";//安全管理员
    			break;
    		}
    		else if(value.equalsIgnoreCase("15"))
    		{
    			threerole="2";//业务管理员
    			break;
    		}
    		else if(value.equalsIgnoreCase("16"))
    		{
    			threerole="3";//安全审计员
    			break;
    		}
    	}
    	
    	return threerole;
    }
	/**
	 * 取得功能权限,指标权限,人员库权限,子集权限,权限条件和管理条件
	 * void
	 */
	private void searchPriv()
	{
		// getPrivContent both builds the query and, as a side effect, adds role-derived management
		// scopes and conditions before any row is read. Each row is the user's own entry or one
		// role's entry, and all rows are merged into the shared buffers.
		String strsql = getPrivContent();
		ResultSet rset = null;
		PreparedStatement pstmt = null;
		String strcond = null;
		String strmanage = null;
		try
		{
			pstmt = this.conn.prepareStatement(strsql.toString());
			rset = pstmt.executeQuery();
			String temp = null;
			while(rset.next())
			{
				String id = rset.getString("id");
				String status = rset.getString("status");
				// For a three-user account, a status-1 row from a three-user role adds only its
				// function ids to funcpriv and skips the rest of the row. Other rows put their
				// function ids in threeuser_funcpriv and go on.
				if(bThreeUser)
				{
					temp = Sql_switcher.readMemo(rset, "functionpriv");
					if(status.equalsIgnoreCase("1")&&isThreeUserRole(id))//三员类角色只取功能权限
					{
						addPrivId(this.funcpriv, temp);
						continue;
					}
					else
					{
						addPrivId(this.threeuser_funcpriv, temp);
					}
					
				}
				else
				{
					temp = Sql_switcher.readMemo(rset, "functionpriv");
					addPrivId(this.funcpriv,temp);
				}
					
				//功能条件
				strcond = Sql_switcher.readMemo(rset, "condpriv");
				//人员库
				temp = Sql_switcher.readMemo(rset, "dbpriv");
				addPrivId(this.dbpriv,temp);
				//子集权限
				temp = Sql_switcher.readMemo(rset,"tablepriv");
				// Rows from employee roles (status 1 and property "5") feed the self-service
				// buffers. Table and field text is upper-cased so the upper-case lookups in
				// analyseTablePriv and analyseFieldPriv match.
				if(status.equals("1") && isEmployRole(id))
				{
				    addPrivId(this.emp_tablepriv,temp.toUpperCase());
				}
				else
				{
				    addPrivId(this.tablepriv,temp.toUpperCase());
				}
				//指标权限
				temp = Sql_switcher.readMemo(rset, "fieldpriv");
				if(status.equals("1") && isEmployRole(id))
				{
				    addPrivId(this.emp_fieldpriv,temp.toUpperCase());
				}
				else
				{
				    addPrivId(this.fieldpriv,temp.toUpperCase());
				}
				//管理权限，考勤角色单独记录
				strmanage = Sql_switcher.readMemo(rset, "managepriv");
				// Attendance roles keep their scope separately in kqmanagepriv and
				// kqcondfactorlist. All other rows compete for the single managepriv scope and
				// feed condfactorlist and highcondlist.
				if(status.equalsIgnoreCase("1")&&isKqRole(id)) 
				{
					this.addKqManagePriv(this.kqmanagepriv, strmanage);
					this.combine_cond_kqmanage(strcond, strmanage);
				}
				else
				{
					this.addManagePriv(this.managepriv,strmanage);
					this.combine_cond_manage(strcond, strmanage);
					this.combine_cond(strcond);
				}
				//卡片权限
				temp= Sql_switcher.readMemo(rset, "cardpriv");
				addPrivId(this.cardpriv, temp);
				
				temp = Sql_switcher.readMemo(rset, "namelistpriv");
				addPrivId(this.namelistpriv,temp);
				//报表权限
				temp = Sql_switcher.readMemo(rset, "reportsortpriv");
				addPrivId(this.reportsortpriv,temp);
				//预警权限
				temp = Sql_switcher.readMemo(rset, "warnpriv");
				// The warnpriv column is parsed by addResource into the per-type resource map
				// res_hm.
				this.addResource(temp);
				//薪资类
				temp=Sql_switcher.readMemo(rset, "salarysetpriv");
				addPrivId(this.salarysetpriv,temp);
				//模板权限
				temp = Sql_switcher.readMemo(rset, "templatepriv");
				addPrivId(this.templatepriv, temp);
				//发送短信模板的权限
				temp = Sql_switcher.readMemo(rset, "mediapriv");
				addPrivId(this.mediapriv, temp);
				
				//手机授权资源
				temp = Sql_switcher.readMemo(rset, "rulepriv");
				addPrivId(rulepriv, temp);
				
				temp = Sql_switcher.readMemo(rset, "subpriv");
				this.addSubPriv(temp);
				// The busi_org_dept text of a status-4 row is used only when unithm is still
				// empty. Pairs such as "4,UN01|6,UM0203" map business 4 to UN01 and 6 to UM0203,
				// and items without exactly two parts are skipped.
				if(status.equals("4")&&unithm.size()==0) {
					this.busi_unit_id=Sql_switcher.readMemo(rset, "busi_org_dept");
                	String[] tmparr = StringUtils.split(busi_unit_id,"|");
                	for(int i=0;i<tmparr.length;i++) {
                		String tmp=tmparr[i];
                		String[] busiarr = StringUtils.split(tmp,",");
                    	if(busiarr.length==2) {
                    		unithm.put(busiarr[0],busiarr[1]);
                    	}
                	}
                }
			}
		}
		catch(SQLException sqle)
		{
			sqle.printStackTrace();
		}
		catch(Exception ee)
		{
			ee.printStackTrace();
		}
		finally
		{
			try
			{
				if(rset!=null)
					rset.close();
				if(pstmt!=null)
					pstmt.close();
			}
			catch(SQLException sss)
			{
				sss.printStackTrace();
			}
		}

	}

	/**
	 * Returns -1 when the code item or table has no entry; otherwise the digit stored by
	 * addSubPriv, e.g. "2" becomes 2.
	 */
	public int analyseSubTablePriv(String type,String tablename)
	{
		int flag = -1;
		if(this.subtblmap.get(type)==null)
			return flag;
		HashMap tblmap = (HashMap)this.subtblmap.get(type);
		Object obj = tblmap.get(tablename);
		if(obj==null)
			return flag;
		String tmp = (String)obj;
		flag = Integer.parseInt(tmp);
		return flag;
	}
	/**
	 * Same as analyseSubTablePriv, over the field map.
	 */
	public int analyseSubFieldPriv(String type,String fieldname)
	{
		int flag = -1;
		if(this.subfieldmap.get(type)==null)
			return flag;
		HashMap fieldmap = (HashMap)this.subfieldmap.get(type);
		Object obj = fieldmap.get(fieldname);
		if(obj==null)
			return flag;
		String tmp = (String)obj;
		flag = Integer.parseInt(tmp);
		return flag;
	}
	/**
	 * Lists the table ids whose stored flag equals flag, ignoring case; the order follows HashMap
	 * iteration and is unspecified.
	 */
	public ArrayList getSubTablePrivList(String type,String flag)
	{
		ArrayList tablelist = new ArrayList();
		if(this.subtblmap.get(type)==null)
			return tablelist;
		HashMap tblmap = (HashMap)this.subtblmap.get(type);
		Iterator i = tblmap.keySet().iterator();
		while(i.hasNext())
		{
			String setid=(String)i.next();
			String rw = (String)tblmap.get(setid);
			if(rw.equalsIgnoreCase(flag))
				tablelist.add(setid);
		}
		return tablelist;
	}
	/**
	 * Same as getSubTablePrivList, for field ids.
	 */
	public ArrayList getSubFieldPrivList(String type,String flag)
	{
		ArrayList fieldlist = new ArrayList();
		if(subfieldmap.get(type)==null)
			return fieldlist;
		HashMap tblmap = (HashMap)subfieldmap.get(type);
		Iterator i=tblmap.keySet().iterator();
		while(i.hasNext())
		{
			String fieldid=(String)i.next();
			String rw = (String)tblmap.get(fieldid);
			if(rw.equalsIgnoreCase(flag))
				fieldlist.add(fieldid);
		}
		return fieldlist;
	}
	
	/**
	 * 操作用户子集及指标权限设定
	 * @param buf
	 */
	private void addSubPriv(String buf)
	{
		// Parses XML of the form /params/codeitem[@id] with "table" and "field" children holding
		// comma lists. Maps are created per code item on first sight and shared by later rows, so
		// a later row overwrites an id's flag.
		if(buf==null||buf.length()==0)
			return;
		try
		{
			// External general and parameter entities are turned off before the role text is
			// parsed.
			SAXBuilder saxbuilder = new SAXBuilder();
			saxbuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxbuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			StringReader  reader = new StringReader(buf);
			Document doc = saxbuilder.build(reader);
			String xpath="/params/codeitem";
			XPath reportPath = XPath.newInstance(xpath);
			List childlist = reportPath.selectNodes(doc);
			Element element = null;
			if(childlist.size()!=0)
			{
				for(int i=0;i<childlist.size();i++)
				{
					element=(Element)childlist.get(i);
					List list = element.getChildren();
					String codeitemid = element.getAttributeValue("id");
					HashMap tblmap = null;
					HashMap fldmap = null;
					if(subtblmap.get(codeitemid)==null)
					{
						tblmap = new HashMap();
						subtblmap.put(codeitemid,tblmap);
					}
					tblmap = (HashMap)subtblmap.get(codeitemid);
					if(subfieldmap.get(codeitemid)==null)
					{
						fldmap = new HashMap();
						subfieldmap.put(codeitemid,fldmap);
					}
					fldmap = (HashMap)subfieldmap.get(codeitemid);
					for(int j=0;j<list.size();j++)
					{
						Element ele = (Element)list.get(j);
						String tmp = ele.getText();
						//a,b,c
						String[] tmparr = StringUtils.split(tmp, ',');
						if(ele.getName().equalsIgnoreCase("table"))//子集
						{
							for(int k=0;k<tmparr.length;k++)
							{
								String tablename=tmparr[k];
								// A table entry must be exactly four characters: three for the set
								// id and one flag, e.g. "A012" stores A01 with "2". Other lengths
								// are ignored.
								if(tablename.length()==4)
									tblmap.put(tablename.substring(0,3),tablename.substring(3));
							}
						}
						if(ele.getName().equalsIgnoreCase("field"))//指标
						{
							for(int k=0;k<tmparr.length;k++)
							{
								String fieldname=tmparr[k];
								// A field entry must be exactly six characters: five for the field
								// id and one flag, e.g. "A01011" stores A0101 with "1".
								if(fieldname.length()==6)
									fldmap.put(fieldname.substring(0,5),fieldname.substring(5));
							}
						}
					}
				}
			}
			
		}
		catch(Exception ex)
		{
			// A parse error is printed; entries already stored stay in the maps.
			ex.printStackTrace();
		}
	}

	/**
	 * 将资源串放入对应的hashmap中
	 * @param res_strmx 资源字符串
	 * @param type 分类
	 */

	public void reSetResourceMx(String res_strmx,int type)
	{
		// Replaces the whole resource string for the type, unlike addResourceMx, which merges.
		StringBuffer str_c = new StringBuffer();	
		str_c.append(res_strmx);
		this.res_hm.put(String.valueOf(type),str_c);
	}
	
	
	/**
	 * 根据类别取资源串，并取得相应的权限属性，R只读，W授权
	 * @param res_strmx 资源串
	 * @param type 分类
	 */
	
	
	public void addResourceMx(String res_strmx,int type)
	{
		// The first non-empty string for a type is stored verbatim. Later strings are merged token
		// by token with a "," separator, skipping a token already present as ",id,".
		if(res_strmx==null || res_strmx.equals(""))
			return;
		StringBuffer str_c = (StringBuffer)this.res_hm.get(String.valueOf(type));
		if(str_c==null)
		{
			str_c = new StringBuffer();	
			str_c.append(res_strmx);
			this.res_hm.put(String.valueOf(type),str_c);
		}
		else
		{
			StringTokenizer st = new StringTokenizer(res_strmx,",");
			int idx = 0;
			while(st.hasMoreTokens())
			{
				String res_id = st.nextToken();
				idx = str_c.indexOf(new StringBuffer().append(",").append(res_id).append(",").toString());
				if(idx==-1)
				{
					str_c.append(",");
					str_c.append(res_id);	
				}	
			}
			this.res_hm.put(String.valueOf(type),str_c);
		}
			
	}
	/**
	 * Splits the role's resource text with ResourceParser and merges the part for each listed
	 * IResourceConstant type into res_hm; types left out of this list are never loaded from the
	 * database.
	 */
	private void addResource(String res_str)
	{
		String str_value=null;
		ResourceParser parser = new ResourceParser(res_str,0);
		str_value = parser.getContent(IResourceConstant.CARD);
		this.addResourceMx(str_value,IResourceConstant.CARD);
		str_value = parser.getContent(IResourceConstant.REPORT);
		this.addResourceMx(str_value,IResourceConstant.REPORT);
		str_value = parser.getContent(IResourceConstant.HIGHMUSTER);
		this.addResourceMx(str_value,IResourceConstant.HIGHMUSTER);
		str_value = parser.getContent(IResourceConstant.MUSTER);
		this.addResourceMx(str_value,IResourceConstant.MUSTER);
		str_value = parser.getContent(IResourceConstant.STATICS);
		this.addResourceMx(str_value,IResourceConstant.STATICS);
		str_value = parser.getContent(IResourceConstant.LEXPR);
		this.addResourceMx(str_value,IResourceConstant.LEXPR);
		str_value = parser.getContent(IResourceConstant.LAWRULE);
		this.addResourceMx(str_value,IResourceConstant.LAWRULE);
		str_value = parser.getContent(IResourceConstant.RSBD);
		this.addResourceMx(str_value,IResourceConstant.RSBD);
		str_value = parser.getContent(IResourceConstant.GZBD);
		this.addResourceMx(str_value,IResourceConstant.GZBD);
		str_value = parser.getContent(IResourceConstant.INVEST);
		this.addResourceMx(str_value,IResourceConstant.INVEST);
		str_value = parser.getContent(IResourceConstant.TRAINJOB);
		this.addResourceMx(str_value,IResourceConstant.TRAINJOB);
		str_value = parser.getContent(IResourceConstant.ANNOUNCE);
		this.addResourceMx(str_value,IResourceConstant.ANNOUNCE);	
		str_value = parser.getContent(IResourceConstant.GZ_SET);
		this.addResourceMx(str_value,IResourceConstant.GZ_SET);
		str_value = parser.getContent(IResourceConstant.LAWRULE_FILE);
		this.addResourceMx(str_value,IResourceConstant.LAWRULE_FILE);
		str_value = parser.getContent(IResourceConstant.ARCH_TYPE);
		this.addResourceMx(str_value,IResourceConstant.ARCH_TYPE);
		str_value = parser.getContent(IResourceConstant.KQ_MACH);
		this.addResourceMx(str_value,IResourceConstant.KQ_MACH);
		str_value = parser.getContent(IResourceConstant.MEDIA_EMP);
		this.addResourceMx(str_value,IResourceConstant.MEDIA_EMP);
		str_value = parser.getContent(IResourceConstant.INS_SET);
		this.addResourceMx(str_value,IResourceConstant.INS_SET);
		str_value = parser.getContent(IResourceConstant.INS_BD);
		this.addResourceMx(str_value,IResourceConstant.INS_BD);
		str_value = parser.getContent(IResourceConstant.DOCTYPE);
		this.addResourceMx(str_value,IResourceConstant.DOCTYPE);
		str_value = parser.getContent(IResourceConstant.GZ_CHART);
		this.addResourceMx(str_value,IResourceConstant.GZ_CHART);
		str_value = parser.getContent(IResourceConstant.KNOWTYPE);
		this.addResourceMx(str_value,IResourceConstant.KNOWTYPE);
		str_value = parser.getContent(IResourceConstant.KH_FIELD);
		this.addResourceMx(str_value,IResourceConstant.KH_FIELD);
		str_value = parser.getContent(IResourceConstant.KH_MODULE);
		this.addResourceMx(str_value,IResourceConstant.KH_MODULE);
		str_value = parser.getContent(IResourceConstant.KQ_BASE_CLASS);
		this.addResourceMx(str_value,IResourceConstant.KQ_BASE_CLASS);
		str_value = parser.getContent(IResourceConstant.CUSTOM_REPORT);
		this.addResourceMx(str_value,IResourceConstant.CUSTOM_REPORT);
		str_value = parser.getContent(IResourceConstant.KQ_CLASS_GROUP);
		this.addResourceMx(str_value,IResourceConstant.KQ_CLASS_GROUP);
		str_value = parser.getContent(IResourceConstant.PORTAL);
		this.addResourceMx(str_value,IResourceConstant.PORTAL);
		str_value = parser.getContent(IResourceConstant.GZ_REPORT_STYLE);
		this.addResourceMx(str_value,IResourceConstant.GZ_REPORT_STYLE);
		str_value = parser.getContent(IResourceConstant.PARTY);
		this.addResourceMx(str_value,IResourceConstant.PARTY);
		str_value = parser.getContent(IResourceConstant.MEMBER);
		this.addResourceMx(str_value,IResourceConstant.MEMBER);
		str_value = parser.getContent(IResourceConstant.ORG_BD);
		this.addResourceMx(str_value,IResourceConstant.ORG_BD);
		str_value = parser.getContent(IResourceConstant.POS_BD);
		this.addResourceMx(str_value,IResourceConstant.POS_BD);
		str_value = parser.getContent(IResourceConstant.KEY_EVENT);
		this.addResourceMx(str_value,IResourceConstant.KEY_EVENT);
		str_value = parser.getContent(IResourceConstant.PSORGANS);
		this.addResourceMx(str_value,IResourceConstant.PSORGANS);
		str_value = parser.getContent(IResourceConstant.PSORGANS_FG);
		this.addResourceMx(str_value,IResourceConstant.PSORGANS_FG);
		str_value = parser.getContent(IResourceConstant.PSORGANS_GX);
		this.addResourceMx(str_value,IResourceConstant.PSORGANS_GX);
		str_value = parser.getContent(IResourceConstant.PSORGANS_JCG);
		this.addResourceMx(str_value,IResourceConstant.PSORGANS_JCG);
		
		
	}
	
	/**
	 * A non-three-user super_admin passes for every type except 27. Otherwise the stored list is
	 * wrapped in commas and the id counts when present bare or with an "R" suffix. Example: stored
	 * "3,5R" grants 5 through ",5R,".
	 */
	public boolean isHaveResource(int type,String res_id)
	{
		StringBuffer str = (StringBuffer)this.res_hm.get(String.valueOf(type));
		if(super_admin&&!isBThreeUser()&&type!=27) //是否是应用管理员
			return true;
		if(str==null)
			return false;
		String temp = new StringBuffer().append(",").append(str.toString()).append(",").toString();
		int idx = temp.indexOf(new StringBuffer().append(",").append(res_id).append(",").toString());
		int idxr = temp.indexOf(new StringBuffer().append(",").append(res_id).append("R,").toString());
		if(idx == -1 && idxr == -1) 
			return false;
		else 
			return true;

	}
	
	/**
	 * Counts only the bare id, not the "R" form, so stored "5R" fails for 5. Any super_admin
	 * passes, whatever the three-user flag or type.
	 */
	public boolean isRWHaveResource(int type, String res_id){
		StringBuffer str = (StringBuffer)this.res_hm.get(String.valueOf(type));
		if(super_admin) //是否是应用管理员
			return true;
		if(str==null)
			return false;
		String temp = new StringBuffer().append(",").append(str.toString()).append(",").toString();
		int idx = temp.indexOf(new StringBuffer().append(",").append(res_id).append(",").toString());

		if (idx == -1) {
			return false;
		} else {
			return true;
		}
	}	
	
	
	/**
	 * Rebuilds the stored list without its trailing comma, and "" when the type has nothing. For
	 * types 0, 5, 1, 17, 7 and 8, every "R" is removed from each token, so "3,5R" becomes "3,5".
	 */
	public String getResourceString(int type)
	{
		StringBuffer str = (StringBuffer)this.res_hm.get(String.valueOf(type));
		StringBuffer str_value = new StringBuffer();
		if(str==null)
			return "";
		
		java.util.StringTokenizer token = new java.util.StringTokenizer(str.toString(),",");
		String resid = null;
		while(token.hasMoreTokens()) 
		{
			resid = token.nextToken();
			if (type == 0 || type == 5 || type == 1 || type == 17 || type == 7 || type == 8) 
				resid=resid.replaceAll("R", "");
			str_value.append(resid);
			str_value.append(",");
		}
		if(str_value.length()>0)
			str_value.setLength(str_value.length()-1);
		return str_value.toString();
	}
	
	/**
	 * Selects the user's own row (id is dbname+userId for status 4, otherwise userId, matched with
	 * the current status) plus every role's row with status 1. The role loop also adds scopes and
	 * conditions before the query runs.
	 */
	private String getPrivContent()
	{
		StringBuffer strsql = new StringBuffer();
		strsql.append("select id,status,functionpriv,condpriv,dbpriv,tablepriv,fieldpriv,managepriv,cardpriv,subpriv,");
		
		strsql.append("namelistpriv,reportsortpriv,warnpriv,salarysetpriv,templatepriv,mediapriv,rulepriv,busi_org_dept from t_sys_function_priv where (id='");
		if(this.status==4)
			strsql.append(new StringBuffer().append(this.dbname).append(this.userId).toString());
		else
			strsql.append(this.userId);

		strsql.append("' and status=");
		strsql.append(this.status);
		strsql.append(")");
		StringBuffer roles = new StringBuffer();
		for(int i=0;i<rolelist.size();i++)
		{
			roles.append("\'");
			roles.append(rolelist.get(i));
			roles.append("\',");
			if(rolepropertylist.get(i).equals("1")|| rolepropertylist.get(i).equals("6") || rolepropertylist.get(i).equals("7"))
			{
				// A property-1 role with a known department adds a UM scope. A personnel user, or
				// an operator linked to an A0100, also gets an E0122 condition such as
				// "1|E0122=0102*`".
				if(rolepropertylist.get(i).equals("1")&&this.userDeptId!=null&&!this.userDeptId.equals(""))
				{
					addManagePriv(this.managepriv,new StringBuffer().append("UM").append(this.userDeptId).toString());
					if(this.status==4 || ((this.status==0) && a0100.length()>0))
						condfactorlist.add(new StringBuffer().append("1|E0122=").append(this.userDeptId).append("*`").toString());
				}
				// A property-6 role with a known unit adds a UN scope, and, under the same status
				// rule, a B0110 condition for that unit.
				if(rolepropertylist.get(i).equals("6") && this.userOrgId!=null&&!this.userOrgId.equals(""))
				{
					addManagePriv(this.managepriv,new StringBuffer().append("UN").append(this.userOrgId).toString());
					if(this.status==4 || ((this.status==0) && a0100.length()>0))
						condfactorlist.add(new StringBuffer().append("1|B0110=").append(this.userOrgId).append("*`").toString());
				}
				// A property-7 role adds the root UN scope and "1|B0110=*`".
				if (rolepropertylist.get(i).equals("7")) {
					// 如果单位管理员则附加
					addManagePriv(this.managepriv, "UN");// 根目录
					if(this.status==4 || ((this.status==0) && a0100.length()>0))
						condfactorlist.add("1|B0110=*`");
					
					
				}
				// Any role with property 1, 6 or 7 marks the user as manager, even if it added no
				// scope.
				this.manager=true;
			}
		}
		// The trailing comma of the quoted role list is cut before it goes into the IN clause.
		if(rolelist.size()!=0)
		{
			roles.setLength(roles.length()-1);
			strsql.append(" or (id in(");
			strsql.append(roles.toString());
			strsql.append(") and status=1)");
		}
		return strsql.toString();

	}

	/**
	 * 查找该人员对应的岗位
	 * @return
	 */
	private ArrayList searchRoles()
	{
		// Finds the user's roles through t_sys_staff_in_role using the same id key as
		// getPrivContent.
		StringBuffer strsql = new StringBuffer();
		ArrayList list = new ArrayList();
		strsql.append("select role_id, role_property from t_sys_role where role_id in (select role_id from t_sys_staff_in_role where staff_id='");
		if(this.status==4)
			strsql.append(new StringBuffer().append(this.dbname).append(this.userId).toString());
		else
			strsql.append(this.userId);
		strsql.append("'");
		// A personnel user also inherits roles given (status 2) to an org, department or post.
		// Each code is padded to 30 characters and cut to the length of staff_id, so a staff_id
		// that forms the leading part of the code also matches. Example: org "0102" matches
		// staff_id "01".
		if(this.status==4)
		{
			strsql.append(" or (status=2 and (");
			String strsub = Sql_switcher.substr(new StringBuffer().append("'").append(StringUtils.rightPad(this.userOrgId,30)).append("'").toString(),"1",Sql_switcher.length("staff_id"));
			strsql.append(strsub);
			strsql.append("=staff_id or ");
			
			strsub = Sql_switcher.substr(new StringBuffer().append("'").append(StringUtils.rightPad(this.userDeptId,30)).append("'").toString(),"1",Sql_switcher.length("staff_id"));
			strsql.append(strsub);
			strsql.append("=staff_id or ");
			
			strsub = Sql_switcher.substr(new StringBuffer().append("'").append(StringUtils.rightPad(this.userPosId,30)).append("'").toString(),"1",Sql_switcher.length("staff_id"));
			strsql.append(strsub);
			strsql.append("=staff_id)");
			strsql.append(")");
		}

		strsql.append(")");
		ResultSet rset = null;
		PreparedStatement pstmt = null;
		try
		{
			pstmt = this.conn.prepareStatement(strsql.toString());
			rset = pstmt.executeQuery();
			// rolepropertylist is rebuilt in step with the returned id list; canLogin stores that
			// list in rolelist, keeping the two parallel.
			rolepropertylist.clear();
			while(rset.next())
			{
				list.add(rset.getString("role_id"));
				this.rolepropertylist.add(rset.getString("role_property"));
				// bThreeUser is only ever set here, never cleared, so a second canLogin keeps it.
				if(rset.getString("role_property").equalsIgnoreCase("0")||rset.getString("role_property").equalsIgnoreCase("15")
						||rset.getString("role_property").equalsIgnoreCase("16"))				
					this.bThreeUser = true;
			}
		}
		catch(SQLException sqle)
		{
			sqle.printStackTrace();
		}
		catch(Exception ee)
		{
			ee.printStackTrace();
		}
		finally
		{
			try
			{
				if(rset!=null)
					rset.close();
				if(pstmt!=null)
					pstmt.close();
			}
			catch(SQLException sss)
			{
				sss.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 分析系统参数中的操作用户名及密码字段
	 * @return
	 */
	private String getLogin_UserName_Pwd()
	{
		// The SS_LOGIN_USER_PWD constant holds "userfield,pwdfield", where "#" means the default.
		// Example: "#,pwd1" gives "username,pwd1", and a value without a comma gives the defaults.
		String login_name = null;
		RecordVo login_vo = ConstantParamter.getConstantVo("SS_LOGIN_USER_PWD");
		if(login_vo==null)
		{
			return "username,userpassword";
		}
		else
		{
			login_name = ((String)login_vo.getString("str_value"));
			int idx = login_name.indexOf(",");
			if(idx==-1)
				return "username,userpassword";
			String username = login_name.substring(0,idx);
			username = ("#".equals(username))?"username":username;
			String password = login_name.substring(idx+1);
			password = ("#".equals(password))?"userpassword":password;
			return new StringBuffer().append(username).append(",").append(password).toString();
		}
	}
	/**
	 * 判断是否在日常管理名单中
	 * @return True/False
	 */
	private boolean ExistInA01()
	{
		// Tries to log in against personnel libraries. SS_LOGIN lists the library prefixes ("usr,"
		// when unset), and only prefixes found in the dictionary string are queried.
		RecordVo vo = ConstantParamter.getConstantVo("SS_LOGIN");
		String dbpre_s=DataDictionary.getDbpreString();
		String A01 = null;
		if(vo==null)
			A01="usr,";
		else
			A01 = ((String)vo.getString("str_value"));
		/**调换子系统预设的用户名/密码字段的位置*/
		String ss_login_user_pwd = SystemConfig.getPropertyValue("ss_login_user_pwd");
		String login_name = "";
		if(ss_login_user_pwd.length()==0)
			login_name=this.getLogin_UserName_Pwd();
		StringBuffer strsql = new StringBuffer();
		boolean bok = false;
		String name = null;
		String pwd = null;
		RecordVo login_vo = ConstantParamter.getConstantVo("SS_LOGIN_USER_PWD");
		if(ss_login_user_pwd.length()!=0&&login_vo!=null)
		{
			login_vo.setString("str_value",ss_login_user_pwd);
		}
		if(login_vo==null&&ss_login_user_pwd.length()==0)//值为空的情况
		{
			name="username";
			pwd="userpassword";
		}else
		{
			String login_temp = (login_vo!=null?(String)login_vo.getString("str_value"):ss_login_user_pwd).toLowerCase();
			/**用户名/密码字段解析结构*/
			int idx = login_temp.indexOf(",");
			if(idx==-1)
			{
				name="username";
				pwd="userpassword";
			}
			else
			{
				name=login_temp.substring(0,idx);
				if(name.equals("#") || name.equals(""))
					name="username";
				pwd=login_temp.substring(idx+1);
				if(pwd.equals("#") || pwd.equals(""))
					pwd="userpassword";
			}
		}
		login_name = new StringBuffer().append(name).append(",").append(pwd).toString();
		StringTokenizer st = new StringTokenizer(A01,",");
		// When configured, the email and mobile columns are selected too so they can be copied on
		// success.
		String email_field=ConstantParamter.getEmailField();
		String phone_field=ConstantParamter.getMobilePhoneField();
		// A password starting with "MD5`" is checked after the query rather than in SQL.
		boolean isMd5Password = passWord.indexOf("MD5`")==0;
		//用户名和密码以参数传入,避免sql注入
		ArrayList sqlParams = new ArrayList();
		// One SELECT per library, joined with UNION. The username is compared in lower case, and
		// both the entered and the decrypted original password are tried. The prefix itself is
		// returned as basename.
		while(st.hasMoreTokens())
		{
			String pre = (st.nextToken()).trim();
			if(dbpre_s.indexOf(pre.toUpperCase())==-1)
				continue;
			strsql.append("select A0100,A0101,B0110,E0122,E01A1,");
			if(!email_field.equals(""))
			{
				strsql.append(email_field);
				strsql.append(",");
			}
			if(!phone_field.equals(""))
			{
				strsql.append(phone_field);
				strsql.append(",");
			}
			strsql.append(login_name);
			strsql.append(",'");
			strsql.append(pre);
			strsql.append("' as basename from ");
			strsql.append(pre);
			strsql.append("A01 ");
			strsql.append(" where lower(");
			strsql.append(name);
			strsql.append(")=? ");
			sqlParams.add(userName.toLowerCase());
			if(this.bcheckpwd&&!isMd5Password) //非MD5密码时在sql中比对密码
			{
				strsql.append(" and (");
				switch(Sql_switcher.searchDbServer())
				{
				// For server type 2, empty passwords become "-" and NULL columns read as "-", so
				// an empty entry matches a NULL password. This also rewrites the passWord field to
				// "-".
				case 2:
						if(this.passWord.equalsIgnoreCase(""))
				    		passWord="-";
					    strsql.append(Sql_switcher.sqlNull(pwd,"-"));
						strsql.append(" =? ");
						sqlParams.add(passWord);
						strsql.append(" or ");
						String oriPwd=this.originPassWord;
						if(oriPwd.equalsIgnoreCase(""))
							oriPwd="-";
						strsql.append(Sql_switcher.sqlNull(pwd,"-"));
						strsql.append(" =? ");
						sqlParams.add(oriPwd);
						break;
				default:
						strsql.append(Sql_switcher.sqlNull(pwd,""));
						strsql.append(" =? ");
						sqlParams.add(passWord);
						strsql.append(" or ");
						strsql.append(Sql_switcher.sqlNull(pwd,""));
						strsql.append(" =? ");
						sqlParams.add(originPassWord);
					    break;
				}
				strsql.append(") ");
			}
			strsql.append(" UNION ");
		}
		if(strsql.length()==0)
			return false;
		// Removes the final " UNION ", which is 7 characters long.
		strsql.setLength(strsql.length()-7);
		ResultSet rset = null;
		PreparedStatement pstmt = null;
		try
		{
			pstmt = this.conn.prepareStatement(strsql.toString());
			for(int i=0;i<sqlParams.size();i++)
				pstmt.setString((i+1),(String)sqlParams.get(i));
			rset = pstmt.executeQuery();
			if(rset.next())
			{
			
				boolean isMatching = true;
				// The MD5 form is "MD5`" plus the hex MD5 of the plain password followed by the
				// hour number. Both the current hour and the previous one are accepted, so at hour
				// 0 the previous hour computes as 23. The stored password is decrypted first when
				// encryption is on.
				if(this.bcheckpwd&&isMd5Password){
					
					String _passWord=rset.getString(pwd) == null ? "" : rset.getString(pwd);
					String en_password=_passWord;
					if(ConstantParamter.isEncPwd(this.conn)) //密码加密了
					{
				    	Des des=new Des();
				    	_passWord=des.DecryPwdStr(_passWord,"hjsj");
					}
					Calendar cal = Calendar.getInstance();
					int hour = cal.get(Calendar.HOUR_OF_DAY);
					cal.add(Calendar.HOUR_OF_DAY, -1);
					int pre_hour = cal.get(Calendar.HOUR_OF_DAY);
					
					String _passWordEncript = "MD5`"+getMD5(_passWord+hour);
					String _passWordEncript2 = "MD5`"+getMD5(_passWord+pre_hour);
					if(!(_passWordEncript.equals(passWord) || _passWordEncript2.equals(passWord) )){ 
						isMatching = false;
					}
					else //密码匹配成功，后台使用加密密码
					{
						// After a successful MD5 match, passWord holds the stored form of the
						// password, encrypted or not.
						this.passWord=en_password;
					}
				}
				
				// The first row of the UNION decides the identity, and it becomes a personnel user
				// with status 4. Null org, department and post codes become "", which the role and
				// condition builders expect.
				if(isMatching){
					bok = true;
					this.userId=rset.getString("A0100");
					this.a0100=this.userId;
					this.userName=rset.getString(name);
					this.userFullName=rset.getString("A0101");
					this.userOrgId=rset.getString("B0110");
					this.userOrgId=(this.userOrgId==null)?"":this.userOrgId;
					this.userDeptId=rset.getString("E0122");
					this.userDeptId=(this.userDeptId==null)?"":this.userDeptId;
					this.userPosId=rset.getString("E01A1");
					this.userPosId=(this.userPosId==null)?"":this.userPosId;
					this.dbname=rset.getString("basename");
					if(!this.bcheckpwd)
						this.passWord=rset.getString(pwd) == null ? "" : rset.getString(pwd);
					if(!email_field.equals(""))
						this.userEmail=rset.getString(email_field);
					if(!phone_field.equals(""))
						this.userTelephone=rset.getString(phone_field);
					this.status=4;
			    	// When encrypted passwords are in use and the stored value still equals the
			    	// plain original, it is encrypted and written back for this A0100.
			    	if(this.bEncryPwd)//登陆密码是否需要加密，这一段处理登陆密码加密问题
			    	{
			    		String realPassword=rset.getString(pwd);
			    		realPassword = realPassword == null ? "" : realPassword;
			    		if(realPassword.length()>=1)
			    		{
				    		if(realPassword.equals(this.originPassWord))
				    		{
						    	Des des=new Des();	
						    	realPassword=des.EncryPwdStr(realPassword);
				    			StringBuffer sql = new StringBuffer();
						    	sql.append("update ");
						    	sql.append(this.dbname);
						    	sql.append("A01  set ");
						    	sql.append(pwd);
						    	sql.append("=? where a0100=?");
						        PreparedStatement upstmt = this.conn.prepareStatement(sql.toString());
						        try
						        {
						    	    upstmt.setString(1,realPassword);
						    	    upstmt.setString(2,this.a0100);
						    	    upstmt.executeUpdate();
						        }
						        finally
						        {
						            upstmt.close();
						        }
				    		}
			    		}
					}
				}
			}
		}
		catch(SQLException sqle)
		{
			sqle.printStackTrace();
		}
		finally
		{
			try
			{
				if(rset!=null)
					rset.close();
				if(pstmt!=null)
					pstmt.close();
			}
			catch(SQLException sss)
			{
				sss.printStackTrace();
			}
		}
		return bok;
	}

	/**
	 * 若为人员库中用户，进一步查出操作用户信息
	 * void
	 */
	private void getOperUserInfo()
	{
		// For a personnel user, finds the operator account linked by A0100 and library. It fills
		// the exchange credentials, uses "UN" as the root when org_dept is null, and parses
		// business scopes into unithm.
		StringBuffer strsql = new StringBuffer();
		strsql.append("select username,password,org_dept,busi_org_dept from operuser where a0100=? and nbase=?");
		ArrayList paramlist = new ArrayList();
		paramlist.add(this.userId);
		paramlist.add(this.dbname);
		
		try
		{
		    ContentDAO dao=new ContentDAO(this.conn);
		    RowSet rset=dao.search(strsql.toString(),paramlist);
			if(rset.next())
			{
				this.s_userName=rset.getString("username"); 
				this.s_pwd=rset.getString("password"); 
				if(this.s_userName!=null&&!this.s_userName.equals(""))
					this.bexchange=true;
				unit_id = rset.getString("org_dept")==null?"UN":rset.getString("org_dept");//操作用户的跟目录
				busi_unit_id = Sql_switcher.readMemo(rset,"busi_org_dept");
			}
			// When no operator row exists, busi_unit_id is still the "" set by canLogin, so
			// nothing is added to unithm.
			String[] tmparr = StringUtils.split(busi_unit_id,"|");
        	for(int i=0;i<tmparr.length;i++) {
        		String tmp=tmparr[i];
        		String[] busiarr = StringUtils.split(tmp,",");
            	if(busiarr.length==2) {
            		unithm.put(busiarr[0],busiarr[1]);
            	}
        	}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	/**
	 * For an operator linked to a person record, loads that <dbname>A01 row. A missing row clears
	 * a0100, so getPrivContent adds no personal conditions. Without dbname or A0100 it does
	 * nothing.
	 */
	private void getEmployBaseInfo()
	{
		if(this.dbname==null || dbname.trim().equals(""))
			return;
		ContentDAO dao = null;
		try {			
			dao = new ContentDAO(this.conn);
			RecordVo user_ = new RecordVo(new StringBuffer().append(dbname).append("a01").toString());
			if (a0100 == null || a0100.equalsIgnoreCase("")) {
				return;
			}
			user_.setString("a0100", a0100);
			if (!dao.isExistRecordVo(user_)) {
				this.a0100 = "";
				return;
			}
				
			
			//按系统设置的用户名、密码字段取得userName、pwd
			String log_pwd = this.getLogin_UserName_Pwd().toLowerCase();
			int idx = 0;
			idx = log_pwd.indexOf(",");
			String user_field = log_pwd.substring(0, idx);
			if (user_field.equals("#") || user_field.equals(""))
				user_field = "username";
			String pwd_field = log_pwd.substring(idx + 1);
			if (pwd_field.equals("#") || pwd_field.equals(""))
				pwd_field = "userpassword";
			this.s_userName = user_.getString(user_field);

			this.s_pwd = user_.getString(pwd_field);
			if (this.s_userName != null && !this.s_userName.equals(""))
				this.bexchange = true;

			this.userFullName = user_.getString("a0101") == null ? "" : user_.getString("a0101");
			this.userOrgId = user_.getString("b0110");
			this.userOrgId = (this.userOrgId == null) ? "" : this.userOrgId;
			this.userDeptId = user_.getString("e0122");
			this.userDeptId = (this.userDeptId == null) ? "" : this.userDeptId;
			this.userPosId = user_.getString("e01a1");
			this.userPosId = (this.userPosId == null) ? "" : this.userPosId;
			String email_field=ConstantParamter.getEmailField();
			if(!email_field.equals("")&&!email_field.equalsIgnoreCase("#"))
				this.userEmail=user_.getString(email_field.toLowerCase());
			String phone_field=ConstantParamter.getMobilePhoneField().trim();
			if(!phone_field.equals("")&&!phone_field.equals("#"))
				this.userTelephone=user_.getString(phone_field.toLowerCase());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	/**
	 * 首次登录,修改密码
	 * @return
	 */
	public boolean isFirstLogin()
	{
		// Applies only when login_first_chang_pwd is exactly "1". A missing or empty first_login
		// attribute counts as "1", so the user must change the password.
		boolean bflag=false;
		String schgpwd=ConstantParamter.getAttribute("login_first_chang_pwd");
		if(schgpwd.length()==0||!NumberUtils.isNumber(schgpwd))
			return bflag;
		if(schgpwd.equals("1" ))
		{
			//首次登录就要修改密码
			String pwdstate = ConstantParamter.getUserAttribute(this.userName, "first_login");
			if(pwdstate==null||pwdstate.length()==0)
				pwdstate="1";
			if(pwdstate.equals("1"))
				bflag = true;
		}
		return bflag;
	}
	/**
	 * 帐号锁定
	 * @return
	 */
	public boolean isLockedLogin()
	{
		// Lock checks run only when account_logon_interval, from the constants or else
		// SystemConfig, is numeric. The value itself is not used here.
		boolean bflag=false;
		String sinterval=ConstantParamter.getAttribute("account_logon_interval");
		if(sinterval==null || sinterval.length()==0)
			sinterval=SystemConfig.getPropertyValue("account_logon_interval");
		if(sinterval.length()==0||!NumberUtils.isNumber(sinterval))
			return bflag;
		StringBuffer buf = new StringBuffer();
		try
		{
			// An operator match sets status 0 and ends the check; state 0 means locked.
			buf.append("select state from operuser where lower(username)=?");
			ArrayList paramlist = new ArrayList();
			paramlist.add(this.userName.toLowerCase());
            ContentDAO dao = new ContentDAO(this.conn);
            RowSet rset=dao.search(buf.toString(),paramlist);
			if(rset.next())
			{
				this.status=0;
				int ilock = rset.getInt("state");
				if(ilock==0)
					bflag=true;
				return bflag;
			}
			String userfield = ConstantParamter.getLoginUserNameField();
			String lockfield = ConstantParamter.getLogonLockField();
			if(lockfield.length()==0)
				return bflag;
			ArrayList list = ConstantParamter.getLoginDbNameList();
			buf.setLength(0);
			paramlist.clear();
			if(list==null)
				return bflag;
			// Otherwise each login library is searched on the exact username field. A match sets
			// status 4, dbname and a0100 as side effects, and a lock field of "1" means locked.
			for(int i=0;i<list.size();i++)
			{
				if(i!=0)
					buf.append(" UNION ");
				String pre = (String)list.get(i);
				buf.append("select a0100,");
				buf.append(lockfield);
				buf.append(",'");
				buf.append(pre);
				buf.append("' as basename ");
				buf.append(" from ");
				buf.append(pre);
				buf.append("A01 where ");
				buf.append(userfield);
				buf.append("=?");
				paramlist.add(this.userName);
			}

            rset=dao.search(buf.toString(),paramlist);
			if(rset.next())
			{
				this.status=4;
				this.setDbname(rset.getString("basename"));
				this.setA0100(rset.getString("a0100"));
				String slock = rset.getString(lockfield);
				if(slock==null)
					return bflag;
				if(slock.equals("1"))
					bflag=true;
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return bflag;
	}
	/**
	 * 查看该用户是否可以登录
	 * @return
	 * @throws Exception
	 */
	public  boolean canLogin() throws Exception
	{
		  // With bEncryPwd on, the entered password is decrypted into originPassWord, so the login
		  // queries can compare both forms.
		  if(this.bEncryPwd&&passWord.length()>0) //密码加密的情况
	      {
		  	  String entryPwd = this.passWord;
		  	  Des des=new Des();
		  	  entryPwd=des.DecryPwdStr(entryPwd);
		  	  entryPwd=entryPwd.trim();
		  	  this.originPassWord=entryPwd;
	      }
		  else{
			  this.originPassWord=this.passWord;
		  }
		boolean bok = false;
		// Only the scope state is reset here. Permission buffers such as funcpriv and tablepriv
		// keep whatever an earlier call added.
		this.condpriv.setLength(0);
		this.condfactorlist.clear();
		this.managepriv.setLength(0);
		this.kqmanagepriv.setLength(0);
		this.kqcondfactorlist.clear();
		this.unit_id="";
		this.busi_unit_id="";
		if(unithm!=null) {
			unithm.clear();
		}
		//校验是否存在权限库中的用户
		bok = ExistInStaff();
		if (bok) {
			if (status == 0)
		        this.getEmployBaseInfo();
			if (status == 4)
				this.getOperUserInfo();
			rolelist = this.searchRoles();
			this.searchPriv();
		}
		return bok;
	}
	public boolean canLogin(boolean bcheck_password) throws Exception
	{
	    this.setBcheckpwd(bcheck_password);
	    return canLogin();
	}
    /**
     * The connection is replaced before canLogin so that every query in the chain uses it.
     */
    public boolean canLogin(boolean bcheck_password,Connection conn) throws Exception
    {
        this.setBcheckpwd(bcheck_password);
        this.conn=conn;
        return canLogin();
    }
	/**
	 * 取得权限用户数
	 * @return
	 */
	public int getUserCount()
	{
		// Adds up, over the SS_LOGIN libraries, the rows with a non-blank username field. The
		// operuser query is last in the UNION ALL chain, so no separator needs trimming, and its
		// "1=2" makes it count zero.
		int licence = 0;
		StringBuffer strsql = new StringBuffer();
		StringBuffer strsql_0 = new StringBuffer();
		String dbpre_s = DataDictionary.getDbpreString();
		RecordVo vo = ConstantParamter.getConstantVo("SS_LOGIN");
		String A01 =null;
		if(vo==null)
			A01 = "usr,";
		else
			A01 = ((String)vo.getString("str_value"));
		String name = null;
		String pwd = null;
		RecordVo login_vo = ConstantParamter.getConstantVo("SS_LOGIN_USER_PWD");
		if(login_vo==null)
		{
			name="username";
			pwd="userpassword";
		}
		else
		{
			String login_temp = ((String)login_vo.getString("str_value")).toLowerCase();
			int idx = login_temp.indexOf(",");
			if(idx==-1)
			{
				name="username";
				pwd="userpassword";
			}
			else
			{
				name=login_temp.substring(0,idx);
				if(name.equals("#") || name.equals(""))
					name="username";
				pwd=login_temp.substring(idx+1);
				if(pwd.equals("") || pwd.equals("#"))
					pwd="userpassword";
			}
		}
		StringTokenizer st = new StringTokenizer(A01,",");
		while(st.hasMoreTokens())
		{
			String pre = st.nextToken().trim().toUpperCase();
			if(dbpre_s.indexOf(pre)==-1)
				continue;
			strsql.append("select count(*) as num from ");
			strsql.append(pre);
			strsql.append("A01 ");
			strsql.append(" where (");
			strsql.append(name);
			strsql.append(" is not null and ");
			// Server types 2, 6 and 5 test the trimmed value for null; other servers compare with
			// ''.
			if(Sql_switcher.searchDbServer()==2 || Sql_switcher.searchDbServer()==6 || Sql_switcher.searchDbServer()==5)
			{
				strsql.append("trim(");
				strsql.append(name);
				strsql.append(") is not null)");
			}
			else
			{
				strsql.append(name);
				strsql.append("<>'')");
			}
			strsql.append(" UNION ALL ");
		}

		ResultSet rset = null;
		PreparedStatement pstmt = null;
		try
		{
			strsql_0.append("select count(*) as num from operuser where 1=2 and roleid=0 and (username is not null and username<>'')");
			strsql.append(strsql_0.toString());
			pstmt = this.conn.prepareStatement(strsql.toString());
			rset = pstmt.executeQuery();
			while(rset.next())
			{
				licence+=rset.getInt("num");
			}
		}
		catch(SQLException sqle)
		{
			sqle.printStackTrace();
		}
		finally
		{
			try
			{
				if(rset!=null)
					rset.close();
				if(pstmt!=null)
					pstmt.close();
			}
			catch(SQLException sss)
			{
				sss.printStackTrace();
			}
		}
		return licence;
	}
	
	/**
	 * 根据业务id得到智能填报时，该业务设定的单位或部门
	 * 如果业务没有设定，再查找处理该单位或部门的人员管理范围（如果有多个范围，则取相对最小的）
	 * @param busiid
	 * @return
	 */
	public String getUnitIdByBusi(String busiid)
	{
		// Resolves a business's unit scope in order: the unithm entry, then unit_id, then, if
		// still empty or only "UN", the management scope plus "`". Example: no entry, unit_id
		// "UN", managepriv "UM0102" gives "UM0102`".
		String buf = "";
		buf = (String)unithm.get(busiid);
		if(buf==null||buf.length()==0)
			buf= this.unit_id;
		if((buf==null||buf.length()==0||buf.equalsIgnoreCase("UN"))&&this.getManagePrivCode().length()!=0)//取当前管理权限中的相对最小的
			buf=getManagePrivCode()+getManagePrivCodeValue()+"`";
		//如果没有设定,还取个人的部门或岗位(该方法一般用来填报维护范围的，这里只考虑发布/填报维护)
		if(status==4&&buf.length()==0)
		{
			if(busiid.equalsIgnoreCase("6"))
				buf = "UN"+this.userOrgId+"`";
			else
			    buf = "UM"+this.userDeptId+"`";
		}
		return buf;
	}
	
	/**
	 * 改业务下设定的单位或部门,不超出当前用户范围的也属于超出了
	 * @param busiid
	 * @return
	 */
	public String getUnitIdByBusiOutofPriv(String busiid)
	{
		// Uses only the explicit business setting or unit_id, without the management-scope and
		// personal fallbacks of getUnitIdByBusi.
		String buf = "";
		buf = (String)this.unithm.get(busiid);
		if(buf==null||buf.length()==0)
			buf= this.unit_id;
		return buf;
	}
	
    private void setOperUserLinkA0100()
    {
        StringBuffer strsql = new StringBuffer();
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try
        {
            // Links an operator to a person record by exact username, and sets email, phone and
            // the unit root, with "UN" when org_dept is null or empty. It also loads business
            // scopes into unithm.
            strsql.append("select nbase,a0100,email,phone,org_dept,busi_org_dept from operuser where username=?");
            stmt = conn.prepareStatement(strsql.toString());
            stmt.setString(1, this.userName);
            rset = stmt.executeQuery();
            if (rset.next())
            {
                this.dbname=rset.getString("nbase")==null?"":rset.getString("nbase");
                this.a0100=rset.getString("A0100")==null?"":rset.getString("A0100");
                this.userEmail=rset.getString("email")==null?"":rset.getString("email");
                this.userTelephone=rset.getString("phone")==null?"":rset.getString("phone");
                this.unit_id=(rset.getString("org_dept")==null || rset.getString("org_dept").equals(""))?"UN":rset.getString("org_dept");
                busi_unit_id=Sql_switcher.readMemo(rset, "busi_org_dept");
            }
            String[] tmparr = StringUtils.split(busi_unit_id,"|");
        	for(int i=0;i<tmparr.length;i++) {
        		String tmp=tmparr[i];
        		String[] busiarr = StringUtils.split(tmp,",");
            	if(busiarr.length==2) {
            		unithm.put(busiarr[0],busiarr[1]);
            	}
        	}
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (rset != null)
                    rset.close();
                if (stmt != null)
                    stmt.close();
            }
            catch (SQLException sss)
            {
                sss.printStackTrace();
            }
        }
    } 
    /**
     * Hashes the UTF-8 bytes and writes each byte as two lower-case hex digits, padding with "0",
     * so byte 0x0A becomes "0a".
     */
    private String getMD5(String str)
	{
		MessageDigest messageDigest = null;
		try 
		{
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(str.getBytes("UTF-8"));
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		byte[] byteArray = messageDigest.digest();
		StringBuffer md5StrBuff = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) 
		{
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}
		return md5StrBuff.toString();
	}
    /**
	 * 判断是否存在权限管理库操作用户中
	 * @return True/False
	 */
	private boolean ExistInStaff() throws GeneralException
	{	
		// Tries operator login first. The password is trimmed in place, and only operuser rows
		// with roleid 0 are considered.
		boolean bok = false;
	    ArrayList sqlParams = new ArrayList();
		StringBuffer strsql = new StringBuffer();
		String pwd=this.passWord.trim();
		this.passWord=pwd;
		//用户名、密码以参数传入，防止sql注入
		strsql.append("select username,password,fullname,groupid,userflag from operuser where roleid=0 and LOWER(username)=? ");
		sqlParams.add(this.userName.toLowerCase());
		boolean isMd5Password = passWord.indexOf("MD5`")==0;
		if(bcheckpwd&&!isMd5Password)//缺省为是
		{
			strsql.append(" and (");
			switch(Sql_switcher.searchDbServer())
			{
			// Server types 2, 5 and 6 treat an empty password as "-" and read NULL columns as "-",
			// so an empty entry matches a NULL password.
			case 2:
			case 5:
			case 6:
					if(pwd.equalsIgnoreCase(""))
			    		pwd="-";
				   strsql.append(Sql_switcher.sqlNull("password","-"));
					strsql.append(" =? ");
					sqlParams.add(pwd);
					strsql.append(" or ");
					String oriPwd=this.originPassWord;
					if(oriPwd.equalsIgnoreCase(""))
						oriPwd="-";
					strsql.append(Sql_switcher.sqlNull("password","-"));
					strsql.append(" =? ");
					sqlParams.add(oriPwd);
					break;
			default:
				strsql.append(Sql_switcher.sqlNull("password",""));
				strsql.append(" =? ");
				sqlParams.add(pwd);
				strsql.append(" or ");
				strsql.append(Sql_switcher.sqlNull("password",""));
				strsql.append(" =? ");
				sqlParams.add(this.originPassWord);
				break;
			}
			strsql.append(") ");
		}
		ResultSet rset = null;
		String userflag=null;
		PreparedStatement stmt = null;
		try
		{	stmt = this.conn.prepareStatement(strsql.toString());
			for(int i=0;i<sqlParams.size();i++)
				stmt.setString((i+1), (String)sqlParams.get(i));
			rset = stmt.executeQuery();
			if(rset.next())
			{
				boolean isMatching = true;
				// Same hour-bound MD5 check as ExistInA01, against the operuser password column.
				if(this.bcheckpwd&&isMd5Password){
					
					
					String _passWord=rset.getString("password") == null ? "" : rset.getString("password");
					String en_password=_passWord;
					if(ConstantParamter.isEncPwd(this.conn)) //密码加密了
					{
				    	Des des=new Des();
				    	_passWord=des.DecryPwdStr(_passWord,"hjsj");
					}
					Calendar cal = Calendar.getInstance();
					int hour = cal.get(Calendar.HOUR_OF_DAY);
					cal.add(Calendar.HOUR_OF_DAY, -1);
					int pre_hour = cal.get(Calendar.HOUR_OF_DAY);
					
					String _passWordEncript = "MD5`"+getMD5(_passWord+hour);
					String _passWordEncript2 = "MD5`"+getMD5(_passWord+pre_hour);
					if(!(_passWordEncript.equals(passWord) || _passWordEncript2.equals(passWord) )){ 
						isMatching = false;
					}
					else //密码匹配成功，后台使用加密密码
					{
						this.passWord=en_password;
					}
				}
				if(isMatching){
					bok = true;
					// groupid "1" marks a super admin, and any userflag other than "12" marks an
					// admin. userId and userName take the stored spelling of the username.
					this.groupId = rset.getString("groupid");
					if(this.groupId.equals("1"))//是否是超级用户
						this.super_admin = true;
					userflag=rset.getString("userflag");
					if(userflag!=null&&!userflag.equalsIgnoreCase("12"))//是否是管理用户
						this.admin = true;	
					this.userId = rset.getString("username");
					this.userName=this.userId;
					if(!this.bcheckpwd)
						this.passWord=rset.getString("password") == null ? "" : rset.getString("password");
					this.userFullName=rset.getString("fullname") == null ? this.userId : rset.getString("fullname");
					// The super admin "su" gets the root unit and the root UN management scope.
					if(this.isSuper_admin()&&userId.equalsIgnoreCase("su"))//实施人员进入可以看全部管理范围
					{
						this.unit_id="UN`";
						this.addManagePriv(this.managepriv, "UN");//设成UN根管理权限
					}
					this.setOperUserLinkA0100();
				
					// A matching operator returns here, so the personnel libraries are only
					// searched when no operator matched, including an operator whose MD5 check
					// failed.
					return bok;
				}
			}
			
			bok = ExistInA01();
			// Clears the "-" that ExistInA01 may have put into passWord for servers 2, 5 and 6.
			if((Sql_switcher.searchDbServer()==2 || Sql_switcher.searchDbServer()==6 || Sql_switcher.searchDbServer()==5) && this.passWord.equalsIgnoreCase("-"))
				this.passWord="";
		
		}
		catch(SQLException sqle)
		{
			sqle.printStackTrace();
			// Unlike the other loaders, database errors here are wrapped and rethrown, so canLogin
			// fails instead of returning false.
			throw GeneralExceptionHandler.Handle(sqle);
		}
		catch(Exception ee)
		{
			ee.printStackTrace();
			throw GeneralExceptionHandler.Handle(ee);
		}
		finally
		{
			try
			{
				if(rset!=null)
					rset.close();
				if(stmt!=null)
					stmt.close();
			}
			catch(SQLException sss)
			{
				sss.printStackTrace();
			}
		}
		return bok;
	}

	/**
	 * 取得用户名称
	 * @return
	 */
	public String getUserName()
	{
		return userName;
	}
	public void setUserName(String userName)
	{
		this.userName = userName;
	}
	
	/**
	 * 取得用户全名;用于显示工具条
	 * @return
	 */
	public String getUserFullName()
	{
		// Falls back to userName and stores it, so later calls return the same value.
		if(this.userFullName==null || this.userFullName.length()==0)
			this.userFullName = this.userName; 
		return userFullName;
	}
	
	public void setUserFullName(String userFullName)
	{
		this.userFullName = userFullName;
	}
	
	public String getUserId()
	{
		return userId;
	}
	public void setUserId(String userId)
	{
		this.userId = userId;
	}
	/**
	 * 用户所拥有的组织id
	 * @return
	 */
	public String getUserOrgId()
	{
		return userOrgId;
	}
	public void setUserOrgId(String userOrgId)
	{
		this.userOrgId = userOrgId;
	}
	/**
	 * 部门描述
	 * @return
	 */
	public String getUserOrgDesc()
	{
		return userOrgDesc;
	}
	public void setUserOrgDesc(String userOrgDesc)
	{
		this.userOrgDesc = userOrgDesc;
	}
	
	public String getUserEmail() {
		return userEmail;
	}
	
	public void setUserEmail(String email) {
		this.userEmail = email;
	}
	public String getUserTelephone() {
		return userTelephone;
	}
	
	public void setUserTelephone(String telephone) {
		this.userTelephone = telephone;
	}
	public String getCssurl() {
		return cssurl;
	}
	/**
	 * 取得用户户所在的部门
	 * @return
	 */
	
	public String getUserDeptDesc(){
		return userDeptDesc;
	}
	/**
	 * 部门Id
	 * @return
	 */
	public String getUserDeptId(){
		return userDeptId;
	}
	
	public void setCssurl(String cssurl) {
		this.cssurl = cssurl;
	}
	public void setUserDeptDesc(String userdeptDesc){
		this.userDeptDesc = userdeptDesc;
	}
	public void setUserDeptId(String userdeptId){
		this.userDeptId = userdeptId;
	}	
	public String getUserPosId(){
		return this.userPosId;
	}
	public void setUserPosI(String userPosId){
		this.userPosId = userPosId;
	}	
	
	
	public HashMap getHm() {
		return hm;
	}

	public boolean isSuper_admin()
	{
		return super_admin;
	}
	/**
	 * The returned list is live and stays parallel with the role properties; changing it breaks
	 * the index pairing used by the role checks.
	 */
	public ArrayList getRolelist()
	{
		return rolelist;
	}

	/**
	 * 取得密码
	 * @return
	 */
	public String getPassWord()
	{
		// After login this may hold the stored or encrypted password rather than the typed one
		// (MD5 match, or password checking turned off).
		return passWord;
	}

	/**
	 * Returns 0 for an operator login and 4 for a personnel-library login.
	 */
	public int getStatus()
	{
		return status;
	}

	/**
	 * Returns the live buffer read by hasTheDbName and getPrivDbList.
	 */
	public StringBuffer getDbpriv()
	{
		return dbpriv;
	}
	public StringBuffer getFieldpriv()
	{
		return fieldpriv;
	}
	
	public StringBuffer getTablepriv()
	{
		return tablepriv;
	}

	/**
	 * Returns the live list joined by getPrivExpression.
	 */
	public ArrayList getCondfactorlist()
	{
		return condfactorlist;
	}
	/**
	 * 若当前登录用户为人员库中的用户，返回登录的人员库前缀
	 * @return
	 */
	public String getDbname()
	{
		return dbname;
	}

	public boolean isManager()
	{
		return manager;
	}
	public String getRemote_ip()
	{
		return remote_ip;
	}

	public StringBuffer getFuncpriv()
	{
		return funcpriv;
	}

	public StringBuffer getCondpriv()
	{
		return condpriv;
	}

	public ArrayList getManagelist()
	{
		return managelist;
	}
	public String getA0100()
	{
		return a0100;
	}

	public void setHm(HashMap hm) {
		this.hm = hm;
	}
	
	/**
	 * Setting this flag makes most has*, analyse* and SQL builders skip their permission checks.
	 */
	public void setSuper_admin(boolean super_admin)
	{
		this.super_admin = super_admin;
	}

	public void setPassWord(String passWord)
	{
		this.passWord = passWord;
	}

	public void setDbname(String dbname)
	{
		this.dbname = dbname;
	}

	public void setManager(boolean manager)
	{
		this.manager = manager;
	}

	public void setRemote_ip(String remote_ip)
	{
		this.remote_ip = remote_ip;
	}

	public void setA0100(String a0100)
	{
		this.a0100 = a0100;
	}

	public String getGroupId()
	{
		return groupId;
	}

	public void setGroupId(String groupId)
	{
		this.groupId = groupId;
	}

	public boolean isAdmin()
	{
		return admin;
	}

	public void setAdmin(boolean admin)
	{
		this.admin = admin;
	}

	public boolean isBcheckpwd()
	{
		return bcheckpwd;
	}

	/**
	 * Must be set before canLogin to take effect, because the login queries read it when they are
	 * built.
	 */
	public void setBcheckpwd(boolean bcheckpwd)
	{
		this.bcheckpwd = bcheckpwd;
	}

	public boolean isBexchange() {
		return bexchange;
	}

	public void setBexchange(boolean bexchange) {
		this.bexchange = bexchange;
	}

	public String getS_pwd() {
		return s_pwd;
	}

	public void setS_pwd(String s_pwd) {
		this.s_pwd = s_pwd;
	}

	public String getS_userName() {
		return s_userName;
	}

	public void setS_userName(String s_userName) {
		this.s_userName = s_userName;
	}
	public boolean isBhighPriv()
	{
		return this.bhighPriv;
	}
	public void setBhighPriv(boolean high)
	{
		this.bhighPriv = high;
	}
	

	public boolean isBmyself()
	{
		return bmyself;
	}

	public void setBmyself(boolean bmyself)
	{
		this.bmyself = bmyself;
	}
	public String getUnit_id()
	{
		return unit_id;
	}

	public void setUnit_id(String unit_id)
	{
		this.unit_id = unit_id;
	}
	public boolean isBbos()
	{
		return bbos;
	}

	public void setBbos(boolean bbos)
	{
		this.bbos = bbos;
	}
	/**
	 * 用于记录登陆密码是否加密了
	 * @return
	 */
	public boolean isBEncryPwd() {
		return bEncryPwd;
	}
	
	/**
	 * Must be set before canLogin, which decrypts the entered password and may re-encrypt a stored
	 * plain password when the flag is on.
	 */
	public void setBEncryPwd(boolean encryPwd) {
		bEncryPwd = encryPwd;
	}

	public StringBuffer getEmp_fieldpriv()
	{
		return emp_fieldpriv;
	}

	public void setEmp_fieldpriv(StringBuffer emp_fieldpriv)
	{
		this.emp_fieldpriv = emp_fieldpriv;
	}

	public StringBuffer getEmp_tablepriv()
	{
		return emp_tablepriv;
	}

	public void setEmp_tablepriv(StringBuffer emp_tablepriv)
	{
		this.emp_tablepriv = emp_tablepriv;
	}
	
	
	/**
	 * Copies into the existing buffer instead of replacing it, so references obtained from
	 * getFuncpriv stay current; null empties it.
	 */
	public void setFuncpriv(StringBuffer funcpriv)
	{
		if(funcpriv!=null){
			this.funcpriv.setLength(0);
			this.funcpriv.append(funcpriv.toString());
		}else{
			this.funcpriv.setLength(0);
		}
	}
	public String getBosflag()
	{
		return bosflag;
	}

	
	public void setBosflag(String bosflag)
	{
		this.bosflag = bosflag;
	}

	public String getAppdate() {
		return appdate;
	}

	public void setAppdate(String appdate) {
		this.appdate = appdate;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public boolean isBAgent() {
		return bAgent;
	}

	public void setBAgent(boolean agent) {
		bAgent = agent;
	}

	public boolean isBThreeUser() {
		return bThreeUser;
	}

	public boolean isHavesalaryid() 
	{
		// True when resource type 12 or type 18 holds at least one entry.
		return this.isHavesalaryid(12)||this.isHavesalaryid(18);
	}
	
	/**
	 * Sets havesalaryid when the type's stored list splits into at least one token; a missing type
	 * returns false at once.
	 */
	public boolean isHavesalaryid(int type)
	{
		StringBuffer str = (StringBuffer) this.res_hm.get(String.valueOf(type));
		if(str==null)
			return false;
		String temparr[] = StringUtils.split(str.toString(), ",");
		if(temparr.length!=0)
		    this.havesalaryid = true;
		return this.havesalaryid;
	}

	/**
	 * Same test as isHavesalaryid(int), recorded in havetemplateid.
	 */
	public boolean isHavetemplateid(int type) 
	{
		StringBuffer str = (StringBuffer) this.res_hm.get(String.valueOf(type));
		if(str==null)
			return false;
		String[] temparr = StringUtils.split(str.toString(), ",");
		if(temparr.length!=0)
		    this.havetemplateid= true;
		return this.havetemplateid;
	}
}
