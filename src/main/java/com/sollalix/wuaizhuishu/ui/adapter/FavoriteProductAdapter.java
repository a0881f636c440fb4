/*
 * Recycler adapter for favourite products: each row shows the product's hero image, loaded by
 * Picasso and center-cropped into the photo view, plus its label. createProductHolder inflates the
 * favourites layout and makes the whole row clickable through FavoriteProductClickHandler, which
 * reports the tapped product to the ProductActionListener.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Product;

public class FavoriteProductAdapter extends BaseRecyclerAdapter<Product> {

    /**
     * Package-visible because FavoriteProductClickHandler reads it directly when a row is tapped.
     */
    ProductActionListener listener;

    public FavoriteProductAdapter(ProductActionListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProductViewHolder sh = (ProductViewHolder) holder;
        Product product = getItem(position);

        // Without a hero image the photo view is cleared, so a recycled row shows no old photo.
        if (product.getHeroImage() != null) {
            String url = product.getHeroImage().getMediumPath();
            // The adapter's tag groups these Picasso requests so they can be paused or cancelled
            // together; fit() sizes the image to the view's measured bounds.
            Picasso.with(sh.itemView.getContext()).load(url).tag(getTag()).fit().centerCrop().into(sh.photo);
        } else {
            Picasso.with(sh.itemView.getContext()).load((String) null).into(sh.photo);
        }
        sh.label.setText(product.getLabel());
    }

    public ProductViewHolder createProductHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.product_item_favorite, parent, false);
        final ProductViewHolder holder = new ProductViewHolder(itemView);
        // The whole row view takes clicks.
        holder.itemView.setOnClickListener(new FavoriteProductClickHandler(this, holder));
        return holder;
    }
}
