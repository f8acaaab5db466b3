/*
 * Keeps an in-memory record of running operations so that BusinessProcess can refuse overlapping
 * calls. A caller checks isLocked, adds a key with addlock before running, and removes it with
 * removelock afterwards. Keys are either a bare function id or username_functionId. The stored
 * value is the user who took the lock.
 */
package com.hrms.struts.facade.transaction;

import org.apache.commons.collections.FastHashMap;
import org.apache.commons.lang.StringUtils;

/**
 * 功能描述：对每一个事务加上锁，防止重复操作
 */

public class TransLock {
	/**
	 * Static, so every caller in the same class loader shares one map, and nothing survives a
	 * restart.
	 */
	private static FastHashMap lockMap = new FastHashMap();

	public TransLock() {
	}

	/**
	 * 加锁操作
	 * 
	 * @param func_id
	 *            功能号
	 */
	public static void addlock(String func_id, String username) {
		lockMap.put(func_id, username);
	}

	/**
	 * 清锁操作
	 * 
	 * @param func_id
	 */
	public static void removelock(String func_id) {

		lockMap.remove(func_id);
	}

	/**
	 * 检查是否加锁
	 * 
	 * @param func_id
	 * @return
	 */
	public static boolean isLocked(String func_id) {

		return lockMap.containsKey(func_id);
	}

	/**
	 * 检查是否加锁
	 * 
	 * @param func_id
	 *            :当前功能号
	 * @param username
	 *            :用户名
	 * @param link_funcid
	 *            :关连功能号组,使用逗号分隔
	 * @return
	 */

	public static boolean isLocked(String func_id, String username, String link_funcid) {

		// Example: user u1, function F1 and link "F2,F3" check u1_F1, then u1_F2 and u1_F3. Only
		// the same user's keys count, and bare function-id keys are not seen here.
		if (link_funcid == null || link_funcid.length() == 0) // 关连功能号为空
		{
			return lockMap.containsKey(new StringBuffer().append(username).append("_").append(func_id).toString());
		} else {
			boolean block = false;
			block = lockMap.containsKey(new StringBuffer().append(username).append("_").append(func_id).toString()); // 检查当前功能号是否锁定
			if (block)
				return block;
			String func_ids[] = StringUtils.split(link_funcid, ","); // 分组
			for (int i = 0; i < func_ids.length; i++) {
				String lockname = new StringBuffer().append(username).append("_").append(func_ids[i]).toString();
				block = lockMap.containsKey(lockname);
				if (block)
					break;
			}
			return block;
		}

	}
}
