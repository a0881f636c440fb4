/*
 * Receives image bytes from a share load and stores each one in the owning fragment. On completion
 * it hides progress and shares; on failure it hides progress, logs the error and shows a failure
 * toast without sharing.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;

class ShareImageSubscriber implements rx.Observer<Object> {

    private final ShareFragment owner;
    /**
     * Starts equal to useThumbnail and is cleared after the first item, so at most one item goes
     * to thumbData.
     */
    private boolean firstImagePending;
    final boolean useThumbnail;

    ShareImageSubscriber(ShareFragment owner, boolean useThumbnail) {
        this.owner = owner;
        this.useThumbnail = useThumbnail;
        this.firstImagePending = useThumbnail;
    }

    @Override
    public void onCompleted() {
        owner.progressDialog.hide();
        owner.doShare();
    }

    @Override
    public void onError(Throwable error) {
        owner.progressDialog.hide();
        timber.log.Timber.e(error, error.getMessage());
        ToastUtils.showToast(R.string.prompt_share_failed);
    }

    @Override
    public void onNext(Object o) {
        // When a thumbnail was requested it is emitted first, followed by the large image
        if (firstImagePending) {
            owner.thumbData = (byte[]) o;
            firstImagePending = false;
        } else {
            owner.imageData = (byte[]) o;
        }
    }
}
