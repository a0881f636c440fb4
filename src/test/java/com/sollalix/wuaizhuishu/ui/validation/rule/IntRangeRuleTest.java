/*
 * Checks IntRangeRule on EditText input. The text is trimmed, parsed as an int and compared with
 * minimum and maximum bounds read from integer resources. getMessage formats validation_range from
 * the label and those bounds, and a resource id of 0 for a bound leaves that side unchecked.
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
public class IntRangeRuleTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Wraps the text in a fresh EditText so each check is independent of earlier input.
     */
    private boolean valid(IntRangeRule rule, String text) {
        EditText input = new EditText(app);
        input.setText(text);
        return rule.isValid(input);
    }

    @Test
    public void acceptsTrimmedIntegersWithinTheResourceBounds() {
        // variation_stock_min..max is 1..999
        IntRangeRule rule = new IntRangeRule(R.string.label_variation_stock,
                R.integer.variation_stock_min, R.integer.variation_stock_max, 0, 1);

        // Spaces around 42 are ignored, and 999 passes because the maximum is inclusive; 0 and
        // 1000 fall just outside 1..999.
        assertTrue(valid(rule, " 42 "));
        assertTrue(valid(rule, "999"));
        assertFalse(valid(rule, "0"));
        assertFalse(valid(rule, "1000"));
        // Decimals and empty text fail to parse as integers. 3000000000 is beyond the int range,
        // and that overflow counts as invalid.
        assertFalse(valid(rule, "4.5"));
        assertFalse(valid(rule, ""));
        assertFalse(valid(rule, "3000000000"));
        // The message gets the label, the bounds 1 and 999, and an empty string as its last
        // argument.
        assertEquals(app.getString(R.string.validation_range, app.getString(R.string.label_variation_stock), 1, 999, ""),
                rule.getMessage(app));
    }

    @Test
    public void aZeroResourceLeavesThatSideOpen() {
        // With 0 as the minimum resource, -5 passes, yet 1000 still fails against the maximum.
        IntRangeRule rule = new IntRangeRule(R.string.label_variation_stock, 0, R.integer.variation_stock_max, 0, 1);

        assertTrue(valid(rule, "-5"));
        assertFalse(valid(rule, "1000"));
    }
}
