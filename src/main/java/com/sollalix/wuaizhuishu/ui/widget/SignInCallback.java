/*
 * One-method callback with no arguments; it reports success only.
 */
package com.sollalix.wuaizhuishu.ui.widget;

/**
 * Told when the sign-in it waited for has succeeded.
 */
public interface SignInCallback {
    void onSignedIn();
}
