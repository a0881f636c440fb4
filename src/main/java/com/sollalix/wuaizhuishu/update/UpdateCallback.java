/*
 * Reports update-check results to the user as toasts and logs check failures. Each method can be
 * overridden for a different presentation.
 */
package com.sollalix.wuaizhuishu.update;

import android.content.Context;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Update;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;

import timber.log.Timber;

/**
 * Tells the user the outcome of an update check. Called on the main thread.
 */
public class UpdateCallback {

    public void onUpdateAvailable(Context context, Update update) {
        // The server's version name is inserted into the string resource.
        ToastUtils.showToast(context.getString(R.string.prompt_update_available, update.versionName()));
    }

    public void onUpToDate(Context context) {
        ToastUtils.showToast(R.string.prompt_update_latest);
    }

    public void onError(Context context, Throwable e) {
        // Logs the full throwable before the toast, since the toast shows only a generic failure
        // message.
        Timber.e(e, "update check failed");
        ToastUtils.showToast(R.string.prompt_response_failure);
    }
}
