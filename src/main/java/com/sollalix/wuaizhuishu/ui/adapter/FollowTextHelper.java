/*
 * Recycler adapter that shows a feed of products, each row with its author's nickname and avatar,
 * a follow toggle, a title, a relative date, comment and like counts, and a hero image. Each
 * holder gets six click listeners when it is created, and each one hands the product at the
 * holder's current position to the shared ProductActionListener. Static helpers turn counts into
 * text and follow state into a string resource, and binding uses the same helpers. The horizontal
 * margin is read once on the first bind and cached for sizing hero images.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoHelper;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.ui.helper.FormUtils;
import com.sollalix.wuaizhuishu.util.ServerClock;

import timber.log.Timber;

public class FollowTextHelper extends BaseRecyclerAdapter<Product> {

  ProductActionListener listener;
  /**
   * Pixel width of both horizontal margins; -1 means not read yet, and onBindViewHolder fills it
   * on the first bind.
   */
  private int margin = -1;

  public FollowTextHelper(ProductActionListener listener) {
    this.listener = listener;
  }

  /**
   * Gives an empty string for zero or negative counts, so the label shows nothing rather than 0; a
   * count of 3 gives "3".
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

  public static String getCommentCountText(Product product) {
    return getCommentText(product);
  }

  public static String getLikeCountText(Product product) {
    return getLikeText(product);
  }

  /**
   * The label of a follow button, as a string resource: "following" when checked.
   */
  public static int getFollowText(boolean checked) {
    return getFollowLabelRes(checked);
  }

  public static int getFollowTextRes(boolean checked) {
    return getFollowLabelRes(checked);
  }

  /**
   * Inflates one product row and wires its listeners once per holder; they read the position at
   * click time, so recycled holders need no rewiring. The title and the hero image both report
   * through onImageClick.
   */
  public ProductViewHolder createProductHolder(ViewGroup parent, int viewType) {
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
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createProductHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(ViewHolder viewHolder, int position) {
    ProductViewHolder holder = (ProductViewHolder) viewHolder;
    Context context = holder.itemView.getContext();
    // Read once, on the first bind, from the holder's context; a horizontal_margin of 16px caches
    // 32.
    if (margin == -1) {
      margin = context.getResources().getDimensionPixelSize(R.dimen.horizontal_margin) * 2;
      Timber.d("margin: %d", margin);
    }
    Product product = getItem(position);
    holder.nickname.setText(product.user() != null ? product.user().getLabel() : null);
    boolean isFollowing = product.user() != null && product.user().isFollowing();
    holder.followButton.setText(getFollowLabelRes(isFollowing));
    holder.followButton.setChecked(isFollowing);
    User user = product.user();
    // A missing user or an empty avatar URL falls back to the bundled default avatar.
    if (user == null || TextUtils.isEmpty(user.getAvatarUrl())) {
      Picasso.with(context)
          .load(R.drawable.default_avatar)
          .tag(getTag())
          .into(holder.avatar);
    } else {
      Picasso.with(context)
          .load(user.getAvatarUrl())
          .tag(getTag())
          .resizeDimen(R.dimen.user_photo_width, R.dimen.user_photo_width)
          .centerCrop()
          .into(holder.avatar);
    }
    holder.title.setText(product.getLabel());
    // Relative time such as "5 minutes ago", measured against ServerClock.now() with minute
    // resolution.
    holder.date.setText(DateUtils.getRelativeTimeSpanString(product.createdAt().getTime(),
        ServerClock.now(), DateUtils.MINUTE_IN_MILLIS));
    holder.commentCount.setText(getCommentText(product));
    holder.likeCheck.setText(getLikeText(product));
    holder.likeCheck.setChecked(product.isLiked());
    if (product.getHeroImage() != null) {
      // Wider images are capped at 16:9: an aspect ratio of 2.0 becomes about 1.78, while 1.5 is
      // kept.
      float ratio = Math.min(product.getHeroImage().getAspectRatio(), (16 / 9f));
      holder.heroImage.setAspectRatio(ratio);
      Image.LargeLevel largeLevel = getImageLargeLevel();
      String largePath = product.getHeroImage().getLargePath(largeLevel);
      Timber.d("image large level: %s, image path: %s", largeLevel, largePath);
      // Target width is the screen width less both margins, e.g. 1080 - 32 = 1048 pixels.
      int width = FormUtils.getScreenWidth() - margin;
      PicassoHelper.loadImage(holder.heroImage, width, largePath, getTag());
    } else {
      // No hero image: keep a fixed placeholder shape and load a null path through Picasso, which
      // cancels any pending load into this recycled view.
      holder.heroImage.setAspectRatio(0.618f);
      Picasso.with(context)
          .load((String) null)
          .tag(getTag())
          .into(holder.heroImage);
    }
    boolean visible = product.getCopyright() == Product.Copyright.original;
    holder.heroImage.setTag(visible, visible ? context.getString(R.string.label_original_tag) : "");
  }

}
