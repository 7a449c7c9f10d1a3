/*
 * Checks that getStringByDateFormat, given an empty string and the HH pattern, prints the current
 * hour in 24-hour form.
 */
package com.caldador.crm.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;

public class DateTimeUtilsTest {

	@Test
	public void theCurrentTimeKeepsItsAfternoonHour() {
		TimeZone zone = TimeZone.getDefault();
		// a zone where it is now 15 o'clock
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Offset (15 − utcHour + 36) % 24 − 12 lies in −12..+11. For example, utcHour 9 gives 42 %
		// 24 − 12 = 6, and 9 + 6 = 15; utcHour 20 gives 7 − 12 = −5, and 20 − 5 = 15. The +36
		// keeps the % operand positive.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (15 - utcHour + 36) % 24 - 12)));
		try {
			assertEquals("15", DateTimeUtils.getStringByDateFormat("", "HH"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
