/*
 * Builds an HTML anchor with both href and text escaped, so quotes or angle brackets in either
 * cannot break the markup.
 */
package com.sollalix.wuaizhuishu.util;

import android.text.TextUtils;

public class LinkUtils {

    /**
     * An HTML anchor for Html.fromHtml; the text is escaped.
     */
    public static String makeLink(String href, String text) {
        return "<a href=\"" + TextUtils.htmlEncode(href) + "\">" + TextUtils.htmlEncode(text) + "</a>";
    }
}
