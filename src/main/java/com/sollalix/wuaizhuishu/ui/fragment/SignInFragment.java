/*
 * Email and password sign-in form. bindViews sets up the validator and prefills the last user's
 * email. The button and the keyboard Done action both call attemptSignIn, which validates and then
 * calls signIn. The request runs on the io scheduler; ProgressStartAction shows the dialog on
 * subscribe, and SignInSubscriber hides it and passes the token to the host activity, which must
 * implement SignInListener.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator.Mode;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.ui.helper.FormUtils;
import com.sollalix.wuaizhuishu.ui.validation.FormCallback;
import com.sollalix.wuaizhuishu.ui.validation.FormValidator;
import com.sollalix.wuaizhuishu.ui.widget.LoadingDialog;
import com.sollalix.wuaizhuishu.util.AccountManager;

import java.util.List;

public class SignInFragment extends BaseFragment implements FormCallback {

    /**
     * Rules run in sequence, empty first and then format, so a blank field reports the required
     * message rather than a format error.
     */
    @Email(messageResId = R.string.validation_email_format_failure, sequence = 2)
    @NotEmpty(messageResId = R.string.validation_email_required, sequence = 1, trim = true)
    @Order(1)
    private EditText emailInput;

    /**
     * Order 2 places the password after the email when errors are collected.
     */
    @NotEmpty(messageResId = R.string.validation_password_required, sequence = 1, trim = true)
    @Order(2)
    private EditText passwordInput;

    private FormValidator validator;

    /**
     * The host activity, set in onAttach and cleared in onDetach; SignInSubscriber checks it for
     * null because a response may arrive while the fragment is detached.
     */
    SignInListener listener;
    /**
     * Shared with ProgressStartAction and SignInSubscriber; created on the first request and
     * dismissed along with the view.
     */
    LoadingDialog progressDialog;

    public static SignInFragment newInstance() {
        return new SignInFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signin, container,
                false);
        bindViews(view);
        return view;
    }

    /**
     * The validator is created with the view because onDestroyView drops it, so a recreated view
     * gets a new one.
     */
    private void bindViews(View view) {
        validator = new FormValidator(this);
        validator.setValidationMode(Mode.IMMEDIATE);
        validator.setCallback(this);
        emailInput = (EditText) view.findViewById(R.id.email);
        // The prefill lets a returning user type only the password, and onResume then focuses the
        // password field.
        User lastUser = AccountManager.getInstance().getUser();
        if (lastUser != null && lastUser.mail() != null) {
            emailInput.setText(lastUser.mail());
        }
        passwordInput = (EditText) view.findViewById(R.id.password);
        passwordInput.setOnEditorActionListener(new SignInEditorActionListener(this));
        view.findViewById(R.id.btn_sign_in).setOnClickListener(new SignInClickListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at once with a clear message when the host activity cannot receive the token.
        try {
            listener = (SignInListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSignInListener");
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        validator = null;
        // Dismissing releases the dialog's window along with the view, and the null field makes
        // ProgressStartAction create a fresh dialog next time.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onValidationSucceeded() {

    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Shows only the first failing rule of the first failing field. The message goes on a
        // TextInputLayout found two parents up, with one container between it and the EditText;
        // any other nesting gets focus but no message.
        ValidationError error = errors.get(0);
        View view = error.getView();
        view.requestFocus();
        Rule failedRule = error.getFailedRules().get(0);
        String message = failedRule.getMessage(getActivity()).trim();
        if (view.getParent().getParent() instanceof TextInputLayout) {
            TextInputLayout textInputLayout = (TextInputLayout) view.getParent().getParent();
            textInputLayout.setError(message);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focuses the field that still needs input: the email when it is blank, otherwise the
        // password, as after a prefill.
        if (TextUtils.isEmpty(emailInput.getText().toString())) {
            emailInput.requestFocus();
        } else {
            passwordInput.requestFocus();
        }
    }

    final void attemptSignIn() {
        FormUtils.prepareInputs(emailInput, passwordInput);
        if (validator.isValid()) {
            String email = emailInput.getText().toString().trim();
            // Both values are trimmed, so leading or trailing spaces in the password are dropped
            // too.
            String password = passwordInput.getText().toString().trim();
            User lastUser = AccountManager.getInstance().getUser();
            // No stored user, or a different email, counts as a different user and is sent as 1;
            // typing the stored user's email sends 0.
            boolean isDifferentUser = lastUser == null || !email.equals(lastUser.mail());
            signIn(email, password, isDifferentUser);
        }
    }

    private void signIn(String email, String password, boolean differentUser) {
        // Credentials go as an HTTP Basic value built by OkHttp, and the chain ends at the
        // fragment's DESTROY event. doOnSubscribe sits below subscribeOn, so ProgressStartAction
        // runs on the thread that calls signIn and the dialog is created on the UI thread.
        ApiClient.service.signIn(okhttp3.Credentials.basic(email, password), differentUser ? 1 : 0)
                .compose(bindUntilEvent(com.trello.rxlifecycle.FragmentEvent.DESTROY))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new ProgressStartAction(this))
                .subscribe(new SignInSubscriber(this));
    }

}
