/*
 * Checks that QueryParser splits a string on a given separator into key=value pairs, with only the
 * first '=' dividing key from value. It also handles ';' for a result string whose values sit in
 * braces.
 */
package com.sollalix.wuaizhuishu.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class QueryParserTest {

    @Test
    public void valuesAreSplitOnTheSeparatorAndTheFirstEquals() {
        QueryParser parser = QueryParser.parse("a=1&b&c=x=y&a=2", '&');
        assertEquals("1", parser.getValue("a"));
        // A key with no '=' and a key that is absent both return null.
        assertNull(parser.getValue("b"));
        assertEquals("x=y", parser.getValue("c"));
        assertNull(parser.getValue("missing"));

        // Values keep their braces and quotes as they stand, and the '=' inside result stays part
        // of the value.
        QueryParser alipay = QueryParser.parse("resultStatus={9000};memo={};result={a=\"b\"}", ';');
        assertEquals("{9000}", alipay.getValue("resultStatus"));
        assertEquals("{a=\"b\"}", alipay.getValue("result"));
    }
}
