package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;

public class ProductInfoViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView inspirationView;
    public TextView priceView;
    public TextView copyrightView;
    
    ProductInfoViewHolder(View itemView) {
        super(itemView);
        
        titleView = (TextView) itemView.findViewById(R.id.title);
        inspirationView = (TextView) itemView.findViewById(R.id.inspiration);
        priceView = (TextView) itemView.findViewById(R.id.price);
        copyrightView = (TextView) itemView.findViewById(R.id.copyright);
    }
}
