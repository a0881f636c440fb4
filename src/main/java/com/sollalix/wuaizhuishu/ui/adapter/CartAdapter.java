/*
 * Shows a shopping cart as one flat RecyclerView list: flatten turns orders into rows, the first
 * row of each order using the group layout with the seller and an order-level check, the rest the
 * plain item layout. Two check states are kept, the per-position item checks read and written
 * through isItemChecked and setItemChecked, and checkedItems2 for order groups. The click
 * listeners made in onCreateViewHolder change these states and then call refreshCheckState, which
 * repaints the check boxes of bound holders and tells the CartActionListener whether all
 * selectable items are checked. Only items in stock with a quantity within the stock can be
 * checked.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Order;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.entity.ProductItem;
import com.sollalix.wuaizhuishu.entity.Variation;
import com.sollalix.wuaizhuishu.util.ArrayUtils;
import com.sollalix.wuaizhuishu.util.MoneyUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CartAdapter
  extends BaseRecyclerAdapter<ProductItem>
{
  // check state of each order group, keyed by the hash code of the order number
  SparseBooleanArray checkedItems2 = new SparseBooleanArray();
  /**
   * Package-private so the cart listener classes can report clicks through it.
   */
  CartActionListener listener;
  /**
   * Each holder made by onCreateViewHolder, so refreshCheckState can set check boxes on views
   * already shown without a rebind; holders without an adapter position are skipped there.
   */
  private List<CheckoutItemViewHolder> holders;
  /**
   * Thumbnail edge in pixels, read from R.dimen.photo_thumb_width on the first bind because that
   * needs a view's resources; 0 means not read yet.
   */
  private int thumbWidth = 0;
  
  public CartAdapter(CartActionListener listener)
  {
    this.listener = listener;
    this.holders = new ArrayList<CheckoutItemViewHolder>(12);
    // the photo loads are tagged with the listener (the cart screen)
    setTag(listener);
  }
  
  /**
   * Clears both the order marks and the per-item checks, used when everything is unchecked.
   */
  private void clearAllChecked()
  {
    this.checkedItems2.clear();
    clearChecked();
  }
  
  // Flattens the orders into one list; the first item of each order uses the group layout as its view type.
  public static ProductItem[] flatten(Order[] orders)
  {
    // For example, order A with three items and order B with one give four rows: A's group row,
    // two A item rows, then B's group row. The capacity is only a starting size.
    ArrayList<ProductItem> list = new ArrayList<ProductItem>(3 * orders.length);
    for (Order order : orders)
    {
      ProductItem[] items = order.productItems();
      // An order without items adds no rows, so it gets no group row either.
      if (!ArrayUtils.isEmpty(items))
      {
        int index = 0;
        for (ProductItem item : items)
        {
          if (index == 0)
          {
            ProductItem groupItem = new ProductItem(item);
            // Every row keeps its order, which the group check, the seller click and the order
            // check methods read back through item.order.
            groupItem.order = order;
            // status holds a layout id here: getItemViewType returns it, and onCreateViewHolder inflates the
            // group layout only for that id.
            groupItem.status = R.layout.cart_item_group;
            list.add(groupItem);
          }
          else
          {
            ProductItem childItem = new ProductItem(item);
            childItem.order = order;
            childItem.status = R.layout.cart_item;
            list.add(childItem);
          }
          index++;
        }
      }
    }
    return list.toArray(new ProductItem[list.size()]);
  }
  
  /**
   * Only in-stock items whose quantity fits the stock can be checked; e.g. stock 5 allows quantity
   * 5 but not 6.
   */
  private boolean isSelectable(ProductItem item)
  {
    Variation variation = item.variation();
    return (variation.inStock()) && (item.quantity() <= variation.getStock());
  }
  
  @Override
  public int getItemViewType(int position)
  {
    // Returns the layout id flatten stored in status, so rows must come from flatten for the view
    // types to match.
    return getItem(position).status;
  }
  
  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    // Any view type other than the group layout inflates the plain item layout.
    View view = LayoutInflater.from(parent.getContext()).inflate(viewType == R.layout.cart_item_group ? R.layout.cart_item_group : R.layout.cart_item, parent, false);
    CheckoutItemViewHolder holder;
    if (viewType == R.layout.cart_item_group)
    {
      CartGroupHolder groupHolder = new CartGroupHolder(view);
      holder = groupHolder;
      groupHolder.groupCheck.setOnClickListener(new CartGroupCheckListener(this, groupHolder));
      groupHolder.userInfo.setOnClickListener(new CartSellerClickListener(this, groupHolder));
    }
    else
    {
      holder = new CheckoutItemViewHolder(view);
    }
    // Both holder kinds get the item check and item info listeners; group holders also got the
    // group check and seller listeners above.
    holder.checkItem.setOnClickListener(new CartItemCheckListener(this, holder));
    holder.itemInfo.setOnClickListener(new CartItemClickListener(this, holder));
    this.holders.add(holder);
    return holder;
  }
  
  @Override
  public void onBindViewHolder(ViewHolder viewHolder, int position)
  {
    if (this.thumbWidth == 0) {
      this.thumbWidth = viewHolder.itemView.getResources().getDimensionPixelSize(R.dimen.photo_thumb_width);
    }
    ProductItem item = getItem(position);
    Product product = item.product();
    Variation variation = item.variation();
    // A group row binds its seller label and order check first, then falls through to the item
    // binding below, since CartGroupHolder extends CheckoutItemViewHolder.
    if ((viewHolder instanceof CartGroupHolder))
    {
      CartGroupHolder groupHolder = (CartGroupHolder)viewHolder;
      if (item.order.getSeller() != null) {
        groupHolder.userLabel.setText(viewHolder.itemView.getContext().getString(R.string.label_cart_seller, new Object[] { item.order.getSeller().getLabel() }));
      } else {
        groupHolder.userLabel.setText(null);
      }
      String number = item.order.number();
      // SparseBooleanArray.get gives false for an absent key, so an order never marked shows
      // unchecked.
      groupHolder.groupCheck.setChecked(this.checkedItems2.get(number.hashCode()));
    }
    CheckoutItemViewHolder holder = (CheckoutItemViewHolder)viewHolder;
    if ((product != null) && (product.getHeroImage() != null))
    {
      String thumbPath = product.getHeroImage().getThumbPath();
      // A square thumb of thumbWidth on each side, cropped to fill and never enlarged past the
      // source size.
      Picasso.with(viewHolder.itemView.getContext()).load(thumbPath).tag(getTag()).resize(this.thumbWidth, this.thumbWidth).onlyScaleDown().centerCrop().into(holder.photo);
    }
    else
    {
      // Loading a null path cancels any earlier request on this recycled view, so a previous
      // product's photo does not land here.
      Picasso.with(viewHolder.itemView.getContext()).load((String)null).tag(getTag()).into(holder.photo);
    }
    holder.label.setText(item.getLabel());
    holder.quantity.setText(String.valueOf(item.quantity()));
    holder.unitPrice.setText(MoneyUtils.formatCentsWithSymbol(item.unitPrice(), true));
    // An unselectable item is shown disabled and unchecked whatever its stored check state.
    if (isSelectable(item))
    {
      holder.checkItem.setEnabled(true);
      holder.checkItem.setChecked(isItemChecked(position));
    }
    else
    {
      holder.checkItem.setEnabled(false);
      holder.checkItem.setChecked(false);
    }
    // 0 means no tip; e.g. in stock with stock 3 and quantity 4 gives the shortage text, while not
    // in stock gives the out-of-stock text whatever the quantity.
    int message = 0;
    if (variation.inStock()) {
      if (item.quantity() > variation.getStock()) {
        message = R.string.text_stock_shortage;
      }
    } else {
      message = R.string.text_out_of_stock;
    }
    if (message != 0)
    {
      holder.tip.setVisibility(View.VISIBLE);
      holder.tip.setText(message);
    }
    else
    {
      holder.tip.setVisibility(View.GONE);
    }
  }
  
  // Syncs the bound check boxes with the check state and reports whether all selectable items are checked.
  final void refreshCheckState()
  {
    boolean allChecked = false;
    for (CheckoutItemViewHolder holder : this.holders)
    {
      // Holders not currently bound return NO_POSITION and are skipped; their boxes are set on
      // their next bind.
      int position = holder.getAdapterPosition();
      if (position != RecyclerView.NO_POSITION)
      {
        holder.checkItem.setChecked(isItemChecked(position));
        if ((holder instanceof CartGroupHolder))
        {
          String number = getItem(position).order.number();
          ((CartGroupHolder)holder).groupCheck.setChecked(this.checkedItems2.get(number.hashCode()));
        }
      }
    }
    // When every row is checked no scan is needed; otherwise the rows left unchecked may all be
    // unselectable ones.
    boolean everyItemChecked = getCheckedCount() == getItemCount();
    if (!everyItemChecked)
    {
      Iterator<ProductItem> iterator = getItems().iterator();
      int index;
      // stops at the first selectable item that is not checked
      for (index = 0; iterator.hasNext() && (!isSelectable(iterator.next()) || isItemChecked(index)); index++) {}
      // The loop stops at an unchecked selectable item, so index equals getItemCount() only if none exists;
      // e.g. middle item out of stock, outer two checked.
      if (index == getItemCount()) {
        allChecked = true;
      }
    }
    else
    {
      allChecked = everyItemChecked;
    }
    // Called on each refresh, even when the result has not changed.
    this.listener.onSelectAllChanged(allChecked);
  }
  
  /**
   * Unselectable items of the order are left as they are, and checkedItems2 is not touched here,
   * so callers set the order mark themselves.
   */
  void setOrderChecked(String number, boolean checked)
  {
    Iterator<ProductItem> iterator = getItems().iterator();
    for (int index = 0; iterator.hasNext(); index++)
    {
      ProductItem item = iterator.next();
      if ((item.order.number().equals(number)) && (isSelectable(item))) {
        setItemChecked(index, checked);
      }
    }
  }
  
  /**
   * Checking marks each selectable item and its order, so an order with no selectable item stays
   * unmarked; unchecking clears both states. Both branches repaint and notify the listener through
   * refreshCheckState.
   */
  public void setAllChecked(boolean checked)
  {
    if (checked)
    {
      Iterator<ProductItem> iterator = getItems().iterator();
      for (int index = 0; iterator.hasNext(); index++)
      {
        ProductItem item = iterator.next();
        if (isSelectable(item))
        {
          setItemChecked(index, true);
          String number = item.order.number();
          this.checkedItems2.put(number.hashCode(), true);
        }
      }
      refreshCheckState();
    }
    else
    {
      clearAllChecked();
      refreshCheckState();
    }
  }
  
  // The order group counts as checked only while none of the order's items is unchecked.
  final void updateOrderCheckState(int position, boolean checked)
  {
    // Called after an item's own check changed, with that new state.
    String number = getItem(position).order.number();
    if (checked)
    {
      boolean orderChecked = false;
      Iterator<ProductItem> iterator = getItems().iterator();
      int index = 0;
      // Scans all rows with a parallel index, passing over other orders' items and unselectable
      // ones; e.g. an order on rows 0 to 2 with row 2 out of stock and rows 0 and 1 checked
      // reaches the end and is marked checked.
      while (true)
      {
        if (!iterator.hasNext())
        {
          orderChecked = true;
          break;
        }
        // Breaks at the first unchecked selectable item of this order, leaving orderChecked false.
        if ((iterator.next().order.number().equals(number)) && isSelectable(getItem(index)) && (!isItemChecked(index))) {
          break;
        }
        index++;
      }
      this.checkedItems2.put(number.hashCode(), orderChecked);
      return;
    }
    // Unchecking any item clears its order's mark at once.
    this.checkedItems2.put(number.hashCode(), false);
  }
}
