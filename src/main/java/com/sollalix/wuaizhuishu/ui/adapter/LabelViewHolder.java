/*
 * Caches the row's clickable container, its image and its label, each found by id once when the
 * holder is built, so binding needs no lookups.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;

public class LabelViewHolder extends ViewHolder {
    View container;
    ImageView image;
    TextView label;

    LabelViewHolder(View paramView) {
        super(paramView);
        this.container = paramView.findViewById(R.id.container);
        this.image = ((ImageView) paramView.findViewById(R.id.image));
        this.label = ((TextView) paramView.findViewById(R.id.label));
    }
}
