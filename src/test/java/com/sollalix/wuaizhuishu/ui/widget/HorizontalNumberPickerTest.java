/*
 * Checks that HorizontalNumberPicker reads its minimum, maximum and starting value from XML
 * attributes and keeps its value clamped to them. It disables the plus or minus button at the
 * matching end. A themed context is used so the view's styled attributes resolve.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.app.Application;
import android.view.ContextThemeWrapper;

import com.sollalix.wuaizhuishu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HorizontalNumberPickerTest {

    @Test
    public void staysWithinItsBounds() {
        HorizontalNumberPicker picker = new HorizontalNumberPicker(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme),
                Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.pickerMinValue, "1")
                        .addAttribute(R.attr.pickerMaxValue, "3")
                        .addAttribute(R.attr.pickerValue, "2")
                        .build());
        assertEquals(2, picker.getValue());

        // From 2, the first plus reaches the maximum of 3 and the second one changes nothing,
        // after which plus is disabled.
        picker.findViewById(R.id.btn_plus).performClick();
        picker.findViewById(R.id.btn_plus).performClick();
        assertEquals(3, picker.getValue());
        assertFalse(picker.findViewById(R.id.btn_plus).isEnabled());

        // setValue below the minimum is clamped to 1 rather than refused, and minus is disabled
        // there.
        picker.setValue(0);
        assertEquals(1, picker.getValue());
        assertFalse(picker.findViewById(R.id.btn_minus).isEnabled());
    }
}
