/*
 * Passes a text field only when its trimmed text parses as an int within a range read from integer
 * resources. A resource id of 0 leaves that side unbounded, using the int extremes. The failure
 * message names the label, both bounds and an optional hint.
 */
package com.sollalix.wuaizhuishu.ui.validation.rule;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.QuickRule;
import com.sollalix.wuaizhuishu.R;

import commons.validator.routines.IntegerValidator;

public class IntRangeRule extends QuickRule {
    private int labelResId;
    private int minResId;
    private int maxResId;
    private int hintResId;

    public IntRangeRule(int labelResId, int minResId, int maxResId, int hintResId, int messageResId) {
        super(messageResId);
        this.labelResId = labelResId;
        this.minResId = minResId;
        this.maxResId = maxResId;
        this.hintResId = hintResId;
    }

    @Override
    public String getMessage(Context context) {
        // With no hint resource the hint slot is filled with an empty string.
        String hint = "";
        if (hintResId != 0) {
            hint = context.getString(hintResId);
        }
        return context.getString(R.string.validation_range, context.getString(labelResId), resolveMin(context.getResources()), resolveMax(context.getResources()), hint);
    }

    @Override
    public boolean isValid(Object object) {
        return isValueInRange((TextView) object);
    }

    @Override
    public boolean isValid(View view) {
        return isValueInRange((TextView) view);
    }

    private int resolveMin(Resources resources) {
        return minResId != 0 ? resources.getInteger(minResId) : Integer.MIN_VALUE;
    }

    private int resolveMax(Resources resources) {
        return maxResId != 0 ? resources.getInteger(maxResId) : Integer.MAX_VALUE;
    }

    public String getTrimmedText(TextView view) {
        return view.getText().toString().trim();
    }

    /**
     * Text that is blank, not a number or too large for an int makes parseInt throw. The catch
     * turns that into false. For example, " 12 " is trimmed to "12" and then checked against the
     * resolved bounds.
     */
    public boolean isValueInRange(TextView view) {
        boolean valid = false;
        try {
            int value = Integer.parseInt(getTrimmedText(view));
            int min = resolveMin(view.getResources());
            int max = resolveMax(view.getResources());
            valid = IntegerValidator.getInstance().isInRange(value, min, max);
        } catch (Exception ignored) {
        }
        return valid;
    }
}
