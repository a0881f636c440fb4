/*
 * Gives ListView adapters a RecyclerView-like holder pattern: subclasses build BaseViewHolder
 * instances in newViewHolder and fill them in onBindViewHolder. getView makes a holder only when
 * no view is offered for reuse, keeps it as the item view's tag and binds it on every call;
 * createViewHolder and bindViewHolder record the view type and position on the holder before
 * subclass code sees it. getCount is getItemCount and each id is its position.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class ViewHolderAdapter<VH extends BaseViewHolder>
  extends BaseAdapter
{
  private final Context context;
  private final LayoutInflater inflater;
  
  public ViewHolderAdapter(Context context)
  {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
  }
  
  public final VH createViewHolder(ViewGroup parent, int viewType)
  {
    VH holder = newViewHolder(parent, viewType);
    holder.viewType = viewType;
    return holder;
  }
  
  public final void bindViewHolder(VH holder, int position)
  {
    // Set before onBindViewHolder so getPosition already gives the new position inside it.
    holder.position = position;
    onBindViewHolder(holder, position);
  }
  
  @Override
  public final int getCount()
  {
    return getItemCount();
  }
  
  public Context getContext()
  {
    return this.context;
  }
  
  public VH getHolder(View view)
  {
    return (VH)view.getTag();
  }
  
  public LayoutInflater getInflater()
  {
    return this.inflater;
  }
  
  @Override
  public final long getItemId(int position)
  {
    return position;
  }
  
  public abstract int getItemCount();
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // the holder is kept as the tag of its item view
    if (convertView == null)
    {
      VH newHolder = createViewHolder(parent, getItemViewType(position));
      newHolder.itemView.setTag(newHolder);
      convertView = newHolder.itemView;
    }
    VH holder = (VH)convertView.getTag();
    bindViewHolder(holder, position);
    return convertView;
  }
  
  public abstract void onBindViewHolder(VH holder, int position);
  
  public abstract VH newViewHolder(ViewGroup parent, int viewType);
}
