package com.sollalix.wuaizhuishu.ui.helper;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.Fragment;

import com.sollalix.wuaizhuishu.ui.fragment.ShareFragment;

public class ShareFragmentHelper {

    public static ShareFragment getShareFragment(Fragment activity) {
        FragmentManager fm = activity.getFragmentManager();
        ShareFragment fragment = (ShareFragment) fm.findFragmentByTag("com.sollalix.wuaizhuishu.ui.util.FragmentUtils.TAG_SHARE");

        // add the headless share fragment once
        if (fragment == null) {
            fragment = new ShareFragment();
            fm.beginTransaction()
                    .add(fragment, "com.sollalix.wuaizhuishu.ui.util.FragmentUtils.TAG_SHARE").commit();
        }

        return fragment;
    }
}
