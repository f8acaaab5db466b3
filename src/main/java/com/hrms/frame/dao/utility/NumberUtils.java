package com.hrms.frame.dao.utility;

/**
 * <p>Title:NumberUtils</p>
 * <p>Description:数值处理工具类</p>
 */
public class NumberUtils {

	private NumberUtils() {
	}

	/**
	 * 把字符串转换成数值对象。
	 * Whole numbers give an Integer, or a Long when they do not fit an int; text with a decimal
	 * point or exponent, or too long for a Long, gives a Double. Surrounding blanks are ignored,
	 * and a blank string gives null like an empty one (ContentModel.setNumber stores null for
	 * both). Text that is not a number throws NumberFormatException.
	 * @param str 数值字符串，如"42"、"-7"、"3.50"
	 * @return Integer、Long或Double，空白时返回null
	 */
	public static Number createNumber(String str) {
		if (str == null)
			return null;
		String text = str.trim();
		if (text.length() == 0)
			return null;
		// Only plain decimal notation: Double alone would also take "NaN", "1d" or hex forms.
		if (!text.matches("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?"))
			throw new NumberFormatException(str + " is not a valid number.");
		if (text.indexOf('.') == -1 && text.indexOf('e') == -1 && text.indexOf('E') == -1) {
			try {
				long lvalue = Long.parseLong(text);
				if (lvalue >= Integer.MIN_VALUE && lvalue <= Integer.MAX_VALUE)
					return Integer.valueOf((int) lvalue);
				return Long.valueOf(lvalue);
			} catch (NumberFormatException e) {
				// too long for a Long: kept as a Double below
			}
		}
		return Double.valueOf(text);
	}
}
