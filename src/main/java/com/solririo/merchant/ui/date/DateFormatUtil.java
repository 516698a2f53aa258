/*
 * Formats dates and timestamps as text with SimpleDateFormat, and rounds a timestamp to a
 * pattern's precision by formatting it and parsing the text back through DateUtils.parseDate.
 */
package com.solririo.merchant.ui.date;

import com.solririo.merchant.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

	/**
	 * 格式化时间
	 * @param mTime 时间
	 * @param fmt 格式
	 * @return
	 */
	public static String formatTime(long mTime, String fmt){
		Date date = new Date(mTime);
		Date dateRet = normalizeTime(date.getTime(),fmt);
		return formatDate(dateRet,fmt);
	}

	public static String format(Date date) {
		return formatDate(date, "yyyy-MM-dd");
	}

	public static String formatDate(Date date, String fmt) {

		// A new formatter per call, using the default locale and time zone, so no formatter
		// instance is shared between threads.
		return new SimpleDateFormat(fmt).format(date);
	}

	public static Date normalizeTime(long timeStamp,String fmt){
		//格式化一遍
		String dateReg = formatDate(new Date(timeStamp),fmt);
		return DateUtils.parseDate(dateReg,fmt);
	}
}
