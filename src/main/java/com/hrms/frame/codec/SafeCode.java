package com.hrms.frame.codec;

import java.io.UnsupportedEncodingException;

/**
 * <p>Title:SafeCode</p>
 * <p>Description:前后台交换数据的编码及关键字符过滤</p>
 */
public class SafeCode {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/** 需要过滤的字符，与FULLWIDTH中同一位置的全角字符一一对应 */
	private static final String KEYCHARS = "<>\"';()+";
	/** 替代字符（与FrameAction过滤请求参数所用的相同） */
	private static final String FULLWIDTH = "＜＞＂＇；〔〕＋";

	private SafeCode() {
	}

	/**
	 * 加密送往前台的文本（如数据集的sql），由ajax服务还原。
	 * The text's UTF-8 bytes are written as upper-case hex digits, two per byte, so "a b" gives
	 * "612062". The result holds only 0-9 and A-F: it passes unchanged through a JavaScript string,
	 * a URL, XML and keyWord_filter. Null gives "".
	 * @param text 原文
	 * @return 密文
	 */
	public static String encrypt(String text) {
		if (text == null)
			return "";
		byte[] bytes;
		try {
			bytes = text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.getMessage());
		}
		StringBuffer buf = new StringBuffer(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			buf.append(HEX[(bytes[i] >> 4) & 0x0F]);
			buf.append(HEX[bytes[i] & 0x0F]);
		}
		return buf.toString();
	}

	/**
	 * 解密前台送回的文本，encrypt的逆过程：each two hex digits give one UTF-8 byte, so "612062"
	 * gives "a b". Null gives "". An odd length, or a pair that is not a hex number, throws.
	 * @param text 密文
	 * @return 原文
	 */
	public static String decrypt(String text) {
		if (text == null)
			return "";
		if (text.length() % 2 != 0)
			throw new IllegalArgumentException(text);
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) Integer.parseInt(text.substring(i * 2, i * 2 + 2), 16);
		try {
			return new String(bytes, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * 编码送往前台显示的提示信息，前台用JavaScript的unescape还原。
	 * Same form as JavaScript escape(): letters, digits and @*_+-./ stay, other characters below
	 * 256 become %XX and the rest %uXXXX, so "成功 ok" gives "%u6210%u529F%20ok". The result is
	 * plain ASCII whatever encoding the XML declares. Null gives "".
	 * @param text
	 * @return
	 */
	public static String encode(String text) {
		if (text == null)
			return "";
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') || (ch >= '0' && ch <= '9')
					|| "@*_+-./".indexOf(ch) != -1) {
				buf.append(ch);
			} else if (ch < 256) {
				buf.append('%');
				buf.append(HEX[(ch >> 4) & 0x0F]);
				buf.append(HEX[ch & 0x0F]);
			} else {
				buf.append("%u");
				buf.append(HEX[(ch >> 12) & 0x0F]);
				buf.append(HEX[(ch >> 8) & 0x0F]);
				buf.append(HEX[(ch >> 4) & 0x0F]);
				buf.append(HEX[ch & 0x0F]);
			}
		}
		return buf.toString();
	}

	/**
	 * 去掉XML中不允许出现的字符（控制字符、不成对的代理字符、FFFE/FFFF），其余不变。
	 * Markup characters such as &lt; are kept: the XML writer (JDOM) escapes them, while the
	 * characters removed here would make it fail. Null gives "", never null.
	 * @param text
	 * @return
	 */
	public static String filter_xml(String text) {
		if (text == null)
			return "";
		StringBuffer buf = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (Character.isHighSurrogate(ch)) {
				// only a complete surrogate pair is a character XML allows
				if (i + 1 < text.length() && Character.isLowSurrogate(text.charAt(i + 1))) {
					buf.append(ch);
					buf.append(text.charAt(i + 1));
					i++;
				}
			} else if (ch == 0x9 || ch == 0xA || ch == 0xD
					|| (ch >= 0x20 && ch <= 0xD7FF)
					|| (ch >= 0xE000 && ch <= 0xFFFD)) {
				buf.append(ch);
			}
		}
		return buf.toString();
	}

	/**
	 * 关键字符过滤：把 &lt; &gt; " ' ; ( ) + 换成全角的 ＜ ＞ ＂ ＇ ； 〔 〕 ＋，
	 * 与FrameAction对请求参数的过滤相同，so "a='1'" gives "a=＇1＇". keyWord_reback undoes it.
	 * Null is returned unchanged.
	 * @param text
	 * @return
	 */
	public static String keyWord_filter(String text) {
		return replaceChars(text, KEYCHARS, FULLWIDTH);
	}

	/**
	 * 关键字符还原：keyWord_filter的逆过程，把全角替代字符换回原来的字符，
	 * so "a=＇1＇" gives "a='1'". Null is returned unchanged.
	 * @param text
	 * @return
	 */
	public static String keyWord_reback(String text) {
		return replaceChars(text, FULLWIDTH, KEYCHARS);
	}

	/**
	 * Replaces each character of from found in text with the character at the same place in to.
	 */
	private static String replaceChars(String text, String from, String to) {
		if (text == null)
			return null;
		StringBuffer buf = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			int idx = from.indexOf(ch);
			if (idx == -1)
				buf.append(ch);
			else
				buf.append(to.charAt(idx));
		}
		return buf.toString();
	}
}
