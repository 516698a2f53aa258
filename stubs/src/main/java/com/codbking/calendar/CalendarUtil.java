// Stand-in for the codbking calendar (com.codbking.calendar.CalendarUtil): the 42 day cells of a month page (weeks
// start on Sunday) with their lunar dates, and a date's year, month and day.
package com.codbking.calendar;

import android.icu.util.ChineseCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarUtil {
    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月",
            "冬月", "腊月"};
    private static final String[] LUNAR_TENS = {"初", "十", "廿", "三"};
    private static final String[] LUNAR_DIGITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /** {year, month (1-12), day} */
    public static int[] getYMD(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    /** the cells of the page of month (1-12) of year */
    public static List<CalendarBean> getMonthOfDayList(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        List<CalendarBean> beans = new ArrayList<>();
        ChineseCalendar lunar = new ChineseCalendar();
        for (int i = 0; i < 42; i++) {
            CalendarBean bean = new CalendarBean(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            bean.week = c.get(Calendar.DAY_OF_WEEK) - 1;
            int months = (bean.year - year) * 12 + bean.moth - month;
            bean.mothFlag = months < 0 ? -1 : months > 0 ? 1 : 0;
            lunar.setTime(c.getTime());
            int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
            bean.chinaMonth = (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "")
                    + LUNAR_MONTHS[lunar.get(ChineseCalendar.MONTH)];
            bean.chinaDay = lunarDay == 1 ? bean.chinaMonth : lunarDay == 10 ? "初十" : lunarDay == 20 ? "二十"
                    : lunarDay == 30 ? "三十" : LUNAR_TENS[lunarDay / 10] + LUNAR_DIGITS[lunarDay % 10];
            beans.add(bean);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return beans;
    }
}
