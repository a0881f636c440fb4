package com.sollalix.wuaizhuishu.util;

public final class ClientHolder {
    /**
     * Created once when the class loads, and every caller shares this instance.
     */
    private static final com.e.c.b_2 CLIENT = new com.e.c.b_2();
    
    public static com.e.c.b_2 getClient() {
        return CLIENT;
    }
}
