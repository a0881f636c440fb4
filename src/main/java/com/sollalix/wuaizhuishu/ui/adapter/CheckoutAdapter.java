/*
 * Shows each ProductItem in a checkout list as a row with a thumbnail, label, quantity and unit
 * price. onCreateViewHolder inflates the checkout row into a CheckoutProductViewHolder.
 * onBindViewHolder fills that holder from the item at its position, with the thumbnail size read
 * once from resources and kept in thumbWidth.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.entity.ProductItem;
import com.sollalix.wuaizhuishu.util.MoneyUtils;

public class CheckoutAdapter extends BaseRecyclerAdapter<ProductItem> {
  /**
   * Zero means the size is not resolved yet. The pixel size comes from the first bound view's
   * resources because the adapter holds no Context of its own.
   */
  private int thumbWidth = 0;

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.product_item_checkout, parent, false);
    return new CheckoutProductViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    if (thumbWidth == 0) {
      thumbWidth = viewHolder.itemView.getResources()
          .getDimensionPixelSize(R.dimen.photo_thumb_width);
    }
    ProductItem item = getItem(position);
    CheckoutProductViewHolder holder = (CheckoutProductViewHolder) viewHolder;
    Product product = item.product();
    if ((product != null) && (product.getHeroImage() != null)) {
      String url = product.getHeroImage().getThumbPath();
      // Requests a square of thumbWidth pixels per side; onlyScaleDown keeps a smaller source
      // image at its own size instead of enlarging it.
      Picasso.with(viewHolder.itemView.getContext()).load(url).tag(getTag()).resize(thumbWidth, thumbWidth).onlyScaleDown()
          .centerCrop().into(holder.photo);
    }else{
        // With no hero image, a null path gives Picasso nothing to load, so the recycled row does
        // not keep showing the previous product's photo.
        Picasso.with(viewHolder.itemView.getContext()).load((String) null).tag(getTag()).into(holder.photo);

    }

    holder.label.setText(item.getLabel());
    holder.quantity.setText(String.valueOf(item.quantity()));
    // The unit price is held in cents and is formatted here with the currency symbol.
    holder.unitPrice.setText(MoneyUtils.formatCentsWithSymbol(item.unitPrice(), true));
  }
}
