/*
 * Checks that a text field's trimmed length is within limits. The limits are given as integer
 * resource ids and read when the check runs. A value of 0 turns that limit off. isLengthValid
 * records which side failed so that getMessage can name the right limit.
 */
package com.sollalix.wuaizhuishu.ui.validation.rule;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.QuickRule;
import com.sollalix.wuaizhuishu.R;

public class LengthRule extends QuickRule {
    private int labelResId;
    private int minLength;
    private int maxLength;
    /**
     * Set by each isLengthValid call and read by getMessage. Before any check both are false, so
     * the min-length message is given.
     */
    private boolean tooShort, tooLong;

    public LengthRule(int labelResId, int minLength, int maxLength, int messageResId) {
        super(messageResId);
        this.labelResId = labelResId;
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    @Override
    public String getMessage(Context context) {
        return tooLong
                ? context.getString(R.string.validation_max_length, context.getString(labelResId), resolveLength(context.getResources(), this.maxLength))
                : context.getString(R.string.validation_min_length, context.getString(labelResId), resolveLength(context.getResources(), this.minLength));
    }

    @Override
    public boolean isValid(Object object) {
        return isLengthValid((TextView) object);
    }

    @Override
    public boolean isValid(View view) {
        return isLengthValid((TextView) view);
    }

    /**
     * Returns the stored value, which this rule treats as a resource id.
     */
    public int getMaxLength() {
        return maxLength;
    }

    private int resolveLength(Resources resources, int resId) {
        return resources.getInteger(resId);
    }

    /**
     * For example, if the resources give 2 and 20, the text " a " trims to length 1, which sets
     * tooShort and fails.
     */
    public boolean isLengthValid(TextView view) {
        int length = view.getText().toString().trim().length();
        tooShort = minLength != 0 && length < resolveLength(view.getResources(), minLength);
        tooLong = maxLength != 0 && length > resolveLength(view.getResources(), maxLength);
        return !tooShort && !tooLong;
    }
}
