/*
 * Holds the views of one product row of an order, looked up once by id from the item view. All
 * fields are public so adapters fill them directly; a view missing from the layout leaves its
 * field null.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;

/**
 * Row holder for one product of an order; itemInfo is the tap target.
 */
public class OrderProductViewHolder extends ViewHolder {

  public ImageView itemPhoto;
  public TextView itemLabel;
  /**
   * ProductItemAdapter never sets itemTip; subclasses can fill it in bindProductItem.
   */
  public TextView itemTip;
  /**
   * The same view as itemTip, where stock shortages are shown.
   */
  public TextView stockTip;
  public TextView itemQuantity;
  public TextView itemUnitPrice;
  public View itemInfo;

  /**
   * Package-private, so only code of this package creates it.
   */
  OrderProductViewHolder(View itemView) {
    super(itemView);
    itemInfo = itemView.findViewById(R.id.item_info);
    itemLabel = (TextView) itemView.findViewById(R.id.item_label);
    itemPhoto = (ImageView) itemView.findViewById(R.id.item_photo);
    itemTip = (TextView) itemView.findViewById(R.id.item_tip);
    // Both fields point to the same TextView, so writing through one replaces what the other
    // showed.
    stockTip = itemTip;
    itemQuantity = (TextView) itemView.findViewById(R.id.item_quantity);
    itemUnitPrice = (TextView) itemView.findViewById(R.id.item_unit_price);
  }

}
