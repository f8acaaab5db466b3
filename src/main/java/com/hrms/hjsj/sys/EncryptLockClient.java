/*
 * Works out which modules this installation may use and how many users each may have, then tracks
 * which users hold those seats. The constructor sets everything up. It builds a built-in trial
 * license fragment and reads the service host and port from SystemConfig. getSoftLicense then gets
 * a license string, either from the license file or over a socket from a lock service, and
 * setModuleCount parses it into module_count. After that, addUser, removeUser, replaceUser and
 * isBmodule keep per-module user lists in module_user as comma-delimited strings and move seats in
 * module_count. ilocktype selects between the XML-fragment license (1) and the older
 * "count:bitmask" form (0), and most queries branch on it.
 */
package com.hrms.hjsj.sys;

import com.hrms.frame.dao.utility.DateUtils;
import com.hrms.struts.constant.SystemConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringReader;
import java.net.Socket;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.prefs.Preferences;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Category;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class EncryptLockClient
		implements ModuleConstant, Serializable {
	private String host_ip;
	private int port;
	private String strlicense;
	/**
	 * Starts at 60 and is overwritten by getCurrent_date() in the constructor (trial case) and on
	 * every getUseddays() call.
	 */
	private int useddays = 60; /* 已使用天数 */
	/**
	 * Days still usable. It stays -1 unless set: from a LEFTDAYS element or service reply, by
	 * getUseddays for trial and file licenses, or by getUseddays back to -1 when a file license
	 * has testflag other than "1".
	 */
	private int mayusedays = -1;

	/**
	 * True while the license came from the socket service; cleared when the license file supplies
	 * it. getNewLicense uses it to decide how to describe expiry.
	 */
	private boolean bLockService = true;
	/**
	 * Set true as soon as any reply line is read from the service, and set false again on a
	 * LOCKNOEXIST reply; reconnect does nothing while it is false.
	 */
	private boolean bHaveLock = false;
	/**
	 * Turned on by setEveryModuleCount when any GRP_ element is parsed; afterwards addUser and
	 * isBmodule charge seats to group slots 23-27 instead of the module's own slot.
	 */
	private boolean bCtrlByGrp = false; /* 集团控制按部门来控制 */
	private int teststage = 0; /* 第一阶段,第二个阶段 */
	private boolean bmodule = true;
	private static transient Category cat = Category
			.getInstance("com.hrms.hjsj.sys.EncryptLockClient");
	/**
	 * 0 means strlicense has the old "count:bitmask" form, 1 means it is an XML element fragment;
	 * set while fetching the license and by the constructor's config-failure path.
	 */
	private int ilocktype = 0;
	/**
	 * Trial license fragment, 3 seats per module and WBOC 0, used whenever no real license can be
	 * obtained.
	 */
	private StringBuffer testlicense = new StringBuffer();
	private boolean btest = false; /* 是否是测试授权 */
	private boolean bOvertest = false; /* 试用版是否超出期限了 */
	/**
	 * Ten characters taken from the license file text, later parsed as yyyy-MM-dd by getUseddays
	 * and isBOvertest.
	 */
	private String appdate = ""; /* 如果是限时版,则这里记录授权日期 */
	private String firstdate = "";
	/**
	 * First character of the license file text; "1" makes getUseddays and isBOvertest count days
	 * from appdate.
	 */
	private String testflag = "0"; /* 授权文件中的标志,为1时表示限时授权 */
	/**
	 * Overwritten by a numeric VER element (values of 721 and above are reset to 70) and set to 30
	 * for an old-form license.
	 */
	private int version = 70; /* 版本号 */
	/**
	 * Only changes when a VER_S element holds exactly "0" or "1"; any other text leaves the
	 * previous value.
	 */
	private int version_flag = 1; /* 加密锁版本标志 */

	public int getVersion_flag() {
		return version_flag;
	}

	public void setVersion_flag(int version_flag) {
		this.version_flag = version_flag;
	}

	/**
	 * Parsed from the WBOC element's text in setModuleCount.
	 */
	private int wboc = 0;

	/**
	 * Client port sent to the lock service by getNewLockSoftLicense; it stays 0 if config reading
	 * fails before the assignment.
	 */
	private int webport;
	private boolean bLockUsed = false; // 加密锁是否被其它机器使用
	private String strError; // 错误信息

	public EncryptLockClient(String webthost, int webport) // 构造函数
	{

		String strlocktype = "0";
		try {
			// The trial fragment is built first because getSoftLicense falls back to it when the
			// service or file gives nothing usable.
			testlicense.append(
					"<EMSS>3</EMSS><MASS>3</MASS><TRSS>3</TRSS><PRSS>3</PRSS><RESS>3</RESS><ATSS>3</ATSS><EATSS>3</EATSS>");
			testlicense.append(
					"<ATMA>3</ATMA><REMA>3</REMA><SAMA>3</SAMA><PRMA>3</PRMA><TRMA>3</TRMA><BAMA>3</BAMA><GZZD>3</GZZD>");
			testlicense.append(
					"<BGGJ>3</BGGJ><BBGL>3</BBGL><HTGL>3</HTGL><BXFL>3</BXFL><RMGL>3</RMGL><CGZS>3</CGZS>");
			testlicense.append(
					"<FZJC>3</FZJC><RSYD>3</RSYD><BSGZ>3</BSGZ><MBO>3</MBO><DTGH>3</DTGH><WBOC>0</WBOC><ZPMH>3</ZPMH><GZRZ>3</GZRZ><DAGL>3</DAGL><ZCZM>3</ZCZM><YDHW>3</YDHW><COMP>3</COMP>");
			testlicense
					.append("<JXGL>3</JXGL><GXGL>3</GXGL><ZXKS>3</ZXKS><ZXXX>3</ZXXX>");
			testlicense.append(
					"<LCSJ>3</LCSJ><XZYS>3</XZYS><JJGZ>3</JJGZ><OKR>3</OKR><ZCPS>3</ZCPS><WJDC>3</WJDC>");
			testlicense.append("<SZPY>3</SZPY><KQSB>3</KQSB><JXKH>3</JXKH>");
			testlicense.append("<ZZZD>3</ZZZD><WZP>3</WZP><ZZGL>3</ZZGL>");
			// An empty lock_version is replaced by a fixed label so the VER element always has
			// text.
			String lockver = SystemConfig.getPropertyValue("lock_version");
			if (lockver.equalsIgnoreCase("") || lockver.length() == 0) // 未定义
			{
				lockver = "试用版不区分版本号";
			}
			testlicense.append("<VER>");
			testlicense.append(lockver);
			testlicense.append("</VER>");

			host_ip = SystemConfig.getProperty("hrpserver");
			port = Integer.parseInt(SystemConfig.getProperty("port"));
			this.webport = webport;
		} catch (Exception ee) {
			host_ip = "127.0.0.1";
			ilocktype = 1;
			port = 7800;
		}
		// Nothing assigns strlicense before this point, so this block runs on every construction.
		if (strlicense == null || strlicense.equals("")) {
			strlicense = getSoftLicense(webthost);
			// Old-form license: the prefix before ':' is "m" for unlimited (-1), "u" for occupied
			// (0) or a number. Any other text makes parseInt throw out of the constructor. The
			// count is copied into the first 17 slots.
			if (ilocktype == 0) {
				int count = 0;
				String strcount = getLicenseCountByOldLock();
				if (strcount.equalsIgnoreCase("m")) // 不限点
					count = -1;
				else if (strcount.equalsIgnoreCase("u")) // 被占用
					count = 0;
				else
					count = Integer.parseInt(strcount);
				for (int i = 0; i < 17; i++)
					module_count[i] = count;
				version = 30;
			}
		}
		// getLicenseCount() is "0" for a trial new-form license or an old-form license with count
		// "0"; only then is the day count refreshed here.
		if (getLicenseCount().equals("0"))
			useddays = getCurrent_date();
	}

	/**
	 * Returns "" when there is no stream or the transformed text is 43 characters or shorter.
	 * Otherwise char 0 goes to testflag, chars 1-10 to appdate, and the text from index 43 is
	 * transformed again with the key from getProductSerialNo(0). A non-empty result makes
	 * getNewLockSoftLicense skip the socket.
	 */
	private String getLicenseFromFile() // 从授权文件读授权信息
	{
		StringBuffer buf = new StringBuffer();
		String tmp = SystemConfig.getLicenseStream();
		if (tmp.length() == 0)
			return "";
		Des des = new Des();
		tmp = des.DecryPwdStr(tmp, "LICENSE_FILE_KEY_PLACEHOLDER");
		String key = des.getProductSerialNo(0); // 得到的产品序列号
		// At exactly 43 characters, substring(43) would be empty, so the shortcut also covers that
		// case.
		if (tmp.length() <= 43)
			return "";
		appdate = tmp.substring(1, 11); // 授权日期
		testflag = tmp.substring(0, 1); // 标志
		String license = tmp.substring(43); // 授权产品底版
		license = des.DecryPwdStr(license, key);
		buf.append(license);
		return buf.toString();
	}

	/**
	 * Each module_user entry is a lowercased ",id,id," list. Removing a listed user gives the seat
	 * back by adding 1 to that module's count; modules that do not list the user are left alone.
	 * Always returns true. Example: ",tom,ann," with removeUser("Ann") gives ",tom," and the count
	 * goes from 0 to 1.
	 */
	public boolean removeUser(String userid) // 人力资源信息管理删除人员时，如果此人员被模块使用，则需要做移动操作
	{
		boolean bflag = true;
		String temp = "," + userid + ",";
		for (int i = 0; i < module_count.length; i++) {
			String users = module_user[i]
					.toLowerCase();
			if (users.indexOf(temp.toLowerCase()) != -1) {
				module_user[i] = users.replaceFirst("," + userid.toLowerCase()
						+ ",", ",");
				module_count[i] = module_count[i] + 1;
			}
		}
		return bflag;
	}

	/**
	 * Renames a user in every module list that contains them; seat counts do not change. Always
	 * returns true.
	 */
	public boolean replaceUser(String newuserid, String olduserid) // 人员变化时，如果此人员被模块使用，则需要做移动操作
	{
		boolean bflag = true;
		String temp = "," + olduserid + ",";
		for (int i = 0; i < module_count.length; i++) {
			String users = module_user[i]
					.toLowerCase();
			if (users.indexOf(temp.toLowerCase()) != -1)
				module_user[i] = users.replaceFirst(temp,
						"," + newuserid.toLowerCase() + ",");
		}
		return bflag;
	}

	/**
	 * Collects the display names of every module whose list holds the user, joined by "、"; the
	 * last separator is trimmed, and "" is returned when there are none.
	 */
	public String getTheUserAccessModule(String username) // 得到某人使用的模块名称
	{
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < module_user.length; i++) {
			String users = module_user[i]
					.toLowerCase();
			int idx = users.indexOf("," + username.toLowerCase() + ",");
			if (idx != -1) {
				buf.append(module_names[i]);
				buf.append("、");
			}
		}
		if (buf.length() > 0)
			buf.setLength(buf.length() - 1);
		return buf.toString();
	}

	/**
	 * Records a user against a module's seats. Old-form licenses skip tracking and always allow.
	 * Returns false only when no seat is left for a new user, or under group control when the
	 * module's own count is 0.
	 */
	public boolean addUser(String userid, int module) // 人力资源信息管理增加人员时，则增加模块使用人员
	{
		boolean bflag = true;

		if (ilocktype == 0) // 旧锁不做控制
			return true;
		// Under group control the seat is charged to a group slot (25, 26, 24 or 23). Modules 34,
		// 50 and 51, and any module not listed, keep their own slot. The module's own count is
		// still checked first.
		if (isBCtrlByGrp()) // 集团控制
		{
			int idx = 0;
			idx = module;
			switch (module) {
				case 0:
				case 2:
				case 3:
				case 4:
				case 5:
				case 22:
				case 29:
				case 32:
				case 35:
				case 44:
				case 48:
				case 52:
					idx = 25;
					break;
				case 1:
					idx = 26;
					break;
				case 6:
				case 7:
				case 9:
				case 10:
				case 17:
				case 21:
				case 36:
				case 39:
				case 40:
				case 45:
				case 46:
				case 47:
				case 49:
					idx = 24;
					break;
				case 8:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 18:
				case 19:
				case 20:
				case 28:
				case 31:
				case 33:
				case 37:
				case 38:
				case 41:
				case 42:
				case 43:
					idx = 23;
					break;
				case 34:
				case 50:
				case 51:
					idx = module;
					break;
				default:
					break;
			}
			if (module_count[module] == 0) // 未授权,不允许添加
				return false;
			module = idx;

		}
		String users = module_user[module]
				.toLowerCase();
		int mod_count = module_count[module];
		// -1 means unlimited: the user is allowed but not written into the list.
		if (mod_count == -1) /* 不限点 */
			return true;
		String temp = "," + userid + ",";
		// With no seats left, only users already in the list pass.
		if (mod_count == 0) // 点数已用完
		{
			if (users.indexOf(temp.toLowerCase()) != -1)
				return true;
			else
				return false;
		}
		// A user already listed costs nothing. A new user is appended and takes one seat. Example:
		// count 2 and list "," become ",A," and 1. The list is stored without lowercasing, and
		// lookups lowercase it.
		if (users.indexOf(temp.toLowerCase()) == -1) {
			users = users + userid + ",";
			module_user[module] = users;
			module_count[module] = module_count[module] - 1;
		}
		return bflag;
	}

	/**
	 * Expects enddate as yyyyMMdd. Returns -1 when the date has passed or cannot be parsed,
	 * otherwise the whole days left, with the division truncating. Example: 30 hours before the
	 * end date gives 1.
	 */
	private int getLeftDays(String enddate) {
		int days = -1;
		try {
			Date today = new Date(); /* 系统当前日期 */
			long ll = today.getTime();
			long yy = 0;
			SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
			StringBuffer buf = new StringBuffer();
			buf.append(enddate.substring(0, 4));
			buf.append("-");
			buf.append(enddate.substring(4, 6));
			buf.append("-");
			buf.append(enddate.substring(6));
			Date date = dateformat.parse(buf.toString());
			yy = date.getTime();
			if (ll > yy) /* 当前日期已超过到期日期 */
				return days;
			ll = (yy - ll) / (1000 * 60 * 60 * 24);
			return Math.abs(Math.round(ll));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return days;
	}

	/**
	 * Returns the whole days since the stored first-use timestamp, or 60 on first use. Example:
	 * stored 10.5 days ago gives 10.
	 */
	public int getCurrent_date() /* 得到已使用天数 */
	{
		Properties properties = new Properties();
		// Relative path, so the properties file lives in the process working directory.
		java.io.File file = new File(("middleware.properties"));
		String currentdate = null;
		java.util.prefs.Preferences sysdata = java.util.prefs.Preferences
				.userRoot().node("/com/sunway/spc");
		try {
			if (file.exists()) /* 标识文件存在 */
			{
				properties.load(new FileInputStream(file));
			}
			currentdate = properties.getProperty("java.middleware.date");
			// The Preferences entry replaces the value just read from the file, so only the
			// Preferences node decides whether a timestamp exists.
			currentdate = sysdata.get("lastdate", null);
		} catch (Exception ee) {
			ee.printStackTrace();
		}

		Date today = new Date();
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String temp = simple.format(today);
		CipherBox cipherbox = new CipherBox("CIPHER_KEY_PLACEHOLDER");
		// First use: the current time is encoded with CipherBox and stored under both file keys
		// and in Preferences. The method then returns 60, which getTeststage maps to stage 2 and
		// getUseddays turns into 0 trial days left.
		if (currentdate == null || currentdate.equals("")) {
			temp = cipherbox.EncrypData(temp);
			properties.setProperty("java.middleware.date", temp);
			properties.setProperty("java.middleware.lastdate", temp);
			try {
				properties
						.store(new FileOutputStream(file), "#you are welcome!");
				sysdata.put("lastdate", temp);
			} catch (Exception eee) {
				eee.printStackTrace();
			}
			return 60;
		} else
		/* 已经保存了当前日期 */
		{
			currentdate = cipherbox.DecrypData(currentdate);
			String lastdate = properties
					.getProperty("java.middleware.lastdate");
			// lastdate also comes from the Preferences entry, so currentdate and lastdate are the
			// same stored value.
			lastdate = sysdata.get("lastdate", null);
			lastdate = cipherbox.DecrypData(lastdate);
			long ll = today.getTime();
			long yy = 0;
			long last = 0;
			try {
				SimpleDateFormat dateformat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date date = dateformat.parse(currentdate);
				yy = date.getTime();
				Date ldate = dateformat.parse(lastdate);
				last = ldate.getTime();
				// A clock earlier than the stored time is treated as tampering and reported as 60
				// days used.
				if (ll < last) /* 小于上次系统的日期,则认为是篡改过直接验证失败 */
					return 60;
			} catch (Exception ee) {
				ee.printStackTrace();
			}
			ll = (ll - yy) / (1000 * 60 * 60 * 24);
			return Math.abs(Math.round(ll));
		}
	}

	/**
	 * Builds a display string from an old-form license. For each '1' at position i after the colon
	 * it adds module_names[i], then appends a label for the count prefix: unlimited for "m", trial
	 * for "0", otherwise the count in parentheses. Example: "5:101" gives names 0 and 2 followed
	 * by "(5)".
	 */
	private String getOldLicense() {
		int idx = strlicense.indexOf(":");
		StringBuffer temp = new StringBuffer();
		char c;
		String strmodule = strlicense.substring(idx + 1);
		for (int i = 0; i < strmodule.length(); i++) {
			c = strmodule.charAt(i);
			if (c == '1') {
				temp.append(module_names[i]);
				temp.append(",");
			}
		}
		if (temp.length() > 0)
			temp.setLength(temp.length() - 1);
		String strtemp = getLicenseCountByOldLock();
		if (strtemp.equalsIgnoreCase("m")) // 不限点
			temp.append("(不限点)");
		else if (strtemp.equalsIgnoreCase("0")) // 试用版
			temp.append("(试用版,限时限点)");
		else {
			temp.append("(");
			temp.append(strtemp);
			temp.append(")");
		}
		return temp.toString();
	}

	/**
	 * Turns one license element into "name(count)". Group tags clear bflag. Under group control,
	 * non-group modules other than ZCZM show a check mark instead of a number, and 65535 always
	 * shows as unlimited. A tag with no known name leaves the text starting with '(' and yields
	 * "", which the caller skips.
	 */
	private String getEveryModuleLicense(Element element) {
		boolean bflag = true;
		StringBuffer strmodule = new StringBuffer();

		String strcount = element.getText();
		String name = element.getName();
		if (name.equalsIgnoreCase("EMSS"))
		{
			strmodule.append(module_names[0]);
		}
		if (name.equalsIgnoreCase("MASS"))
		{
			strmodule.append(module_names[1]);
		}
		if (name.equalsIgnoreCase("TRSS"))
		{
			strmodule.append(module_names[2]);
		}
		if (name.equalsIgnoreCase("PRSS"))
		{
			strmodule.append(module_names[3]);
		}
		if (name.equalsIgnoreCase("RESS"))
		{
			strmodule.append(module_names[4]);
		}

		if (name.equalsIgnoreCase("ATSS"))
		{
			strmodule.append(module_names[5]);
		}

		if (name.equalsIgnoreCase("ATMA"))
		{
			strmodule.append(module_names[6]);
		}
		if (name.equalsIgnoreCase("REMA"))
		{
			strmodule.append(module_names[7]);
		}
		if (name.equalsIgnoreCase("SAMA"))
		{
			strmodule.append(module_names[8]);
		}

		if (name.equalsIgnoreCase("PRMA"))
		{
			strmodule.append(module_names[9]);
		}
		if (name.equalsIgnoreCase("TRMA"))
		{
			strmodule.append(module_names[10]);
		}

		if (name.equalsIgnoreCase("BAMA"))
		{
			strmodule.append(module_names[11]);
		}

		if (name.equalsIgnoreCase("GZZD"))
		{
			strmodule.append(module_names[12]);
		}

		if (name.equalsIgnoreCase("BBGL"))
		{
			strmodule.append(module_names[13]);
		}

		if (name.equalsIgnoreCase("BXFL"))
		{
			strmodule.append(module_names[14]);
		}

		if (name.equalsIgnoreCase("HTGL"))
		{
			strmodule.append(module_names[15]);
		}
		if (name.equalsIgnoreCase("BGGJ"))
		{
			strmodule.append(module_names[16]);
		}
		if (name.equalsIgnoreCase("RMGL"))
		{
			strmodule.append(module_names[17]);
		}

		if (name.equalsIgnoreCase("CGZS"))
		{
			strmodule.append(module_names[18]);
		}

		if (name.equalsIgnoreCase("FZJC"))
		{
			strmodule.append(module_names[19]);
		}

		if (name.equalsIgnoreCase("RSYD"))
		{
			strmodule.append(module_names[20]);
		}

		if (name.equalsIgnoreCase("CC"))
		{
			strmodule.append(module_names[21]);
		}
		if (name.equalsIgnoreCase("EATSS"))
		{
			strmodule.append(module_names[22]);
		}
		if (name.equalsIgnoreCase("BSGZ"))
		{
			strmodule.append(module_names[28]);
		}
		if (name.equalsIgnoreCase("MBO"))
		{
			strmodule.append(module_names[29]);
		}
		if (name.equalsIgnoreCase("ZPMH"))
		{
			strmodule.append(module_names[30]);
		}
		if (name.equalsIgnoreCase("DTGH"))
		{
			strmodule.append(module_names[31]);
		}
		if (name.equalsIgnoreCase("GZRZ"))
		{
			strmodule.append(module_names[32]);
		}
		if (name.equalsIgnoreCase("DAGL"))
		{
			strmodule.append(module_names[33]);
		}
		if (name.equalsIgnoreCase("ZCZM"))
		{
			strmodule.append(module_names[34]);
		}
		if (name.equalsIgnoreCase("YDHW"))
		{
			strmodule.append(module_names[35]);
		}
		if (name.equalsIgnoreCase("COMP"))
		{
			strmodule.append(module_names[36]);
		}
		if (name.equalsIgnoreCase("JXGL"))
		{
			strmodule.append(module_names[37]);
		}
		if (name.equalsIgnoreCase("GXGL"))
		{
			strmodule.append(module_names[38]);
		}
		if (name.equalsIgnoreCase("ZXXX"))
		{
			strmodule.append(module_names[39]);
		}
		if (name.equalsIgnoreCase("ZXKS"))
		{
			strmodule.append(module_names[40]);
		}
		if (name.equalsIgnoreCase("LCSJ"))
		{
			strmodule.append(module_names[41]);
		}
		if (name.equalsIgnoreCase("XZYS"))
		{
			strmodule.append(module_names[42]);
		}
		if (name.equalsIgnoreCase("JJGZ"))
		{
			strmodule.append(module_names[43]);
		}
		if (name.equalsIgnoreCase("OKR"))
		{
			strmodule.append(module_names[44]);
		}
		if (name.equalsIgnoreCase("ZCPS"))
		{
			strmodule.append(module_names[45]);
		}
		if (name.equalsIgnoreCase("WJDC"))
		{
			strmodule.append(module_names[46]);
		}
		if (name.equalsIgnoreCase("SZPY"))
		{
			strmodule.append(module_names[47]);
		}
		if (name.equalsIgnoreCase("KQSB"))
		{
			strmodule.append(module_names[48]);
		}
		if (name.equalsIgnoreCase("JXKH"))
		{
			strmodule.append(module_names[49]);
		}
		if (name.equalsIgnoreCase("ZZZD"))
		{
			strmodule.append(module_names[50]);
		}
		if (name.equalsIgnoreCase("WZP"))
		{
			strmodule.append(module_names[51]);
		}
		if (name.equalsIgnoreCase("ZZGL"))
		{
			strmodule.append(module_names[52]);
		}
		if (name.equalsIgnoreCase("GRP_BPS_BASIC")) // 集团控制的模块组
		{
			strmodule.append(module_names[23]);
			bflag = false;
		}
		if (name.equalsIgnoreCase("GRP_BPS_BUSSINESS")) // 集团控制的模块组
		{
			strmodule.append(module_names[24]);
			bflag = false;
		}
		if (name.equalsIgnoreCase("GRP_ESS_EBASIC")) // 集团控制的模块组
		{
			strmodule.append(module_names[25]);
			bflag = false;
		}
		if (name.equalsIgnoreCase("GRP_ESS_MBASIC")) // 集团控制的模块组
		{
			strmodule.append(module_names[26]);
			bflag = false;
		}
		if (name.equalsIgnoreCase("GRP_ESS_BUSSINESS")) // 集团控制的模块组
		{
			strmodule.append(module_names[27]);
			bflag = false;
		}
		strmodule.append("(");
		if (strcount.equals("65535"))
			strmodule.append("不限点");
		else if (bCtrlByGrp && bflag && !name.equalsIgnoreCase("ZCZM"))
			strmodule.append("√");
		else
			strmodule.append(strcount);
		strmodule.append(")");
		if (strmodule.charAt(0) == '(')
			strmodule.setLength(0);
		return strmodule.toString();
	}

	/**
	 * The fragment is wrapped in a <module> root so SAXBuilder can parse it as one document.
	 */
	private String getNewLicense() {
		SAXBuilder saxbuilder = new SAXBuilder();
		StringBuffer strxml = new StringBuffer();
		strxml.append("<?xml version='1.0' encoding='GB2312'?>");
		strxml.append("<module>");
		strxml.append(strlicense);
		strxml.append("</module>");
		StringReader reader = new StringReader(strxml.toString());
		String strcount;
		String strmodule;
		Element node;
		strxml.setLength(0);
		try {
			Document doc = saxbuilder.build(reader);
			Element root = doc.getRootElement(); // <module>
			List list = root.getChildren();
			for (int i = 0; i < list.size(); i++) {
				node = (Element) list.get(i);
				strcount = node.getText();
				// VER, VER_S and WBOC are handled here and skipped before the count check; VER_S
				// only updates version_flag and adds no text.
				if (node.getName().equalsIgnoreCase("VER")) // 版本号
				{
					strxml.append("加密锁版本(WEB");
					strxml.append(node.getText());
					strxml.append("),");
					continue;
				}
				if (node.getName().equalsIgnoreCase("VER_S")) // 版本号标志
				{
					if (strcount.equalsIgnoreCase("0")
							|| strcount.equalsIgnoreCase("1"))
						version_flag = Integer.parseInt(strcount);
					continue;

				}
				if (node.getName().equalsIgnoreCase("WBOC"))
				{
					// The machine-read count is hidden when group control is on.
					if (!bCtrlByGrp) // 集团控制时不显示
					{
						strxml.append("绩效机读(");
						strxml.append(node.getText());
						strxml.append("),");
					}
					continue;
				}
				if (node.getName().equalsIgnoreCase("LEFTDAYS")) // 剩余天数
				{
					// A LEFTDAYS value of -1 is left out, and LEFTDAYS is only shown for service
					// licenses.
					if (!strcount.equalsIgnoreCase("-1") && bLockService) {
						strxml.append("加密锁还差(");
						strxml.append(node.getText());
						strxml.append(")天到期,");
					}
				} else if (node.getName().equalsIgnoreCase("EXPIREDATE")) // 到期日期
				{
					if (bLockService) {
						strxml.append("到期日期为：");
						strxml.append(node.getText());
						strxml.append(",");
					} else {
						String enddate = node.getText();
						int days = getLeftDays(enddate);
						strxml.append("加密锁还差(");
						strxml.append(String.valueOf(days));
						strxml.append(")天到期,");
						strxml.append("到期日期为：");
						strxml.append(node.getText());
						strxml.append(",");
					}
				} else if (strcount != null && !strcount.equals("")
						&& !strcount.equals("0")) {
					strmodule = getEveryModuleLicense(node);
					if (strmodule.length() > 0) {
						strxml.append(strmodule);
						strxml.append(",");
					}
				}
			}
			// Drops the trailing comma. If nothing was appended, setLength(-1) throws and the
			// catch returns the empty buffer.
			strxml.setLength(strxml.length() - 1);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return strxml.toString();
	}

	public String getAllModuleName() {
		String modulename = "";
		switch (ilocktype) {
			case 1:
				modulename = getNewLicense();
				break;
			default:
				modulename = getOldLicense();
				break;
		}
		cat.debug("priv_modulename=" + modulename);
		return modulename;
	}

	/**
	 * True when the module has seats left or is unlimited (-1); indexes past the array give false.
	 */
	public boolean isHaveBM(int module) // 是否有新增模块的功能
	{
		if (module >= module_count.length)
			return false;
		if (module_count[module] <= 0 && module_count[module] != -1)
			return false;

		return true;
	}

	/**
	 * Checks the old-form bitmask. It returns false when there is no license, no colon, the
	 * character is not '1', or the index is past the end.
	 */
	private boolean isHaveTheModule(int module) // 判断是否有指模块
	{
		if (strlicense == null || strlicense.equals(""))
			return false;
		else {
			int idx;
			idx = strlicense.indexOf(":");
			if (idx == -1)
				return false;
			String strmodule = strlicense.substring(idx + 1);
			try {
				char c = strmodule.charAt(module);
				if (c != '1')
					return false;
			} catch (Exception ee) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A new-form license reports "0" when in trial and a fixed "100" otherwise; an old-form
	 * license reports its prefix text.
	 */
	public String getLicenseCount() {
		String strnumber = "0";
		switch (ilocktype) {
			case 1:
				if (btest)
					strnumber = "0";
				else
					strnumber = "100";
				break;
			default:
				strnumber = getLicenseCountByOldLock();
				break;
		}
		return strnumber;
	}

	/**
	 * Returns the live array, so callers' writes change this object's seat counts.
	 */
	public int[] getPrivModule() {
		return module_count;
	}

	/**
	 * Returns ",35," when slot 35 has seats or is unlimited, otherwise "".
	 */
	public String getModuleLicense() {
		StringBuffer buf = new StringBuffer();
		if (module_count[35] > 0 || module_count[35] == -1)
			buf.append(",35,");
		return buf.toString();
	}

	/**
	 * Text before the first ':' ("m", "u", "p…" or a number), or "0" when there is no license or
	 * no colon.
	 */
	private String getLicenseCountByOldLock() {
		if (strlicense == null || strlicense.equals("")) {
			return "0";
		} else {
			int idx;
			idx = strlicense.indexOf(":");
			if (idx == -1)
				return "0";
			String strnumber = strlicense.substring(0, idx);
			return strnumber;
		}
	}

	/**
	 * Only for new-form licenses: a trial fragment is parsed as is. A non-trial fragment that
	 * setModuleCount reports as giving nothing is replaced by the trial fragment and marked as
	 * trial. The first parse has already written its counts; the trial parse overwrites the
	 * matching slots.
	 */
	private String getSoftLicense(String clienthost) {

		String temp = "";

		temp = getNewLockSoftLicense(clienthost);
		if (ilocktype == 1) {
			if (btest) // 试用模块
				setModuleCount(temp); // 赋予试用点数
			else if (!setModuleCount(temp)) /*
											 * 模块未授权,赋予测试点数
											 */
			{
				setModuleCount(testlicense.toString()); // 赋予试用点数
				temp = testlicense.toString();
				btest = true; /* 模块未授权,按试用来处理 */
			}

		}
		return temp;
	}

	public int getModuleCount(int module) {
		if (module >= module_count.length)
			return 0;
		return module_count[module];
	}

	/**
	 * Writes one element's count into its slot. Empty text becomes 0, and 65535 becomes -1
	 * (unlimited). Returns false only for a count of 0. The flag looks only at the text, so any
	 * element with other text, VER and WBOC included, yields true.
	 */
	private boolean setEveryModuleCount(Element element) {
		boolean flag = true;
		String strcount = element.getText();
		if (strcount == null || strcount.equals(""))
			strcount = "0";
		if (strcount.equals("0"))
			flag = false;
		if (strcount.equals("65535")) // 不限人数
			strcount = "-1";
		String name = element.getName();
		if (name.equalsIgnoreCase("EMSS"))
		{
			module_count[0] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("MASS"))
		{
			module_count[1] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("TRSS"))
		{
			module_count[2] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("PRSS"))
		{
			module_count[3] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("RESS"))
		{
			module_count[4] = Integer.parseInt(strcount);
		}

		if (name.equalsIgnoreCase("ATSS"))
		{
			module_count[5] = Integer.parseInt(strcount);
		}

		if (name.equalsIgnoreCase("ATMA"))
		{
			module_count[6] = Integer.parseInt(strcount);
			// The group copy into the matching SS slot only happens if a GRP_ element came earlier
			// in document order, because bCtrlByGrp is set only when one is parsed.
			if (bCtrlByGrp)
				module_count[5] = module_count[6];
		}
		if (name.equalsIgnoreCase("REMA"))
		{
			module_count[7] = Integer.parseInt(strcount);
			if (bCtrlByGrp)
				module_count[4] = module_count[7];
		}
		if (name.equalsIgnoreCase("SAMA"))
		{
			module_count[8] = Integer.parseInt(strcount);
		}

		if (name.equalsIgnoreCase("PRMA"))
		{
			module_count[9] = Integer.parseInt(strcount);
			if (bCtrlByGrp)
				module_count[3] = module_count[9];
		}

		if (name.equalsIgnoreCase("TRMA"))
		{
			module_count[10] = Integer.parseInt(strcount);
			if (bCtrlByGrp)
				module_count[2] = module_count[10];
		}

		if (name.equalsIgnoreCase("BAMA"))
		{
			module_count[11] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("GZZD"))
		{
			module_count[12] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("BBGL"))
		{
			module_count[13] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("BXFL"))
		{
			module_count[14] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("HTGL"))
		{
			module_count[15] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("BGGJ"))
		{
			module_count[16] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("RMGL"))
		{
			module_count[17] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("CGZS"))
		{
			module_count[18] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("FZJC"))
		{
			module_count[19] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("RSYD"))
		{
			module_count[20] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("CC"))
		{
			module_count[21] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("EATSS"))
		{
			module_count[22] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("BSGZ"))
		{
			module_count[28] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("MBO"))
		{
			module_count[29] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("ZPMH"))
		{
			module_count[30] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("DTGH"))
		{
			module_count[31] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("GZRZ"))
		{
			module_count[32] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("DAGL"))
		{
			module_count[33] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("ZCZM"))
		{
			module_count[34] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("YDHW"))
		{
			module_count[35] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("COMP"))
		{
			module_count[36] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("JXGL"))
		{
			module_count[37] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("GXGL"))
		{
			module_count[38] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("ZXXX"))
		{
			module_count[39] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("ZXKS"))
		{
			module_count[40] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("LCSJ"))
		{
			module_count[41] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("XZYS"))
		{
			module_count[42] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("JJGZ"))
		{
			module_count[43] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("OKR"))
		{
			module_count[44] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("ZCPS"))
		{
			module_count[45] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("WJDC"))
		{
			module_count[46] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("SZPY"))
		{
			module_count[47] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("KQSB"))
		{
			module_count[48] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("JXKH"))
		{
			module_count[49] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("ZZZD"))
		{
			module_count[50] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("WZP"))
		{
			module_count[51] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("ZZGL"))
		{
			module_count[52] = Integer.parseInt(strcount);
		}
		if (name.equalsIgnoreCase("GRP_BPS_BASIC")) // 集团控制的模块组
		{
			module_count[23] = Integer.parseInt(strcount);
			bCtrlByGrp = true;
		}
		if (name.equalsIgnoreCase("GRP_BPS_BUSSINESS")) // 集团控制的模块组
		{
			module_count[24] = Integer.parseInt(strcount);
			bCtrlByGrp = true;
		}
		if (name.equalsIgnoreCase("GRP_ESS_EBASIC")) // 集团控制的模块组
		{
			module_count[25] = Integer.parseInt(strcount);
			bCtrlByGrp = true;
		}
		if (name.equalsIgnoreCase("GRP_ESS_MBASIC")) // 集团控制的模块组
		{
			module_count[26] = Integer.parseInt(strcount);
			bCtrlByGrp = true;
		}
		if (name.equalsIgnoreCase("GRP_ESS_BUSSINESS")) // 集团控制的模块组
		{
			module_count[27] = Integer.parseInt(strcount);
			bCtrlByGrp = true;
		}
		// Non-numeric text in a counted tag makes parseInt throw; setModuleCount catches this and
		// stops at that element, keeping counts already written.
		if (name.equalsIgnoreCase("LEFTDAYS")) // 剩余天数
		{
			mayusedays = Integer.parseInt(strcount);
		}
		return flag;
	}

	/**
	 * VER_S is handled and skipped first. Every other element goes through setEveryModuleCount,
	 * and VER and WBOC also update version and wboc. On a parse error the counts set so far stay
	 * and the flag gathered so far is returned.
	 */
	private boolean setModuleCount(String strlicense) // 设置模块的点数,返回值表示有没有1点可用的模块
	{
		boolean bflag = false;
		SAXBuilder saxbuilder = new SAXBuilder();
		StringBuffer strxml = new StringBuffer();
		strxml.append("<?xml version='1.0' encoding='GB2312'?>");
		strxml.append("<module>");
		strxml.append(strlicense);
		strxml.append("</module>");
		StringReader reader = new StringReader(strxml.toString());
		try {
			Document doc = saxbuilder.build(reader);
			Element root = doc.getRootElement(); // <module>
			List list = root.getChildren();
			Element node;
			String strcount;
			int i;
			for (i = 0; i < list.size(); i++) {
				node = (Element) list.get(i);
				strcount = node.getText();
				if (node.getName().equalsIgnoreCase("VER_S")) // 版本号标志
				{
					if (strcount.equalsIgnoreCase("0")
							|| strcount.equalsIgnoreCase("1"))
						version_flag = Integer.parseInt(strcount);
					continue;
				}
				if (setEveryModuleCount(node))
					bflag = true;
				if (node.getName().equalsIgnoreCase("VER")) // 版本号
				{
					String tmp = node.getText();
					if (StringUtils.isNumeric(tmp))
						version = Integer.parseInt(node.getText());
					// Any numeric version of 721 or more is reset to 70.
					if (version >= 721)
						version = 70;
				}

				if (node.getName().equalsIgnoreCase("WBOC"))
					wboc = Integer.parseInt(node.getText());
			}
			cat.debug("every module priv count=" + module_count.toString());
		} catch (Exception ex) {
			System.out.println("strlicense=" + strlicense);
			ex.printStackTrace();
		}

		return bflag;
	}

	/**
	 * Asks the service again and only refreshes mayusedays and btest; module counts and strlicense
	 * are not re-parsed. Returns 0 when there is no lock or the reply is handled, 1 on LOCKNOEXIST
	 * while a lock was seen before, and 2 on any exception, such as a failed connection or a null
	 * reply.
	 */
	public int reconnect(String clienthost, int clientport) {
		if (!isBHaveLock())
			return 0;
		Socket socket = null;
		StringBuffer strcontent = null;
		String strresult = null;
		try {
			strcontent = new StringBuffer();
			// Request layout: "7:0:", a fixed client id, ":420:", then client host and port,
			// separated by colons.
			strcontent.append("7:0:"); // 用户
			strcontent.append("hj-ehr");
			strcontent.append(":420:");
			strcontent.append(clienthost);
			strcontent.append(":");
			strcontent.append(clientport);
			socket = new Socket(host_ip, port);
			BufferedReader in = new BufferedReader(
					new InputStreamReader(socket.getInputStream()));
			PrintWriter out = new PrintWriter(socket.getOutputStream());
			out.write(strcontent.toString());
			out.flush();
			strresult = in.readLine();
			// Replies of two characters or fewer are used as they are; longer ones go through
			// SimpleCipher first.
			if (strresult != null && strresult.length() > 2) {
				SimpleCipher simplecipher = new SimpleCipher("CIPHER_KEY_PLACEHOLDER");
				strresult = simplecipher.DecrypData(strresult);
			}
			int idx;
			idx = strresult.indexOf(":");
			cat.debug("source_str=" + strresult);
			if (idx != -1) {
				String strnumber = strresult.substring(0, idx);
				String strmodule = strresult.substring(idx + 1);
				if (strnumber.equalsIgnoreCase("m")) // 不限点
				{
					int lidx = strmodule.indexOf("<LEFTDAYS>");
					if (lidx != -1) /*
									 * 加密锁剩余天数判断,如果为0,强行按测试版方式来处理
									 */
					{
						// The offset 10 is the length of "<LEFTDAYS>". Example:
						// "...<LEFTDAYS>0</LEFTDAYS>" gives 0 days, and btest is forced to true.
						String strdays = strmodule.substring(lidx + 10);
						lidx = strdays.indexOf("</LEFTDAYS>");
						strdays = strdays.substring(0, lidx);
						mayusedays = Integer.parseInt(strdays);
						if (mayusedays == 0)
							btest = true;
					}
				}
				return 0;
			} else if (strresult.equalsIgnoreCase("LOCKNOEXIST")) // 连接不到加密锁
			{
				if (!bHaveLock) {
					return 0;
				} else
					return 1;
			} else {
				int lidx = strresult.indexOf("<LEFTDAYS>");
				if (lidx != -1) /*
								 * 加密锁剩余天数判断,如果为0,强行按测试版方式来处理
								 */
				{
					String strdays = strresult.substring(lidx + 10);
					strresult = strresult.substring(0, lidx);
					lidx = strdays.indexOf("</LEFTDAYS>");
					strdays = strdays.substring(0, lidx);
					mayusedays = Integer.parseInt(strdays);
					if (mayusedays == 0)
						btest = true;
				}
				return 0;
			}

		} catch (Exception seee) {
			return 2;
		} finally {
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (Exception ee) {

			}
		}
	}

	/**
	 * Tries the license file first and otherwise the service. Returns the license text and sets
	 * ilocktype, btest, bHaveLock and bLockUsed as side effects. Any exception falls back to the
	 * trial fragment.
	 */
	private String getNewLockSoftLicense(String clienthost) {
		Socket socket = null;
		StringBuffer strcontent = null;
		String strresult = null;
		try {
			strresult = getLicenseFromFile();
			if (strresult.length() > 0) {
				ilocktype = 1;
				cat.debug("source_str=" + strresult);
				bLockService = false;
				return strresult;
			}
			strcontent = new StringBuffer();

			strcontent.append("7:0:"); // 用户
			strcontent.append("hj-ehr");
			strcontent.append(":420:");
			strcontent.append(clienthost);
			strcontent.append(":");
			strcontent.append(webport);

			{
				socket = new Socket(host_ip, port);

				BufferedReader in = new BufferedReader(
						new InputStreamReader(socket.getInputStream()));
				PrintWriter out = new PrintWriter(socket.getOutputStream());
				out.write(strcontent.toString());
				out.flush();
				strresult = in.readLine();
				if (strresult != null && strresult.length() > 2) {
					SimpleCipher simplecipher = new SimpleCipher("CIPHER_KEY_PLACEHOLDER");
					strresult = simplecipher.DecrypData(strresult);

				}
				int idx;
				idx = strresult.indexOf(":");
				cat.debug("source_str=" + strresult);
				// Set before the reply is examined; the LOCKNOEXIST branch resets it.
				bHaveLock = true;
				if (idx != -1) {
					String strnumber = strresult.substring(0, idx);
					String strmodule = strresult.substring(idx + 1);
					// "m" means unlimited. The LEFTDAYS part is cut off, and the remaining bitmask
					// is expanded into a fragment with 65535 per set position.
					if (strnumber.equalsIgnoreCase("m")) // 不限点
					{
						int lidx = strmodule.indexOf("<LEFTDAYS>");
						if (lidx != -1) /*
										 * 加密锁剩余天数判断,如果为0,强行按测试版方式来处理
										 */
						{
							String strdays = strmodule
									.substring(lidx + 10);
							strmodule = strmodule.substring(0, lidx);
							lidx = strdays.indexOf("</LEFTDAYS>");
							strdays = strdays.substring(0, lidx);
							mayusedays = Integer.parseInt(strdays);
							if (mayusedays == 0)
								btest = true;
						}
						strresult = exchangeglockString(strmodule);
						ilocktype = 1;
					} else if (strnumber.startsWith("p")) {
						String count = strnumber.substring(1);
						StringBuffer strtmp = new StringBuffer();
						for (int i = 0; i < strmodule.length(); i++) {
							if (strmodule.charAt(i) == '1') {
								switch (i) {
									case 0:
										strtmp.append("<EMSS>65535</EMSS>");
										break;
									case 1:
										strtmp.append("<MASS>65535</MASS>");
										break;
									case 2:
										strtmp.append("<TRSS>65535</TRSS>");
										break;
									case 3:
										strtmp.append("<PRSS>65535</PRSS>");
									default:
										break;
								}
							}
						}
						String temp = strtmp.toString();
						temp = temp.replaceAll("65535", count);
						strresult = temp;
						ilocktype = 1;
					} else if (strnumber.equalsIgnoreCase("u")) // 被占用
					{
						bLockUsed = true;
						strError = "加密锁被" + strmodule
								+ "占用,要想更换服务器,请重启加密锁服务!";
					} else {
						// Any other prefix is taken as an old-form "count:bitmask" license and
						// returned unchanged.
						ilocktype = 0;
					}
				} else if (strresult.equalsIgnoreCase("LOCKNOEXIST")) { // 试用
					bHaveLock = false;
					strresult = testlicense.toString();
					ilocktype = 1;
					btest = true;
				} else
					ilocktype = 1;
				cat.debug("strlicense=" + strresult);
				cat.debug("ilocktype=" + ilocktype);
			}
		} catch (SocketException se) // 通加密锁服务没启动则转为试用
		{
			se.printStackTrace();
			strresult = testlicense.toString(); // 没启动通加密锁服务,则搞成试用模块
			ilocktype = 1;
			btest = true; // 试用模块
		} catch (Exception seee) {
			seee.printStackTrace();
			strresult = testlicense.toString();
			ilocktype = 1;
			btest = true; // 试用模块
		} finally {
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (Exception ee) {

			}
		}
		return strresult;
	}

	/**
	 * Expands a bitmask into an XML fragment with 65535 for each set position; positions 23-27
	 * have no tag. Anything from <EXPIREDATE> onward is removed first. A VER element from
	 * lock_version, or a fixed label when that is empty, is appended.
	 */
	private String exchangeglockString(String strmodule) {
		char c;
		StringBuffer strtmp = new StringBuffer();
		int lidx = strmodule.indexOf("<EXPIREDATE>");
		if (lidx != -1) {
			strmodule = strmodule.substring(0, lidx);
		}

		// Masks shorter than 40 are padded with '1', so every missing position up to 39 counts as
		// licensed. Example: "11" becomes 40 ones. Positions 40-52 only appear when the mask
		// itself is that long.
		strmodule = StringUtils.rightPad(strmodule, 40, '1');
		for (int i = 0; i < strmodule.length(); i++) {
			c = strmodule.charAt(i);
			if (c == '1') {
				switch (i) {
					case 0:
						strtmp.append("<EMSS>65535</EMSS>");
						break;
					case 1:
						strtmp.append("<MASS>65535</MASS>");
						break;
					case 2:
						strtmp.append("<TRSS>65535</TRSS>");
						break;
					case 3:
						strtmp.append("<PRSS>65535</PRSS>");
						break;
					case 4:
						strtmp.append("<RESS>65535</RESS>");
						break;
					case 5:
						strtmp.append("<ATSS>65535</ATSS>");
						break;
					case 6:
						strtmp.append("<ATMA>65535</ATMA>");
						break;
					case 7:
						strtmp.append("<REMA>65535</REMA>");
						break;
					case 8:
						strtmp.append("<SAMA>65535</SAMA>");
						strtmp.append("");
						break;
					case 9:
						strtmp.append("<PRMA>65535</PRMA>");
						break;
					case 10:
						strtmp.append("<TRMA>65535</TRMA>");
						break;
					case 11:
						strtmp.append("<BAMA>65535</BAMA>");
						break;
					case 12:
						strtmp.append("<GZZD>65535</GZZD>");
						break;
					case 13:
						strtmp.append("<BBGL>65535</BBGL>");
						break;
					case 14:
						strtmp.append("<BXFL>65535</BXFL>");
						break;
					case 15:
						strtmp.append("<HTGL>65535</HTGL>");
						break;
					case 16:
						strtmp.append("<BGGJ>65535</BGGJ>");
						break;
					case 17:
						strtmp.append("<RMGL>65535</RMGL>");
						break;
					case 18:
						strtmp.append("<CGZS>65535</CGZS>");
						break;
					case 19:
						strtmp.append("<FZJC>65535</FZJC>");
						break;
					case 20:
						strtmp.append("<RSYD>65535</RSYD>");
						break;
					case 21:
						strtmp.append("<CC>65535</CC>");
						break;
					case 22:
						strtmp.append("<EATSS>65535</EATSS>");
						break;
					case 28:
						strtmp.append("<BSGZ>65535</BSGZ>");
						break;
					case 29:
						strtmp.append("<MBO>65535</MBO>");
						break;
					case 30:
						strtmp.append("<ZPMH>65535</ZPMH>");
						break;
					case 31:
						strtmp.append("<DTGH>65535</DTGH>");
						break;
					case 32:
						strtmp.append("<GZRZ>65535</GZRZ>");
						break;
					case 33:
						strtmp.append("<DAGL>65535</DAGL>");
						break;
					case 34:
						strtmp.append("<ZCZM>65535</ZCZM>");
						break;
					case 35:
						strtmp.append("<YDHW>65535</YDHW>");
						break;
					case 36:
						strtmp.append("<COMP>65535</COMP>");
						break;
					case 37:
						strtmp.append("<JXGL>65535</JXGL>");
						break;
					case 38:
						strtmp.append("<GXGL>65535</GXGL>");
						break;
					case 39:
						strtmp.append("<ZXXX>65535</ZXXX>");
						break;
					case 40:
						strtmp.append("<ZXKS>65535</ZXKS>");
						break;
					case 41:
						strtmp.append("<LCSJ>65535</LCSJ>");
						break;
					case 42:
						strtmp.append("<XZYS>65535</XZYS>");
						break;
					case 43:
						strtmp.append("<JJGZ>65535</JJGZ>");
						break;
					case 44:
						strtmp.append("<OKR>65535</OKR>");
						break;
					case 45:
						strtmp.append("<ZCPS>65535</ZCPS>");
						break;
					case 46:
						strtmp.append("<WJDC>65535</WJDC>");
						break;
					case 47:
						strtmp.append("<SZPY>65535</SZPY>");
						break;
					case 48:
						strtmp.append("<KQSB>65535</KQSB>");
						break;
					case 49:
						strtmp.append("<JXKH>65535</JXKH>");
						break;
					case 50:
						strtmp.append("<ZZZD>65535</ZZZD>");
						break;
					case 51:
						strtmp.append("<WZP>65535</WZP>");
						break;
					case 52:
						strtmp.append("<ZZGL>65535</ZZGL>");
						break;
					default:
						break;
				}
			}
		}

		String lockver = SystemConfig.getPropertyValue("lock_version");
		if (lockver.equalsIgnoreCase("") || lockver.length() == 0) {
			lockver = "通锁不区分版本号";
		}
		strtmp.append("<VER>");
		strtmp.append(lockver);
		strtmp.append("</VER>");

		String strresult = strtmp.toString();
		return strresult;

	}

	/**
	 * Older request carrying only the client host; the reply is used as an old-form license. Any
	 * failure gives a count of 0 with a run of '1' flags.
	 */
	private String getOldLockSoftLicense(String clienthost) {
		Socket socket = null;
		StringBuffer strcontent = null;
		String strresult = null;
		try {
			strcontent = new StringBuffer();
			strcontent.append("7:0:"); // 用户
			strcontent.append(clienthost);
			socket = new Socket(host_ip, port);

			BufferedReader in = new BufferedReader(
					new InputStreamReader(socket.getInputStream()));
			PrintWriter out = new PrintWriter(socket.getOutputStream());
			out.write(strcontent.toString());
			out.flush();
			strresult = in.readLine();
			if (strresult != null && strresult.length() > 2) {
				SimpleCipher simplecipher = new SimpleCipher("CIPHER_KEY_PLACEHOLDER");
				strresult = simplecipher.DecrypData(strresult);

			}
			cat.debug("strlicense=" + strresult);
		} catch (SocketException se) // 通加密锁服务没启动则转为试用
		{
			strresult = "0:1111111111111111111111"; // 没启动通加密锁服务,则搞成试用模块
		} catch (Exception seee) {
			strresult = "0:1111111111111111111111";
		} finally {
			try {
				if (socket != null) {
					socket.close();
				}
			} catch (Exception ee) {

			}
		}
		return strresult;
	}

	// 以天为单位的试用版
	public int getUseddays() {

		// Recomputed on every call, which also writes the first-use timestamp on the first call.
		useddays = getCurrent_date();
		// Trial: days left = 60 - days used. Example: 45 used gives 15. A file license uses the
		// day difference from appdate only when testflag is "1", and -1 otherwise. Service
		// licenses keep their LEFTDAYS value.
		if (btest)
			this.mayusedays = 60 - useddays;
		else if (!bLockService) {
			int days = DateUtils.dayDiff(new Date(),
					DateUtils.getDate(this.appdate, "yyyy-MM-dd"));
			if (this.testflag.equalsIgnoreCase("1"))
				mayusedays = days;
			else
				mayusedays = -1;
		}

		return useddays;
	}

	/**
	 * Says whether a user may open a module. Old-form licenses check the bitmask. New-form
	 * licenses first map to a group slot under group control, then allow users already listed.
	 * Unlisted users are allowed unless the slot has 0 seats and its list is a single character.
	 * No seat is taken here.
	 */
	public boolean isBmodule(int module, String userid) {
		boolean bhave = false;

		switch (ilocktype) {
			case 1: // 新锁
				if (isBCtrlByGrp()) // 集团控制
				{
					int idx = 0;
					switch (module) {
						case 0:
						case 2:
						case 3:
						case 4:
						case 5:
						case 22:
						case 29:
						case 32:
						case 35:
						case 44:
						case 48:
						case 52:
							idx = 25;
							break;
						case 1:
							idx = 26;
							break;
						case 6:
						case 7:
						case 9:
						case 10:
						case 17:
						case 36:
						case 39:
						case 40:
						case 41:
						case 42:
						case 43:
						case 45:
						case 46:
						case 47:
						case 49:
							idx = 24;
							break;
						case 8:
						case 11:
						case 12:
						case 13:
						case 14:
						case 15:
						case 16:
						case 18:
						case 19:
						case 20:
						case 28:
						case 31:
						case 33:
						case 37:
						case 38:
							idx = 23;
							break;
						case 34:
						case 50:
						case 51:
							idx = module;
							break;
						default:
							break;
					}
					// Under group control, a module whose own count is 0 is refused before the
					// group slot is consulted.
					if (module_count[module] == 0) // 未授权
						return false;
					module = idx;

				}
				int count = module_count[module];
				String users = module_user[module]
						.toLowerCase();
				String temp = "," + userid + ",";
				int idx = users.indexOf(temp.toLowerCase());
				if (idx == -1) // 用户权不存在
				{
					if (count == 0) // 独占控制
					{
						// A one-character list such as "," holds no users; with 0 seats that
						// refuses the user, while a non-empty list still lets them in.
						if (module_user[module].length() == 1) // 独占控制
							bhave = false;
						else
							bhave = true;
					} else
						bhave = true;
				} else
					return true;
				break;

			default:
				bhave = haveModuleByOldLock(module);
				break;

		}
		return bhave;

	}

	/**
	 * With no license or no colon every module is allowed; a flag other than '1', or a position
	 * past the end, refuses it.
	 */
	private boolean haveModuleByOldLock(int module) {
		if (strlicense == null || strlicense.equals("")) {
			return true;
		} else {
			int idx = strlicense.indexOf(":");
			if (idx == -1)
				return true;
			if (cat.isDebugEnabled()) {
				cat.debug("License module=" + strlicense);
			}
			String strmodule = strlicense.substring(idx + 1);
			try {
				char c = strmodule.charAt(module);
				if (c != '1')
					return false;
			} catch (Exception ee) {
				return false;
			}
		}
		return true;
	}

	public void setUseddays(int useddays) {
		this.useddays = useddays;
	}

	public boolean isBtest() {
		return btest;
	}

	public void setBtest(boolean btest) {
		this.btest = btest;
	}

	public int getIlocktype() {
		return ilocktype;
	}

	public void setIlocktype(int ilocktype) {
		this.ilocktype = ilocktype;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getWboc() {
		return wboc;
	}

	public void setWboc(int wboc) {
		this.wboc = wboc;
	}

	public boolean isBLockUsed() {
		return bLockUsed;
	}

	public String getStrError() {
		return strError;
	}

	public boolean isBOvertest() {
		// Only a file license with testflag "1" can expire here. The flag and error text are set
		// when DateUtils.dayDiff(appdate, now) is positive, and only setBOvertest clears them.
		if (testflag.equalsIgnoreCase("1")) {
			int days = DateUtils.dayDiff(
					DateUtils.getDate(this.appdate, "yyyy-MM-dd"), new Date());

			if (days > 0) {
				this.strError = "授权文件过期,请与开发商联系!";
				this.bOvertest = true;
			}
		}
		return bOvertest;
	}

	public void setBOvertest(boolean overtest) {
		this.bOvertest = overtest;
	}

	public int getMayusedays() {
		return mayusedays;
	}

	/**
	 * Non-trial gives 0. In trial, calling getUseddays updates mayusedays, then days 30-40 give
	 * stage 1, 41-60 give stage 2, and anything else gives 0. Example: first use returns 60,
	 * giving stage 2.
	 */
	public int getTeststage() {
		if (!btest)
			return 0;
		int days = 0;
		days = getUseddays();

		if (days >= 30 && days <= 40)
			return 1;
		else if (days > 40 && days <= 60)
			return 2;
		else
			return 0;
	}

	public boolean isBHaveLock() {
		return bHaveLock;
	}

	public boolean isBCtrlByGrp() {
		return bCtrlByGrp;
	}
}
