/*
 * Checks that DragLinearLayout reorders its rows when one is dragged by touch. The test dispatches
 * a synthetic DOWN, MOVE and UP sequence and records each OnViewSwapListener callback. Three 100
 * px rows are laid out at y 0, 100 and 200 in a 200 by 300 box, so touch coordinates map directly
 * onto rows.
 */
package com.sollalix.wuaizhuishu.ui.widget;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DragLinearLayoutTest {

    @Test
    public void draggingPastTheNeighbourSwapsThem() {
        Application app = RuntimeEnvironment.getApplication();
        DragLinearLayout layout = new DragLinearLayout(app);
        View[] rows = new View[3];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new View(app);
            rows[i].setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            // Rows are added through addItemView with a null second argument, at positions 0 to 2.
            layout.addItemView(rows[i], null, i);
        }
        final List<Object> swaps = new ArrayList<Object>();
        layout.setOnViewSwapListener(new OnViewSwapListener() {
            @Override
            public void onSwap(View firstView, int firstPosition, View secondView, int secondPosition) {
                swaps.add(firstView);
                swaps.add(firstPosition);
                swaps.add(secondView);
                swaps.add(secondPosition);
            }
        });
        // Width is fixed at 200 and height left unspecified, so each row keeps its own 100 px
        // before layout places them.
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 200, 300);

        // The press at y 50 lands in row 0, and a small 10 px move comes before the larger ones.
        touch(layout, MotionEvent.ACTION_DOWN, 50);
        touch(layout, MotionEvent.ACTION_MOVE, 60);
        // 40 px down is short of the middle of the next row: nothing moves yet.
        touch(layout, MotionEvent.ACTION_MOVE, 90);
        assertEquals(0, swaps.size());
        // At y 170 the finger is 120 px below the press, which takes row 0 past the middle of row
        // 1, so those two swap once and row 2 is untouched.
        touch(layout, MotionEvent.ACTION_MOVE, 170);
        touch(layout, MotionEvent.ACTION_UP, 170);

        // One swap records four values: the dragged view and its old position, then the neighbour
        // and its old position.
        assertEquals(4, swaps.size());
        assertSame(rows[0], swaps.get(0));
        assertEquals(0, swaps.get(1));
        assertSame(rows[1], swaps.get(2));
        assertEquals(1, swaps.get(3));
        // After the release the child order itself has changed, not only where the rows were
        // drawn.
        assertSame(rows[1], layout.getChildAt(0));
        assertSame(rows[0], layout.getChildAt(1));
        assertSame(rows[2], layout.getChildAt(2));
    }

    /**
     * Builds a one-off event at x 20 with the current uptime and recycles it after dispatch, since
     * MotionEvent instances come from a shared pool.
     */
    private static void touch(ViewGroup target, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 20, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
    }
}
