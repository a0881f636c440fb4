/*
 * Reads the installed version from PackageManager and sends it to the update endpoint with the
 * platform. It compares the returned version code with the installed one and reports one result
 * through UpdateCallback. A successful response also records the time of the check in prefs.
 */
package com.sollalix.wuaizhuishu.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sollalix.wuaizhuishu.entity.Update;
import com.sollalix.wuaizhuishu.error.HttpResponseException;
import com.sollalix.wuaizhuishu.network.ApiClient;
import com.sollalix.wuaizhuishu.util.PrefsUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server whether a newer build than the installed one exists.
 */
public class UpdateChecker {
    /**
     * Package-visible, so other update classes can read when the last successful check happened.
     */
    static final String KEY_LAST_CHECK = "com.sollalix.wuaizhuishu.update.UpdateChecker.KEY_LAST_CHECK";

    /**
     * Runs in the background; the callback hears the answer on the main thread.
     */
    public static void check(Context context, final UpdateCallback callback) {
        // Only the application context is kept, so a pending request does not hold on to an
        // Activity.
        final Context appContext = context.getApplicationContext();
        final int versionCode;
        Map<String, String> query = new HashMap<>();
        try {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            versionCode = info.versionCode;
            query.put("version_code", String.valueOf(info.versionCode));
            // String.valueOf turns a null version name into the text "null".
            query.put("version_name", String.valueOf(info.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // This failure is reported at once, on the caller's thread, and no request is sent.
            callback.onError(appContext, e);
            return;
        }
        query.put("platform", "android");

        // On Android, Retrofit's enqueue delivers onResponse and onFailure on the main thread.
        ApiClient.service.checkAppUpdate(query).enqueue(new Callback<Update>() {
            @Override
            public void onResponse(Call<Update> call, Response<Update> response) {
                if (!response.isSuccessful()) {
                    // A non-2xx status counts as an error and does not update the last-check time.
                    callback.onError(appContext, new HttpResponseException(response, null));
                    return;
                }
                // Stored on every successful response, even one with an empty body.
                PrefsUtils.putLong(KEY_LAST_CHECK, System.currentTimeMillis());
                Update update = response.body();
                // Example: installed 42, server 43 means an update is available. A server value of
                // 42 or lower, or no body at all, means up to date.
                if (update != null && update.versionCode() > versionCode) {
                    callback.onUpdateAvailable(appContext, update);
                } else {
                    callback.onUpToDate(appContext);
                }
            }

            @Override
            public void onFailure(Call<Update> call, Throwable t) {
                callback.onError(appContext, t);
            }
        });
    }
}
