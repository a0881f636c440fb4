/*
 * Holds the label, photo, quantity and unit price views of one checkout product row, each found
 * once by ID in the constructor; CheckoutAdapter creates it and casts bound holders back to it.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;

public class CheckoutProductViewHolder extends RecyclerView.ViewHolder {
  public TextView label;
  public ImageView photo;
  public TextView quantity;
  public TextView unitPrice;

  CheckoutProductViewHolder(View itemView) {
    super(itemView);
    this.label = (TextView) itemView.findViewById(R.id.item_label);
    this.photo = (ImageView) itemView.findViewById(R.id.item_photo);
    this.quantity = (TextView) itemView.findViewById(R.id.item_quantity);
    this.unitPrice = (TextView) itemView.findViewById(R.id.item_unit_price);
  }
}
