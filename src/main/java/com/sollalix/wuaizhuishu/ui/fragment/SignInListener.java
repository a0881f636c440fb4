/*
 * Host activities implement this to receive the token after a successful sign-in.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.entity.AuthToken;

public interface SignInListener {

    void onSignedIn(AuthToken token);

}
