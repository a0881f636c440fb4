/*
 * Checks that FormValidator runs its rules synchronously inside isValid and reports each outcome
 * to the FormCallback it was given. It also checks that the validator keeps the last error list in
 * its errors field until a passing run clears it, and that the underlying validation listener
 * cannot be replaced from outside.
 */
package com.sollalix.wuaizhuishu.ui.validation;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.mobsandgeeks.saripaar.ValidationError;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.validation.rule.RequiredRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormValidatorTest {

    /**
     * Records the order of callbacks as strings and keeps the last error list by reference, so the
     * test can compare it with the validator's own field by identity.
     */
    static class RecordingCallback implements FormCallback {
        final List<String> calls = new ArrayList<>();
        List<ValidationError> errors;

        @Override
        public void onValidationSucceeded() {
            calls.add("succeeded");
        }

        @Override
        public void onValidationFailed(List<ValidationError> errors) {
            calls.add("failed");
            this.errors = errors;
        }
    }

    @Test
    public void reportsAFailingThenAPassingFormSynchronously() {
        // Saripaar skips fields that are not shown, so the field sits in a live activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText price = new EditText(activity);
        activity.setContentView(price);
        FormValidator validator = new FormValidator(this);
        // RequiredRule on the still-empty EditText yields exactly one error, whose view is this
        // field.
        validator.put(price, new RequiredRule(R.string.label_variation_price, 0));
        RecordingCallback callback = new RecordingCallback();
        validator.setCallback(callback);

        // isValid returns only after the callback has run, so the errors are already recorded on
        // the next line.
        assertFalse(validator.isValid());
        assertEquals(1, callback.errors.size());
        assertSame(price, callback.errors.get(0).getView());
        // The validator holds the very list passed to onValidationFailed, not a copy of it.
        assertSame(callback.errors, validator.errors);

        price.setText("12");
        // After the text is set, the same validator passes and resets errors to null. The calls
        // list shows failed then succeeded, with no extra calls.
        assertTrue(validator.isValid());
        assertNull(validator.errors);
        assertEquals("[failed, succeeded]", callback.calls.toString());
    }

    /**
     * setValidationListener must throw UnsupportedOperationException; results reach the test only
     * through the callback given to setCallback.
     */
    @Test(expected = UnsupportedOperationException.class)
    public void refusesAnOutsideListener() {
        new FormValidator(this).setValidationListener(new RecordingCallback());
    }
}
