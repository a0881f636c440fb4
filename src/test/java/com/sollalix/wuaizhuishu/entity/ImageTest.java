/*
 * Checks how Image derives its display values under Robolectric, which supplies a working
 * android.net.Uri. The values checked are the aspect ratio with its fixed fallback, which server
 * path each LargeLevel picks, and whether a local file Uri outranks the server paths. Each test
 * builds a bare Image and sets fields one at a time, so every assertion sees the state the lines
 * before it left.
 */
package com.sollalix.wuaizhuishu.entity;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageTest {

    @Test
    public void aspectRatioIsHeightOverWidthWithAFallbackForUnknownSizes() {
        Image image = new Image();
        // An image 800 wide and 1200 tall gives 1200 / 800 = 1.5.
        image.setWidth(800);
        image.setHeight(1200);
        assertEquals(1.5f, image.getAspectRatio(), 0.0001f);

        // ImageUtils stores -1 for a file it could not decode.
        image.setWidth(-1);
        image.setHeight(-1);
        // With both sides negative, the getter answers the fixed 0.618 rather than a quotient of
        // the sizes.
        assertEquals(0.618f, image.getAspectRatio(), 0.0001f);
        // A fresh Image, whose sizes were never set, gets the same 0.618.
        assertEquals(0.618f, new Image().getAspectRatio(), 0.0001f);
    }

    @Test
    public void extraLevelPrefersTheExtraLargeRendition() {
        Image image = new Image();
        // With no paths at all, both getters answer null rather than an empty value.
        assertNull(image.getLargePath(Image.LargeLevel.Extra));
        assertNull(image.getLargeUriPreferLocal(Image.LargeLevel.Normal));

        image.large_url = "/i/large.jpg";
        // With only the large path set, Extra falls back to it.
        assertEquals("/i/large.jpg", image.getLargePath(Image.LargeLevel.Extra));

        image.xlarge_url = "/i/xlarge.jpg";
        assertEquals("/i/xlarge.jpg", image.getLargePath(Image.LargeLevel.Extra));
        // Normal keeps the large path even when an extra-large one exists.
        assertEquals("/i/large.jpg", image.getLargePath(Image.LargeLevel.Normal));
        assertEquals(Uri.parse("/i/xlarge.jpg"), image.getLargeUriPreferLocal(Image.LargeLevel.Extra));
    }

    @Test
    public void localFileWinsOverTheServerRenditions() {
        Image image = new Image();
        image.thumb_url = "/i/thumb.jpg";
        image.large_url = "/i/large.jpg";
        assertEquals(Uri.parse("/i/thumb.jpg"), image.getThumbUriPreferLocal());

        Uri local = Uri.parse("file:///sdcard/DCIM/a.jpg");
        image.localUri = local;
        // Once localUri is set, both the thumbnail and the large getter answer it, whatever server
        // paths are set.
        assertEquals(local, image.getThumbUriPreferLocal());
        assertEquals(local, image.getLargeUriPreferLocal(Image.LargeLevel.Normal));
    }
}
