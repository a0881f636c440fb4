/*
 * Observer for an avatar upload. Each emitted Image is marked FINISHED and handed to the
 * activity's onAvatarUploaded. On error, the constructor's image is marked FINISHED, the failure
 * icon is shown if the image then reports a failed upload, and a toast appears when ImageUtils
 * returns a message.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.entity.ManagedFile;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.ui.widget.ForegroundImageView;
import com.sollalix.wuaizhuishu.util.ImageUtils;

class ImageUploadSubscriber implements rx.Observer {
    final EditProfileActivity activity;
    final Image image;
    final ForegroundImageView imageView;

    ImageUploadSubscriber(EditProfileActivity activity, Image image, ForegroundImageView imageView) {
        this.activity = activity;
        this.image = image;
        this.imageView = imageView;
    }

    /**
     * The parameter shadows the field, so the emitted image is updated rather than the one given
     * to the constructor.
     */
    public void markUploaded(Image image) {
        image.uploadStatus = ManagedFile.UploadStatus.FINISHED;
        activity.onAvatarUploaded(image);
    }

    @Override public void onCompleted() {

    }

    @Override
    public void onError(Throwable error) {
        image.uploadStatus = ManagedFile.UploadStatus.FINISHED;
        if (image.isUploadFailed()) {
            imageView.setForegroundResource(R.drawable.ic_upload_failed);
        }
        int resId = ImageUtils.handleUploadError(activity.tag, error);
        // A resource id of 0 means there is no message to show.
        if (resId != 0) ToastUtils.showToast(resId);
    }

    @Override
    public void onNext(Object image) {
        markUploaded((Image) image);
    }
}
