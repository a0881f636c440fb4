/*
 * Base for the app's fragments, built on an Rx lifecycle fragment. It logs each lifecycle callback
 * under the subclass's simple name, and reports fragment start and end to AVAnalytics in onResume
 * and onPause. onAttach picks an image size level for the attached activity. A sign-in flow runs
 * through onItemSelected, which stores a callback and starts SignActivity for a result, and
 * onActivityResult, which invokes the callback on success. onDestroy passes the fragment to the
 * app component's watch method and drops the callback.
 */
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

public abstract class BaseFragment extends com.trello.rxlifecycle.components.support.RxFragment implements WidgetCallback {

    /**
     * Uses the concrete subclass's simple name, so log lines name the actual fragment.
     */
    protected final String tag = getClass().getSimpleName();
    private Image.LargeLevel largeLevel;
    private SignInCallback signInCallback;

    /**
     * 获取图片显示适合的级别
     */
    protected final Image.LargeLevel getLargeLevel() {
        // Null until onAttach has run.
        return largeLevel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        timber.log.Timber.tag(tag).v("onCreateView");
        return super.onCreateView(inflater, container, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 matches the one used in onItemSelected; every other code goes to the
        // superclass.
        switch (requestCode) {
            // sign-in request started by onItemSelected
            case 100:
                // A cancelled result, or no stored callback, does nothing. The callback stays
                // stored after it fires, until the next onItemSelected replaces it or onDestroy
                // clears it.
                if (resultCode == Activity.RESULT_OK && signInCallback != null) {
                    signInCallback.onSignedIn();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        timber.log.Timber.tag(tag).v("onAttach");
        // Recomputed from the activity on each attach.
        largeLevel = ImageUtils.getLargeLevel(activity);
        timber.log.Timber.tag(tag).d("image large level: %s", largeLevel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timber.log.Timber.tag(tag).v("onCreate");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        timber.log.Timber.tag(tag).v("onViewCreated");
    }

    @Override
    public void onItemSelected(SignInCallback signInCallback) {
        // Only one pending callback is held, so a second call before the result comes back
        // replaces the first.
        this.signInCallback = signInCallback;
        Intent intent = new Intent(getActivity(), SignActivity.class);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onDetach() {
        timber.log.Timber.tag(tag).v("onDetach");
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        timber.log.Timber.tag(tag).v("onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        timber.log.Timber.tag(tag).v("onStart");
    }

    @Override
    public void onStop() {
        timber.log.Timber.tag(tag).v("onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        timber.log.Timber.tag(tag).v("onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        timber.log.Timber.tag(tag).v("onResume");
        // Paired with onFragmentEnd in onPause under the same simple-name key.
        AVAnalytics.onFragmentStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        timber.log.Timber.tag(tag).v("onPause");
        AVAnalytics.onFragmentEnd(getClass().getSimpleName());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        timber.log.Timber.tag(tag).v("onDestroy");
        // Looks up the app component through the activity and registers this fragment with its
        // watch method before the superclass teardown.
        App.getComponent(getActivity()).watch(this);
        // Cleared so the fragment no longer references the callback after it is destroyed.
        signInCallback = null;
        super.onDestroy();
    }

}
