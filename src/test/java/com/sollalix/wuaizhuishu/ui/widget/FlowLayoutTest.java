/*
 * Checks two sides of FlowLayout. It acts as a single-choice group for CheckedTextView children,
 * reporting each check through CheckedChangeListener. It also wraps children into lines inside its
 * padding during measure and layout.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.app.Application;
import android.view.View;
import android.view.View.MeasureSpec;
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

        // Clicking the second child unchecks the first, so one child stays checked and
        // getCheckedTextViewId returns the second one's id.
        first.performClick();
        second.performClick();

        assertFalse(first.isChecked());
        assertTrue(second.isChecked());
        assertEquals(second.getId(), layout.getCheckedTextViewId());
        // The listener fires once per click, in click order, with the id of the child that became
        // checked.
        assertEquals(2, reported.size());
        assertEquals(Integer.valueOf(first.getId()), reported.get(0));
        assertEquals(Integer.valueOf(second.getId()), reported.get(1));
    }

    @Test
    public void paddingIsLeftOutOfTheLinesOnMeasureAndLayout() {
        Application app = RuntimeEnvironment.getApplication();
        FlowLayout layout = new FlowLayout(app);
        // Padding of 10 px on each side leaves 230 - 20 = 210 px for the lines.
        layout.setPadding(10, 10, 10, 10);
        View full = new View(app);
        View first = new View(app);
        View second = new View(app);
        // A MATCH_PARENT child must take the inner 210 px, not the full 230.
        layout.addView(full, new FlowLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Two 110 px children need 220 px, more than 210, so the second one wraps to a new line.
        layout.addView(first, new FlowLayoutParams(110, 20));
        layout.addView(second, new FlowLayoutParams(110, 20));

        layout.measure(MeasureSpec.makeMeasureSpec(230, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());

        assertEquals(230, layout.getMeasuredWidth());
        // 210 pixels between the paddings hold one 110 child a line.
        assertEquals(210, full.getWidth());
        // The wrapped child starts at the left padding of 10 and sits directly under the first
        // child, with no gap between lines.
        assertEquals(10, second.getLeft());
        assertEquals(first.getBottom(), second.getTop());
    }
}
