/*
 * Date and time helpers built on SimpleDateFormat and Calendar in the default time zone and
 * locale. Each call creates its own formatter, so no state is shared between calls.
 */
package com.solririo.merchant.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

	// 根据格式 HH:mm 解析时间.
	public static long parseTimeToMillis(String time) {
		long mills;
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		try {
			// Only hour and minute are parsed, so the result counts from the epoch day at that
			// local time; e.g. "08:30" in UTC gives 30600000. A parse failure returns -1, and a
			// null time throws.
			mills = format.parse(time).getTime();
		} catch (ParseException e) {
			mills = -1;
			e.printStackTrace();
		}
		return mills;
	}

	// 获取当前日期.
	public static String getCurrentDate() {
		Date dt;
		String result;
		dt = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		result = formatter.format(dt);
		return result;
	}

	// 获得当前日是星期几索引.
	public static String getWeekdayIndex(Calendar c) {
		String mWay;
		// Numbers the days Monday-first, from Monday as "1" to Sunday as "7".
		switch (c.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY:
			mWay = "7";
			break;
		case Calendar.MONDAY:
			mWay = "1";
			break;
		case Calendar.TUESDAY:
			mWay = "2";
			break;
		case Calendar.WEDNESDAY:
			mWay = "3";
			break;
		case Calendar.THURSDAY:
			mWay = "4";
			break;
		case Calendar.FRIDAY:
			mWay = "5";
			break;
		case Calendar.SATURDAY:
			mWay = "6";
			break;
		default:
			mWay = "1";
			break;
		}
		return mWay;
	}

	public static String formatTime(Date date) {
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		return df.format(date);
	}

	/**
	 * Compares only the hour and minute of the day and ignores date and seconds. Returns true when
	 * dateTwo's time is earlier than or equal to dateOne's: dateOne 10:00 with dateTwo 09:15 gives
	 * true, equal times give true, and dateOne 09:59 with dateTwo 10:00 gives false.
	 */
	public static boolean isTimeNotAfter(Date dateOne, Date dateTwo) {
		Calendar calendar = Calendar.getInstance();
		Calendar calendar1 = Calendar.getInstance();
		calendar.setTime(dateOne);
		calendar1.setTime(dateTwo);

		int hourOne = calendar.get(Calendar.HOUR_OF_DAY);
		int minutesOne = calendar.get(Calendar.MINUTE);
		int hourTwo = calendar1.get(Calendar.HOUR_OF_DAY);
		int minutesTwo = calendar1.get(Calendar.MINUTE);
		if (hourTwo < hourOne) {
			return true;
		} else if (hourTwo == hourOne) {
			if (minutesTwo <= minutesOne) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

}
