package com.sollalix.wuaizhuishu.ui.widget;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlowLayoutTest {

    @Test
    public void clickChecksOneChildAtATime() {
        Application app = RuntimeEnvironment.getApplication();
        FlowLayout layout = new FlowLayout(app);
        final List<Integer> reported = new ArrayList<Integer>();
        layout.setOnCheckedChangeListener(new CheckedChangeListener() {
            @Override
            public void onVariationChecked(ViewGroup parent, int checkedViewId) {
                reported.add(checkedViewId);
            }
        });
        CheckedTextView first = new CheckedTextView(app);
        CheckedTextView second = new CheckedTextView(app);
        layout.addView(first);
        layout.addView(second);

        first.performClick();
        second.performClick();

        assertFalse(first.isChecked());
        assertTrue(second.isChecked());
        assertEquals(second.getId(), layout.getCheckedTextViewId());
        assertEquals(2, reported.size());
        assertEquals(Integer.valueOf(first.getId()), reported.get(0));
        assertEquals(Integer.valueOf(second.getId()), reported.get(1));
    }
}
