/*
 * A mutable two-value holder created through of(); both fields are public and may be reassigned or
 * null.
 */
package com.sollalix.wuaizhuishu.util;

public class Pair<F, S> {
    public F first;
    public S second;
    
    Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
    
    public static <A, B> Pair<A, B> of(A a, B b) {
        return new Pair<A, B>(a, b);
    }
}
