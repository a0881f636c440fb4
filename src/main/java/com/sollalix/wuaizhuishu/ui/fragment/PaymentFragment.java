/*
 * Lets the user pay either an existing order, or a new checkout of product items to an address, by
 * Alipay or WeChat Pay. The factory methods record in the arguments which case applies, and
 * onCreate reads back either the order or the items and address id. A button click calls pay,
 * which disables both buttons, shows progress, remembers the method and sends a payOrder or
 * checkout request; the reply goes to AlipayObserver or WxpayObserver. Outcomes return as
 * OperationResult events on the bus, which onPayEvent turns into toasts. onDestroy unregisters and
 * cancels any pending Alipay thread and handler messages.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle.FragmentEvent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.entity.Order;
import com.sollalix.wuaizhuishu.entity.ProductItem;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.ui.event.OperationResult;
import com.sollalix.wuaizhuishu.ui.helper.AlipayResult;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.ui.widget.LoadingDialog;
import com.sollalix.wuaizhuishu.util.ClientHolder;
import com.sollalix.wuaizhuishu.util.EntityUtils;
import com.sollalix.wuaizhuishu.util.PrefsUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.Observable;

import java.util.ArrayList;
import java.util.Map;

public class PaymentFragment extends BaseFragment {

    /**
     * Zero means no address was given; pay then refuses to start unless an existing order is being
     * paid.
     */
    private int addressId;
    private Order order;
    private ArrayList<ProductItem> productItems;
    private LoadingDialog progressDialog;
    private View alipayButton;
    private View wxpayButton;
    /**
     * Created with the fragment, so messages are handled on the looper of the thread that
     * constructs the fragment; AlipayThread posts its result here.
     */
    PaymentHandler handler = new PaymentHandler(this);
    AlipayThread payThread;

    private void startAlipayPayment() {
        Observable observable;
        // An existing order is paid by its number; otherwise the selected items are checked out
        // against addressId as a comma-joined id list.
        if (order != null) {
            observable = ApiClient.service.payOrder(order.number(), Order.PaymentMethod.alipay_mobile.name());
        } else {
            String itemIds = EntityUtils.joinIds(",", productItems);
            observable = ApiClient.service.checkout(itemIds, addressId, Order.PaymentMethod.alipay_mobile.name());
        }

        // Bound to DESTROY so the subscription ends with the fragment. The request runs on the io
        // scheduler, and the observer is called on the main thread.
        observable.compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AlipayObserver(this));
    }

    /**
     * Prefers the resource carried by the parsed error. Otherwise two detail codes map to
     * stock-shortage prompts; for example, detailCode 2021 with no resource gives
     * prompt_stock_shortage_order. Every other case returns -1, which the observers treat as no
     * message.
     */
    int getErrorMessageResource(ErrorResult e) {
        int messageResId = -1;
        if (e.messageResource() > 0) {
            messageResId = e.messageResource();
        } else {
            switch (e.detailCode()) {
                case 2021:
                    messageResId = R.string.prompt_stock_shortage_order;
                    break;
                case 2001:
                    messageResId = R.string.prompt_stock_shortage_product_item;
                    break;
            }
        }

        return messageResId;
    }

    /**
     * Copies the seven WeChat request fields from the reply's lowercase keys; a key absent from
     * the map leaves that field null.
     */
    PayReq buildPayReq(Map<String, String> resultMap) {
        PayReq req = new PayReq();

        req.appId = resultMap.get("appid");
        req.partnerId = resultMap.get("partnerid");
        req.prepayId = resultMap.get("prepayid");
        req.nonceStr = resultMap.get("noncestr");
        req.timeStamp = resultMap.get("timestamp");
        req.packageValue = resultMap.get("package");
        req.sign = resultMap.get("sign");

        return req;
    }

    public static PaymentFragment newInstanceForOrder(Order order) {
        PaymentFragment f = new PaymentFragment();
        Bundle args = new Bundle();

        // false marks the payment of an existing order, and onCreate then reads the order from the
        // ITEM key.
        args.putBoolean("com.sollalix.wuaizhuishu.extra.STATUS", false);
        args.putParcelable("com.sollalix.wuaizhuishu.extra.ITEM", order);

        f.setArguments(args);

        return f;
    }

    public static PaymentFragment newInstanceForItems(ArrayList<ProductItem> items, int addressId) {
        PaymentFragment f = new PaymentFragment();
        Bundle args = new Bundle();

        // true marks a new checkout. onCreate also assumes this when the flag is absent.
        args.putBoolean("com.sollalix.wuaizhuishu.extra.STATUS", true);
        args.putParcelableArrayList("com.sollalix.wuaizhuishu.extra.ITEMS", items);
        args.putInt("com.sollalix.wuaizhuishu.extra.ADDRESS", addressId);

        f.setArguments(args);

        return f;
    }

    private void showProgress() {
        // The dialog is created on first use. Later calls show the same instance again, because
        // hideProgress only hides it.
        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(getActivity(), R.string.prompt_order_processing);
        } else {
            progressDialog.show();
        }
    }

    private void bindViews(View rootView) {
        alipayButton = rootView.findViewById(R.id.alipay);
        alipayButton.setOnClickListener(new AlipayClickListener(this));

        wxpayButton = rootView.findViewById(R.id.wxpay);
        wxpayButton.setOnClickListener(new WxpayClickListener(this));

        // The saved last method moves its button to the front of the WeChat button's parent. For
        // example, a saved wxpay_mobile puts that button at index 0, while no saved value keeps
        // the layout order.
        ViewGroup groupView = (ViewGroup) wxpayButton.getParent();
        String lastPaymentMethod = PrefsUtils.getString("com.sollalix.wuaizhuishu.ui.fragment.PaymentFragment.LAST_PAYMENT_METHOD", null);
        if (Order.PaymentMethod.alipay_mobile.name().equals(lastPaymentMethod)) {
            groupView.removeView(alipayButton);
            groupView.addView(alipayButton, 0);
        } else if (Order.PaymentMethod.wxpay_mobile.name().equals(lastPaymentMethod)) {
            groupView.removeView(wxpayButton);
            groupView.addView(wxpayButton, 0);
        }
    }

    void pay(Order.PaymentMethod method) {
        if (order == null && addressId == 0) {
            ToastUtils.showToast("Empty address");
            return;
        }

        // Both buttons are disabled so a second request can't start. onPayEvent re-enables them
        // only after an unsuccessful payment of an existing order.
        alipayButton.setEnabled(false);
        wxpayButton.setEnabled(false);
        showProgress();

        // Saved before the request, so the choice is remembered for the next bindViews even if the
        // payment fails.
        PrefsUtils.putString("com.sollalix.wuaizhuishu.ui.fragment.PaymentFragment.LAST_PAYMENT_METHOD", method.name());
        switch (method) {
            case alipay_mobile:
                startAlipayPayment();
                break;
            case wxpay_mobile:
                startWxpayPayment();
                break;
        }
    }

    /**
     * Handles the parsed Alipay result delivered through PaymentHandler. Success needs status 9000
     * and isSuccess. Status 6001 posts a canceled result and drops the memo; any other status
     * posts a failure with the memo, or the generic failure text when the memo is empty.
     */
    void onItemSelected(AlipayResult result) {
        timber.log.Timber.d("Alipay response: status=%s", result.getResultStatus());
        if ("9000".equals(result.getResultStatus()) && result.isSuccess()) {
            // onPayEvent shows the success toast for the posted result.
            ClientHolder.getClient().post(OperationResult.success());
        } else {
            String message = result.getMemo();
            if (TextUtils.isEmpty(message)) {
                message = getString(R.string.prompt_pay_failure);
            }
            if ("6001".equals(result.getResultStatus())) {
                ClientHolder.getClient().post(OperationResult.canceled());
            } else {
                ClientHolder.getClient().post(OperationResult.failure(message));
            }
        }
    }

    String buildQueryString(Map<String, String> params) {
        // Joins entries in the map's iteration order without encoding. For example, {a=1, b=2} in
        // that order yields a=1&b=2, and an empty map yields an empty string.
        StringBuilder builder = new StringBuilder(1024);
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
            first = false;
        }
        return builder.toString();
    }

    final void hideProgress() {
        progressDialog.hide();
    }

    private void startWxpayPayment() {
        Observable observable;
        if (order != null) {
            observable = ApiClient.service.payOrder(order.number(), Order.PaymentMethod.wxpay_mobile.name());
        } else {
            String itemIds = EntityUtils.joinIds(",", productItems);
            observable = ApiClient.service.checkout(itemIds, addressId, Order.PaymentMethod.wxpay_mobile.name());
        }

        observable.compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WxpayObserver(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_payment, container, false);
        bindViews(rootView);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so onPayEvent receives the results posted by the observers and by
        // onItemSelected; onDestroy unregisters.
        ClientHolder.getClient().register(this);

        Bundle args = getArguments();
        if (args != null) {
            boolean status = args.getBoolean("com.sollalix.wuaizhuishu.extra.STATUS", true);
            if (status) { // For new order
                productItems = args.getParcelableArrayList("com.sollalix.wuaizhuishu.extra.ITEMS");
                addressId = args.getInt("com.sollalix.wuaizhuishu.extra.ADDRESS");
            } else {
                order = args.getParcelable("com.sollalix.wuaizhuishu.extra.ITEM");
            }
        }
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    @com.squareup.otto.Subscribe
    public void onPayEvent(OperationResult event) {
        // A non-empty message is shown as is; otherwise the result's flags pick the success,
        // cancel or failure text.
        if (!TextUtils.isEmpty(event.getMessage())) {
            ToastUtils.showToast(event.getMessage());
        } else if (event.isSuccessful()) {
            ToastUtils.showToast(R.string.prompt_pay_success);
        } else if (event.isCanceled()) {
            ToastUtils.showToast(R.string.prompt_pay_cancel);
        } else if (event.isFailed()) {
            ToastUtils.showToast(R.string.prompt_pay_failure);
        }

        // Re-enabled only for an existing order that was not paid successfully; a new checkout
        // leaves both buttons disabled.
        if(!event.isSuccessful() && order != null) {
            alipayButton.setEnabled(true);
            wxpayButton.setEnabled(true);
        }
    }

    @Override
    public void onDestroy() {
        ClientHolder.getClient().unregister(this);
        // Cancelling stops the thread from posting its result, and clearing the handler drops any
        // result already queued, so neither reaches the destroyed fragment.
        if (payThread != null) {
            payThread.cancel();
            payThread = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }
}
