package com.sollalix.wuaizhuishu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.ev;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.e.d.aq;
import com.e.d.bd;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.ui.helper.FormUtils;
import com.sollalix.wuaizhuishu.util.ServerClock;

import e.a.a_2;

/**
 * Binds products to product_item rows and sends their taps to a ProductActionListener.
 */
public class FollowTextHelper extends BaseRecyclerAdapter<Product> {

  ProductActionListener listener;
  /**
   * -1 means not read yet; once read it is twice the horizontal margin, one for each side.
   */
  private int margin = -1;

  public FollowTextHelper(ProductActionListener listener) {
    this.listener = listener;
  }

  /**
   * A zero or negative count shows an empty label instead of 0.
   */
  public static String getCommentText(Product product) {
    return product.getCommentCount() > 0 ? String.valueOf(product.getCommentCount()) : "";
  }

  public static int getFollowLabelRes(boolean checked) {
    return checked ? R.string.label_following : R.string.label_follow;
  }

  public static String getLikeText(Product product) {
    return product.getLikeCount() > 0 ? String.valueOf(product.getLikeCount()) : "";
  }

  public ProductViewHolder createViewHolder(ViewGroup parent, int viewType) {
    View parentView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.product_item, parent, false);
    ProductViewHolder holder = new ProductViewHolder(parentView);
    holder.heroImage.setOnClickListener(new ProductImageClickListener(this, holder));
    holder.title.setOnClickListener(new ProductTitleClickListener(this, holder));
    holder.avatar.setOnClickListener(new ProductAvatarClickListener(this, holder));
    holder.followButton.setOnClickListener(new ProductFollowClickListener(this, holder));
    holder.commentButton.setOnClickListener(new ProductCommentClickListener(this, holder));
    holder.likeButton.setOnClickListener(new ProductLikeClickListener(this, holder));
    return holder;
  }

  @Override
  public ev onCreateViewHolder(ViewGroup viewGroup, int i) {
    return createViewHolder(viewGroup, i);
  }

  @Override
  public void onBindViewHolder(ev viewHolder, int position) {
    ProductViewHolder holder = (ProductViewHolder) viewHolder;
    Context context = holder.a.getContext();
    if (margin == -1) {
      margin = context.getResources().getDimensionPixelSize(R.dimen.horizontal_margin) * 2;
      a_2.b("margin: %d", margin);
    }
    Product product = getItem(position);
    holder.nickname.setText(product.user().getLabel());
    boolean isFollowing = product.user().isFollowing();
    holder.followButton.setText(getFollowLabelRes(isFollowing));
    holder.followButton.setChecked(isFollowing);
    User user = product.user();
    if (user == null || TextUtils.isEmpty(user.getAvatarUrl())) {
      aq.a(context)
          .a(R.drawable.default_avatar)
          .a(getTag())
          .a(holder.avatar);
    } else {
      aq.a(context)
          .a(user.getAvatarUrl())
          .a(getTag())
          .a(R.dimen.user_photo_width, R.dimen.user_photo_width)
          .e()
          .a(holder.avatar);
    }
    holder.title.setText(product.getLabel());
    // Dates are relative to ServerClock.now(), with minute resolution at the finest.
    holder.date.setText(DateUtils.getRelativeTimeSpanString(product.createdAt().getTime(),
        ServerClock.now(), DateUtils.MINUTE_IN_MILLIS));
    holder.commentCount.setText(getCommentText(product));
    holder.likeCheck.setText(getLikeText(product));
    holder.likeCheck.setChecked(product.isLiked());
    if (product.getHeroImage() != null) {
      // Caps the ratio at 16:9, about 1.78; an image with ratio 2.0 is shown at 1.78.
      float ratio = Math.min(product.getHeroImage().getAspectRatio(), (16 / 9f));
      holder.heroImage.setAspectRatio(ratio);
      Image.LargeLevel largeLevel = getImageLargeLevel();
      String largePath = product.getHeroImage().getLargePath(largeLevel);
      a_2.b("image large level: %s, image path: %s", largeLevel, largePath);
      // For example, a 1080 px screen with 16 px margins gives 1080 - 32 = 1048.
      int width = FormUtils.getScreenWidth() - margin;
      bd.a(holder.heroImage, width, largePath, getTag());
    } else {
      // Without a hero image the view still reserves height, at ratio 0.618.
      holder.heroImage.setAspectRatio(0.618f);
      aq.a(context)
          .a((String) null)
          .a(getTag())
          .a(holder.heroImage);
    }
    boolean visible = product.getCopyright() == Product.Copyright.original;
    holder.heroImage.setTag(visible, visible ? context.getString(R.string.label_original_tag) : "");
  }

}
