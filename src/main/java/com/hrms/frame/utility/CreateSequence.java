package com.hrms.frame.utility;

import java.util.UUID;

/**
 * <p>Title:CreateSequence</p>
 * <p>Description:产生唯一序号</p>
 */
public class CreateSequence {

	private CreateSequence() {
	}

	/**
	 * 取得唯一序号：随机UUID的32位大写十六进制数字，不含连字符，
	 * 如3F2504E04F8911D39A0C0305E82C3301。Only letters and digits, so it can be part of an
	 * index name (DbWizard.addIndex) and fits the 38-character GUID key columns.
	 * @return
	 */
	public static String getUUID() {
		String uuid = UUID.randomUUID().toString();
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < uuid.length(); i++) {
			char ch = uuid.charAt(i);
			if (ch != '-')
				buf.append(Character.toUpperCase(ch));
		}
		return buf.toString();
	}
}
