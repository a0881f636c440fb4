/*
 * Supports image uploads: uploadImage wraps ImageUploadOnSubscribe in an Observable, fillImageInfo
 * stores the uploaded file's metadata on the Image, and handleUploadError maps a failure to a
 * string resource for the caller to show. Other helpers pick a large-image level from device year
 * class, network speed and screen width, and compress a bitmap to bytes.
 */
package com.sollalix.wuaizhuishu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.ErrorResult;
import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.entity.Image.LargeLevel;
import com.sollalix.wuaizhuishu.error.ApiResponseException;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;

import rx.Observable;

import timber.log.Timber;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class ImageUtils {

    public static int handleUploadError(String tag, Throwable e) {
        // A return of 0 means the caller shows nothing: either a toast was already shown here from
        // the server error, or the error type was not recognized and was only logged.
        int errorMessageId = 0;
        if (e instanceof IOException) {
            Timber.tag(tag).e(e, "Invalid photo: %s", e.getMessage());
            errorMessageId = R.string.photo_invalid;
        } else if (e.getCause() instanceof ApiResponseException) {
            ErrorResult error = ErrorParser.parse(tag, e);
            if (error != null && error.messageResource() > 0)
                ToastUtils.showToast(error.messageResource());
            else
                errorMessageId = R.string.prompt_get_federation_token_failure;
        } else if (e instanceof com.alibaba.sdk.android.oss.ClientException || e instanceof com.alibaba.sdk.android.oss.ServiceException) {
            Timber.tag(tag).e(e, "Failed to upload photo: %s", e.getMessage());
            errorMessageId = R.string.prompt_upload_photo_failure;
        } else {
            Timber.tag(tag).e(e, e.getMessage());
        }

        return errorMessageId;
    }

    public static LargeLevel getLargeLevel(Context context) {
        // getYearClass gives -1 until setYearClass has stored a value, so an unset year class
        // always yields Normal. Extra needs all three: year class 2013 or later, a fast connection
        // (Wi-Fi or 3G/4G class), and a display at least 720 pixels wide.
        int year = PrefsUtils.getYearClass();
        boolean isYoung = year >= 2013;
        final boolean qualified = isYoung && NetworkUtils.isConnectedFast(context)
                && context.getResources().getDisplayMetrics().widthPixels >= 720;

        return qualified ? LargeLevel.Extra
                : LargeLevel.Normal;
    }

    public static byte[] compressBitmap(Bitmap bitmap, int quality, Bitmap.CompressFormat format) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Closing a ByteArrayOutputStream does not clear its buffer, so toByteArray still returns
        // the compressed bytes.
        bitmap.compress(format, quality, os);
        os.flush();
        os.close();
        return os.toByteArray();
    }

    static Image fillImageInfo(Image image, File file, String mime, com.alibaba.sdk.android.oss.model.PutObjectRequest request) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header: with inJustDecodeBounds set, no bitmap is allocated, and outWidth
        // and outHeight are -1 if the file cannot be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int w = options.outWidth;
        int h = options.outHeight;
        // Keeps the label's base name but takes the file's extension; for example, label "cat.png"
        // with file "x1.jpg" becomes "cat.jpg".
        image.setLabel(FileUtils.replaceExtension(image.getLabel(), FileUtils.getExtension(file.getName())));
        image.setFilesize(file.length());
        image.setFilemime(mime);
        image.setOssKey(request.getObjectKey());
        image.setWidth(w);
        image.setHeight(h);
        return image;
    }

  public static Observable<Image> uploadImage(Image image, boolean isAvatar) {
    // Nothing runs until subscription, and each new subscription repeats the upload.
    return Observable.create(new ImageUploadOnSubscribe(image, isAvatar));
  }
}
