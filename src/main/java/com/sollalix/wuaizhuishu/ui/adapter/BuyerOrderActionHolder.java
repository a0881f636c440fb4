/*
 * Holds the buttons of a buyer order action bar, looked up once at construction;
 * BuyerOrderActionAdapter sets listeners and enabled state on those its status layout contains.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.View;

import com.sollalix.wuaizhuishu.R;

public class BuyerOrderActionHolder
  extends ActionViewHolder
{
  public View cancelButton;
  public View payButton;
  public View receiveItemsButton;
  public View remindButton;
  public View viewTrackingButton;
  
  /**
   * Looks up all five buttons; a layout without one of these ids leaves that field null.
   */
  BuyerOrderActionHolder(View view)
  {
    super(view);
    this.cancelButton = view.findViewById(R.id.btn_cancel);
    this.payButton = view.findViewById(R.id.btn_pay);
    this.remindButton = view.findViewById(R.id.btn_remind);
    this.viewTrackingButton = view.findViewById(R.id.btn_view_tracking);
    this.receiveItemsButton = view.findViewById(R.id.btn_receive_items);
  }
}
