/*
 * Click listener that SingleFragmentActivity installs on its toolbar together with
 * ContainerTouchListener.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.view.View;

class ContainerClickListener implements View.OnClickListener {
    final SingleFragmentActivity activity;

    ContainerClickListener(SingleFragmentActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {

    }
}
