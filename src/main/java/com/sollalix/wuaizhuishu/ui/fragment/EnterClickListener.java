package com.sollalix.wuaizhuishu.ui.fragment;

import android.view.View;

class EnterClickListener implements View.OnClickListener {

    final WelcomeSlideFragment fragment;

    EnterClickListener(WelcomeSlideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Forwards to the host activity stored as enterListener in onAttach.
        fragment.enterListener.onEnterClicked();
    }
}
