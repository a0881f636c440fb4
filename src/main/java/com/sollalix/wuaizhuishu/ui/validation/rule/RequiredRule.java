/*
 * Fails a text field whose text is empty or only whitespace. The message names the field's label.
 */
package com.sollalix.wuaizhuishu.ui.validation.rule;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.QuickRule;
import com.sollalix.wuaizhuishu.R;

public class RequiredRule extends QuickRule {
    private int labelResId;

    public RequiredRule(int labelResId, int messageResId) {
        super(messageResId);
        this.labelResId = labelResId;
    }

    @Override
    public String getMessage(Context context) {
        return context.getString(R.string.validation_required, context.getString(labelResId));
    }

    @Override
    public boolean isValid(Object object) {
        return isNotBlank((TextView) object);
    }

    @Override
    public boolean isValid(View view) {
        return isNotBlank((TextView) view);
    }

    /**
     * Trimming first means a field of spaces counts as blank.
     */
    public boolean isNotBlank(TextView view) {
        return !TextUtils.isEmpty(view.getText().toString().trim());
    }
}
