/*
 * Passes every toolbar touch event to a gesture detector and returns false, so the event is not
 * consumed and the toolbar's own click and touch handling still run.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ContainerTouchListener implements View.OnTouchListener {
    final SingleFragmentActivity activity;
    final GestureDetector detector;

    ContainerTouchListener(SingleFragmentActivity activity, GestureDetector detector) {
        this.activity = activity;
        this.detector = detector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        return false;
    }
}
