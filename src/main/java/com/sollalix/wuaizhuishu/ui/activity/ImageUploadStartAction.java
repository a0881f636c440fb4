/*
 * Action run when an avatar upload starts. It marks the image's upload status as RUNNING and
 * clears the image view's foreground overlay, such as the failure icon that ImageUploadSubscriber
 * sets after a failed attempt.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.entity.ManagedFile;
import com.sollalix.wuaizhuishu.ui.widget.ForegroundImageView;

class ImageUploadStartAction implements rx.functions.Action0 {
    final EditProfileActivity activity;
    final Image image;
    final ForegroundImageView imageView;

    ImageUploadStartAction(EditProfileActivity activity, Image image, ForegroundImageView imageView) {
        this.activity = activity;
        this.image = image;
        this.imageView = imageView;
    }

    @Override
    public void call() {
        image.uploadStatus = ManagedFile.UploadStatus.RUNNING;
        imageView.setForegroundResource(0);
    }
}
