/*
 * Shows one product's detail page as a single RecyclerView list. The list holds one row per
 * collated image, then one product info row, one comment-count row, and then the comments kept in
 * the base adapter's list. getItemViewType returns layout ids as view types, onCreateViewHolder
 * inflates the matching layout and holder, and adjustPosition turns a list position into an index
 * into the images or the comments. Picasso loads for images and avatars carry the adapter tag,
 * which is the listener, and avatar and like taps go back to that listener through click listeners
 * that look the comment up when tapped.
 */
package com.sollalix.wuaizhuishu.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoHelper;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Comment;
import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.entity.Product;
import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.ui.helper.FormUtils;
import com.sollalix.wuaizhuishu.util.ServerClock;

import timber.log.Timber;

import java.util.List;

public class ProductDetailAdapter extends BaseRecyclerAdapter<Comment> {
    /**
     * Package-private so CommentLikeClickListener and ProductUserClickListener can call it.
     */
    ProductDetailListener listener;

    private Product product;
    private List<Image> images;
    /**
     * Taken once in the constructor from the collated image list. Every position calculation
     * relies on it, so the number of image rows stays fixed for the life of this adapter.
     */
    private final int imageCount;

    public ProductDetailAdapter(Product product, ProductDetailListener listener) {
        this.product = product;
        this.images = product.collateImages();
        this.listener = listener;
        imageCount = images.size();
        // the image loads are tagged with the listener (the page showing them)
        setTag(listener);
    }

    /**
     * Turns a list position into an index within its own section by subtracting the rows ahead of
     * that section. With 3 images: position 3 (info) becomes 0, position 4 (count) becomes 0, and
     * position 6 becomes comment index 1. Image positions need no shift because images come first.
     */
    private int adjustPosition(int viewType, int position) {
        switch (viewType) {
            case R.layout.image_item_product_detail:
                break;
            case R.layout.product_item_detail:
                // adjust for images
                position -= imageCount;
                break;
            case R.layout.comment_count_item:
                // adjust for images & product info
                position -= (imageCount + 1);
                break;
            default: // R.layout.comment_item
                // adjust for images, product info & comment count
                position -= imageCount + 1 + 1;
                break;
        }
        return position;
    }

    private Image getImage(int position) {
        position = adjustPosition(R.layout.image_item_product_detail, position);
        return images.get(position);
    }

    /**
     * Used by binding and by both comment click listeners. It calls the base class's getItem
     * directly, because this class overrides getItem to throw.
     */
    final Comment getCommentAt(int position) {
        position = adjustPosition(R.layout.comment_item, position);
        return super.getItem(position);
    }
    

    @Override
    public int getItemCount() {
        // Counts the images, one info row, one count row and every comment. With 3 images and 4
        // comments that is 9 rows; with no comments the info and count rows still show.
        return imageCount + 1 + 1 + super.getItemCount();
    }
    
    /**
     * Returns imageCount + 1, the position of the comment-count row; the first comment row sits
     * one position after it.
     */
    public int getCommentsStart() {
        return imageCount + 1;
    }
    
