/*
 * Shows one order's status screen: a title from the order status, the order number and creation
 * time, and a shipment-tracking row that opens the tracking details. The order comes from the
 * arguments built by newInstance, or from saved state after recreation, and onCreateView fills the
 * views from it. Tracking arrives separately through setRecentTracking, which may run before or
 * after the views exist, so a flag records that it was set and both paths apply it through
 * updateTracking.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Order;
import com.sollalix.wuaizhuishu.entity.RecentTracking;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class OrderStatusFragment extends BaseFragment {

    Order order;
    /**
     * Kept apart from recentTracking because tracking can be set to null; true with null shows the
     * view-tracking prompt instead of an entry.
     */
    private boolean hasRecentTracking;
    private RecentTracking recentTracking;
    private TextView orderNumberView;
    private TextView createdAtView;
    private TextView trackingContextView;
    private TextView trackingTimeView;
    private View shipmentTrackingView;

    public static OrderStatusFragment newInstance(Order order) {
        OrderStatusFragment f = new OrderStatusFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.sollalix.wuaizhuishu.extra.ORDER", order);
        f.setArguments(args);
        return f;
    }

    private void updateOrderInfo() {
        // The title comes from getStatusText, so a status outside the five handled ones shows the
        // unknown-status text.
        getActivity().setTitle(getStatusText(order.status()));

        String orderNumberLabel = getString(R.string.label_order_number) + ": " + order.number();
        orderNumberView.setText(orderNumberLabel);

        // Formats the creation time with the device's default locale as year-month-day followed by
        // 24-hour time to the second.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String orderCreatedAtLabel = getString(R.string.label_order_created_at) + ": " + sdf.format(order.createdAt());
        createdAtView.setText(orderCreatedAtLabel);

        // The tracking row stays visible only while the order awaits shipment confirmation; every
        // other status hides it.
        if (order.status() != Order.Status.shipment_confirmation) {
            shipmentTrackingView.setVisibility(View.GONE);
        }
    }

    private void bindViews(View rootView) {
        orderNumberView = (TextView) rootView.findViewById(R.id.order_number);
        createdAtView = (TextView) rootView.findViewById(R.id.order_created_at);

        trackingContextView = (TextView) rootView.findViewById(R.id.tracking_context);
        trackingTimeView = (TextView) rootView.findViewById(R.id.tracking_time);
        shipmentTrackingView = rootView.findViewById(R.id.shipment_tracking);
        shipmentTrackingView.setOnClickListener(new TrackingClickListener(this));
    }

    private void updateTracking() {
        // Null until onCreateView binds the views. An early setRecentTracking call does nothing
        // here, and the flag lets onCreateView apply the tracking later.
        if (trackingContextView != null) {
            if (recentTracking != null) {
                // Only the first entry of the tracking data is shown.
                RecentTracking.Item item = recentTracking.data()[0];
                trackingContextView.setText(item.context());
                trackingTimeView.setText(item.time());
            } else {
                trackingContextView.setText(R.string.action_view_tracking);
                trackingTimeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_status, container, false);

        bindViews(rootView);
        // Skipped when no order was restored or set, leaving the labels as inflated.
        if (order != null) {
            updateOrderInfo();
        }
        if (hasRecentTracking) {
            updateTracking();
        }

        return rootView;
    }

    public CharSequence getStatusText(Order.Status status) {
        String text;
        switch (status) {
            case payment_pending:
                text = getString(R.string.tab_payment_pending);
                break;
            case shipment_pending:
                text = getString(R.string.tab_shipment_pending);
                break;
            case shipment_confirmation:
                text = getString(R.string.tab_shipment_confirmation);
                break;
            case completed:
                text = getString(R.string.tab_order_completed);
                break;
            case canceled:
                text = getString(R.string.tab_order_canceled);
                break;
            default:
                text = getString(R.string.text_order_unknown_status);
        }

        return text;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence over the arguments, because only saved state also carries
        // the tracking value and its flag.
        if (savedInstanceState != null) {
            order = savedInstanceState.getParcelable("com.sollalix.wuaizhuishu.extra.ORDER");
            recentTracking = savedInstanceState.getParcelable("recent_tracking");
            hasRecentTracking = savedInstanceState.getBoolean("recent_tracking_set");
        } else if (getArguments() != null) {
            order = getArguments().getParcelable("com.sollalix.wuaizhuishu.extra.ORDER");
        }
    }

    /**
     * Can be called before the view exists: the flag and value are kept, and updateTracking only
     * touches views once they are bound.
     */
    public void setRecentTracking(RecentTracking tracking) {
        hasRecentTracking = true;
        recentTracking = tracking;
        updateTracking();
    }

    /**
     * Only stores the order and does not refresh the views; onCreate replaces it whenever saved
     * state or arguments are present.
     */
    public void setOrder(Order order) {
        this.order = order;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("com.sollalix.wuaizhuishu.extra.ORDER", order);
        outState.putParcelable("recent_tracking", recentTracking);
        outState.putBoolean("recent_tracking_set", hasRecentTracking);

        super.onSaveInstanceState(outState);
    }
}
