package com.sollalix.wuaizhuishu.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.entity.Fund;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.ui.validation.FormCallback;
import com.sollalix.wuaizhuishu.ui.validation.FormValidator;
import com.sollalix.wuaizhuishu.ui.widget.LoadingDialog;

import java.util.List;

/**
 * Form for the real name, phone number and Alipay id, which saves them to the server.
 */
public class FundEditFragment extends BaseFragment implements FormCallback {

    @Order(1)
    @NotEmpty(messageResId = R.string.validation_fund_real_name_required, sequence = 1, trim = true)
    private EditText realNameEdit;

    @Order(2)
    @NotEmpty(messageResId = R.string.validation_fund_phone_number_required, sequence = 1, trim = true)
    private EditText phoneEdit;

    @Order(3)
    @NotEmpty(messageResId = R.string.validation_fund_alipay_id_required, sequence = 1, trim = true)
    private EditText alipayEdit;

    private Button saveButton;

    private FormValidator validator;

    private LoadingDialog progressDialog;

    FundCallback callbacks;

    final void submitFund() {
        // The annotations use trim = true, so whitespace-only fields already fail; the values are
        // trimmed again before sending.
        if (validator.isValid()) {
            String realName = realNameEdit.getText().toString().trim();
            String phoneNumber = phoneEdit.getText().toString().trim();
            String alipayId = alipayEdit.getText().toString().trim();

            Fund fund = new Fund();
            fund.setRealName(realName);
            fund.setPhoneNumber(phoneNumber);
            fund.setAlipayId(alipayId);
            saveFund(fund);
        }
    }

    public static FundEditFragment newInstance() {
        return new FundEditFragment();
    }

    private void bindViews(View view) {
        realNameEdit = (EditText) view.findViewById(R.id.real_name);
        phoneEdit = (EditText) view.findViewById(R.id.phone_number);
        alipayEdit = (EditText) view.findViewById(R.id.alipay_id);
        saveButton = (Button) view.findViewById(R.id.btn_save);

        saveButton.setOnClickListener(new SaveFundClickListener(this));
    }

    private void saveFund(Fund fund) {
        ApiClient.service.updateFund(fund)
                .compose(bindUntilEvent(com.trello.rxlifecycle.FragmentEvent.DESTROY))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new FundSaveProgressAction(this))
                .subscribe(new FundSaveSubscriber(this));
    }

    final void showProgress() {
        // The dialog is created once and reused on later saves.
        if (progressDialog == null) {
            progressDialog = LoadingDialog.showLoading(getActivity(), R.string.prompt_address_saving);
        } else {
            progressDialog.show();
        }
    }

    /**
     * Must follow showProgress; progressDialog is null until then.
     */
    final void hideProgress() {
        progressDialog.hide();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_fund, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement FundCallback; otherwise attaching throws with this
            // message.
            callbacks = (FundCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement Callbacks.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        validator = new FormValidator(this);
        // In Saripaar's IMMEDIATE mode, validation stops at the first failing rule.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        validator.setCallback(this);
    }

    @Override
    public void onDetach() {
        // Cleared so the fragment keeps no reference to the host activity.
        callbacks = null;
        super.onDetach();
    }

    @Override
    public void onValidationSucceeded() {}

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Only the first error is shown; focus moves to it when it is a text field.
        ValidationError error = errors.get(0);
        String errorMessage = error.getCollatedErrorMessage(getActivity());
        View view = error.getView();
        if (view instanceof EditText) {
            view.requestFocus();
        }
        ToastUtils.showToast(errorMessage);
    }

}
