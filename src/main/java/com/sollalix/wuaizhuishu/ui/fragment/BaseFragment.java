package com.sollalix.wuaizhuishu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.avos.avoscloud.AVAnalytics;
import com.sollalix.wuaizhuishu.App;
import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.ui.WidgetCallback;
import com.sollalix.wuaizhuishu.ui.activity.SignActivity;
import com.sollalix.wuaizhuishu.ui.widget.SignInCallback;
import com.sollalix.wuaizhuishu.util.ImageUtils;

/**
 * Common base class: logs each lifecycle callback under the subclass name, reports fragment
 * analytics, and routes sign-in results back to a stored callback.
 */
public abstract class BaseFragment extends com.g.a.a.a.c_2 implements WidgetCallback {

    protected final String tag = getClass().getSimpleName();
    private Image.LargeLevel largeLevel;
    private SignInCallback signInCallback;

    /**
     * 获取图片显示适合的级别
     */
    protected final Image.LargeLevel getLargeLevel() {
        // Set when attached to an activity; null before that.
        return largeLevel;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        e.a.a_2.a(tag).a("onCreateView");
        return super.a(inflater, container, bundle);
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // sign-in request started by onItemSelected
            case 100:
                // The callback runs only on RESULT_OK; a cancelled sign-in leaves it uncalled but
                // still stored.
                if (resultCode == Activity.RESULT_OK && signInCallback != null) {
                    signInCallback.onSignedIn();
                }
                break;
            default:
                super.a(requestCode, resultCode, data);
        }
    }

    @Override
    public void a(Activity activity) {
        super.a(activity);
        e.a.a_2.a(tag).a("onAttach");
        largeLevel = ImageUtils.getLargeLevel(activity);
        e.a.a_2.a(tag).b("image large level: %s", largeLevel);
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        e.a.a_2.a(tag).a("onCreate");
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        e.a.a_2.a(tag).a("onViewCreated");
    }

    @Override
    public void onItemSelected(SignInCallback signInCallback) {
        // Kept until the fragment is destroyed; a second call replaces the first callback.
        this.signInCallback = signInCallback;
        Intent intent = new Intent(l(), SignActivity.class);
        a(intent, 100);
    }

    @Override
    public void d() {
        e.a.a_2.a(tag).a("onDetach");
        super.d();
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        e.a.a_2.a(tag).a("onActivityCreated");
    }

    @Override
    public void e() {
        super.e();
        e.a.a_2.a(tag).a("onStart");
    }

    @Override
    public void f() {
        e.a.a_2.a(tag).a("onStop");
        super.f();
    }

    @Override
    public void g() {
        e.a.a_2.a(tag).a("onDestroyView");
        super.g();
    }

    @Override
    public void v() {
        super.v();
        e.a.a_2.a(tag).a("onResume");
        // Paired with onFragmentEnd below under the same name, so every analytics start has a
        // matching end.
        AVAnalytics.onFragmentStart(getClass().getSimpleName());
    }

    @Override
    public void w() {
        e.a.a_2.a(tag).a("onPause");
        AVAnalytics.onFragmentEnd(getClass().getSimpleName());
        super.w();
    }

    @Override
    public void x() {
        e.a.a_2.a(tag).a("onDestroy");
        App.getComponent(l()).a(this);
        // Cleared so the stored callback is not held past destroy.
        signInCallback = null;
        super.x();
    }

}
