/*
 * Replaces Robolectric's TabHost shadow with empty ones, so the framework TabHost runs its own
 * code in tests.
 */
package com.sollalix.wuaizhuishu;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tabs in a list and puts their indicators into the
 * TabHost itself, not its TabWidget. These empty shadows take its place, so the real TabHost
 * runs: the tab views sit in the tab bar and a click on one switches the tab. Applied to every
 * test by robolectric.properties.
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowViewGroup {

    /**
     * The TabSpec shadow is replaced as well, so specs build their real indicators.
     */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
