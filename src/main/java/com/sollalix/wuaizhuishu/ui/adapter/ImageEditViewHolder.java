/*
 * Holder for one image row that also validates its caption. It builds a FormValidator over itself
 * in immediate mode, reporting to the adapter's form host, and registers each rule the adapter
 * held when the holder was made. A LengthRule with a nonzero max-length resource also limits
 * typing with an InputFilter.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.QuickRule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.validation.FormValidator;
import com.sollalix.wuaizhuishu.ui.validation.rule.LengthRule;
import com.sollalix.wuaizhuishu.ui.widget.ForegroundImageView;

public class ImageEditViewHolder extends ItemViewHolder {

    final ImageEditAdapter adapter;
    
    public ForegroundImageView thumbnail;

    /**
     * Saripaar's Order annotation fixes this field's place in the validation order.
     */
    @Order(1)
    public TextView caption;

    public View dragHandle;

    public FormValidator validator;

    ImageEditViewHolder(ImageEditAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        thumbnail = (ForegroundImageView) view.findViewById(R.id.image);
        caption = (TextView) view.findViewById(R.id.text);
        dragHandle = view.findViewById(R.id.btn_drag);

        validator = new FormValidator(this);
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        validator.setCallback(adapter.formHost);
        if (!adapter.rules.isEmpty()) {
            applyRules();
        }
    }

    public boolean isSelected() {
        // Reads the selection flag inherited from ItemViewHolder; bindImage uses it to choose the
        // overlay.
        return checked;
    }

    private void applyRules() {
        for (QuickRule<TextView> rule : adapter.rules) {
            if (rule instanceof LengthRule) {
                int maxRes = ((LengthRule) rule).getMaxLength();
                // getMaxLength yields an integer resource id, and 0 means no limit; setFilters
                // replaces earlier filters, so the last such rule decides the cap.
                if (maxRes != 0) {
                    int maxLen = caption.getResources().getInteger(maxRes);
                    InputFilter[] inputFilters = {new InputFilter.LengthFilter(maxLen)};
                    caption.setFilters(inputFilters);
                }
            }
            // Every rule, LengthRule included, is also registered for validation.
            validator.put(caption, rule);
        }
    }
}
