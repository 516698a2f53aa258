// Stand-in for the codbking calendar (com.codbking.calendar.CalendarBean): one day cell of a month page. mothFlag is
// -1 for a day of the month before, 1 for the month after, 0 for the page's own month; chinaDay is the lunar day.
package com.codbking.calendar;

public class CalendarBean {
    public int year;
    public int moth;
    public int day;
    public int week;
    public int mothFlag;
    public String chinaMonth;
    public String chinaDay;

    public CalendarBean(int year, int moth, int day) {
        this.year = year;
        this.moth = moth;
        this.day = day;
    }
}
