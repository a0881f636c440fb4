/*
 * Shows the about screen as the single fragment of a toolbar-overlay layout and removes the
 * toolbar's background.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.fragment.AboutFragment;

public class AboutActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return AboutFragment.newInstance();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fragment_container_toolbar_overlay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resource id 0 removes any background drawable from the toolbar.
        toolbar.setBackgroundResource(0);
    }
}
