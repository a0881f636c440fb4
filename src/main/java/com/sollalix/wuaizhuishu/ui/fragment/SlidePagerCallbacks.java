package com.sollalix.wuaizhuishu.ui.fragment;

/**
 * Interface which provide callback for actions in the {@link
 * SlidePagerFragment}.
 */
public interface SlidePagerCallbacks<E> {

    /**
     * Called when a page is selected
     *
     * @param item     object associated with the page
     * @param position index of page from <tt>0-(totalPages-1)</tt>
     * @param total    total count
     */
    void onItemSelected(E item, int position, int total);

    /**
     * Called when nothing to display.
     */
    void onEmpty();
}
