package com.hrms.hjsj.sys;

/**
 * Module slots of the licence, shared by every EncryptLockClient (interface fields are static).
 * Slot i is the module of licence tag module_names[i], the order EncryptLockClient's
 * setEveryModuleCount and exchangeglockString use: 0-22 single modules, 23-27 the group pools,
 * 28-52 the later modules. 53 slots.
 */
public interface ModuleConstant {
	/**
	 * Points left per slot: -1 unlimited, 0 not licensed (or used up), n points left. All slots
	 * start at 0 and are filled from the licence (or the trial fragment).
	 */
	public static final int[] module_count = {
			0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,
			0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,
			0,0,0,0,0,0,0,0,0,0,0,0,0
	};
	/**
	 * Users charged per slot, as ",user1,user2," (lower case). Each entry starts as "," alone:
	 * isBmodule reads a one-character entry of a used-up slot as "no user may enter".
	 */
	public static final String[] module_user = {
			",",",",",",",",",",",",",",",",",",",",",",",",
			",",",",",",",",",",",",",",",",",",",",",",",",
			",",",",",",",",",",",",",",",",",",",",",",",",
			",",",",",",",",",",",",",",",",",",",",",",",",
			",",",",",",",",","
	};
	/**
	 * Display name of each slot: the licence tag that fills it.
	 */
	public static final String[] module_names = {
			"EMSS","MASS","TRSS","PRSS","RESS","ATSS",
			"ATMA","REMA","SAMA","PRMA","TRMA","BAMA",
			"GZZD","BBGL","BXFL","HTGL","BGGJ","RMGL",
			"CGZS","FZJC","RSYD","CC","EATSS","GRP_BPS_BASIC",
			"GRP_BPS_BUSSINESS","GRP_ESS_EBASIC","GRP_ESS_MBASIC","GRP_ESS_BUSSINESS","BSGZ","MBO",
			"ZPMH","DTGH","GZRZ","DAGL","ZCZM","YDHW",
			"COMP","JXGL","GXGL","ZXXX","ZXKS","LCSJ",
			"XZYS","JJGZ","OKR","ZCPS","WJDC","SZPY",
			"KQSB","JXKH","ZZZD","WZP","ZZGL"
	};
}
