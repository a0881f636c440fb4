package com.sollalix.wuaizhuishu.util;

import android.content.Context;

import com.a.b.a.a.c_2;
import com.a.b.a.a.d.h;
import com.a.b.a.a.d.i;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OssUploadHelper {
    /**
     * Null until initOss runs; an upload before then throws NullPointerException.
     */
    public static c_2 client;
    
    public static i buildImageRequest(File file, String imageType) {
        return buildRequest(file, imageType, ImageKind.Image);
    }
    
    static i buildRequest(File file, String imageType, ImageKind imageKind) {
        h metadata = new h();
        metadata.a(imageType);
        long length = file.length();
        metadata.a(length);
        
        i ossRequest = new i("time-file", buildObjectKey(file.getName(), imageKind), file.getAbsolutePath());
        ossRequest.a(metadata);
        
        return ossRequest;
    }
    
    /**
     * Avatars go to image/avatar/<name>, and other images go under a yyyyMM folder taken from
     * server time. Locale.US keeps the folder name in ASCII digits.
     */
    private static String buildObjectKey(String filename, ImageKind imageKind) {
        String category = "";
        switch (imageKind) {
            case Avatar:
                category = "avatar";
                break;
            default:
                final Date time = new Date(ServerClock.currentTimeMillis());
                category = new SimpleDateFormat("yyyyMM", Locale.US).format(time);
        }
        return "image" + File.separator + category + File.separator + filename;
    }
    
    public static void initOss(Context context) {
        client = new c_2(context, "http://oss-cn-shenzhen.aliyuncs.com", new StsCredentialProvider());
    }


    public static i buildAvatarRequest(File file, String imageType) {
        return buildRequest(file, imageType, ImageKind.Avatar);
    }
}
