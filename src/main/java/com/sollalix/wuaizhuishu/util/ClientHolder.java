/*
 * Holds one process-wide Otto event bus, created at class load and shared by every caller.
 */
package com.sollalix.wuaizhuishu.util;

public final class ClientHolder {
    private static final com.squareup.otto.Bus CLIENT = new com.squareup.otto.Bus();
    
    public static com.squareup.otto.Bus getClient() {
        return CLIENT;
    }
}
