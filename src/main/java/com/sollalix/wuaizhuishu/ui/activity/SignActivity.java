/*
 * Shows sign-in and sign-up tabs through SignPagerAdapter and is the SignInListener those pages
 * report to. onSignedIn stores the token, then fetches the user off the main thread and hands the
 * outcome to SignedInObserver, which finishes the setup and calls finishSignIn.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.AuthToken;
import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.ui.fragment.SignInListener;
import com.sollalix.wuaizhuishu.util.AccountManager;
import com.trello.rxlifecycle.ActivityEvent;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sign-in and sign-up pages. Started for request code 100; once a token arrives it is stored, the
 * user is loaded and the screen returns RESULT_OK.
 */
public class SignActivity extends BaseSwipeActivity implements SignInListener {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = (ViewPager) findViewById(R.id.sign_pager);
        pager.setAdapter(new SignPagerAdapter(this, getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.sign_tabs)).setupWithViewPager(pager);
    }

    @Override
    public void onSignedIn(AuthToken token) {
        AccountManager.getInstance().saveAuthToken(token);
        // The user is requested by the token's uid; subscribeOn runs the call on the io scheduler
        // and observeOn delivers the user and the end signal on the main thread, where finishing
        // the activity belongs. The subscription is dropped on DESTROY, and then SignedInObserver
        // never runs and no result is set.
        ApiClient.service.getUser(token.uid())
                .compose(this.<User>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SignedInObserver(this, token.uid()));
    }

    /**
     * The token is stored by now, so the caller's action may run even if the profile failed to
     * load.
     */
    void finishSignIn() {
        setResult(RESULT_OK);
        finish();
    }
}
