/*
 * Tests LoadMoreAdapter, which shows a wrapped BaseRecyclerAdapter's rows followed by one extra
 * load-more row. Binding that row calls LoadMoreListener.onLoadMore. onLoadFinished then says
 * whether the row stays. The tests count listener calls, check the extra row's view type and
 * holder class, and record the observer events the wrapper sends. Events are recorded when the
 * wrapped list grows, when the row is dropped, and after stable ids are switched on.
 */
package com.sollalix.wuaizhuishu.ui.adapter.wrapper;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.adapter.BaseRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadMoreAdapterTest {

    static class TextAdapter extends BaseRecyclerAdapter<String> {
        TextAdapter(List<String> items) {
            super(items);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getItem(position));
        }
    }

    /**
     * Counts onLoadMore calls, so the test can tell repeated binds apart from repeated requests.
     */
    static class CountingListener implements LoadMoreListener {
        int calls;

        @Override
        public void onLoadMore() {
            calls++;
        }
    }

    @Test
    public void appendsTheLoadMoreRowAndAsksForMoreWhenItIsBound() {
        // Three wrapped items, so the load-more row sits at position 3.
        TextAdapter wrapped = new TextAdapter(Arrays.asList("a", "b", "c"));
        CountingListener listener = new CountingListener();
        LoadMoreAdapter adapter = new LoadMoreAdapter(wrapped, listener);
        ViewGroup parent = new FrameLayout(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

        // While more can be loaded, the count is the wrapped count plus one: 3 + 1 = 4.
        assertEquals(4, adapter.getItemCount());
        int type = adapter.getItemViewType(3);
        // The view type of the extra row is its layout id.
        assertEquals(R.layout.list_item_loadmore, type);
        RecyclerView.ViewHolder slot = adapter.onCreateViewHolder(parent, type);
        assertTrue(slot instanceof LoadMoreViewHolder);

        adapter.onBindViewHolder(slot, 3);
        // The same slot is bound twice before any load finishes and still yields only one call.
        adapter.onBindViewHolder(slot, 3);
        assertEquals(1, listener.calls);

        // Until the load finishes, binding the row again does not ask twice.
        adapter.onLoadFinished(true);
        // After onLoadFinished(true) the row asks again on its next bind, so calls go from 1 to 2.
        adapter.onBindViewHolder(slot, 3);
        assertEquals(2, listener.calls);

        adapter.onLoadFinished(false);
        // onLoadFinished(false) drops the extra row, leaving only the 3 wrapped items.
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void forwardsWrappedInsertionsAsInsertions() {
        TextAdapter wrapped = new TextAdapter(Arrays.asList("a"));
        LoadMoreAdapter adapter = new LoadMoreAdapter(wrapped, new CountingListener());
        final List<String> events = new ArrayList<String>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                events.add("inserted " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                events.add("removed " + positionStart + "+" + itemCount);
            }
        });

        // Two items are appended to the one-item list, and the wrapper must report them at
        // positions 1 and 2.
        wrapped.addItems(Arrays.asList("b", "c"));
        // After the append, the load-more row sits at position 3, and this call removes it.
        adapter.onLoadFinished(false);

        // The append arrives as a range insertion rather than a full change. The removal is only
        // the last row: 1 + 2 = 3.
        assertEquals(Arrays.asList("inserted 1+2", "removed 3+1"), events);
    }

    @Test
    public void stableIdsReachTheWrappedAdapterWhichStaysObserved() {
        TextAdapter wrapped = new TextAdapter(Arrays.asList("a"));
        LoadMoreAdapter adapter = new LoadMoreAdapter(wrapped, new CountingListener());
        // Stable ids are set on the wrapper only. The assertion shows the setting reaches the
        // wrapped adapter.
        adapter.setHasStableIds(true);
        assertTrue(wrapped.hasStableIds());
        final List<String> events = new ArrayList<String>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                events.add("inserted " + positionStart + "+" + itemCount);
            }
        });
        // The insertion still arrives after setHasStableIds, so the wrapper kept observing the
        // wrapped adapter.
        wrapped.addItems(Arrays.asList("b"));
        assertEquals(Arrays.asList("inserted 1+1"), events);
    }
}
