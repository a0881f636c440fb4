/*
 * Builds object-storage upload requests for image files and holds the shared OSS client that sends
 * them. initOss must run before any upload, because client stays null until then; its credential
 * provider fetches STS tokens from the app server. Avatar and image requests differ only in the
 * key folder that buildObjectKey picks.
 */
package com.sollalix.wuaizhuishu.util;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OssUploadHelper {
    /**
     * A mutable static that initOss sets and ImageUploadOnSubscribe reads; calling initOss again
     * replaces it.
     */
    public static OSSClient client;
    
    public static PutObjectRequest buildImageRequest(File file, String imageType) {
        return buildRequest(file, imageType, ImageKind.Image);
    }
    
    static PutObjectRequest buildRequest(File file, String imageType, ImageKind imageKind) {
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType(imageType);
        long length = file.length();
        // Content type comes from the caller's MIME string and length from the file's current
        // size; the object goes to the fixed bucket under the built key.
        metadata.setContentLength(length);
        
        PutObjectRequest ossRequest = new PutObjectRequest("time-file", buildObjectKey(file.getName(), imageKind), file.getAbsolutePath());
        ossRequest.setMetadata(metadata);
        
        return ossRequest;
    }
    
    private static String buildObjectKey(String filename, ImageKind imageKind) {
        String category = "";
        switch (imageKind) {
            case Avatar:
                category = "avatar";
                break;
            default:
                // Uses server-adjusted time, formatted with Locale.US so that the six-digit
                // year-month folder uses ASCII digits.
                final Date time = new Date(ServerClock.currentTimeMillis());
                category = new SimpleDateFormat("yyyyMM", Locale.US).format(time);
        }
        // Keys take the form image/avatar/<name> or image/<yyyyMM>/<name>, so the folder comes
        // from the kind and the file name is used unchanged.
        return "image" + File.separator + category + File.separator + filename;
    }
    
    public static void initOss(Context context) {
        client = new OSSClient(context, "https://oss-cn-shenzhen.aliyuncs.com", new StsCredentialProvider());
    }


    public static PutObjectRequest buildAvatarRequest(File file, String imageType) {
        return buildRequest(file, imageType, ImageKind.Avatar);
    }
}
