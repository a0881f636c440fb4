/*
 * Event telling whether the user is now signed in (true) or signed out (false).
 */
package com.sollalix.wuaizhuishu.ui.event;

public class SignEvent {
    public boolean signedIn;

    public SignEvent(boolean signedIn) {
        this.signedIn = signedIn;
    }
}
