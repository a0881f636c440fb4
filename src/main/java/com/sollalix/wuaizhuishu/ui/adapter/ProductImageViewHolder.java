/*
 * Caches the views of one product image row: an AspectRatioImageView, whose ratio
 * ProductDetailAdapter sets for each image before loading it, and a caption text view.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.widget.AspectRatioImageView;

public class ProductImageViewHolder extends RecyclerView.ViewHolder {
    public AspectRatioImageView imageView;
    public TextView captionView;
    
    ProductImageViewHolder(View itemView) {
        super(itemView);
        
        imageView = (AspectRatioImageView) itemView.findViewById(R.id.image);
        captionView = (TextView) itemView.findViewById(R.id.text);
    }
}
