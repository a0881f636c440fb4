/*
 * Wraps Saripaar's Validator so that callers ask isValid and get a boolean back. A private
 * FormValidatorListener records each result and passes it on to an optional FormCallback. Calling
 * validate or setValidationListener directly throws.
 */
package com.sollalix.wuaizhuishu.ui.validation;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;

import java.util.List;

public class FormValidator extends Validator {
    List<ValidationError> errors;
    FormCallback callback;
    boolean valid;

    public FormValidator(Object object) {
        super(object);
        // Goes through super because the override below throws.
        super.setValidationListener(new FormValidatorListener(this));
    }

    public void setCallback(FormCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void validate() {
        throw new UnsupportedOperationException("validate is not supported");
    }

    /**
     * Runs Saripaar's validation and returns the flag that the listener stored. Before any result
     * it is false.
     */
    public boolean isValid() {
        super.validate();
        return valid;
    }

    @Override
    public final void setValidationListener(ValidationListener listener) {
        throw new UnsupportedOperationException("setValidationListener is not supported, use setSyncValidationListener instead.");
    }
}
