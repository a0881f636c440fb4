/*
 * Shows the About screen: it fills in the app's version name and turns three rows into buttons for
 * checking for updates, opening feedback and replaying the welcome screen. onCreateView inflates
 * the layout and hands the root to bindViews, which sets this fragment as the click listener on
 * each row. onClick then routes each click by view id to one private action.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.activity.FeedbackActivity;
import com.sollalix.wuaizhuishu.ui.activity.WelcomeActivity;
import com.sollalix.wuaizhuishu.update.UpdateCallback;
import com.sollalix.wuaizhuishu.update.UpdateChecker;

public class AboutFragment extends BaseFragment implements View.OnClickListener {
    private TextView versionView;

    /**
     * Starts the feedback screen with a plain explicit intent and no extras.
     */
    private void openFeedback() {
        startActivity(new Intent(getActivity(), FeedbackActivity.class));
    }

    /**
     * Opens the welcome screen with the LAUNCH_HOME extra set to false, then swaps in a fade
     * animation.
     */
    private void openWelcome() {
        Intent intent = new Intent(getActivity(), WelcomeActivity.class);
        intent.putExtra("com.sollalix.wuaizhuishu.extra.LAUNCH_HOME", false);
        startActivity(intent);
        // overridePendingTransition applies to the activity start just before it, so it must come
        // right after startActivity.
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    /**
     * Each clickable row shares this fragment as its listener, so onClick must tell them apart by
     * id.
     */
    private void bindViews(View view) {
        view.findViewById(R.id.item_check_update).setOnClickListener(this);
        view.findViewById(R.id.item_feedback).setOnClickListener(this);
        view.findViewById(R.id.item_welcome).setOnClickListener(this);
        this.versionView = (TextView) view.findViewById(R.id.version);
        showVersion();
    }

    /**
     * Reads versionName for this app's own package. If the lookup throws NameNotFoundException,
     * the error is only logged and the text view keeps whatever the layout gave it.
     */
    private void showVersion() {
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            this.versionView.setText(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException ex) {
            timber.log.Timber.e(ex, "package name not found");
        }
    }

    private void checkUpdate() {
        UpdateChecker.check(getActivity(), new UpdateCallback());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Any id other than the three rows is ignored.
        switch (v.getId()) {
            case R.id.item_check_update:
                checkUpdate();
                return;
            case R.id.item_feedback:
                openFeedback();
                return;
            case R.id.item_welcome:
                openWelcome();
                return;
            default:
                return;
        }
    }
}
