/*
 * Passes only when the image fragment holds at least one valid image and its own form check
 * succeeds.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.content.Context;
import android.view.ViewGroup;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.fragment.GroupValidationRule;

/**
 * The product needs at least one uploaded image, and every image must pass the image editor's
 * own rules (captions).
 */
class ImageRequiredRule extends GroupValidationRule {
    final EditProductActivity activity;

    ImageRequiredRule(EditProductActivity activity, int sequence) {
        super(sequence);
        this.activity = activity;
    }

    @Override
    public boolean validateGroup(ViewGroup group) {
        // Both conditions are read from imageFragment on each validation, so that fragment must
        // exist by the time the group is validated.
        return !activity.imageFragment.getValidImages().isEmpty() && activity.imageFragment.isFormValid();
    }

    @Override
    public String getMessage(Context context) {
        // Caption errors are shown on the captions themselves.
        return activity.imageFragment.getValidImages().isEmpty()
                ? context.getString(R.string.validation_required_images) : "";
    }
}
