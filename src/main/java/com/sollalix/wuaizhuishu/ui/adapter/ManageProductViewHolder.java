/*
 * Caches the views of one managed product row: container, photo, title, price, stock, date, and
 * the edit, publish and share buttons. The fields are package-private so ManageProductAdapter and
 * its click listeners can reach them.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;

public class ManageProductViewHolder extends RecyclerView.ViewHolder {
    View containerView;
    ImageView photoView;
    TextView titleView;
    TextView priceView;
    TextView stockView;
    TextView dateView;
    View editButton;
    View publishButton;
    View shareButton;
    
    ManageProductViewHolder(View itemView) {
        super(itemView);
        
        containerView = itemView.findViewById(R.id.container);
        photoView = (ImageView) itemView.findViewById(R.id.photo);
        titleView = (TextView) itemView.findViewById(R.id.title);
        priceView = (TextView) itemView.findViewById(R.id.price);
        stockView = (TextView) itemView.findViewById(R.id.stock);
        dateView = (TextView) itemView.findViewById(R.id.date);
        editButton = itemView.findViewById(R.id.btn_edit);
        publishButton = itemView.findViewById(R.id.btn_publish);
        // This is null when the inflated layout lacks btn_share; ManageProductAdapter checks for
        // null before using it.
        shareButton = itemView.findViewById(R.id.btn_share);
    }
}
