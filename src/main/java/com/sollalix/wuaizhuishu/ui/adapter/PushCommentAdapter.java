/*
 * Lists comment notifications. Each row shows the sender's avatar and nickname, the comment's
 * relative date and body, and a thumbnail of the commented content. checkedStates marks rows by
 * position: a marked row gets a pale yellow background and an unmarked one the light background.
 * prependChecked marks a batch of new rows at the top, and PushCommentClickListener unmarks a
 * tapped row and repaints it through bindBackground.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Comment;
import com.sollalix.wuaizhuishu.entity.Content;
import com.sollalix.wuaizhuishu.entity.PushComment;
import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.util.ServerClock;

public class PushCommentAdapter extends BaseRecyclerAdapter<PushComment> {
    /**
     * Maps a row position to its mark. prependChecked builds the keys as the dense run 0 to
     * size-1, and the click listener only rewrites keys that already exist, so the key at index i
     * is always i. Positions never added read as false.
     */
    SparseBooleanArray checkedStates;
    /**
     * Package-private so PushCommentClickListener can call it.
     */
    PushCommentListener listener;

    public PushCommentAdapter(PushCommentListener listener) {
        this.listener = listener;
        checkedStates = new SparseBooleanArray(0);
    }
    
    void bindBackground(PushCommentViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        
        // The color is chosen by position, not by item, so these marks must be shifted whenever
        // rows are inserted ahead of them; prependChecked does this for insertions at the top.
        int backgroundRes = checkedStates.get(position) ? R.color.pale_yellow : android.R.color.background_light;
        int backgroundColor = ContextCompat.getColor(context, backgroundRes);
        
        holder.itemView.setBackgroundColor(backgroundColor);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one holder type, so viewType is not consulted.
        return onCreatePushHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PushCommentViewHolder pushHolder = (PushCommentViewHolder) holder;
        
        PushComment pushComment = this.getItem(position);
        // The attached content supplies the thumbnail at the end of the row.
        Content product = pushComment.getContent();
        Comment comment = pushComment.getComment();
        User user = pushComment.getFrom();
        
        Context context = holder.itemView.getContext();
        
        // A missing sender or an empty avatar URL loads the bundled default avatar; both requests
        // carry the adapter tag.
        if (user != null && !TextUtils.isEmpty(user.getAvatarUrl())) {
            Picasso.with(context)
                .load(user.getAvatarUrl())
                .tag(this.getTag())
                .fit()
                .centerCrop()
                .into(pushHolder.avatarView);
        } else {
            Picasso.with(context)
                .load(R.drawable.default_avatar)
                .tag(this.getTag())
                .into(pushHolder.avatarView);
        }

        // A notification without a sender shows a blank nickname.
        pushHolder.nicknameView.setText(user != null ? user.getLabel() : "");
        
        // Without a comment, the date and body are cleared so a recycled row shows nothing from
        // its previous item. Otherwise the date is a relative span from the server clock, in steps
        // of at least a minute.
        if (comment != null) {
            pushHolder.dateView.setText(
                    DateUtils.getRelativeTimeSpanString(comment.createdAt().getTime(), ServerClock.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
            pushHolder.contentView.setText(comment.getBody());
        } else {
            pushHolder.dateView.setText("");
            pushHolder.contentView.setText("");
        }
        
        // Content with a hero image shows its thumbnail. Otherwise a null load cancels any pending
        // request on the recycled view and clears it.
        if (product != null && product.getHeroImage() != null) {
            String thumbImageUrl = product.getHeroImage().getThumbPath();
            Picasso.with(context)
                .load(thumbImageUrl)
                .tag(this.getTag())
                .fit()
                .centerCrop()
                .into(pushHolder.imageView);
        } else {
            Picasso.with(context)
                    .load((String) null)
                    .tag(this.getTag())
                    .into(pushHolder.imageView);
        }
        
        // The background is set on every bind, so a recycled view takes this row's mark instead of
        // keeping its old row's color.
        this.bindBackground(pushHolder, position);
    }
    
    public PushCommentViewHolder onCreatePushHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.comment_push_item;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        
        PushCommentViewHolder holder = new PushCommentViewHolder(view);
        // The container listener is attached once per holder and reads the position when tapped.
        holder.containerView.setOnClickListener(new PushCommentClickListener(this, holder));
        return holder;
    }
    
    /**
     * Shifts every mark back by length and marks the first length positions true. For example, old
     * {0:false, 1:true} with length 2 gives {0:true, 1:true, 2:false, 3:true}; a length of 0 gives
     * a copy of the old marks. append can be used because keys are written in ascending order.
     */
    public void prependChecked(int length) {
        SparseBooleanArray old = checkedStates;
        
        checkedStates = new SparseBooleanArray(old.size() + length);
        for (int i = 0; i < length; i++) {
            checkedStates.append(i, true);
        }
        int start = 0, count = old.size();
        for (int i = start; i < count; i++) {
            // valueAt(i) is taken as the mark for position i, which holds because the keys stay a
            // dense run from 0.
            checkedStates.append(i + length, old.valueAt(i));
        }
    }
}
