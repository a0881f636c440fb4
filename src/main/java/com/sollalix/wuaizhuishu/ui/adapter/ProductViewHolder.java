package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.ev;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;

/**
 * Holds the photo and label views of a product row, each looked up once.
 */
public class ProductViewHolder extends ev {

    ImageView photo;
    TextView label;

    ProductViewHolder(View itemView) {
        super(itemView);
        photo = (ImageView)itemView.findViewById(R.id.photo);
        label = (TextView)itemView.findViewById(R.id.label);
    }
}