    @Override
    public int getItemViewType(int position) {
        // The checks run in section order, so each branch needs only an upper bound. With 3
        // images, positions 0 to 2 are images, 3 is info, 4 is the count, and 5 onward are
        // comments.
        if (position < imageCount) {
            return R.layout.image_item_product_detail;
        }
        else if (position < imageCount + 1) {
            return R.layout.product_item_detail;
        }
        else if (position < imageCount + 1 + 1) {
            return R.layout.comment_count_item;
        }
        else {
            return R.layout.comment_item;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int resId;
        // View types are layout ids, so each known type inflates its own layout, and any other
        // value falls back to the comment layout.
        switch (viewType) {
            case R.layout.comment_count_item:
                resId = R.layout.comment_count_item;
                break;
            case R.layout.image_item_product_detail:
                resId = R.layout.image_item_product_detail;
                break;
            case R.layout.product_item_detail:
                resId = R.layout.product_item_detail;
                break;
            default: // R.layout.comment_item
                resId = R.layout.comment_item;
                break;
        }
        
        View view = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
        RecyclerView.ViewHolder holder;
        // Only comment holders get click listeners. They are attached once here, not on every
        // bind, and they find their comment by position when tapped.
        switch (viewType) {
            case R.layout.comment_count_item:
                holder = new CommentCountViewHolder(view);
                break;
            case R.layout.image_item_product_detail:
                holder = new ProductImageViewHolder(view);
                break;
            case R.layout.product_item_detail:
                holder = new ProductInfoViewHolder(view);
                break;
            default:
                // R.layout.comment_item
                CommentViewHolder commentHolder = new CommentViewHolder(view);
                commentHolder.avatarView.setOnClickListener(new ProductUserClickListener(this, commentHolder));
                commentHolder.likeButton.setOnClickListener(new CommentLikeClickListener(this, commentHolder));
                holder = commentHolder;
                break;
        }
        
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding picks its branch by holder class. onCreateViewHolder built that holder from the
        // position's view type, so the two always agree.
        if (holder instanceof ProductImageViewHolder) {
            ProductImageViewHolder imageViewHolder = (ProductImageViewHolder) holder;
            Image image = getImage(position);
            
            // cap the aspect ratio at 16:9
            float aspectRatio = Math.min(image.getAspectRatio(), 16f / 9);
            // Any ratio above 16/9 (about 1.78), such as 2.0, is lowered to 16/9; smaller ratios
            // pass through unchanged.
            imageViewHolder.imageView.setAspectRatio(aspectRatio);
            
            // The size level comes from the base adapter and selects which of the image's large
            // paths is loaded.
            Image.LargeLevel imageLargeLevel = this.getImageLargeLevel();
            String imagePath = image.getLargePath(imageLargeLevel);
            Timber.d("image large level: %s, image path: %s", imageLargeLevel, imagePath);
            // When there is no path for this level, the image view is cleared instead.
            if (imagePath != null) {
                // FormUtils supplies the target width that PicassoHelper receives along with the
                // path and the adapter tag.
                int imageWidth = FormUtils.getImageWidth();
                
                PicassoHelper.loadImage(imageViewHolder.imageView, 
                        imageWidth,
                        imagePath,
                        this.getTag());
            } else {
                Picasso.with(imageViewHolder.imageView.getContext()).load((String) null).into(imageViewHolder.imageView);
            }
            
            String caption = image.getCaption();
            // A null or empty caption clears the text explicitly, so a recycled holder does not
            // keep an earlier image's caption.
            if (!TextUtils.isEmpty(caption)) {
                imageViewHolder.captionView.setText(caption);
            } else {
                imageViewHolder.captionView.setText(null);
            }
        }
        else if (holder instanceof ProductInfoViewHolder) {
            ProductInfoViewHolder productViewHolder = (ProductInfoViewHolder) holder;
            productViewHolder.titleView.setText(product.getLabel());
            productViewHolder.inspirationView.setText(product.getInspiration());
            
            // Non-sale products hide the price. Otherwise the view is made visible again, because
            // a reused holder may have been hidden by an earlier bind.
            if (product.isNonSale()) {
                productViewHolder.priceView.setVisibility(View.GONE);
            } else {
                productViewHolder.priceView.setVisibility(View.VISIBLE);
                // In-stock products show the in-stock price range; all others show the full price
                // range.
                String priceLabel = product.inStock() ? product.priceRangeInStock() : product.priceRange();
                productViewHolder.priceView.setText(priceLabel);
            }
            
            int copyrightRes;
            switch (product.getCopyright()) {
                case original:
                    copyrightRes = R.string.label_original;
                    break;
                case authorized:
                    copyrightRes = R.string.label_authorized;
                    break;
                default:
                    copyrightRes = 0;
                    break;
            }
            
            // 0 is never a valid resource id, so here it marks the case of having no label.
            if (copyrightRes != 0) {
                productViewHolder.copyrightView.setText(copyrightRes);
            } else {
                productViewHolder.copyrightView.setVisibility(View.GONE);
            }
        }
        else if (holder instanceof CommentCountViewHolder) {
            CommentCountViewHolder countViewHolder = (CommentCountViewHolder) holder;
            // The product's comment count is formatted into label_comments by getCommentLabel.
            countViewHolder.countView.setText(getCommentLabel(countViewHolder.itemView.getContext(), product));
            // With zero comments there is nothing to load, so the loading indicator is hidden.
            if (product.getCommentCount() == 0) {
                countViewHolder.loadingView.setVisibility(View.GONE);
            }
        }
        else {
            CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
            // The list position is mapped through getCommentAt, which skips the image, info and
            // count rows.
            Comment comment = this.getCommentAt(position);
            User user = comment.getUser();
            
            // A missing user or an empty avatar URL loads the bundled default avatar instead; both
            // requests carry the adapter tag.
            if (user != null && !TextUtils.isEmpty(user.getAvatarUrl())) {
                Picasso.with(commentViewHolder.itemView.getContext())
                    .load(user.getAvatarUrl())
                    .tag(this.getTag())
                    .fit()
                    .centerCrop()
                    .into(commentViewHolder.avatarView);
            } else {
                Picasso.with(commentViewHolder.itemView.getContext())
                    .load(R.drawable.default_avatar)
                    .tag(this.getTag())
                    .into(commentViewHolder.avatarView);
            }
            
            // A comment without a user shows a blank nickname.
            commentViewHolder.nicknameView.setText(user != null ? user.getLabel() : "");
            commentViewHolder.dateView.setText(
                    DateUtils.getRelativeTimeSpanString(comment.createdAt().getTime(), ServerClock.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
            commentViewHolder.contentView.setText(comment.getBody());
            // The like text comes from getLikeCountText, so zero likes shows no number, and the
            // check state follows comment.isLiked().
            commentViewHolder.likeCheckBox.setText(getLikeCountText(comment));
            commentViewHolder.likeCheckBox.setChecked(comment.isLiked());
        }
    }

    public static String getLikeCountText(Comment comment) {
        // A count above zero becomes its digits, so 3 likes gives "3". Zero or below gives an
        // empty string.
        return comment.getLikeCount() > 0 ? String.valueOf(comment.getLikeCount()) : "";
    }

    public static String getCommentLabel(Context context, Product product) {
        // The product's comment count fills the placeholder of the label_comments string resource.
        return context.getString(R.string.label_comments, product.getCommentCount());
    }
    
    @Override
    public Comment getItem(int position) {
        // Throwing forces callers through getCommentAt or getImage, which apply the section
        // offsets. A plain lookup would use a list position that still counts the image, info and
        // count rows.
        throw new UnsupportedOperationException("Please use getImage(), getComments() instead");
    }
}
