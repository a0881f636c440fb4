/*
 * Caches the views of a checkout row: an info area, a checkable item view, a label, a photo, a tip
 * text, a quantity and a unit price. The constructor looks each one up once by ID, so binding code
 * can set them without calling findViewById again. Its package-private access means only code in
 * this package can create it.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;

public class CheckoutItemViewHolder extends RecyclerView.ViewHolder {
  public View itemInfo;
  public CheckedTextView checkItem;
  public TextView label;
  public ImageView photo;
  public TextView tip;
  public TextView quantity;
  public TextView unitPrice;

  CheckoutItemViewHolder(View view) {
    super(view);
    this.itemInfo = view.findViewById(R.id.item_info);
    this.checkItem = ((CheckedTextView) view.findViewById(R.id.check_item));
    this.label = ((TextView) view.findViewById(R.id.item_label));
    this.photo = ((ImageView) view.findViewById(R.id.item_photo));
    this.tip = ((TextView) view.findViewById(R.id.item_tip));
    this.quantity = ((TextView) view.findViewById(R.id.item_quantity));
    this.unitPrice = ((TextView) view.findViewById(R.id.item_unit_price));
  }
}
