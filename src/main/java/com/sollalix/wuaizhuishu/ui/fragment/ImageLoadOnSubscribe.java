/*
 * Produces one compressed JPEG byte array for an image URI as an Rx source. On subscription it
 * asks the owning ShareFragment to load the image and shrink it under a byte limit, then emits the
 * bytes and completes, or passes on the IOException.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.net.Uri;

import java.io.IOException;

class ImageLoadOnSubscribe implements rx.Observable.OnSubscribe<Object> {
    private final ShareFragment owner;
    final Uri uri;
    final int width;
    final int height;
    final int maxBytes;

    ImageLoadOnSubscribe(ShareFragment owner, Uri uri, int width, int height, int maxBytes) {
        this.owner = owner;
        this.uri = uri;
        this.width = width;
        this.height = height;
        this.maxBytes = maxBytes;
    }

    @Override
    public void call(rx.Subscriber<? super Object> subscriber) {
        try {
            byte[] result = owner.compressImageToLimit(uri, width, height, maxBytes);
            // Skips delivery when the subscriber has already left, such as after the fragment's
            // stream was ended.
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        } catch (IOException e) {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onError(e);
            }
        }
    }
}
