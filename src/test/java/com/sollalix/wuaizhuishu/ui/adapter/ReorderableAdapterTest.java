/*
 * Tests ReorderableAdapter, which mirrors the items of a SelectableArrayAdapter into child views
 * of a plain ViewGroup. TextAdapter makes one TextView per string and counts its binds.
 * ContainerCallback adds and removes those views in a LinearLayout and records the offset it is
 * told about. A single test sets items, restores one at a position, removes two and toggles a
 * check, comparing the container's text after each step.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReorderableAdapterTest {

    static class TextAdapter extends SelectableArrayAdapter<String, FormViewHolder> {
        /**
         * Counts onBindViewHolder calls so the test can see that a toggle rebinds exactly one row.
         */
        int binds;

        TextAdapter(ViewGroup parent) {
            super(parent, "tag");
        }

        @Override
        public FormViewHolder newViewHolder(ViewGroup parent, int viewType) {
            return new FormViewHolder(new TextView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(FormViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getItem(position));
            binds++;
        }
    }

    static class ContainerCallback extends ReorderableAdapter {
        final ViewGroup container;
        /**
         * Starts at 99 so that the first assertion proves onItemsChanged ran and set it to 0.
         */
        int offset = 99;

        ContainerCallback(TextAdapter adapter, ViewGroup container) {
            super(adapter);
            this.container = container;
        }

        @Override
        public void onItemBound(View itemView, int pos, boolean onlyItem) {
            // The bound view is inserted at its item position, so the child order follows the
            // adapter's order.
            container.addView(itemView, pos);
        }

        @Override
        public void onItemRemoved(int itemPos) {
            container.removeViewAt(itemPos);
        }

        @Override
        public void onItemsChanged(int offset, int... shiftedPos) {
            this.offset = offset;
        }
    }

    private static String texts(ViewGroup container) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < container.getChildCount(); i++) {
            builder.append(((TextView) container.getChildAt(i)).getText());
        }
        return builder.toString();
    }

    @Test
    public void childViewsFollowInsertsRemovalsAndChecks() {
        LinearLayout container = new LinearLayout(RuntimeEnvironment.getApplication());
        TextAdapter adapter = new TextAdapter(container);
        ContainerCallback callback = new ContainerCallback(adapter, container);
        // Registering the callback as an observer is what carries every later item change into the
        // container.
        adapter.registerObserver(callback);

        adapter.setItems(Arrays.asList("a", "c", "d"));
        assertEquals("acd", texts(container));
        assertEquals(0, callback.offset);

        SparseArray<String> restored = new SparseArray<>();
        restored.put(1, "b");
        // The SparseArray maps target position to item, so b is inserted at index 1, between a and
        // c. The reported offset is 1.
        adapter.addItems(restored);
        assertEquals("abcd", texts(container));
        assertEquals(1, callback.offset);

        // Positions 3 and 0 are passed high-first, and both are removed: d and a go, leaving b and
        // c. The reported offset is -1.
        adapter.removeItems(3, 0);
        assertEquals("bc", texts(container));
        assertEquals(-1, callback.offset);
        // The holder of the first remaining view reports position 0, so holder positions moved
        // down along with the views.
        assertEquals(0, adapter.getHolder(container.getChildAt(0)).getPosition());

        int binds = adapter.binds;
        adapter.toggleItem(1);
        assertTrue(adapter.isViewChecked(1));
        // The toggle rebinds only the toggled row, so the bind count grows by exactly one.
        assertEquals(binds + 1, adapter.binds);
        assertEquals(1, adapter.getCheckedPositions()[0]);
    }
}
