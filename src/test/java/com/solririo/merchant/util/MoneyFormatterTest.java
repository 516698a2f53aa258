/*
 * Pins MoneyFormatter's text output: amounts round to two decimals and drop trailing zeros,
 * negative and null amounts show 0, and discounts round to one decimal, with null showing 10.
 */
package com.solririo.merchant.util;

import static org.junit.Assert.assertEquals;

import com.solririo.merchant.MerchantTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.math.BigDecimal;

@RunWith(MerchantTestRunner.class)
public class MoneyFormatterTest {

    @Test
    public void moneyIsCutToCentsAndLosesTrailingZeros() {
        // 12.3456 gives 12.35, not 12.34, so the extra digits are rounded rather than cut off.
        assertEquals("12.35", MoneyFormatter.format(new BigDecimal("12.3456")));
        assertEquals("12.5", MoneyFormatter.format(new BigDecimal("12.50")));
        assertEquals("0", MoneyFormatter.format(new BigDecimal("-3")));
        assertEquals("0", MoneyFormatter.format(null));
    }

    @Test
    public void discountKeepsOneDecimalAndDefaultsToTen() {
        assertEquals("8.5", MoneyFormatter.formatDiscount(new BigDecimal("8.46")));
        assertEquals("9", MoneyFormatter.formatDiscount(new BigDecimal("9.0")));
        assertEquals("10", MoneyFormatter.formatDiscount(null));
    }
}
