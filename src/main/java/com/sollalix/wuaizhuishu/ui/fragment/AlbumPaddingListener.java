/*
 * Sizes a horizontal RecyclerView's padding once, after its first layout, so that one item is
 * centered horizontally. The item's height fills the view minus the vertical margins, and its
 * width follows the given ratio. Both paddings are written back onto the fragment before they are
 * applied.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import com.sollalix.wuaizhuishu.R;

class AlbumPaddingListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final AlbumListFragment fragment;
    final RecyclerView recyclerView;
    final float horizontalRatio;

    AlbumPaddingListener(AlbumListFragment fragment, RecyclerView recyclerView, float horizontalRatio) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
        this.horizontalRatio = horizontalRatio;
    }

    @Override
    public void onGlobalLayout() {
        // Removes itself before doing anything else, so the computation runs on the first layout
        // only; below Jelly Bean the older method name is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        fragment.verticalPadding = fragment.getResources().getDimensionPixelSize(R.dimen.album_margin);
        // Example: view height 1000 and margin 40 give item height 920; ratio 0.75 gives width
        // 690; view width 1080 gives horizontal padding (1080 - 690) / 2 = 195, with integer
        // division dropping odd remainders.
        int itemHeight = recyclerView.getHeight() - 2 * fragment.verticalPadding;
        int itemWidth = (int) (itemHeight * horizontalRatio);
        fragment.horizontalPadding = (recyclerView.getWidth() - itemWidth) / 2;

        timber.log.Timber.d("album item padding: hroz=%d, vert=%d", fragment.horizontalPadding, fragment.verticalPadding);

        recyclerView.setPadding(fragment.horizontalPadding, fragment.verticalPadding, fragment.horizontalPadding, fragment.verticalPadding);
    }
}
