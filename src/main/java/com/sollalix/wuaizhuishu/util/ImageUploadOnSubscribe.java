/*
 * Performs one blocking image upload each time the Observable is subscribed, on the subscribing
 * thread. It builds an avatar or general-image put request from the image's local file and sends
 * it through the shared OSS client. It then fills in the image's size, MIME type, dimensions and
 * storage key, and emits the image.
 */
package com.sollalix.wuaizhuishu.util;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.sollalix.wuaizhuishu.entity.Image;

import rx.Observable.OnSubscribe;
import rx.Subscriber;

import timber.log.Timber;

import java.io.File;

final class ImageUploadOnSubscribe implements OnSubscribe {
    final Image image;
    final boolean isAvatar;

    ImageUploadOnSubscribe(Image image, boolean isAvatar) {
        this.image = image;
        this.isAvatar = isAvatar;
    }

    @Override
    public void call(Object o) {
        // The raw OnSubscribe type forces this unchecked cast; nothing is emitted once the
        // subscriber has unsubscribed.
        final Subscriber<? super Image> subscriber = (Subscriber) o;

        try {
            final File file = new File(image.localUri.getPath());
            String ext = FileUtils.getExtension(file.getName());
            // Falls back to image/jpeg when the extension is missing or unknown.
            final String mime = FileUtils.resolveMimeType(ext, "image/jpeg");
            Timber.d("image upload file: %s", file.getAbsolutePath());
            PutObjectRequest request = isAvatar
                    ?
                    OssUploadHelper.buildAvatarRequest(file, mime)
                    :
                    OssUploadHelper.buildImageRequest(file, mime);
            // Any failure here, including a credential failure raised inside the client, is caught
            // below and passed to onError.
            OssUploadHelper.client.putObject(request);
            ImageUtils.fillImageInfo(image, file, mime, request);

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
