package com.sollalix.wuaizhuishu.ui.helper;

import android.support.v4.app.af;
import android.support.v4.app.t;

import com.sollalix.wuaizhuishu.ui.fragment.ShareFragment;

public class ShareFragmentHelper {

    public static ShareFragment getShareFragment(t activity) {
        af fm = activity.n();
        ShareFragment fragment = (ShareFragment) fm.a("com.sollalix.wuaizhuishu.ui.util.FragmentUtils.TAG_SHARE");

        // add the headless share fragment once
        if (fragment == null) {
            fragment = new ShareFragment();
            fm.a()
                    .a(fragment, "com.sollalix.wuaizhuishu.ui.util.FragmentUtils.TAG_SHARE").a();
        }

        return fragment;
    }
}
