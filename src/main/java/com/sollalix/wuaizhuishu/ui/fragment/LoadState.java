package com.sollalix.wuaizhuishu.ui.fragment;

/**
 * What the state view of a BaseListFragment shows.
 */
public enum LoadState {
    /** The first page is being loaded. */
    Loading,
    /** The first page failed; a retry view is shown. */
    Reload,
    /** The first page came back with nothing to show. */
    Empty,
    /** Items are shown; the state view is hidden. */
    Content
}
