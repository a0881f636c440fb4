package com.sollalix.wuaizhuishu.ui.fragment;

/**
 * Activities that contain {@link WelcomeSlideFragment} must implement the
 * {@link OnEnterListener} interface
 * to handle the enter button.
 */
public interface OnEnterListener {
    /**
     * Invoked from the enter button on the last welcome slide.
     */
    void onEnterClicked();
}
