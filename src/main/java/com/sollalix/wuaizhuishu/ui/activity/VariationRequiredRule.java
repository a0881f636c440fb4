/*
 * Group validation rule whose outcome depends only on the variation fragment of
 * EditProductActivity, not on the group passed in.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.content.Context;
import android.view.ViewGroup;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.fragment.GroupValidationRule;

/**
 * The product needs at least one variation, and every variation must pass the variation
 * editor's own rules (price, stock).
 */
class VariationRequiredRule extends GroupValidationRule {
    final EditProductActivity activity;

    VariationRequiredRule(EditProductActivity activity, int sequence) {
        super(sequence);
        this.activity = activity;
    }

    @Override
    public boolean validateGroup(ViewGroup group) {
        // Fails both for an empty list and for an invalid form; for example two variations with
        // one bad price fail here while getMessage returns an empty string.
        return !activity.variationFragment.getAllVariations().isEmpty() && activity.variationFragment.isFormValid();
    }

    @Override
    public String getMessage(Context context) {
        // Field errors are shown on the variation rows themselves.
        return activity.variationFragment.getAllVariations().isEmpty()
                ? context.getString(R.string.validation_required_variations) : "";
    }
}
