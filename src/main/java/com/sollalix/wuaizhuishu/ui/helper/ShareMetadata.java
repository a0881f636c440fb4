/*
 * Immutable holder of share data built by create from a Product. The label, inspiration and
 * htmlUrl become title, description and url, and the hero image's thumb and large paths become
 * URIs. Both URIs are null when there is no hero image, and either one is null when its path is
 * empty.
 */
package com.sollalix.wuaizhuishu.ui.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.entity.Product;

/**
 * What a share sends: title, description, link and the images of a product.
 */
public class ShareMetadata {
    private final String title;
    private final String description;
    private final String url;
    private final Uri thumbUri;
    private final Uri imageUri;

    /**
     * Package-private, so code outside this package gets instances only from create.
     */
    ShareMetadata(String title, String description, String url, Uri thumbUri, Uri imageUri) {
        this.title = title;
        this.description = description;
        this.url = url;
        this.thumbUri = thumbUri;
        this.imageUri = imageUri;
    }

    /**
     * The product's label, inspiration and page, with its hero image as thumb and as image in the
     * given size.
     */
    public static ShareMetadata create(Product product, Image.LargeLevel level) {
        Image hero = product.getHeroImage();
        Uri thumb = null;
        Uri image = null;
        if (hero != null) {
            thumb = toUri(hero.getThumbPath());
            // level picks which large size getLargePath returns.
            image = toUri(hero.getLargePath(level));
        }
        return new ShareMetadata(product.getLabel(), product.getInspiration(), product.htmlUrl(), thumb, image);
    }

    private static Uri toUri(String path) {
        // Null or empty paths give null instead of a Uri with no content.
        return TextUtils.isEmpty(path) ? null : Uri.parse(path);
    }

    public String getTitle() {
        return title;
    }

    /**
     * May be null.
     */
    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public Uri getThumbUri() {
        return thumbUri;
    }

    public Uri getImageUri() {
        return imageUri;
    }
}
