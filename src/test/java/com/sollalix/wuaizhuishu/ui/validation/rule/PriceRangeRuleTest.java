/*
 * Checks PriceRangeRule on the text a price editor holds: yuan with up to two decimals, within
 * bounds read from integer resources. A currency unit string is added to the message. The rule is
 * built once as a field and reused, because every check creates its own EditText.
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
public class PriceRangeRuleTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private final PriceRangeRule rule = new PriceRangeRule(R.string.label_variation_price,
            R.integer.variation_price_min, R.integer.variation_price_max, R.string.currency_unit_rmb, 1);

    private boolean valid(String text) {
        EditText input = new EditText(app);
        input.setText(text);
        return rule.isValid(input);
    }

    @Test
    public void judgesThePriceTheEditorSaves() {
        // variation_price_min..max is 1..999999 yuan
        assertTrue(valid("1"));
        assertTrue(valid("999999"));
        // yuan with at most two decimals, as the editor saves it
        assertTrue(valid("1.50"));
        // 0.99 is below the 1 yuan minimum although it is a well-formed amount, and 1.505 has
        // three decimals.
        assertFalse(valid("0.99"));
        assertFalse(valid("1.505"));
        // Grouping commas are refused, and non-numeric text and a twenty-digit number are judged
        // invalid rather than throwing.
        assertFalse(valid("1,200"));
        assertFalse(valid("0"));
        assertFalse(valid("1000000"));
        assertFalse(valid("abc"));
        assertFalse(valid("99999999999999999999"));
        // The message fills validation_range with the label, the bounds 1 and 999999, and the
        // currency unit string.
        assertEquals(app.getString(R.string.validation_range, app.getString(R.string.label_variation_price), 1, 999999,
                app.getString(R.string.currency_unit_rmb)), rule.getMessage(app));
    }
}
