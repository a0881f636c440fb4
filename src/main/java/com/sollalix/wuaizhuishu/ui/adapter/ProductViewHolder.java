package com.sollalix.wuaizhuishu.ui.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.widget.SimpleTagImageView;

/**
 * Holds the photo and label views of a product row, each looked up once.
 */
public class ProductViewHolder extends ViewHolder {

    ImageView photo;
    TextView label;

  /**
   * Views are looked up once per holder. heroImage must be a SimpleTagImageView so that its aspect
   * ratio and tag can be bound.
   * The feed row (product_item) fills these fields, the favourites row only photo and label; views
   * a layout lacks stay null.
   */
  public ImageView avatar;
  public ImageView avatarView;
  public TextView nickname;
  public CheckedTextView followButton;
  public SimpleTagImageView heroImage;
  public TextView title;
  public TextView date;
  /**
   * The buttons take taps; commentCount and likeCheck only show the counts and the liked state.
   */
  public View commentButton;
  public TextView commentCount;
  public View likeButton;
  public CheckedTextView likeCheck;

    ProductViewHolder(View itemView) {
        super(itemView);
        photo = (ImageView)itemView.findViewById(R.id.photo);
        label = (TextView)itemView.findViewById(R.id.label);
    avatar = (ImageView) itemView.findViewById(R.id.user_avatar);
    avatarView = avatar;
    nickname = (TextView) itemView.findViewById(R.id.user_nickname);
    followButton = (CheckedTextView) itemView.findViewById(R.id.btn_follow);
    heroImage = (SimpleTagImageView) itemView.findViewById(R.id.image);
    title = (TextView) itemView.findViewById(R.id.title);
    date = (TextView) itemView.findViewById(R.id.date);
    commentButton = itemView.findViewById(R.id.btn_comment);
    commentCount = (TextView) itemView.findViewById(R.id.comment_count);
    likeButton = itemView.findViewById(R.id.btn_like);
    likeCheck = (CheckedTextView) itemView.findViewById(R.id.check_like);
    }
}
