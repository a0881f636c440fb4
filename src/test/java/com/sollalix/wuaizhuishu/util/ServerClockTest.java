/*
 * Checks that ServerClock, once syncTime is given a server time, reports that time plus the local
 * time passed since, through currentTimeMillis, now and currentTime, and that a later sync
 * replaces the earlier offset.
 */
package com.sollalix.wuaizhuishu.util;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class ServerClockTest {

    @After
    public void tearDown() {
        // The offset is static and shared, so each test puts it back to local time for the tests
        // after it.
        ServerClock.syncTime(System.currentTimeMillis());
    }

    @Test
    public void clockKeepsTheOffsetOfTheLastServerDate() {
        long hour = 3600000L;
        ServerClock.syncTime(System.currentTimeMillis() + hour);
        assertNear(System.currentTimeMillis() + hour, ServerClock.currentTimeMillis());
        assertNear(System.currentTimeMillis() + hour, ServerClock.now());
        assertNear(System.currentTimeMillis() + hour, ServerClock.currentTime());

        // The clock must now run an hour behind, not ahead.
        ServerClock.syncTime(System.currentTimeMillis() - hour);
        assertNear(System.currentTimeMillis() - hour, ServerClock.currentTimeMillis());
    }

    private static void assertNear(long expected, long actual) {
        // Local time moves between the sync, the expected value and the read, so up to 999 ms of
        // drift passes and 1000 ms fails.
        assertTrue("expected about " + expected + " but was " + actual, Math.abs(expected - actual) < 1000);
    }
}
