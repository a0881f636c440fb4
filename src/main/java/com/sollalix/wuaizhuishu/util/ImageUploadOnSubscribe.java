package com.sollalix.wuaizhuishu.util;

import com.a.b.a.a.d.i;
import com.sollalix.wuaizhuishu.entity.Image;

import d.m;
import d.z;

import e.a.a_2;

import java.io.File;

final class ImageUploadOnSubscribe implements m {
    final Image image;
    final boolean isAvatar;

    ImageUploadOnSubscribe(Image image, boolean isAvatar) {
        this.image = image;
        this.isAvatar = isAvatar;
    }

    @Override
    public void call(Object o) {
        final z<? super Image> subscriber = (z) o;

        // Any failure, including a null localUri, is caught and passed to onError.
        try {
            final File file = new File(image.localUri.getPath());
            String ext = FileUtils.getExtension(file.getName());
            // Files without a known extension are sent as image/jpeg.
            final String mime = FileUtils.resolveMimeType(ext, "image/jpeg");
            a_2.b("image upload file: %s", file.getAbsolutePath());
            i request = isAvatar
                    ?
                    OssUploadHelper.buildAvatarRequest(file, mime)
                    :
                    OssUploadHelper.buildImageRequest(file, mime);
            OssUploadHelper.client.a(request);
            // Runs only after the upload call returns, so metadata is filled in only for uploaded
            // files.
            ImageUtils.fillImageInfo(image, file, mime, request);

            // Nothing is delivered to a subscriber that has already unsubscribed.
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(image);
                subscriber.onCompleted();
            }
        } catch (Throwable e) {
            if (!subscriber.isUnsubscribed())
                subscriber.onError(e);
        }
    }
}
