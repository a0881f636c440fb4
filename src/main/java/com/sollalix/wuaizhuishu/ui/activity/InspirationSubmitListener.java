/*
 * Click handler that returns the trimmed text of the inspiration editor to the calling activity
 * with RESULT_OK, then closes the screen.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sollalix.wuaizhuishu.ui.widget.SafeClickListener;

class InspirationSubmitListener extends SafeClickListener {
    final InspirationActivity activity;

    InspirationSubmitListener(InspirationActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSafeClick(View v) {
        Intent intent = new Intent();
        // Trimming drops leading and trailing whitespace, so input made only of spaces comes back
        // as an empty string.
        String inspiration = activity.editText.getText().toString().trim();
        intent.putExtra("com.sollalix.wuaizhuishu.extra.TEXT", inspiration);
        // The trimmed text is returned under the TEXT extra.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
