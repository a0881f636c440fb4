/*
 * Adapter for editing product variations, each with title, price and stock fields, on top of
 * SelectableArrayAdapter. bindVariation writes an item into its row's fields, with price shown
 * from cents through MoneyUtils. syncItemsFromViews parses the typed values back into the
 * Variation items. Each holder validates its own fields and reports to the form host, and its
 * delete button goes to the VariationActionListener.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Variation;
import com.sollalix.wuaizhuishu.ui.validation.FormCallback;
import com.sollalix.wuaizhuishu.util.MoneyUtils;

import java.math.BigDecimal;

public class VariationEditAdapter extends SelectableArrayAdapter<Variation, ItemViewHolder> {

    /**
     * Package-visible because VariationClickHandler reads it directly.
     */
    VariationActionListener listener;

    /**
     * Handed to every holder as the callback of its validator.
     */
    private FormCallback formHost;

    public VariationEditAdapter(ViewGroup parent, FormCallback formHost, VariationActionListener listener) {
        // Passes no tag to the base adapter.
        super(parent, null);
        this.formHost = formHost;
        this.listener = listener;
    }

    public void bindVariation(VariationEditViewHolder holder, int position) {
        Variation variation = getItem(position);

        // A null label leaves whatever text the title field already holds.
        if (variation.getLabel() != null) {
            holder.titleInput.setText(variation.getLabel());
        }

        // Price is stored in cents and shown formatted by MoneyUtils.
        holder.priceInput.setText(MoneyUtils.formatCents(variation.getPrice()));
        // Stock is shown as a plain integer.
        holder.stockInput.setText(String.valueOf(variation.getStock()));
    }

    @Override
    public void syncItemsFromViews(int... positions) {
        for (int itemPosition : positions) {
            Variation variation = getItem(itemPosition);
            VariationEditViewHolder holder = (VariationEditViewHolder) getHolder(
                    parentView.getChildAt(itemPosition));
            String title = holder.titleInput.getText().toString().trim();
            variation.setLabel(title);
            // Read as yuan with up to two decimals, the way formatCents shows it (PriceRangeRule
            // has checked it); "1.50" is 150 cents.
            CharSequence price = holder.priceInput.getText().toString().trim();
            // An empty price field keeps the item's previous price.
            if (!TextUtils.isEmpty(price)) {
                // longValueExact throws ArithmeticException when digits remain after the shift, as
                // with "1.505" becoming 150.5.
                variation.setPrice(new BigDecimal(price.toString()).movePointRight(2).longValueExact());
            }

            String stock = holder.stockInput.getText().toString().trim();
            // An empty stock field keeps the previous stock; other non-integer text makes parseInt
            // throw NumberFormatException.
            if (!TextUtils.isEmpty(stock)) {
                variation.setStock(Integer.parseInt(stock));
            }
        }
    }

    @Override
    public ItemViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return createVariationHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindVariation((VariationEditViewHolder) holder, position);
    }

    public VariationEditViewHolder createVariationHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = getInflater();
        View itemView = inflater.inflate(R.layout.variation_item_edit, parent, false);
        VariationEditViewHolder holder = new VariationEditViewHolder(itemView, formHost);
        // Only the delete button takes clicks.
        holder.deleteButton.setOnClickListener(new VariationClickHandler(this, holder));
        return holder;
    }
}
