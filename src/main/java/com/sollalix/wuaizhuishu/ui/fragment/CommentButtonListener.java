/*
 * Comment button handler. Once the fragment has a product, it fetches the fragment's comment
 * dialog, already bound to that product, and shows it under the tag that getCommentDialog searches
 * for when reusing it.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.ui.WidgetCallback;
import com.sollalix.wuaizhuishu.ui.widget.MenuActionItem;

class CommentButtonListener extends MenuActionItem {
    final ProductActionFragment fragment;

    CommentButtonListener(ProductActionFragment fragment, WidgetCallback callback) {
        super(callback);
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        if (fragment.product != null) {
            CommentDialogFragment f = ProductActionFragment.commentDialogOf(fragment);
            f.show(fragment.getFragmentManager(), "com.sollalix.wuaizhuishu.ui.fragment.ProductActionFragment.TAG_EDIT_COMMENT");
        }
    }
}
