/*
 * Builds a UserProfileFragment from USER_ID (0 when absent) and LOCATION (null when absent), and
 * on first creation may fade the toolbar in.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;

import com.sollalix.wuaizhuishu.ui.fragment.UserProfileFragment;

/**
 * Profile of the user given as USER_ID. The page is revealed from LOCATION; ANIMATE_TOOLBAR fades
 * the toolbar in with it.
 */
public class UserProfileActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        int userId = getIntent().getIntExtra("com.sollalix.wuaizhuishu.extra.USER_ID", 0);
        int[] location = getIntent().getIntArrayExtra("com.sollalix.wuaizhuishu.extra.LOCATION");
        return UserProfileFragment.newInstance(userId, location);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checking savedInstanceState skips the fade on recreation such as a rotation; the toolbar
        // starts fully transparent, begins fading at 300 ms and is opaque at 600 ms.
        if (savedInstanceState == null && toolbar != null
                && getIntent().getBooleanExtra("com.sollalix.wuaizhuishu.extra.ANIMATE_TOOLBAR", false)) {
            ViewCompat.setAlpha(toolbar, 0f);
            ViewCompat.animate(toolbar).alpha(1f).setStartDelay(300).setDuration(300);
        }
    }
}
