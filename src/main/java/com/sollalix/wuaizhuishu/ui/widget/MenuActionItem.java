/*
 * Runs an action, but first routes signed-out users through the callback. The sign-in check reads
 * AccountManager on each perform, so a click made after signing in runs the action directly.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.view.View;

import com.sollalix.wuaizhuishu.ui.WidgetCallback;
import com.sollalix.wuaizhuishu.util.AccountManager;

/**
 * An action that needs a signed-in user. When nobody is signed in, the callback is asked to sign
 * in first and the action runs from onSignedIn.
 */
public abstract class MenuActionItem implements View.OnClickListener, SignInCallback {
    private final WidgetCallback callback;

    public MenuActionItem(WidgetCallback callback) {
        this.callback = callback;
    }

    public void perform() {
        if (AccountManager.getInstance().isSignedIn()) {
            onAction();
        } else {
            // Passes itself to the callback; per the class comment, a successful sign-in then
            // leads back here through onSignedIn.
            callback.onItemSelected(this);
        }
    }

    @Override
    public void onClick(View v) {
        perform();
    }

    @Override
    public void onSignedIn() {
        // Does not check the sign-in state again; it trusts the caller that sign-in succeeded.
        onAction();
    }

    /**
     * Called when the owning screen resumes.
     */
    public void onResume() {
    }

    // The action itself. Subclasses override one of these four names; each default passes on to
    // the next.
    public void onAction() {
        performAction();
    }

    public void performAction() {
        onClick();
    }

    public void onClick() {
        onChatClick();
    }

    public void onChatClick() {
    }
}
