package com.hrms.hjsj.sys;

import com.hrms.frame.dao.ContentDAO;
import com.hrms.struts.constant.SystemConfig;
import com.hrms.struts.valueobject.UserView;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.log4j.Category;

/**
 * Locks an account after too many failed logons within a time span. The failures are counted in
 * this process (per user name, ignoring case) and cleared by a successful logon. The settings are
 * read like UserView.isLockedLogin reads them: the SYS_SYS_PARAM constant first, then
 * system.properties.
 * <ul>
 * <li>account_logon_interval: the span in minutes; without it nothing is counted or locked
 * (isLockedLogin then ignores locks too).</li>
 * <li>account_logon_failedcount: failures within the span that lock the account, 3 when not
 * set.</li>
 * </ul>
 * The lock is what isLockedLogin reads: operuser.state=0 for an operator account, otherwise
 * the logon lock field (constant SS_LOGIN_LOCK_FIELD) set to "1" in the employee's &lt;pre&gt;A01
 * row of each logon base (constant SS_LOGIN), matched on the logon name field.
 */
public class SecurityLock {
	private static Category cat = Category.getInstance(SecurityLock.class.getName());
	/** failures that lock when account_logon_failedcount is not set */
	private static final int DEFAULT_FAILED_COUNT = 3;
	/** lower-case user name to the times (Long, ms) of its failures within the span */
	private static HashMap counter = new HashMap();
	private Connection conn;

	public SecurityLock(Connection conn) {
		this.conn = conn;
	}

	/**
	 * Records one failed logon of the user. When the failures within the span reach the limit,
	 * the account is locked and its count starts again.
	 * @param userview the user that failed to log on
	 * @return true when the limit was reached (the account is locked)
	 */
	public boolean isOverLoginFailedCount(UserView userview) {
		double interval = getSetting("account_logon_interval", -1);
		if (interval <= 0)
			return false;
		int limit = (int) getSetting("account_logon_failedcount", DEFAULT_FAILED_COUNT);
		String username = userview.getUserName();
		if (!addFailure(username, (long) (interval * 60 * 1000), limit))
			return false;
		try {
			lock(username);
		} catch (SQLException ex) {
			cat.error("lock of " + username + " failed: " + ex.getMessage());
		}
		return true;
	}

	/**
	 * Forgets the failed logons of the user (after a successful logon).
	 */
	public static synchronized void clearCounter(String username) {
		counter.remove(username.toLowerCase());
	}

	/**
	 * Adds a failure now, drops those older than span.
	 * @return true when the failures left reach limit; the user's count is then cleared
	 */
	private static synchronized boolean addFailure(String username, long span, int limit) {
		String key = username.toLowerCase();
		ArrayList times = (ArrayList) counter.get(key);
		if (times == null) {
			times = new ArrayList();
			counter.put(key, times);
		}
		long now = System.currentTimeMillis();
		for (Iterator i = times.iterator(); i.hasNext();) {
			if (now - ((Long) i.next()).longValue() > span)
				i.remove();
		}
		times.add(Long.valueOf(now));
		if (times.size() < limit)
			return false;
		counter.remove(key);
		return true;
	}

	/**
	 * Locks the operator account of that name, or when there is none the employee accounts.
	 */
	private void lock(String username) throws SQLException {
		ContentDAO dao = new ContentDAO(this.conn);
		ArrayList values = new ArrayList();
		values.add(username.toLowerCase());
		if (dao.update("update operuser set state=0 where lower(username)=?", values) > 0)
			return;
		String lockfield = ConstantParamter.getLogonLockField();
		ArrayList dblist = ConstantParamter.getLoginDbNameList();
		if (lockfield.length() == 0 || dblist == null)
			return;
		String userfield = ConstantParamter.getLoginUserNameField();
		for (int i = 0; i < dblist.size(); i++) {
			StringBuffer buf = new StringBuffer();
			buf.append("update ");
			buf.append((String) dblist.get(i));
			buf.append("A01 set ");
			buf.append(lockfield);
			buf.append("=? where ");
			buf.append(userfield);
			buf.append("=?");
			values.clear();
			values.add("1");
			values.add(username);
			dao.update(buf.toString(), values);
		}
	}

	/**
	 * A number from the SYS_SYS_PARAM constant or else system.properties; def when neither holds
	 * one.
	 */
	private double getSetting(String name, double def) {
		String value = ConstantParamter.getAttribute(name);
		if (value == null || value.length() == 0)
			value = SystemConfig.getPropertyValue(name);
		if (value.length() == 0 || !NumberUtils.isNumber(value))
			return def;
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException ex) {
			// isNumber also takes forms such as "0x1F" that parseDouble refuses
			return def;
		}
	}
}
