/*
 * Splits a query-style string into name/value pairs on a separator character chosen by the caller,
 * and looks up values by name. Pairs are stored flat in one list: each name at an even index and
 * its value at the next odd index.
 */
package com.sollalix.wuaizhuishu.util;

import java.util.ArrayList;
import java.util.List;

public class QueryParser {
    private final List<String> pairs;
    @SuppressWarnings("unused")
    private final int separator;
    
    private QueryParser(List<String> pairs, int separator) {
        this.pairs = pairs;
        this.separator = separator;
    }

    public static QueryParser parse(String uri, int separator) {
        return new QueryParser(splitPairs(uri, separator), separator);
    }

    static List<String> splitPairs(String uri, int separator) {
        List<String> pairs = new ArrayList<>();
        int pair, ne;
        // The loop runs up to and including the length, so "" gives ["", null] and "a&" gives [a,
        // null, "", null]; with '&', "a=1&b" gives [a, 1, b, null]. Only the first '=' splits, so
        // "k=a=b" has value "a=b".
        for (int i = 0; i <= uri.length(); i = pair + 1) {
            pair = uri.indexOf(separator, i);
            if (pair == -1) {
                pair = uri.length();
            }
            ne = uri.indexOf('=', i);
            if (ne == -1 || ne > pair) {
                pairs.add(uri.substring(i, pair));
                pairs.add(null);
            } else {
                pairs.add(uri.substring(i, ne));
                pairs.add(uri.substring(ne + 1, pair));
            }
        }
        return pairs;
    }
    
    public String getValue(String field) {
        String value = null;
        if (pairs != null) {
            int size = pairs.size();
            for (int i = 0; i < size; i += 2) {
                // Returns the first matching name; a name given without '=' yields null, the same
                // as a missing name. field must not be null, and values come back undecoded.
                if (field.equals(pairs.get(i))) {
                    return pairs.get(i + 1);
                }
            }
        }

        return value;
    }
}
