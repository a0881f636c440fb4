/*
 * Specializes ProductItemAdapter for a buyer's orders in one status. The status fixed at
 * construction decides which action layout createActionHolder inflates and wires, whether
 * bindActionViewHolder touches the pay button, and whether bindProductItem shows a stock tip; item
 * labels name the seller. The action click listeners are given this adapter and the holder.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Order;
import com.sollalix.wuaizhuishu.entity.ProductItem;
import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.entity.Variation;

/**
 * Product list for orders of one fixed status; the status picks the action layout, the button
 * states and whether stock tips show.
 */
public class BuyerOrderActionAdapter
  extends ProductItemAdapter
{
  /**
   * Also passed to the superclass; this package-private copy keeps the BuyerOrderActionListener
   * type.
   */
  BuyerOrderActionListener listener;
  /**
   * Compared with ==, so a null status matches no branch and behaves like any status without
   * actions.
   */
  private Order.Status status;
  
  public BuyerOrderActionAdapter(BuyerOrderActionListener listener, Order.Status status)
  {
    super(listener);
    this.listener = listener;
    this.status = status;
  }
  
  // Inflates the action bar matching the order status; other statuses have none.
  public BuyerOrderActionHolder createActionHolder(ViewGroup parent)
  {
    BuyerOrderActionHolder holder;
    if (this.status == Order.Status.payment_pending)
    {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_action_user_payment_pending, parent, false);
      holder = new BuyerOrderActionHolder(view);
      // Each branch wires only the buttons of its own layout.
      holder.payButton.setOnClickListener(new OrderPayClickListener(this, holder));
    }
    else if (this.status == Order.Status.shipment_pending)
    {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_action_user_shipment_pending, parent, false);
      holder = new BuyerOrderActionHolder(view);
      holder.remindButton.setOnClickListener(new OrderRemindClickListener(this, holder));
    }
    else if (this.status == Order.Status.shipment_confirmation)
    {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item_action_user_shipment_confirmation, parent, false);
      holder = new BuyerOrderActionHolder(view);
      // shipment_confirmation is the only layout with two wired buttons: viewing tracking and
      // confirming receipt.
      holder.viewTrackingButton.setOnClickListener(new OrderTrackingClickListener(this, holder));
      holder.receiveItemsButton.setOnClickListener(new OrderReceiveClickListener(this, holder));
    }
    else
    {
      // createActionViewHolder passes this null on unchanged.
      holder = null;
    }
    return holder;
  }
  
  @Override
  public ActionViewHolder createActionViewHolder(ViewGroup parent)
  {
    return createActionHolder(parent);
  }
  
  @Override
  public String getItemLabel(Resources resources, ProductItem item)
  {
    User seller = item.order.getSeller();
    // An order without a seller gets an empty label, not null.
    String label = "";
    if (seller != null) {
      // The seller's getLabel value fills the string's single format argument.
      label = resources.getString(R.string.label_cart_seller, new Object[] { seller.getLabel() });
    }
    return label;
  }
  
  @Override
  public void bindActionViewHolder(ActionViewHolder holder, Order order)
  {
    BuyerOrderActionHolder actionHolder = (BuyerOrderActionHolder)holder;
    // Only payment_pending touches the pay button, matching where createActionHolder wired it.
    if (this.status == Order.Status.payment_pending) {
      // The enabled state follows order.payable() on every bind, so a reused holder reflects the
      // current order.
      actionHolder.payButton.setEnabled(order.payable());
    }
  }
  
  @Override
  public void bindProductItem(OrderProductViewHolder holder, ProductItem item)
  {
    Variation variation = item.variation();
    // Other statuses and items without a variation hide stockTip.
    if ((variation != null) && (this.status == Order.Status.payment_pending))
    {
      // Stays 0 when in stock and quantity is at most stock, which hides the tip; stock 3 with
      // quantity 4 gives the shortage text.
      int message = 0;
      // An out-of-stock variation shows the out-of-stock text whatever the quantity; the shortage
      // check runs only while in stock.
      if (variation.inStock()) {
        if (item.quantity() > variation.getStock()) {
          message = R.string.text_stock_shortage;
        }
      } else {
        message = R.string.text_out_of_stock;
      }
      if (message != 0)
      {
        holder.stockTip.setVisibility(View.VISIBLE);
        // setText with an int takes message as a string resource id, which is why 0 serves as the
        // no-tip value.
        holder.stockTip.setText(message);
      }
      else
      {
        // Every no-tip path sets GONE explicitly, clearing a tip left visible by an earlier bind
        // of the same holder.
        holder.stockTip.setVisibility(View.GONE);
      }
    }
    else
    {
      holder.stockTip.setVisibility(View.GONE);
    }
  }
}
