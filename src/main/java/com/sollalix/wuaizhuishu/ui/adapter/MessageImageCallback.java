/*
 * Lets MessageClickListener map a holder to its item index and then show the image at that item's
 * Uri.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.net.Uri;

public abstract interface MessageImageCallback {
    public abstract int getItemPosition(MessageHolder paramMessageHolder);

    public abstract void showImage(MessageHolder paramMessageHolder, Uri paramUri);
}
