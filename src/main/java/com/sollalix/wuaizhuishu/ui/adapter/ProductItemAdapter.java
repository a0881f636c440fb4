/*
 * Abstract recycler adapter that shows orders as flat rows: a user header, one row per product
 * item, and an action row defined by the subclass. toProductItems builds that flat array and
 * stores each row's layout id in status, which getItemViewType returns so that onCreateViewHolder
 * and onBindViewHolder pick the holder. Header and product clicks go to the BaseActionListener as
 * primary and secondary actions. Subclasses supply the header label, the action row holder and its
 * binding, and may extend product binding through bindProductItem.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Order;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.entity.ProductItem;
import com.sollalix.wuaizhuishu.util.ArrayUtils;
import com.sollalix.wuaizhuishu.util.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ProductItemAdapter extends BaseRecyclerAdapter<ProductItem> {

  /**
   * Thumbnail side in pixels; it stays 0 until the first bind reads it from resources.
   */
  private int thumbWidth = 0;
  BaseActionListener listener;

  public ProductItemAdapter(BaseActionListener listener) {
    this.listener = listener;
    // the photo loads are tagged with the listener (the list showing them)
    setTag(listener);
  }

  /**
   * Each order becomes a header copy, a copy of every product item, and, when showPayment is set,
   * a footer copy after its last item; all copies keep a reference to the order. An order of two
   * items with showPayment gives header, product, product, footer: four rows. Without showPayment
   * it gives three. Orders whose items ArrayUtils reports empty add no rows.
   */
  public static ProductItem[] toProductItems(Order[] orders, boolean showPayment) {
    // Four per order is only a starting capacity; the list grows as needed.
    List<ProductItem> itemList = new ArrayList<>(orders.length * 4);
    for (Order order : orders) {
      ProductItem[] items = order.productItems();
      if (ArrayUtils.isEmpty(items)) {
        continue;
      }
      int len = items.length;
      int i = 0;
      for (ProductItem item : items) {
        if (i == 0) {
          // User at top of products
          ProductItem header = new ProductItem(item);
          header.order = order;
          header.status = R.layout.order_item_user;
          itemList.add(header);
        }
        ProductItem productItem = new ProductItem(item);
        productItem.order = order;
        productItem.status = R.layout.order_item_proudct;
        itemList.add(productItem);
        if (showPayment && (i == len - 1)) {
          // Payment pending at last product
          ProductItem footer = new ProductItem(item);
          footer.order = order;
          footer.status = R.layout.order_item_action_user_payment_pending;
          itemList.add(footer);
        }
        i++;
      }
    }
    return itemList.toArray(new ProductItem[itemList.size()]);
  }

  public abstract String getItemLabel(Resources res, ProductItem item);

  /**
   * Final, so the view type is the status set on each row; any status other than the user or
   * product layout leads to createActionViewHolder.
   */
  @Override
  public final int getItemViewType(int position) {
    return getItem(position).status;
  }

  public abstract ActionViewHolder createActionViewHolder(ViewGroup parent);

  @Override
  public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ViewHolder viewHolder;
    if (viewType == R.layout.order_item_user) {
      View itemView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.order_item_user, parent, false);
      OrderUserViewHolder orderUserViewHolder = new OrderUserViewHolder(itemView);
      orderUserViewHolder.userInfo.setOnClickListener(
          new OrderUserClickListener(this, orderUserViewHolder));
      viewHolder = orderUserViewHolder;
    } else if (viewType == R.layout.order_item_proudct) {
      View itemView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.order_item_proudct, parent, false);
      OrderProductViewHolder productViewHolder = new OrderProductViewHolder(itemView);
      productViewHolder.itemInfo.setOnClickListener(
          new ProductClickListener(this, productViewHolder));
      viewHolder = productViewHolder;
    } else {
      viewHolder = createActionViewHolder(parent);
    }
    return viewHolder;
  }

  public abstract void bindActionViewHolder(ActionViewHolder holder, Order order);

  /**
   * Hook run after a product row's shared fields are bound; empty by default.
   */
  public void bindProductItem(OrderProductViewHolder holder, ProductItem item) {}

  @Override
  public final void onBindViewHolder(ViewHolder viewHolder, int position) {
    // Cached on the first bind, read through the bound view's resources.
    if (thumbWidth == 0) {
      thumbWidth = viewHolder.itemView.getResources()
          .getDimensionPixelSize(R.dimen.photo_thumb_width);
    }
    ProductItem item = getItem(position);
    Product product = item.product();
    if (viewHolder instanceof OrderUserViewHolder) {
      OrderUserViewHolder holder = (OrderUserViewHolder) viewHolder;
      holder.userLabel.setText(getItemLabel(viewHolder.itemView.getResources(), item));
    } else if (viewHolder instanceof OrderProductViewHolder) {
      OrderProductViewHolder holder = (OrderProductViewHolder) viewHolder;
      // No product or no hero image: a null Picasso load cancels any earlier load into this
      // recycled thumbnail.
      if (product == null || product.getHeroImage() == null) {
        Picasso.with(viewHolder.itemView.getContext())
            .load((String) null)
            .tag(getTag())
            .into(holder.itemPhoto);
      } else {
        String thumbPath = product.getHeroImage().getThumbPath();
        Picasso.with(viewHolder.itemView.getContext())
            .load(thumbPath)
            .tag(getTag())
            .resize(thumbWidth, thumbWidth)
            .onlyScaleDown().centerCrop()
            .into(holder.itemPhoto);
      }
      holder.itemLabel.setText(item.getLabel());
      holder.itemQuantity.setText(String.valueOf(item.quantity()));
      // unitPrice is in cents and is formatted with a currency symbol by MoneyUtils.
      holder.itemUnitPrice.setText(MoneyUtils.formatCentsWithSymbol(item.unitPrice(), true));
      bindProductItem(holder, item);
    } else {
      ActionViewHolder holder = (ActionViewHolder) viewHolder;
      // Action rows get only the order, so footer rows bind from their order, not from their
      // product item.
      bindActionViewHolder(holder, item.order);
    }
  }

}
