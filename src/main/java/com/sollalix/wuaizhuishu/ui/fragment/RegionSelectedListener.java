/*
 * Receives the chosen region, or null when a parent has no child regions.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.ui.helper.Region;

public interface RegionSelectedListener {
	void onRegionSelected(Region region);
}
