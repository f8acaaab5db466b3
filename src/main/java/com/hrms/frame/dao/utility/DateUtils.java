package com.hrms.frame.dao.utility;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * <p>Title:DateUtils</p>
 * <p>Description:日期处理工具类，供数据模型及各业务类使用</p>
 */
public class DateUtils {

	private DateUtils() {
	}

	/**
	 * 取得年份
	 * @param date
	 * @return 四位年份
	 */
	public static int getYear(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.YEAR);
	}

	/**
	 * 取得月份，从1开始（一月为1）
	 * @param date
	 * @return 1-12
	 */
	public static int getMonth(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.MONTH) + 1;
	}

	/**
	 * 取得当月的日
	 * @param date
	 * @return 1-31
	 */
	public static int getDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 按年、月（从1开始）、日构造日期，时间为当天零点。
	 * Out-of-range parts roll over as Calendar does, so month 2 day 30 gives a day in March.
	 * @param year
	 * @param month 1-12
	 * @param day
	 * @return
	 */
	public static Date getDate(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day);
		return c.getTime();
	}

	/**
	 * 按格式解析日期字符串。Text after the pattern (a time part, say) is ignored.
	 * @param text 日期字符串
	 * @param pattern 格式，如yyyy-MM-dd
	 * @return 日期，null或不能解析时返回null
	 */
	public static Date getDate(String text, String pattern) {
		if (text == null || text.trim().length() == 0)
			return null;
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		sdf.setLenient(false);
		try {
			return sdf.parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 按格式输出日期
	 * @param date
	 * @param pattern 格式，如yyyy-MM-dd HH:mm:ss
	 * @return 日期字符串，date为null时返回""
	 */
	public static String format(Date date, String pattern) {
		if (date == null)
			return "";
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 按yyyy-MM-dd输出日期，不含时间
	 * @param date
	 * @return 日期字符串，date为null时返回""
	 */
	public static String FormatDate(Date date) {
		return format(date, "yyyy-MM-dd");
	}

	/**
	 * 转换为Timestamp
	 * @param date
	 * @return date为null时返回null
	 */
	public static Timestamp getTimestamp(Date date) {
		if (date == null)
			return null;
		return new Timestamp(date.getTime());
	}

	/**
	 * 转换为Timestamp
	 * @param calendar
	 * @return calendar为null时返回null
	 */
	public static Timestamp getTimestamp(Calendar calendar) {
		if (calendar == null)
			return null;
		return new Timestamp(calendar.getTimeInMillis());
	}

	/**
	 * 按格式解析字符串为Timestamp
	 * @param text
	 * @param pattern
	 * @return 文本为空或不能解析时返回null
	 */
	public static Timestamp getTimestamp(String text, String pattern) {
		return getTimestamp(getDate(text, pattern));
	}

	/**
	 * 两个日期相差的天数（b减a），按日历日计算，不计时分秒。
	 * For example a=2024-01-31 23:00 and b=2024-02-01 01:00 give 1, and swapping them gives -1.
	 * @param a 起始日期
	 * @param b 结束日期
	 * @return b晚于a时为正数
	 */
	public static int dayDiff(Date a, Date b) {
		return (int) (dayNumber(b) - dayNumber(a));
	}

	/**
	 * Days since 1970-01-01 of the local calendar day of the date, so daylight saving changes do
	 * not shift the count.
	 */
	private static long dayNumber(Date date) {
		long millis = date.getTime();
		millis += TimeZone.getDefault().getOffset(millis);
		return Math.floorDiv(millis, 24L * 60 * 60 * 1000);
	}
}
