/*
 * Shortens a string to a maximum length by keeping its leading characters.
 */
package com.sollalix.wuaizhuishu.util;

public class StringUtils {

    /**
     * At most maxChars characters; null stays null.
     */
    public static String truncate(String s, int maxChars) {
        if (s == null || s.length() <= maxChars) {
            return s;
        }
        return s.substring(0, maxChars);
    }
}
