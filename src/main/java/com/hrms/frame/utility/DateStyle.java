package com.hrms.frame.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>Title:DateStyle</p>
 * <p>Description:系统日期、时间的取得及格式化</p>
 */
public class DateStyle {

	/** 对象创建时的日期时间 */
	private Date date;

	/**
	 * 以当前日期时间创建
	 */
	public DateStyle() {
		this.date = new Date();
	}

	/**
	 * 按格式输出日期
	 * @param date
	 * @param pattern 格式，如yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public static String dateformat(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 取得系统当前时间
	 * @return yyyy-MM-dd HH:mm:ss，如2024-03-05 14:07:09
	 */
	public static String getSystemTime() {
		return dateformat(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 取得系统当前日期
	 * @return 当前日期的DateStyle对象
	 */
	public static DateStyle getSystemDate() {
		return new DateStyle();
	}

	/**
	 * 日期部分
	 * @return yyyy-MM-dd，如2024-03-05
	 */
	public String getDateString() {
		return dateformat(this.date, "yyyy-MM-dd");
	}

	/**
	 * 解析yyyy-MM-dd格式的日期，其后的时间部分不计。
	 * Null or text that is not such a date gives the current date, so the result is never null.
	 * @param strdate 如2024-03-05
	 * @return
	 */
	public static Date parseDate(String strdate) {
		if (strdate != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			sdf.setLenient(false);
			try {
				return sdf.parse(strdate.trim());
			} catch (ParseException e) {
				// falls back to the current date below
			}
		}
		return new Date();
	}
}
