/*
 * Requests the order by number on each creation and hands the response to OrderDetailSubscriber.
 * showOrder is the entry point for a loaded order. For an order awaiting shipment confirmation it
 * chains getShipmentTracking, OrderShipmentObserver, searchCarrier, CarrierSuggestionSubscriber
 * and queryTracking, ending in TrackingSubscriber. Every request runs on the io scheduler,
 * delivers on the main thread and is unsubscribed on DESTROY, so no callback reaches a destroyed
 * activity.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.os.Bundle;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Order;
import com.sollalix.wuaizhuishu.entity.RecentTracking;
import com.sollalix.wuaizhuishu.entity.Shipment;
import com.sollalix.wuaizhuishu.entity.Suggestion;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.ui.fragment.CheckoutProductItemFragment;
import com.sollalix.wuaizhuishu.ui.fragment.OrderStatusFragment;
import com.sollalix.wuaizhuishu.ui.widget.ContentLoadingProgress;
import com.sollalix.wuaizhuishu.util.ArrayUtils;
import com.trello.rxlifecycle.ActivityEvent;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Details of the order given as ORDER, reloaded from the server: status, number, date and items.
 * A shipped order also shows its latest tracking entry, found through the tracking number's
 * carrier.
 */
public class OrderDetailActivity extends BaseSwipeActivity {
    ContentLoadingProgress loadingView;
    /**
     * Null until the first showOrder unless the fragment manager restored it; its presence decides
     * whether showOrder adds fragments or only updates the order.
     */
    private OrderStatusFragment statusFragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingView = (ContentLoadingProgress) findViewById(R.id.order_detail_progress);
        // After recreation the fragment manager brings the status fragment back, so it is looked
        // up here to avoid adding a second one.
        statusFragment = (OrderStatusFragment) getSupportFragmentManager().findFragmentById(R.id.order_detail_status_container);

        Order order = getIntent().getParcelableExtra("com.sollalix.wuaizhuishu.extra.ORDER");
        // Only the number is taken from the ORDER extra; the data shown comes from the server
        // response.
        ApiClient.service.getOrder(order.number())
                .compose(this.<Order>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new OrderDetailLoadingStartAction(this))
                .subscribe(new OrderDetailSubscriber(this));
    }

    void showOrder(Order order) {
        // On the first load the status and items fragments are added in one transaction. Later
        // loads update only the status, and the items list is not rebuilt.
        if (statusFragment == null) {
            statusFragment = OrderStatusFragment.newInstance(order);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.order_detail_status_container, statusFragment)
                    .add(R.id.order_detail_items_container,
                            CheckoutProductItemFragment.newInstance(ArrayUtils.toArrayList(order.productItems())))
                    .commitAllowingStateLoss();
        } else {
            statusFragment.setOrder(order);
        }
        // Only the shipment_confirmation status starts the tracking chain; other statuses leave
        // the tracking row untouched.
        if (order.status() == Order.Status.shipment_confirmation) {
            ApiClient.service.getShipmentTracking(order.number())
                    .compose(this.<Shipment>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new OrderShipmentObserver(this));
        }
    }

    /**
     * Looks up the carrier of a tracking number; CarrierSuggestionSubscriber then queries the
     * tracking.
     */
    void searchCarrier(String trackingNumber) {
        ApiClient.service.searchSuggestions(trackingNumber)
                .compose(this.<List<Suggestion>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarrierSuggestionSubscriber(this, trackingNumber));
    }

    /**
     * The last request of the chain, with the carrier code that the suggestion lookup found.
     */
    void queryTracking(String trackingNumber, String carrierCode) {
        ApiClient.service.queryTracking(trackingNumber, carrierCode)
                .compose(this.<RecentTracking>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TrackingSubscriber(this));
    }

    /**
     * Null shows the prompt to open the full tracking instead.
     */
    void showTracking(RecentTracking tracking) {
        // While no status fragment exists the tracking result is dropped.
        if (statusFragment != null) {
            statusFragment.setRecentTracking(tracking);
        }
    }
}
