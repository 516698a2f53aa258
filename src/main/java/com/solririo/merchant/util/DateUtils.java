/*
 * Static helpers that turn dates, millisecond counts, day lists, food lists and numbers into
 * display strings, and parse date text back into milliseconds. They also build coloured text spans
 * and test strings, collections and mobile numbers. Most overloads funnel into format(Date,
 * String) or parseDate(String, String), so null or empty input gives an empty string, null or 0
 * instead of an exception. Formatting uses the device's default time zone and locale.
 */
package com.solririo.merchant.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.solririo.merchant.pojo.dto.FoodGroupBean;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * 日期格式化，以及字符串、集合、手机号的简单判断
 */
public final class DateUtils {
	private static final String[] WEEK_DAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

	private DateUtils() {
	}

	public static String format(Date date, String pattern) {
		// A fresh SimpleDateFormat is made per call, so no formatter instance is shared between
		// threads.
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}

	/** 时:分 */
	public static String format(long millis) {
		return formatTime(millis);
	}

	/** Date 或毫秒数 → 年-月-日 时:分，null 为空串 */
	public static String format(Object value) {
		// Only Date and Number are accepted; a String or any other type becomes null and so gives
		// "".
		Date date = toDate(value);
		return date == null ? "" : format(date, "yyyy-MM-dd HH:mm");
	}

	public static String format(String value) {
		return nullToEmpty(value);
	}

	public static String formatTime(long millis) {
		return format(new Date(millis), "HH:mm");
	}

	/** "yyyy-MM-dd HH:mm:ss" 之类的时间串去掉秒 */
	public static String formatTime(String time) {
		if (TextUtils.isEmpty(time)) {
			return "";
		}
		// Keeps the first 16 characters, so a 19-character value with seconds loses its ":ss";
		// anything 16 characters or shorter is returned unchanged.
		return time.length() > 16 ? time.substring(0, 16) : time;
	}

	public static String formatDate(Date date) {
		return format(date, "yyyy-MM-dd");
	}

	public static String formatDate(long millis) {
		return formatDate(new Date(millis));
	}

	public static String formatDate(Date date, String pattern) {
		return format(date, pattern);
	}

	public static String formatDate(Object value) {
		return formatDate(toDate(value));
	}

	public static String formatDateTime(long millis) {
		return format(new Date(millis), "yyyy-MM-dd HH:mm");
	}

	private static Date toDate(Object value) {
		if (value instanceof Date) {
			return (Date) value;
		}
		if (value instanceof Number) {
			return new Date(((Number) value).longValue());
		}
		return null;
	}

