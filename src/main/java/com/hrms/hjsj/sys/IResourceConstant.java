/*
 * Defines 38 int constants, numbered 0 through 37 with no gaps or repeats, that identify kinds of
 * resource such as cards, reports, rosters, payroll and insurance categories, attendance shifts,
 * appraisal templates and organisation libraries, so a resource kind can be passed, stored or
 * compared as a plain number.
 */
package com.hrms.hjsj.sys;

public interface IResourceConstant {
    /**
     * These are compile-time constants whose values are copied into the code that uses them, so
     * renumbering one means recompiling that code, and any numbers already stored would then point
     * to a different kind.
     */
    public static final int CARD =0;
	public static final int REPORT=1;
	public static final int LEXPR=2;
	public static final int STATICS=3;
	public static final int MUSTER=4;
	public static final int HIGHMUSTER=5;
	public static final int LAWRULE=6;
	
	public static final int RSBD=7;// 人事异动
	public static final int GZBD=8;// 工资变动 
	public static final int INVEST=9;// 投资管理 
	public static final int TRAINJOB=10;//岗位培训 
	public static final int ANNOUNCE=11;// 公告类别
	public static final int GZ_SET=12;//工资类别
	public static final int LAWRULE_FILE=13; // 制度制度
	
	
	public static final int ARCH_TYPE=14;//档案自定义分类
	public static final int KQ_MACH=15;	
	
	public static final int MEDIA_EMP=16;	//多媒体 
	
	
	public static final int INS_BD=17;		//保险办理
	public static final int INS_SET=18;		//保险类别
	
	public static final int DOCTYPE=19;		//文种
	
	public static final int GZ_CHART=20;	//工资图表
	
	public static final int KNOWTYPE=21;	//知识类别
	
	public static final int KH_MODULE=22;	//绩效考核模版维护
	
	public static final int KH_FIELD=23;	//绩效考核指标维护
	
	public static final int KQ_BASE_CLASS=24;		//考勤基本班次
	
	public static final int CUSTOM_REPORT=25;	//自定义统计功能权限
	public static final int KQ_CLASS_GROUP=26;  //考勤班组
	/**员工信息服务管理->门户风格管理->功能权限管理func_id*/
	public static final int PORTAL=27;
	/**功能权限类型*/
	public static final int GZ_REPORT_STYLE=28;
	/**党组织库*/
	public static final int PARTY = 29;
	/**党员库*/
	public static final int MEMBER = 30;
	/**单位库*/
	public static final int ORG_BD=31;
	/**岗位库*/
	public static final int POS_BD=32;
	/**人事异动事件优先级维护*/
	public static final int KEY_EVENT=33;
	/**审批/申请机构*/
	public static final int PSORGANS=34;
	/**绩效评估部门*/
	public static final int PSORGANS_JCG=35;
	/**绩效评估方案*/
	public static final int PSORGANS_FG=36;
	/**绩效评估关系*/
	public static final int PSORGANS_GX=37;
}
