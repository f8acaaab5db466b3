/*
 * Checks DateUtils conversions, formatting and day differences, and the inverse pairs of SafeCode,
 * with no database or server. Every case uses fixed dates or strings, so the results do not depend
 * on the day of the run.
 */
package com.hrms.frame.dao.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.hrms.frame.codec.SafeCode;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/**
 * The DateUtils rules ContentModel, IdMgr, Factor and EncryptLockClient rely on, and the
 * inverse pairs of SafeCode.
 */
public class DateUtilsTest {

	@Test
	public void monthIsOneBasedAndGetDateRoundTripsThroughFormat() {
		// getDate takes a one-based month, so 3 is March and formats as 03.
		Date date = DateUtils.getDate(2024, 3, 5);
		assertEquals(2024, DateUtils.getYear(date));
		assertEquals(3, DateUtils.getMonth(date));
		assertEquals(5, DateUtils.getDay(date));
		assertEquals("2024-03-05", DateUtils.format(date, "yyyy-MM-dd"));
		assertEquals("2024-03-05", DateUtils.FormatDate(date));
		assertEquals(date, DateUtils.getDate(DateUtils.format(date, "yyyy-MM-dd"), "yyyy-MM-dd"));
		// A null date formats as "" instead of throwing.
		assertEquals("", DateUtils.FormatDate(null));
	}

	@Test
	public void getTimestampIsNullSafe() {
		// Each overload answers null for null input, and the string overload also answers null for
		// an empty string.
		assertNull(DateUtils.getTimestamp((Date) null));
		assertNull(DateUtils.getTimestamp((Calendar) null));
		assertNull(DateUtils.getTimestamp((String) null, "yyyy-MM-dd"));
		assertNull(DateUtils.getTimestamp("", "yyyy-MM-dd"));
		assertEquals(DateUtils.getDate(2024, 1, 31).getTime(),
				DateUtils.getTimestamp("2024-01-31", "yyyy-MM-dd").getTime());
		assertEquals("2024-01-31 08:09:10", DateUtils.format(
				DateUtils.getTimestamp("2024-01-31 08:09:10", "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"));
	}

	@Test
	public void dayDiffIsSecondMinusFirstInCalendarDays() {
		// Jan 31 23:00 and Feb 1 00:00 are one hour apart yet count as one day, so days are
		// counted by calendar date, not by 24-hour spans.
		Calendar late = Calendar.getInstance();
		late.setTime(DateUtils.getDate(2024, 1, 31));
		late.set(Calendar.HOUR_OF_DAY, 23);
		Date jan31 = late.getTime();
		Date feb1 = DateUtils.getDate(2024, 2, 1);
		assertEquals(1, DateUtils.dayDiff(jan31, feb1));
		assertEquals(-1, DateUtils.dayDiff(feb1, jan31));
		// 2024 is a leap year: 14 days from Feb 15 to Feb 29, then 16 more to Mar 16, giving 30.
		assertEquals(30, DateUtils.dayDiff(DateUtils.getDate(2024, 2, 15), DateUtils.getDate(2024, 3, 16)));
		assertEquals(0, DateUtils.dayDiff(feb1, feb1));
	}

	@Test
	public void safeCodeInversePairs() {
		String sql = "select a0101 from A01 where a0100='001' and (x<1 or y>2+3);";
		// The filtered text must hold no quote and no parenthesis, and keyWord_reback must restore
		// the original exactly.
		String filtered = SafeCode.keyWord_filter(sql);
		assertEquals(-1, filtered.indexOf('\''));
		assertEquals(-1, filtered.indexOf('('));
		assertEquals(sql, SafeCode.keyWord_reback(filtered));
		String encrypted = SafeCode.encrypt("select 姓名 from A01");
		// encrypt yields upper-case hex digits only, which keyWord_filter leaves unchanged.
		assertEquals(true, encrypted.matches("[0-9A-F]*"));
		assertEquals(encrypted, SafeCode.keyWord_filter(encrypted));
		assertEquals("select 姓名 from A01", new String(hexBytes(encrypted), java.nio.charset.StandardCharsets.UTF_8));
	}

	/** What the ajax service must do to reverse SafeCode.encrypt. */
	private static byte[] hexBytes(String hex) {
		// Two hex digits per byte; the result is read as UTF-8 above, so encrypt is expected to
		// give the hex of the text's UTF-8 bytes.
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return bytes;
	}
}
