/*
 * Turns BigDecimal amounts and discounts into short display strings with at most two and one
 * decimal places, omitting zero decimals.
 */
package com.solririo.merchant.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class MoneyFormatter {

    public static String format(BigDecimal decimal) {
        String result = "0";
        // Null and negative amounts both display as "0".
        if (decimal == null || decimal.doubleValue() < 0) {
            result = "0";
        } else {
            // Truncates to three places, then rounds half-up to two: 12.3456 becomes 12.345, then
            // 12.35, shown as "12.35"; 5.00 shows as "5" because the "0.##" pattern omits zero
            // decimals.
            BigDecimal bd = decimal.setScale(3, BigDecimal.ROUND_DOWN).setScale(2, RoundingMode.HALF_UP);
            DecimalFormat df = new DecimalFormat("0.##");
            df.setRoundingMode(RoundingMode.HALF_UP);
            result = df.format(bd);
            //删除小数点后面的0
            if (result.contains(".")) {
                if (result.endsWith(".0")) {
                    result = result.substring(0, result.length() - 2);
                } else if (result.endsWith(".00")) {
                    result = result.substring(0, result.length() - 3);
                }
            }
            result = df.format(bd);
        }
        return result;
    }

    public static String formatDiscount(BigDecimal decimal) {
        String result = "10";
        if (decimal == null) {
            result = "10";
        } else {
            // Truncates to two places, then rounds half-up to one: 8.567 becomes 8.56, then 8.6,
            // shown as "8.6"; 8.04 becomes 8.0 and shows as "8".
            BigDecimal bd = decimal.setScale(2, BigDecimal.ROUND_DOWN).setScale(1, RoundingMode.HALF_UP);
            DecimalFormat df = new DecimalFormat("0.#");
            df.setRoundingMode(RoundingMode.HALF_UP);
            result = df.format(bd);
            //删除小数点后面的0
            if (result.contains(".") && result.endsWith(".0")) {
                result = result.substring(0, result.length() - 2);
            }
        }
        return result;
    }
}
