/*
 * Drives a drill-down of RegionListFragment pages, one per level, starting from parent id 0. Each
 * selection appends to picked and pushes the child list onto the back stack; back pops a level and
 * trims picked to match; a null selection ends the pick. picked is the only state these callbacks
 * share and must keep one entry per pushed page.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.sollalix.wuaizhuishu.ui.fragment.RegionListFragment;
import com.sollalix.wuaizhuishu.ui.fragment.RegionSelectedListener;
import com.sollalix.wuaizhuishu.ui.helper.Region;

import java.util.ArrayList;

/**
 * Region picker: each pick opens the list of its children, back goes up one level. When a
 * region has no children the picked path (top level first) is returned as ITEMS.
 */
public class RegionListActivity extends SingleFragmentActivity implements RegionSelectedListener {
    /**
     * Parent id of the top-level regions.
     */
    private static final int ROOT_PARENT_ID = 0;

    /**
     * Regions chosen so far, top level first; the list itself is sent as the result, so its order
     * is the path order.
     */
    private final ArrayList<Region> picked = new ArrayList<>();

    @Override
    protected Fragment createFragment() {
        return RegionListFragment.newInstance(ROOT_PARENT_ID, null);
    }

    @Override
    public void onRegionSelected(Region region) {
        if (region == null) {
            // An empty top level (regions not imported yet) is not a finished pick.
            if (picked.isEmpty()) {
                return;
            }
            Intent data = new Intent();
            data.putParcelableArrayListExtra("com.sollalix.wuaizhuishu.extra.ITEMS", picked);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        // For example, picking A then B leaves picked as [A, B] with two back stack entries; a
        // null from B's list then returns [A, B], and back from B's list leaves [A].
        picked.add(region);
        getSupportFragmentManager().beginTransaction()
                .replace(com.sollalix.wuaizhuishu.R.id.container, RegionListFragment.newInstance(region.getId(), region.getName()))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // Going up a level drops the region that opened it.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0 && !picked.isEmpty()) {
            picked.remove(picked.size() - 1);
        }
        super.onBackPressed();
    }
}
