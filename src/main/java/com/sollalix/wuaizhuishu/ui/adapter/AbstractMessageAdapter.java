/*
 * RecyclerView adapter for a chat message list. onCreateViewHolder hands the view type to
 * createMessageHolder, which inflates a text, image or session row and wires image clicks;
 * onBindViewHolder picks the bind step from the holder's class and, for text and image rows, lets
 * the subclass finish with bindMessage. Subclasses supply text, timestamp, image uri and image
 * loading through the abstract hooks; the photo size and ratio are read once from resources at
 * construction.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.avos.avoscloud.AVOSCloud;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.helper.ImManager;
import com.sollalix.wuaizhuishu.util.ServerClock;

/**
 * Binds text, image and session rows; subclasses give the view type and supply text, timestamp and
 * image for each item.
 */
public abstract class AbstractMessageAdapter<T> extends BaseRecyclerAdapter<T> {
    final float aspectRatio;
    /**
     * Receives image clicks through MessageClickListener, which is built with this adapter and the
     * row's holder.
     */
    MessageImageCallback callback;
    final int photoHeight;
    final int photoWidth;

    public AbstractMessageAdapter(MessageImageCallback paramMessageImageCallback) {
        this.callback = paramMessageImageCallback;
        // Dimensions are read through AVOSCloud.applicationContext, so that context must exist
        // before construction.
        Resources localResources = AVOSCloud.applicationContext.getResources();
        // getDimensionPixelSize rounds the dimension to whole pixels, so the ratio below uses
        // these rounded values.
        this.photoWidth = localResources.getDimensionPixelSize(R.dimen.message_photo_width);
        this.photoHeight = localResources.getDimensionPixelSize(R.dimen.message_photo_height);
        // Height over width: 150 by 200 pixels gives 0.75. The 1.0F forces float division, since
        // int division would give 0 for any photo wider than it is tall.
        this.aspectRatio = (1.0F * this.photoHeight / this.photoWidth);
    }

    private void bindImageMessage(MessageHolder paramMessageHolder, T paramT) {
        ImageMessageHolder localImageMessageHolder = (ImageMessageHolder) paramMessageHolder;
        // The subclass loadImage runs first; the downloader request below then loads getImageUri
        // into the same view, sized from its layout params.
        loadImage(localImageMessageHolder.imageView, paramT);
        ViewGroup.LayoutParams localLayoutParams = localImageMessageHolder.imageView.getLayoutParams();
        Uri localUri = getImageUri(paramT);
        // resize takes the layout params' width and height, centerCrop fills that box, and
        // onlyScaleDown keeps images smaller than it from being enlarged; tag files the request
        // under getTag.
        ImManager.getInstance().getDownloader().load(localUri).tag(getTag()).resize(localLayoutParams.width, localLayoutParams.height).centerCrop().onlyScaleDown().into(localImageMessageHolder.imageView);
    }

    /**
     * Session rows show only a time, formatted by ServerClock from getTimestamp with the row's
     * context.
     */
    private void bindSessionMessage(MessageHolder paramMessageHolder, T paramT) {
        ((SessionMessageHolder) paramMessageHolder).textView.setText(ServerClock.formatTime(paramMessageHolder.itemView.getContext(), getTimestamp(paramT)));
    }

    private void bindTextMessage(MessageHolder paramMessageHolder, T paramT) {
        ((TextMessageHolder) paramMessageHolder).textView.setText(getItemText(paramT));
    }

    /**
     * Runs after the generic bind for text and image rows, so whatever a subclass sets here wins
     * over that bind.
     */
    protected abstract void bindMessage(MessageHolder paramMessageHolder, T paramT);

    // View types are layout ids; 1 and 2 also stand for received and sent text
    public final MessageHolder createMessageHolder(ViewGroup paramViewGroup, int paramInt) {
        LayoutInflater localLayoutInflater = LayoutInflater.from(paramViewGroup.getContext());
        MessageHolder localMessageHolder;
        switch (paramInt) {
            case 1:
            case R.layout.im_item_message_received_text:
                localMessageHolder = new TextMessageHolder(localLayoutInflater.inflate(R.layout.im_item_message_received_text, paramViewGroup, false));
                break;
            case 2:
            case R.layout.im_item_message_sent_text:
                localMessageHolder = new TextMessageHolder(localLayoutInflater.inflate(R.layout.im_item_message_sent_text, paramViewGroup, false));
                break;
            case R.layout.im_item_message_received_image:
                localMessageHolder = new ImageMessageHolder(localLayoutInflater.inflate(R.layout.im_item_message_received_image, paramViewGroup, false));
                break;
            // For example, a view type equal to R.layout.im_item_message_sent_image yields an
            // ImageMessageHolder on that layout, which then gets the click listener below.
            case R.layout.im_item_message_sent_image:
                localMessageHolder = new ImageMessageHolder(localLayoutInflater.inflate(R.layout.im_item_message_sent_image, paramViewGroup, false));
                break;
            case R.layout.im_item_message_session:
                localMessageHolder = new SessionMessageHolder(localLayoutInflater.inflate(R.layout.im_item_message_session, paramViewGroup, false));
                break;
            // Unmatched view types still inflate the session layout, held in a plain
            // MessageHolder.
            default:
                localMessageHolder = new MessageHolder(localLayoutInflater.inflate(R.layout.im_item_message_session, paramViewGroup, false));
                break;
        }
        // Only image rows get a click listener, which hands the image uri to the callback.
        if (localMessageHolder instanceof ImageMessageHolder) {
            ((ImageMessageHolder) localMessageHolder).imageView.setOnClickListener(new MessageClickListener(this, localMessageHolder));
        }
        return localMessageHolder;
    }

    /**
     * Of these hooks, getItemText serves text rows, getTimestamp session rows, and getImageUri
     * with loadImage image rows.
     */
    protected abstract String getItemText(T paramT);

    protected abstract long getTimestamp(T paramT);

    protected abstract Uri getImageUri(T paramT);

    protected abstract void loadImage(ImageView paramImageView, T paramT);

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int position) {
        MessageHolder localMessageHolder = (MessageHolder) viewHolder;
        T t = this.getItem(position);
        // Rows bound as sessions skip bindMessage. It runs only for text and image rows, after
        // their own binding.
        boolean sessionRow = false;
        if ((localMessageHolder instanceof TextMessageHolder)) {
            bindTextMessage(localMessageHolder, t);
        } else if ((localMessageHolder instanceof ImageMessageHolder)) {
            bindImageMessage(localMessageHolder, t);
        } else {
            sessionRow = true;
            bindSessionMessage(localMessageHolder, t);
        }
        if (!sessionRow) {
            bindMessage(localMessageHolder, t);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        // createMessageHolder is final, so subclasses choose rows through their view types rather
        // than by overriding creation.
        return createMessageHolder(paramViewGroup, paramInt);
    }
}
