/*
 * Loads one shipment by the NUMBER extra and fills the screen in two steps: getShipmentTracking
 * runs on the io scheduler with progress shown on subscribe, and ShipmentLoadObserver receives the
 * result. showShipment then fills the number and entries at once and resolves the carrier name in
 * a second asynchronous pass. Both streams end when the activity is destroyed.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Shipment;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.ui.adapter.TrackingItemAdapter;
import com.sollalix.wuaizhuishu.ui.widget.ContentLoadingProgress;
import com.trello.rxlifecycle.ActivityEvent;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shipment timeline of the order given as NUMBER: carrier, tracking number and the tracking
 * entries, newest first.
 */
public class TrackingDetailActivity extends BaseSwipeActivity {
    ContentLoadingProgress progressHelper;
    private TextView carrierView;
    private TextView numberView;
    private TrackingItemAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tracking_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressHelper = (ContentLoadingProgress) findViewById(R.id.tracking_progress);
        carrierView = (TextView) findViewById(R.id.tracking_carrier);
        numberView = (TextView) findViewById(R.id.tracking_number);
        adapter = new TrackingItemAdapter();
        ((ListView) findViewById(R.id.tracking_list)).setAdapter(adapter);

        // Read on each creation, so a rotation recreates the activity and repeats the request.
        String number = getIntent().getStringExtra("com.sollalix.wuaizhuishu.extra.NUMBER");
        ApiClient.service.getShipmentTracking(number)
                .compose(this.<Shipment>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new ShowProgressAction(this))
                .subscribe(new ShipmentLoadObserver(this));
    }

    void showShipment(Shipment shipment) {
        // The number and entries show immediately; carrierView is filled later by
        // CarrierSubscriber, which gets the view and this shipment once the carrier list is read
        // on the io scheduler.
        numberView.setText(shipment.number());
        // A shipment without tracking passes null to the adapter as it is; notifyDataSetChanged
        // then redraws the list.
        adapter.setItems(shipment.tracking() != null ? shipment.tracking().data() : null);
        adapter.notifyDataSetChanged();
        // The carrier name comes from the carrier list in the assets.
        Observable.create(new CarriersOnSubscribe(this))
                .compose(this.<Map<String, String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new NoopAction(this))
                .subscribe(new CarrierSubscriber(this, carrierView, shipment));
    }
}
