/*
 * Lists products for management, binding each product's thumbnail, label, stock text, price range
 * and creation date into ManageProductViewHolder rows. The published flag, fixed at construction,
 * picks one of two row layouts for every row. Each row's container, edit and publish views, and
 * its share view when present, get listeners that read the row position at tap time and call the
 * shared ManageProductListener.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Product;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ManageProductAdapter extends BaseRecyclerAdapter<Product> {
    /**
     * Shared by every instance; dates print as year-month-day with the device's default locale.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    
    private boolean published;
    /**
     * Package-private so the click listeners in this package can call it.
     */
    ManageProductListener listener;

    public ManageProductAdapter(boolean published, ManageProductListener listener) {
        this.published = published;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same holder type, and onCreateManageHolder does not consult viewType.
        return onCreateManageHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ManageProductViewHolder manageHolder = (ManageProductViewHolder) holder;
        Product product = this.getItem(position);
        
        // Without a hero image, the row's photo view is cleared instead.
        if (product.getHeroImage() != null) {
            String thumbImageUrl = product.getHeroImage().getThumbPath();
            // The request carries the adapter's tag, so this list's loads can be paused or
            // cancelled as a group; fit and centerCrop size the thumbnail to the view and crop any
            // overflow.
            Picasso.with(manageHolder.itemView.getContext())
                .load(thumbImageUrl)
                .tag(this.getTag())
                .fit()
                .centerCrop()
                .into(manageHolder.photoView);
        } else {
            // A null path cancels any earlier request still aimed at this recycled view, so
            // another product's photo cannot arrive late.
            Picasso.with(manageHolder.itemView.getContext()).load((String) null).into(manageHolder.photoView);
        }
        
        manageHolder.titleView.setText(product.getLabel());
        manageHolder.stockView.setText(
                manageHolder.itemView.getContext().getString(R.string.text_stock, product.totalStock()));
        manageHolder.priceView.setText(product.priceRange());
        manageHolder.dateView.setText(dateFormat.format(product.createdAt()));
    }

    public ManageProductViewHolder onCreateManageHolder(ViewGroup parent, int viewType) {
        // published never changes after construction, so all rows of one adapter share a layout.
        int layoutId = published ? R.layout.product_item_manage_published : R.layout.product_item_manage_unpublished;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        
        ManageProductViewHolder holder = new ManageProductViewHolder(view);
        holder.containerView.setOnClickListener(new ManageItemClickListener(this, holder));
        holder.editButton.setOnClickListener(new ManageEditClickListener(this, holder));
        holder.publishButton.setOnClickListener(new ManagePublishClickListener(this, holder));
        
        // findViewById returns null when the inflated layout has no btn_share, so the share
        // listener is attached only where that button exists.
        if (holder.shareButton != null) {
            holder.shareButton.setOnClickListener(new ManageShareClickListener(this, holder));
        }
        
        return holder;
    }
}
