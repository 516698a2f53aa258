/*
 * Hook run on every cell, blank or dated, before it is bound, so it can install the cell's text
 * views.
 */
package com.solririo.merchant.calendar.times;

/**
 * 自定义日历格子的内容
 */
public interface CalendarCellCallback {
    void decorateCell(CalendarCellView cellView);
}
