/*
 * Checks that RequiredRule treats an EditText as filled only when its trimmed text is non-empty,
 * and that getMessage puts the label into validation_required.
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
public class RequiredRuleTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void whitespaceOnlyCountsAsMissing() {
        RequiredRule rule = new RequiredRule(R.string.label_variation_price, 0);
        EditText input = new EditText(app);

        // A new EditText starts empty, and spaces with a tab still trim to nothing, so both fail.
        // " 5 " passes because it trims to "5".
        assertFalse(rule.isValid(input));
        input.setText(" \t ");
        assertFalse(rule.isValid(input));
        input.setText(" 5 ");
        assertTrue(rule.isValid(input));
        assertEquals(app.getString(R.string.validation_required, app.getString(R.string.label_variation_price)),
                rule.getMessage(app));
    }
}
