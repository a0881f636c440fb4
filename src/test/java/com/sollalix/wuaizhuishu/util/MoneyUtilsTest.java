/*
 * Checks MoneyUtils conversions between integer cents and yuan text: whole yuan drop the decimals,
 * and other amounts keep two places, for negative and sub-yuan values too.
 */
package com.sollalix.wuaizhuishu.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MoneyUtilsTest {

    @Test
    public void centsFormatWithoutTrailingZeroYuan() {
        assertEquals("2", MoneyUtils.formatCents(200));
        assertEquals("1.50", MoneyUtils.formatCents(150));
        assertEquals("-1.50", MoneyUtils.formatCents(-150));
        assertEquals("0.05", MoneyUtils.formatCents(5));
        // With true, the symbol and a space go in front of the amount; with false, the bare number
        // is returned.
        assertEquals("¥ 12.34", MoneyUtils.formatCentsWithSymbol(1234, true));
        assertEquals("12.34", MoneyUtils.formatCentsWithSymbol(1234, false));
    }

    @Test
    public void inputIsReducedToAsciiDigitsAndYuanBecomeCents() {
        // The symbol, the comma and the space are stripped, leaving only the digits.
        assertEquals("1200", MoneyUtils.digitsOnly("¥1,2 00").toString());
        assertEquals(1200L, MoneyUtils.yuanToCents(12));
    }
}
