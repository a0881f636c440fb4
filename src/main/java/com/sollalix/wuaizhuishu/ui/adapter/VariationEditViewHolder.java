/*
 * Holder for one variation row with title, price and stock inputs. The constructor looks up the
 * views, limits the price text length through a watcher, and builds a FormValidator over the
 * holder in immediate mode that reports to the given form callback. applyRules then gives each
 * field a required rule plus a length or range rule whose bounds come from integer resources.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;
import android.widget.EditText;

import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.validation.FormCallback;
import com.sollalix.wuaizhuishu.ui.validation.FormValidator;
import com.sollalix.wuaizhuishu.ui.validation.rule.IntRangeRule;
import com.sollalix.wuaizhuishu.ui.validation.rule.LengthRule;
import com.sollalix.wuaizhuishu.ui.validation.rule.PriceRangeRule;
import com.sollalix.wuaizhuishu.ui.validation.rule.RequiredRule;
import com.sollalix.wuaizhuishu.ui.widget.LengthLimitWatcher;

import timber.log.Timber;

public class VariationEditViewHolder extends ItemViewHolder {

    public View titleLayout;
    /**
     * The Order annotations make validation run title, then price, then stock.
     */
    @Order(1)
    public EditText titleInput;
    @Order(2)
    public EditText priceInput;
    @Order(3)
    public EditText stockInput;

    public View deleteButton;
    public FormValidator validator;

    VariationEditViewHolder(View view, FormCallback formCallback) {
        super(view);
        Timber.v("create VariationEditAdapter.ViewHolder", new Object[0]);

        deleteButton = view.findViewById(R.id.btn_delete_variation);
        titleLayout = view.findViewById(R.id.title_layout);
        titleInput = (EditText) view.findViewById(R.id.title);
        priceInput = (EditText) view.findViewById(R.id.price);
        // The watcher gets the limit read from the variation_price_max_length resource.
        priceInput.addTextChangedListener(new LengthLimitWatcher(priceInput, priceInput.getResources()
                .getInteger(R.integer.variation_price_max_length)));
        stockInput = (EditText) view.findViewById(R.id.stock);

        validator = new FormValidator(this);
        // Immediate mode validates as the user edits, rather than only when the form is submitted.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        validator.setCallback(formCallback);

        applyRules();
    }

    private void applyRules() {
        // Title is required and its length is bounded by the product_title_max_length resource.
        validator.put(titleInput,
                new RequiredRule(R.string.label_variation_title, 0),
                new LengthRule(R.string.label_variation_title, 0, R.integer.product_title_max_length, 1));
        // Price is required and must fall between variation_price_min and variation_price_max,
        // labelled with the RMB unit string.
        validator.put(priceInput,
                new RequiredRule(R.string.label_variation_price, 0),
                new PriceRangeRule(R.string.label_variation_price,
                        R.integer.variation_price_min, R.integer.variation_price_max,
                        R.string.currency_unit_rmb, 1));
        // Stock is required and must fall between the variation_stock_min and variation_stock_max
        // resources.
        validator.put(stockInput,
                new RequiredRule(R.string.label_variation_stock, 0),
                new IntRangeRule(R.string.label_variation_stock,
                        R.integer.variation_stock_min, R.integer.variation_stock_max, 0, 1));
    }
}
