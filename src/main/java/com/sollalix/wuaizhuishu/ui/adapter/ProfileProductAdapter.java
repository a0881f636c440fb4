package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.e.d.aq;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Product;

import e.a.a_2;

/**
 * Grid of a user's product photos. The wrapped holders passed in go to WrapperAdapter unchanged.
 */
public class ProfileProductAdapter extends WrapperAdapter<Product> {
    ProfileProductListener listener;
    
    public ProfileProductAdapter(ProfileProductListener listener, RecyclerView.ViewHolder... wrappedHolders) {
        super(wrappedHolders);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateWrappedHolder(ViewGroup parent, int viewType) {
        // Every product row uses the same layout, so viewType is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_item_profile, parent, false);
        ProfileProductViewHolder holder = new ProfileProductViewHolder(view);
        holder.photoView.setOnClickListener(new ProfileProductClickListener(this, holder));
        return holder;
    }

    @Override
    public void onBindWrappedItem(RecyclerView.ViewHolder holder, int position) {
        ProfileProductViewHolder profileHolder = (ProfileProductViewHolder) holder;
        Product product = this.getItem(position);
        
        if (product.getHeroImage() != null) {
            // Uses the medium-size path, unlike the thumbnail path used in the manage and push
            // lists.
            String imageUrl = product.getHeroImage().getMediumPath();
            a_2.b("image path: %s", imageUrl);
            aq.a(holder.itemView.getContext())
                .a(imageUrl)
                .a(this.getTag())
                .a()
                .e()
                .a(profileHolder.photoView);
        }
        else {
            // A product without a hero image still issues a load, with a null path, so the photo
            // view is rebound on every bind.
            aq.a(holder.itemView.getContext())
                .a((String) null)
                .a(this.getTag())
                .a(profileHolder.photoView);
        }
    }
}
