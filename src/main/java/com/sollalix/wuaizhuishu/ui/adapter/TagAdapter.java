/*
 * Shows Tag items as rows with their label and reports taps to a TagSelectionListener. Each holder
 * gets one TagItemClickListener when it is created, and that listener looks up the tag at click
 * time, so binding only has to set the label text.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Tag;

public class TagAdapter extends BaseRecyclerAdapter<Tag> {
    /**
     * Package-visible so that TagItemClickListener can call it.
     */
    TagSelectionListener listener;
  public TagAdapter(TagSelectionListener selectionListener) {
    this.listener = selectionListener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createTagHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    TagViewHolder tagHolder = (TagViewHolder) holder;
    Tag tag = getItem(position);
    tagHolder.label.setText(tag.getLabel());
  }

  /**
   * Inflates category_item and binds the click listener once here, so a row reused for another
   * position still reports the tag it shows at the moment of the click.
   */
  public TagViewHolder createTagHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.category_item, parent, false);
    TagViewHolder holder = new TagViewHolder(view);
    holder.container.setOnClickListener(new TagItemClickListener(this, holder));
    return holder;
  }
}