	/** "1,3" → "星期一、星期三" */
	public static String formatWeekScheme(String scheme) {
		if (TextUtils.isEmpty(scheme)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// Each entry is trimmed, then kept only if it is 1 to 7. For example, "2, 8,x" gives just
		// 星期二: 8 is out of range, and x throws a NumberFormatException that is caught and skipped.
		for (String day : scheme.split(",")) {
			try {
				int i = Integer.parseInt(day.trim());
				if (i >= 1 && i <= 7) {
					// The separator goes in only once something is already written, so skipped
					// entries leave no stray 、.
					sb.append(sb.length() > 0 ? "、" : "").append(WEEK_DAYS[i - 1]);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/** style 1 按月："1,15" → "1日、15日"；style 2 按周 */
	public static String formatRepeatDate(int style, String dates) {
		if (TextUtils.isEmpty(dates)) {
			return "";
		}
		if (style == 1) {
			return dates.replace(",", "日、") + "日";
		}
		if (style == 2) {
			return formatWeekScheme(dates);
		}
		return dates;
	}

	/** 套餐里的菜：菜名×数量，用顿号隔开 */
	public static String formatFoods(List<FoodGroupBean> foods) {
		StringBuilder sb = new StringBuilder();
		if (foods != null) {
			for (FoodGroupBean food : foods) {
				// Two foods named A (count 1) and B (count 2) give "A×1、B×2"; a null list gives
				// "".
				sb.append(sb.length() > 0 ? "、" : "").append(nullToEmpty(food.getFoodName())).append("×").append(food.getFoodNum());
			}
		}
		return sb.toString();
	}

	public static String formatNumber(BigDecimal number) {
		// stripTrailingZeros drops zero decimals, and toPlainString avoids the exponent it can
		// leave: 12.50 gives "12.5", and 100.00 gives "100" instead of "1E+2".
		return number == null ? "" : number.stripTrailingZeros().toPlainString();
	}

	/** 用户名只露首尾字 */
	public static String formatUserName(String name) {
		if (TextUtils.isEmpty(name) || name.length() < 2) {
			return nullToEmpty(name);
		}
		// "ab" gives "a*" and "abc" gives "a***c"; a one-character name is returned as is by the
		// check above.
		return name.charAt(0) + (name.length() > 2 ? "***" + name.charAt(name.length() - 1) : "*");
	}

	/** 推送的跳转参数（订单id） */
	public static String formatJumpValue(String value) {
		return nullToEmpty(value).trim();
	}

	public static Date parseDate(String text, String pattern) {
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		try {
			// The text is trimmed first; a ParseException is logged and turned into null.
			return new SimpleDateFormat(pattern).parse(text.trim());
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** "yyyy-MM-dd" → 毫秒，解析不了为 0 */
	public static long parseDate(String text) {
		return toMillis(text, "yyyy-MM-dd");
	}

	/** 日期选择器的 "yyyy年M月d日 HH:mm" → 毫秒 */
	public static long parseToMillis(String text) {
		return toMillis(text, "yyyy年M月d日 HH:mm");
	}

	public static long toMillis(String text, String pattern) {
		Date date = parseDate(text, pattern);
		// 0 stands for both empty and unparseable text.
		return date == null ? 0 : date.getTime();
	}

	public static long getTodayStart() {
		// Zeroing these four fields of the current local time gives today's midnight in the
		// default time zone.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** text 后接着以 colorRes 着色的 colored */
	public static CharSequence getColoredText(Context context, String text, String colored, int colorRes) {
		// highlightText colours every occurrence of colored in the joined string, so a copy of it
		// inside text is coloured too.
		return highlightText(context, nullToEmpty(text) + nullToEmpty(colored), colored, colorRes);
	}

	/** text 里出现的 highlight 以 colorRes 着色 */
	public static CharSequence highlightText(Context context, String text, String highlight, int colorRes) {
		SpannableString s = new SpannableString(nullToEmpty(text));
		if (!TextUtils.isEmpty(highlight)) {
			int color = context.getResources().getColor(colorRes);
			// The next search starts past the whole match, so matches never overlap: "aa" in "aaa"
			// is coloured once, at index 0.
			for (int i = s.toString().indexOf(highlight); i >= 0; i = s.toString().indexOf(highlight, i + highlight.length())) {
				s.setSpan(new ForegroundColorSpan(color), i, i + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return s;
	}

	public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	public static String safeString(String s) {
		return nullToEmpty(s);
	}

	public static boolean isEmpty(String s) {
		return TextUtils.isEmpty(s);
	}

	public static boolean isEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}

	public static boolean isEmptyList(List<?> list) {
		return isEmpty(list);
	}

	/** 大陆手机号：1 开头 11 位 */
	public static boolean isMobileNumber(String s) {
		// matches requires the whole string to fit: 1, then a digit from 3 to 9, then nine digits,
		// 11 in all. The other three phone checks delegate here.
		return s != null && s.matches("1[3-9]\\d{9}");
	}

	public static boolean isValidPhone(String s) {
		return isMobileNumber(s);
	}

	public static boolean isValidMobile(String s) {
		return isMobileNumber(s);
	}

	public static boolean isPhoneNumber(String s) {
		return isMobileNumber(s);
	}
}
