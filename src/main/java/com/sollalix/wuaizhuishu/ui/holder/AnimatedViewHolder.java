package com.sollalix.wuaizhuishu.ui.holder;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class AnimatedViewHolder extends RecyclerView.ViewHolder {

  public AnimatedViewHolder(final View itemView) {
    super(itemView);
  }

  public abstract void animateIn(ViewPropertyAnimatorListener listener);

  public abstract void animateOut(ViewPropertyAnimatorListener listener);

  public void onShown() {
  }

  public void onHidden() {
  }

}
