/*
 * Caches the single photo view of a profile product row; ProfileProductAdapter loads the hero
 * image into it and attaches the click listener.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sollalix.wuaizhuishu.R;

public class ProfileProductViewHolder extends RecyclerView.ViewHolder {
    ImageView photoView;
    
    ProfileProductViewHolder(View itemView) {
        super(itemView);
        
        photoView = (ImageView) itemView.findViewById(R.id.photo);
    }
}
