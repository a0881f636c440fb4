/*
 * Adapter for editing a list of captioned images, built on SelectableArrayAdapter so items can be
 * toggled as selected. Each holder is created with the adapter's validation rules, form callback
 * and optional caption hint. bindImage draws the thumbnail with a selected or upload-failed
 * overlay. syncItemsFromViews copies typed captions back into the Image items, and refreshItem
 * does that before rebinding. A tap on a thumbnail toggles its item and then notifies the
 * ImageActionListener.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.mobsandgeeks.saripaar.QuickRule;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.ui.validation.FormCallback;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

public class ImageEditAdapter extends SelectableArrayAdapter<Image, ItemViewHolder> {

    /**
     * Passed as the validation callback of every holder's FormValidator.
     */
    FormCallback formHost;
    ImageActionListener listener;
    /**
     * Each holder copies these rules into its validator when it is constructed, so rules must be
     * added before holders are created; later additions do not reach existing holders.
     */
    List<QuickRule<TextView>> rules;
    /**
     * 0 means no hint; like the rules, it is only applied to holders created after it is set.
     */
    private int hintResId;

    public ImageEditAdapter(ViewGroup parent, FormCallback formHost, Object tag, ImageActionListener listener) {
        super(parent, tag);
        this.formHost = formHost;
        this.rules = new ArrayList<>();
        this.listener = listener;
    }

    public void setHintResId(int hintResId) {
        this.hintResId = hintResId;
    }

    public void clearSelection() {
        clearChecked();
    }

    /**
     * Shows the item again, after its captions are copied back.
     */
    public void refreshItem(int position) {
        // Captions are saved first so rebinding shows the typed text rather than the item's older
        // caption.
        syncItemsFromViews(position);
        notifyItemsChanged(position);
    }

    public void addRule(QuickRule<TextView> rule) {
        this.rules.add(rule);
    }

    public void bindImage(ImageEditViewHolder holder, int position) {
        Image image = getItem(position);
        Uri uri = image.getThumbUriPreferLocal();
        Timber.d("photo uri: %s", uri);
        if (uri != null) {
            // The border is shown only when there is a real image; the no-image branch clears it.
            holder.thumbnail.setBackgroundResource(R.drawable.image_border);
            Picasso.with(getContext()).load(uri).tag(getTag()).fit().centerCrop().into(holder.thumbnail);
            // Selected takes precedence over upload failed; 0 clears any overlay left from an
            // earlier bind.
            int fgResId = 0;
            if (holder.isSelected()) {
                fgResId = R.drawable.ic_selected;
            } else if (image.isUploadFailed()) {
                fgResId = R.drawable.ic_upload_failed;
            }
            holder.thumbnail.setForegroundResource(fgResId);
        } else {
            // With no URI the slot shows the photo picker icon with no border or overlay.
            holder.thumbnail.setImageResource(R.drawable.ic_photo_picker);
            holder.thumbnail.setBackgroundResource(0);
            holder.thumbnail.setForegroundResource(0);
        }

        holder.caption.setText(image.getCaption());
    }

    @Override
    public void syncItemsFromViews(int... positions) {
        for (int itemPosition : positions) {
            Image image = getItem(itemPosition);
            // The child index is taken as the item position, so this finds the right row only
            // while every item is a child of the parent in position order.
            ImageEditViewHolder holder = (ImageEditViewHolder) getHolder(
                    parentView.getChildAt(itemPosition));
            // Captions are stored trimmed, so "  sea  " is saved as "sea".
            String caption = holder.caption.getText().toString().trim();
            image.setCaption(caption);
        }
    }

    // One view type per position
    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, so RecyclerView reuses a holder only for the same
        // position, and a row's typed caption and validator stay with its item.
        return position;
    }

    @Override
    public ItemViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return createImageHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindImage((ImageEditViewHolder) holder, position);
    }

    public ImageEditViewHolder createImageHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = getInflater();
        View itemView = inflater.inflate(R.layout.image_item_edit, parent, false);
        ImageEditViewHolder holder = new ImageEditViewHolder(this, itemView);
        // Only the thumbnail takes clicks; the caption field stays free for editing.
        holder.thumbnail.setOnClickListener(new ImageItemClickHandler(this, holder));
        if (hintResId != 0) {
            holder.caption.setHint(hintResId);
        }
        return holder;
    }
}
