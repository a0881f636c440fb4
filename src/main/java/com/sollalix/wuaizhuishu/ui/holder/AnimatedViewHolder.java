package com.sollalix.wuaizhuishu.ui.holder;

import android.support.v4.view.eq;
import android.support.v7.widget.ev;
import android.view.View;

public abstract class AnimatedViewHolder extends ev {

  public AnimatedViewHolder(final View itemView) {
    super(itemView);
  }

  public abstract void animateIn(eq listener);

  public abstract void animateOut(eq listener);

  public void onShown() {
  }

  public void onHidden() {
  }

}
