/*
 * Replaces IntRangeRule's range check with a decimal one: the trimmed text must parse as a
 * BigDecimal, have at most two decimal places, and lie between the integer resources given as
 * bounds.
 */
package com.sollalix.wuaizhuishu.ui.validation.rule;

import android.content.res.Resources;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * IntRangeRule for a price field in yuan with up to two decimals (such as "1.50"), read the way
 * the variation editor saves it, so the rule checks the price that will be stored.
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
        BigDecimal value;
        try {
            value = new BigDecimal(view.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Empty, or not a plain decimal number.
            return false;
        }
        Resources resources = view.getResources();
        // A resource id of 0 leaves that bound open by using the long extremes.
        long min = minResId != 0 ? resources.getInteger(minResId) : Long.MIN_VALUE;
        long max = maxResId != 0 ? resources.getInteger(maxResId) : Long.MAX_VALUE;
        // Whole cents only.
        return value.scale() <= 2 && value.compareTo(BigDecimal.valueOf(min)) >= 0
                && value.compareTo(BigDecimal.valueOf(max)) <= 0;
    }
}
