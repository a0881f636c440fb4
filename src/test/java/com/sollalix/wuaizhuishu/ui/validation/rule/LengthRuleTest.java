/*
 * Checks LengthRule: the trimmed length of the EditText text is compared with minimum and maximum
 * lengths read from integer resources. getMessage reports the bound broken by the last check,
 * using either validation_max_length or validation_min_length. A resource id of 0 turns that bound
 * off.
 */
package com.sollalix.wuaizhuishu.ui.validation.rule;

import android.app.Application;
import android.widget.EditText;

import com.sollalix.wuaizhuishu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LengthRuleTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private boolean valid(LengthRule rule, String text) {
        EditText input = new EditText(app);
        input.setText(text);
        return rule.isValid(input);
    }

    @Test
    public void countsTrimmedLengthAndNamesTheBoundItBroke() {
        // variation_stock_min is 1, product_title_max_length is 20
        LengthRule rule = new LengthRule(R.string.label_variation_title,
                R.integer.variation_stock_min, R.integer.product_title_max_length, 1);
        String label = app.getString(R.string.label_variation_title);

        // " a " trims to length 1, which meets the minimum of 1; twenty digits meet the maximum of
        // 20 exactly.
        assertTrue(valid(rule, " a "));
        assertTrue(valid(rule, "12345678901234567890"));

        // Twenty-one characters break the maximum, and the message names 20.
        assertFalse(valid(rule, "123456789012345678901"));
        assertEquals(app.getString(R.string.validation_max_length, label, 20), rule.getMessage(app));

        // Three spaces trim to length 0, below the minimum of 1, so the message switches to the
        // minimum form. getMessage therefore reflects the most recent isValid call.
        assertFalse(valid(rule, "   "));
        assertEquals(app.getString(R.string.validation_min_length, label, 1), rule.getMessage(app));
    }

    @Test
    public void aZeroResourceTurnsThatBoundOff() {
        // With 0 as the minimum resource the empty string passes, while the maximum of 20 still
        // rejects 21 characters.
        LengthRule rule = new LengthRule(R.string.label_variation_title, 0, R.integer.product_title_max_length, 1);

        assertTrue(valid(rule, ""));
        assertFalse(valid(rule, "123456789012345678901"));
    }
}
