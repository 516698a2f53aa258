/*
 * Formats doubles with DecimalFormat patterns that differ in decimal count, optional or fixed
 * digits, and rounding mode. Output uses the default locale's symbols. trimTrailingZeros strips a
 * ".0" or ".00" ending from a string that is already formatted.
 */
package com.solririo.merchant.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberFormatter {
    public static String formatOneDecimal(double num) {
        // Example: 2.25 gives "2.3" and 2.0 gives "2", because "#" drops a zero fraction.
        DecimalFormat df = new DecimalFormat("0.#");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(num);
    }

    public static String formatOneDecimalUp(double num) {
        DecimalFormat df = new DecimalFormat("0.#");
        // UP rounds away from zero, e.g. 2.01 gives "2.1" and -2.01 gives "-2.1".
        df.setRoundingMode(RoundingMode.UP);
        return df.format(num);
    }

    public static String formatFixedOneDecimal(double num) {
        // Always keeps one decimal, e.g. 2 gives "2.0".
        DecimalFormat df = new DecimalFormat("0.0");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(num);
    }

    public static String formatTwoDecimals(double num) {
        DecimalFormat df = new DecimalFormat("0.##");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(num);
    }

    public static String formatTwoDecimalsDown(double num) {
        DecimalFormat df = new DecimalFormat("0.##");
        // DOWN truncates, e.g. 1.239 gives "1.23".
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(num);
    }

    public static String trimTrailingZeros(String input) {
        String text = input;
        // Null or empty input gives "0". Only exact ".0" or ".00" endings are removed: "12.00"
        // gives "12", and "3.50" stays as it is.
        if (text == null || text.length() < 1) {
            text = "0";
        } else if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        } else if (text.endsWith(".00")) {
            text = text.substring(0, text.length() - 3);
        }
        return text;
    }
}
