package com.sollalix.wuaizhuishu.ui.validation.rule;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.util.MoneyUtils;

/**
 * IntRangeRule for a whole-yuan price field. The amount is read the way the variation editor
 * saves it, from the field's digits only, so the rule checks the price that will be stored.
 */
public class PriceRangeRule extends IntRangeRule {
    private int minResId;
    private int maxResId;

    public PriceRangeRule(int labelResId, int minResId, int maxResId, int hintResId, int messageResId) {
        super(labelResId, minResId, maxResId, hintResId, messageResId);
        this.minResId = minResId;
        this.maxResId = maxResId;
    }

    @Override
    public boolean isValueInRange(TextView view) {
        CharSequence digits = MoneyUtils.digitsOnly(view.getText());
        if (TextUtils.isEmpty(digits)) {
            return false;
        }
        long value;
        try {
            value = Long.parseLong(digits.toString());
        } catch (NumberFormatException e) {
            // More digits than a long holds.
            return false;
        }
        Resources resources = view.getResources();
        long min = minResId != 0 ? resources.getInteger(minResId) : Long.MIN_VALUE;
        long max = maxResId != 0 ? resources.getInteger(maxResId) : Long.MAX_VALUE;
        return value >= min && value <= max;
    }
}
