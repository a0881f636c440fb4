// Stand-in for the Weibo SDK's Utility (not served by Maven Central): unique ids for shared items.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
