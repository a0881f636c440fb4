/*
 * Formats integer cent amounts as yuan strings and filters input down to digits.
 */
package com.sollalix.wuaizhuishu.util;

import java.math.BigDecimal;

public class MoneyUtils {

    public static CharSequence digitsOnly(CharSequence source) {
        int count = source.length();
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            char c = source.charAt(i);
            // Keeps only ASCII 0-9, so "¥1,234.5" gives "12345"; the StringBuilder itself is
            // returned.
            if (c >= '0' && c <= '9')
                sb.append(c);
        }

        return sb;
    }

    public static String formatCents(long cents) {
        // Whole amounts print without decimals and others with exactly two: 1200 gives "12", 1250
        // gives "12.50", and 5 gives "0.05".
        long remain = cents % 100;
        if (remain == 0L)
            return String.valueOf(cents / 100);

        return BigDecimal.valueOf(cents, 2).toPlainString();
    }
    
    public static String formatCentsWithSymbol(long cents, boolean withSymbol) {
        String price = formatCents(cents);
        if (withSymbol)
            price = "¥ " + price;

        return price;
    }

    public static long yuanToCents(long yuan) {
        return yuan * 100L;
    }

}
