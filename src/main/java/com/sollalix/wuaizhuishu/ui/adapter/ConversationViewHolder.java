/*
 * Holds the views of one conversation row, looked up once by id when the holder is created, so
 * binding code can set title, image, unread text, time and last message without repeated lookups.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;

public class ConversationViewHolder extends ViewHolder {
    
    public TextView title;
    public ImageView image;
    public TextView unread;
    public TextView time;
    public TextView message;
    public View container;

    /**
     * Package-private, so only code in this package creates these holders.
     */
    ConversationViewHolder(View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.container);
        title = (TextView)itemView.findViewById(R.id.title);
        image = (ImageView) itemView.findViewById(R.id.image);
        unread = (TextView)itemView.findViewById(R.id.unread);
        time = (TextView)itemView.findViewById(R.id.time);
        message = (TextView)itemView.findViewById(R.id.message);
    }
}
