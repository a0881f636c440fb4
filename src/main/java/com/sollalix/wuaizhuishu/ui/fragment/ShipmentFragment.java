/*
 * Records a parcel tracking number for an order and sends it to the server. Each edit passes
 * through TrackingNumberWatcher, which posts a debounced message to ShipmentHandler. That calls
 * searchSuggestion, and SuggestionSubscriber stores the first carrier match in suggestion and
 * shows its name using carrierMap, which CarrierLoaderThread fills in the background. Confirming
 * runs submitShipment, which validates the field and then sends at once, or asks through a dialog
 * first when no carrier matched. The send result comes back over the shared bus as an ActionResult
 * and is shown as a toast.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator.Mode;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Shipment;
import com.sollalix.wuaizhuishu.entity.Suggestion;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.ui.event.ActionResult;
import com.sollalix.wuaizhuishu.ui.event.ScanResultEvent;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.ui.validation.FormCallback;
import com.sollalix.wuaizhuishu.ui.validation.FormValidator;
import com.sollalix.wuaizhuishu.ui.widget.LoadingDialog;
import com.sollalix.wuaizhuishu.util.ClientHolder;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class ShipmentFragment extends BaseFragment implements FormCallback, DialogListener {

    /**
     * The validator checks this annotated field; fewer than 6 characters fails with the given
     * message, the same threshold TrackingNumberWatcher uses before searching.
     */
    @Length(min = 6, messageResId = R.string.prompt_tracking_number_min_length)
    @Order(1)
    private EditText trackingNumberInput;

    /**
     * Carrier code to display name, written by CarrierLoaderThread from another thread; while it
     * is still null, showSuggestion shows an empty name.
     */
    Map<String, String> carrierMap;
    /**
     * First carrier match for the current text. Every edit resets it to null, and a null value
     * makes submitShipment ask for confirmation before sending.
     */
    Suggestion suggestion;

    /**
     * Order taken from the arguments; its number addresses the send request, so sending relies on
     * the fragment having been built by newInstance.
     */
    private com.sollalix.wuaizhuishu.entity.Order order;
    private TextView carrierNameView;
    private FormValidator validator;
    private CarrierLoaderThread carrierLoader;
    private LoadingDialog progressDialog;

    /**
     * Kept between submitShipment and the dialog callback, so the shipment sent after confirmation
     * is the one that was validated.
     */
    private Shipment shipment;

    /**
     * The search in flight, kept so that a newer search can unsubscribe it and a stale result
     * cannot overwrite the newer one.
     */
    private rx.Subscription searchSubscription;
    /**
     * Delivers the debounced search messages; onDestroy clears its queue and drops it.
     */
    Handler handler = new ShipmentHandler(this);

    /**
     * The order travels in the arguments Bundle rather than a constructor, so it survives the
     * system re-creating the fragment; onCreate reads it back under the same key.
     */
    public static ShipmentFragment newInstance(com.sollalix.wuaizhuishu.entity.Order order) {
        Bundle args = new Bundle();
        args.putParcelable("com.sollalix.wuaizhuishu.extra.ITEM", order);
        ShipmentFragment fragment = new ShipmentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reuses one dialog for repeated sends instead of creating a new one each time.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = LoadingDialog.display(getActivity(), R.string.prompt_items_sending);
        } else {
            progressDialog.show();
        }
    }

    /**
     * Expects showProgress to have run first, as sendShipment does before subscribing.
     */
    final void hideProgress() {
        progressDialog.hide();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shipment,
                container, false);
        bindViews(view);
        return view;
    }

    /**
     * Both watchers run on each edit: one resizes the text, and the other resets the suggestion
     * and schedules a carrier search.
     */
    private void bindViews(View view) {
        trackingNumberInput = (EditText) view.findViewById(R.id.tracking_number);
        trackingNumberInput.addTextChangedListener(new TextSizeWatcher(trackingNumberInput));
        trackingNumberInput.addTextChangedListener(new TrackingNumberWatcher(this));
        carrierNameView = (TextView) view.findViewById(R.id.carrier_name);
        view.findViewById(R.id.btn_scan).setOnClickListener(new ScanClickListener(this, 2000));
        view.findViewById(R.id.btn_confirm).setOnClickListener(new ShipmentConfirmClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister(this) call in onDestroy().
        ClientHolder.getClient().register(this);

        // The validator scans this fragment's annotated fields and reports failures to
        // onValidationFailed.
        validator = new FormValidator(this);
        validator.setValidationMode(Mode.IMMEDIATE);
        validator.setCallback(this);

        Bundle arguments = getArguments();
        if (arguments != null) {
            order = (com.sollalix.wuaizhuishu.entity.Order) arguments.getParcelable("com.sollalix.wuaizhuishu.extra.ITEM");
        }

        // The carrier list is read from assets on its own thread as soon as the fragment is
        // created, so building the view does not wait for it.
        carrierLoader = new CarrierLoaderThread(this);
        carrierLoader.start();
    }

    void submitShipment() {
        // The number is trimmed, and the carrier code is null when no suggestion matched.
        String trackingNumber = trackingNumberInput.getText().toString().trim();
        String carrierCode = suggestion != null ? suggestion.carrierCode() : null;
        if (validator.isValid()) {
            shipment = new Shipment(trackingNumber, carrierCode);
            // Without a recognised carrier, ask before saving the number
            if (suggestion == null) {
                MessageDialogFragment dialog = MessageDialogFragment.newInstance(getString(R.string.prompt_save_tracking_confirm));
                dialog.setListener(this);
                // The tag "save" is what onDialogButtonClicked switches on to resume the send.
                dialog.show(getFragmentManager(), "save");
            } else {
                sendShipment(shipment);
            }
        }
    }

    /**
     * Shows the dialog, sends on the io scheduler and delivers to SendSubscriber on the main
     * thread. The chain is cut at the fragment's DESTROY event.
     */
    private void sendShipment(Shipment shipment) {
        showProgress();
        ApiClient.service.sendItems(order.number(), shipment)
                .compose(bindUntilEvent(com.trello.rxlifecycle.FragmentEvent.DESTROY)).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SendSubscriber(this));
    }

    /**
     * Runs from ShipmentHandler after the debounce. It cancels the previous search before starting
     * one for the new number, so only the latest text's result reaches SuggestionSubscriber.
     */
    void searchSuggestion(String number) {
        timber.log.Timber.tag(tag).i("searchSuggestion, number=%s", number);
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        searchSubscription = ApiClient.service.searchSuggestions(number)
                .compose(bindUntilEvent(com.trello.rxlifecycle.FragmentEvent.DESTROY)).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SuggestionSubscriber(this, number));
    }

    @Override
    public void onDialogCancelled(String tag) {

    }

    @Override
    public void onDialogButtonClicked(String tag, int which) {
        switch (tag) {
            case "save":
                sendShipment(shipment);
                break;
        }
    }

    /**
     * Looks up the name for the suggestion's carrier code and stores it on the suggestion. A null
     * suggestion, or a carrier map still loading, leaves the label empty, and a code missing from
     * the map yields null, which also shows no text.
     */
    void showSuggestion(Suggestion suggestion) {
        String carrierName = "";
        if (suggestion != null && carrierMap != null) {
            carrierName = carrierMap.get(suggestion.carrierCode());
            suggestion.setCarrierName(carrierName);
        }
        carrierNameView.setText(carrierName);
    }

    @com.squareup.otto.Subscribe
    public void onScanResultEvent(ScanResultEvent event) {
        // Only scan results whose config is in ScanRules.FORMATS are taken. Setting the text fires
        // both watchers, so a scanned number is resized and searched just like a typed one.
        if (ScanRules.FORMATS.contains(event.config)) {
            trackingNumberInput.setText(event.name);
            // Puts the cursor after the scanned text.
            trackingNumberInput.setSelection(trackingNumberInput.length());
        }
    }

    @com.squareup.otto.Subscribe
    public void onShipItemsEvent(ActionResult event) {
        // A message carried by the result takes precedence over the generic success or failure
        // text.
        if (!TextUtils.isEmpty(event.getMessage())) {
            ToastUtils.showToast(event.getMessage());
        } else if (event.isSuccessful()) {
            ToastUtils.showToast(R.string.prompt_send_items_success);
        } else if (event.isFailed()) {
            ToastUtils.showToast(R.string.prompt_send_items_failure);
        }
    }

    @Override
    public void onValidationSucceeded() {

    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Only the first error is shown, and focus moves to its field when that field is an
        // EditText.
        ValidationError error = errors.get(0);
        String message = error.getCollatedErrorMessage(getActivity());
        View view = error.getView();
        if (view instanceof EditText) {
            view.requestFocus();
        }
        ToastUtils.showToast(message);
    }

    @Override
    public void onDestroy() {
        // Undoes onCreate: leaves the bus, drops any pending debounced search and tells the loader
        // thread not to store its map.
        ClientHolder.getClient().unregister(this);
        handler.removeCallbacksAndMessages(null);
        handler = null;
        validator = null;
        if (carrierLoader != null) {
            carrierLoader.stopLoading();
        }
        super.onDestroy();
    }

    /**
     * Parses the carriers.json asset, a JSON object of string keys to string values, into a Map
     * with Moshi. An IOException from opening or parsing goes to the caller, and
     * CarrierLoaderThread logs it.
     */
    public static Map<String, String> loadCarriers(Context context) throws IOException {
        com.squareup.moshi.Moshi moshi = new com.squareup.moshi.Moshi.Builder().build();
        okio.BufferedSource source = okio.Okio.buffer(okio.Okio.source(context.getAssets().open("carriers.json")));
        Map<String, String> map = (Map<String, String>) moshi.adapter(com.squareup.moshi.Types.newParameterizedType(Map.class, String.class, String.class)).fromJson(source);
        source.close();
        return map;
    }
}
