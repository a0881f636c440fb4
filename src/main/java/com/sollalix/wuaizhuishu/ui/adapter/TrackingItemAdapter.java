/*
 * Lists tracking entries in a ListView, the first drawn highlighted on the time line. getView
 * reuses the TrackingItemHolder kept as a recycled view's tag, or inflates a new row, then fills
 * its context and time texts.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Tracking;

public class TrackingItemAdapter
  extends BaseAdapter
{
  private Tracking.Item[] items;
  
  @Override
  public int getCount()
  {
    // No rows until setItems gives a non-null array.
    return this.items != null ? this.items.length : 0;
  }
  
  public Tracking.Item getItemAt(int position)
  {
    return this.items[position];
  }
  
  @Override
  public Object getItem(int position)
  {
    return getItemAt(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public int getItemViewType(int position)
  {
    // the first entry is shown highlighted
    return position == 0 ? 0 : 1;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    TrackingItemHolder holder;
    if (convertView != null) {
      holder = (TrackingItemHolder)convertView.getTag();
    } else {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tracking_item, parent, false);
      // The highlight is applied only here, so the two view types keep highlighted and plain rows
      // from being recycled into each other.
      holder = new TrackingItemHolder(view, getItemViewType(position) == 0);
      view.setTag(holder);
    }
    Tracking.Item item = this.items[position];
    holder.contextText.setText(item.context());
    holder.timeText.setText(item.time());
    return holder.itemView;
  }
  
  @Override
  public int getViewTypeCount()
  {
    return 2;
  }
  
  public void setItems(Tracking.Item[] items)
  {
    // Only swaps the array; the list shows it once notifyDataSetChanged is called.
    this.items = items;
  }
}
