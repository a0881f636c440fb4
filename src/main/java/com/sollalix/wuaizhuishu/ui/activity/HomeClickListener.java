/*
 * View click listener that holds the HomeActivity it was created for.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.view.View;

class HomeClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {

    }
}
