/*
 * Wraps the Picasso calls the app uses: a width-bounded image load into an ImageView, and a bridge
 * to Picasso's package-private bitmap transformation.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * The app's Picasso helpers. It sits in Picasso's package to reach the package-private
 * BitmapHunter.transformResult.
 */
public class PicassoHelper {

    /**
     * Loads a large image at the given width, keeping its aspect ratio and never scaling up; the
     * load is tagged so it can be cancelled with its screen.
     */
    public static void loadImage(ImageView view, int width, String path, Object tag) {
        // A height of 0 makes Picasso derive the height from the aspect ratio. A 2000x1500 image
        // at width 720 loads as 720x540, while a 600-wide image stays 600 wide.
        Picasso.with(view.getContext())
                .load(path)
                .resize(width, 0)
                .onlyScaleDown()
                .tag(tag)
                .into(view);
    }

    /** Applies the request's resize, crop and rotation to an already decoded bitmap. */
    public static Bitmap transformResult(Request request, Bitmap bitmap, int exifRotation) {
        return BitmapHunter.transformResult(request, bitmap, exifRotation);
    }
}
