/*
 * Declares a callback that receives the Date chosen in a date picker.
 */
package com.solririo.merchant.callback2;

import java.util.Date;

/**
 * 时间选择监听
 */
public interface DateListener {
    void onDateSelected(Date date);
}
