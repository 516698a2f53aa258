package com.solririo.merchant.ui.customview;

/**
 * DatePicker年份滚轮的起止年份
 */
public class PickerDefaults {
    public static int rangeStart = 1990;
    public static int rangeEnd = 2100;
}
