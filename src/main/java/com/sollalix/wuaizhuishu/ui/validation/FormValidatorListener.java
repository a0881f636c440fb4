/*
 * Receives Saripaar's results for one FormValidator. It stores the pass or fail state and the
 * errors in that validator, then forwards the result to its callback if one is set.
 */
package com.sollalix.wuaizhuishu.ui.validation;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;

import java.util.List;

class FormValidatorListener implements Validator.ValidationListener {
    final FormValidator outer;

    FormValidatorListener(FormValidator validator) {
        this.outer = validator;
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        outer.valid = false;
        outer.errors = errors;
        // The state is stored before forwarding, so the callback can already read the result.
        if (outer.callback != null) {
            outer.callback.onValidationFailed(outer.errors);
        }
    }

    @Override
    public void onValidationSucceeded() {
        outer.valid = true;
        outer.errors = null;
        if (outer.callback != null) {
            outer.callback.onValidationSucceeded();
        }
    }
}
