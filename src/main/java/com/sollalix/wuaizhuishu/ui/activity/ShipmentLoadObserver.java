/*
 * Shows a loaded shipment on the tracking-detail screen. Completion and error both hide the
 * progress helper that ShowProgressAction shows. An error toasts the parsed message resource when
 * it is positive, or a generic tracking-load failure prompt.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.entity.Shipment;
import com.sollalix.wuaizhuishu.util.ErrorParser;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;

import rx.Observer;

class ShipmentLoadObserver implements Observer {

    final TrackingDetailActivity activity;

    ShipmentLoadObserver(TrackingDetailActivity activity) {
        this.activity = activity;
    }

    public void showShipment(Shipment shipment) {
        activity.showShipment(shipment);
    }

    @Override
    public void onCompleted() {
        // The helper is hidden on completion rather than in onNext, so it stays visible until the
        // whole stream ends.
        activity.progressHelper.hide();
    }

    @Override
    public void onError(Throwable e) {
        activity.progressHelper.hide();
        final ErrorResult error = ErrorParser.parse(activity.tag, e);
        if (error != null && error.messageResource() > 0) {
            ToastUtils.showToast(error.messageResource());
        } else {
            ToastUtils.showToast(R.string.prompt_load_tracking_failure);
        }
    }

    @Override
    public void onNext(Object shipment) {
        showShipment((Shipment) shipment);
    }
}
