/*
 * Collects a nickname, an email, a password and its confirmation, checks them with annotation
 * rules, and sends the sign-up request. Tapping the sign-up button or pressing Done on the confirm
 * field calls attemptSignUp, which validates and, when the form passes, calls signUp with trimmed
 * values. Local failures mark the first failing field in onValidationFailed. Server errors come
 * back through SignUpSubscriber, which shows a toast or calls showFieldError. The hosting activity
 * must implement SignInListener, which receives the token after a successful sign-up.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.ui.helper.FormUtils;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.ui.validation.FormCallback;
import com.sollalix.wuaizhuishu.ui.validation.FormValidator;
import com.sollalix.wuaizhuishu.ui.widget.LoadingDialog;

import java.util.List;

public class SignUpFragment extends BaseFragment implements View.OnClickListener, FormCallback{
    /**
     * Set in onAttach and cleared in onDetach. SignUpSubscriber checks it for null, so a response
     * that arrives after detach is dropped.
     */
    SignInListener            listener;
    /**
     * Rebuilt in each bindViews and cleared in onDestroyView.
     */
    private FormValidator     validator;
    @Order(1)
    @NotEmpty(messageResId = R.string.validation_nickname_required, sequence = 1, trim = true)
    private EditText          nicknameField;
    @Order(2)
    @NotEmpty(messageResId = R.string.validation_email_required, sequence = 1, trim = true)
    @Email(messageResId = R.string.validation_email_format_failure, sequence = 2)
    private EditText          emailField;
    @Order(3)
    @Password(min = 0)
    @NotEmpty(messageResId = R.string.validation_password_required, sequence = 1, trim = true)
    private EditText          passwordField;
    @Order(4)
    @ConfirmPassword(messageResId = R.string.validation_password_match, sequence = 2)
    @NotEmpty(messageResId = R.string.validation_password_required, sequence = 1, trim = true)
    private EditText          confirmPasswordField;
    /**
     * Created by ShowProgressAction, hidden by SignUpSubscriber, and dismissed and nulled in
     * onDestroyView, so the next sign-up creates a fresh dialog.
     */
    LoadingDialog             loadingDialog;

    public static SignUpFragment newInstance() {
        return new SignUpFragment();
    }

    /**
     * Maps a server detail code to an error on one field. For example, 1003 puts the mail-taken
     * message on the email field. Unknown codes show the server title as a toast and mark no
     * field.
     */
    void showFieldError(int errorCode, String title) {
        View errorView = null;
        int errorResId = 0;

        // Server detail codes mapped to the field they concern
        switch (errorCode) {
            case 1001:
                errorView = emailField;
                errorResId = R.string.validation_email_required;
                break;
            case 1002:
                errorView = emailField;
                errorResId = R.string.validation_email_format_failure;
                break;
            case 1003:
                errorView = emailField;
                errorResId = R.string.validation_sign_up_mail_taken;
                break;
            case 1021:
                errorView = passwordField;
                errorResId = R.string.validation_password_required;
                break;
            case 1041:
                errorView = nicknameField;
                errorResId = R.string.validation_nickname_required;
                break;
            default:
                ToastUtils.showToast(title);
                break;
        }

        // Relies on each EditText sitting two levels below its TextInputLayout in fragment_signup.
        // Any other nesting makes this cast throw ClassCastException.
        if (errorResId != 0 && errorView != null) {
            ((TextInputLayout) errorView.getParent().getParent()).setError(getString(errorResId));
        }
    }


    private void bindViews(View rootView) {
        validator = new FormValidator(this);
        // In Saripaar's IMMEDIATE mode validation stops at the first failing rule, which is why
        // the fields carry @Order.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        validator.setCallback(this);
        nicknameField = (EditText) rootView.findViewById(R.id.nickname);
        emailField = (EditText) rootView.findViewById(R.id.email);
        passwordField = (EditText) rootView.findViewById(R.id.password);
        confirmPasswordField = (EditText) rootView.findViewById(R.id.password2);
        // Done on the last field submits the form just as the button does.
        confirmPasswordField.setOnEditorActionListener(new PasswordEditorActionListener(this));
        rootView.findViewById(R.id.btn_sign_up).setOnClickListener(this);

        TextView agreementView = (TextView) rootView.findViewById(R.id.agreement);
        // Makes links in the agreement text clickable.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void signUp(String email, String password, String nickname) {
        // The request is cut off on destroy and runs on io, with results delivered on the main
        // thread. doOnSubscribe shows the dialog on the calling thread at the moment subscribe is
        // called.
        ApiClient.service.signUp(email, password, nickname)
                .compose(bindUntilEvent(com.trello.rxlifecycle.FragmentEvent.DESTROY))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new ShowProgressAction(this))
                .subscribe(new SignUpSubscriber(this));
    }

    final void attemptSignUp() {
        FormUtils.prepareForValidation(nicknameField, emailField, passwordField, confirmPasswordField);
        if (validator.isValid()) {
            final String nickname = nicknameField.getText().toString().trim();
            final String email = emailField.getText().toString().trim();
            // Trimmed values are sent, matching the NotEmpty rules, which ignore surrounding
            // whitespace.
            final String password = passwordField.getText().toString().trim();
            signUp(email, password, nickname);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_signup, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement SignInListener fails here with a ClassCastException
            // naming the activity.
            listener = (SignInListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnSignUpListener");
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // The validator and the dialog are tied to this view, so both are released together with
        // it.
        validator = null;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign_up:
                attemptSignUp();
                break;
        }
    }

    @Override
    public void onValidationSucceeded() {
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Under IMMEDIATE mode the first error is the only one, and only its first failed rule's
        // message is shown.
        ValidationError error = errors.get(0);
        View errorView = error.getView();
        errorView.requestFocus();
        Rule rule = error.getFailedRules().get(0);
        String message = rule.getMessage(getActivity()).trim();
        // A field without a TextInputLayout two levels up gets focus but no error text.
        if (errorView.getParent().getParent() instanceof TextInputLayout) {
            TextInputLayout layout = (TextInputLayout) errorView.getParent().getParent();
            layout.setError(message);
        }
    }

    /**
     * The nickname field takes focus every time onResume() runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        nicknameField.requestFocus();
    }
}
