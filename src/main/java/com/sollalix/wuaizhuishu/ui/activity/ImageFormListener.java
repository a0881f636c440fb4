/*
 * A GroupValidationRule, ordered by its sequence number, that scans the activity's image fragment
 * on every validation. It fails as soon as one non-null image has no identifier, and then reports
 * the uploading message.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.content.Context;
import android.view.ViewGroup;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.ui.fragment.GroupValidationRule;

/**
 * Extra rule on the product's image list: no image may still be waiting for its upload, since
 * only uploaded images are saved with the product.
 */
class ImageFormListener extends GroupValidationRule {
    final EditProductActivity activity;

    ImageFormListener(EditProductActivity activity, int sequence) {
        super(sequence);
        this.activity = activity;
    }

    @Override
    public boolean validateGroup(ViewGroup group) {
        // Null entries are skipped, so empty slots never fail this rule. An empty list passes,
        // leaving the at-least-one check to ImageRequiredRule.
        for (Image image : activity.imageFragment.getImages()) {
            if (image != null && !image.hasIdentifier()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getMessage(Context context) {
        return context.getString(R.string.validation_images_uploading);
    }
}
