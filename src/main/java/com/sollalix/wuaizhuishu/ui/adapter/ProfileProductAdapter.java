/*
 * Binds each product's medium-size hero image into a photo row and reports photo taps to a
 * ProfileProductListener. HeaderAdapter handles the header holders and calls createWrappedHolder
 * and bindWrappedItem for the product rows. Every photo request carries the tag given to
 * setRequestTag.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Product;

import timber.log.Timber;

/**
 * Grid of a user's product photos. The wrapped holders passed in go to HeaderAdapter unchanged.
 */
public class ProfileProductAdapter extends HeaderAdapter<Product> {
    /**
     * Package-private so ProfileProductClickListener can call it.
     */
    ProfileProductListener listener;
    
    public ProfileProductAdapter(ProfileProductListener listener, RecyclerView.ViewHolder... wrappedHolders) {
        super(wrappedHolders);
        this.listener = listener;
    }

    /**
     * Replaces the products and redraws the list; the header holders stay.
     */
    public void setProducts(Product[] products) {
        setItemArray(products, true);
    }

    /**
     * The Picasso tag of the product photos; it can be set once.
     */
    public void setRequestTag(Object requestTag) {
        setTag(requestTag);
    }

    @Override
    public RecyclerView.ViewHolder createWrappedHolder(ViewGroup parent, int viewType) {
        // Every product row inflates product_item_profile; viewType is not consulted.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item_profile, parent, false);
        ProfileProductViewHolder holder = new ProfileProductViewHolder(view);
        // The listener is attached once for each holder and reads the holder's position only when
        // tapped.
        holder.photoView.setOnClickListener(new ProfileProductClickListener(this, holder));
        return holder;
    }

    @Override
    public void bindWrappedItem(RecyclerView.ViewHolder holder, int position) {
        ProfileProductViewHolder profileHolder = (ProfileProductViewHolder) holder;
        Product product = this.getItem(position);
        
        if (product.getHeroImage() != null) {
            // The medium-size path of the hero image is loaded and cropped to fill the photo view.
            String imageUrl = product.getHeroImage().getMediumPath();
            Timber.d("image path: %s", imageUrl);
            Picasso.with(holder.itemView.getContext())
                .load(imageUrl)
                .tag(this.getTag())
                .fit()
                .centerCrop()
                .into(profileHolder.photoView);
        }
        else {
            // Without a hero image, a null path cancels any pending request for this recycled view
            // and clears it, so the previous product's photo does not stay.
            Picasso.with(holder.itemView.getContext())
                .load((String) null)
                .tag(this.getTag())
                .into(profileHolder.photoView);
        }
    }
}
