/*
 * Resolves the app's cache and photo directories and creates each one before returning it, so
 * callers can write into it at once. The cache prefers external storage. The named overload builds
 * on the base lookup, so a name always lands under whichever root that lookup picks.
 */
package com.sollalix.wuaizhuishu.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * App directories; each is created when missing.
 */
public class CacheDirUtils {

    /**
     * External cache when mounted, else internal.
     */
    public static File getCacheDir(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can still give null while the state reads mounted, and the
            // fallback below covers that case.
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The result of mkdirs is ignored, because an existing directory returns false and is
        // still fine to use.
        dir.mkdirs();
        return dir;
    }

    public static File getCacheDir(Context context, String name) {
        File dir = new File(getCacheDir(context), name);
        dir.mkdirs();
        return dir;
    }

    /**
     * Where taken photos go: the public pictures directory, in a folder of the app.
     */
    public static File getPhotoDir() throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "wuaizhuishu");
        FileUtils.forceMkdirs(dir);
        return dir;
    }
}
