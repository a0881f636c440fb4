/*
 * Product extends Content with the data of an artwork for sale and derives display values from its
 * variations: whether any is in stock, the total stock, and a price-range string built with
 * MoneyUtils. It has three outward forms. The Parcelable form reads and writes its fields in one
 * fixed order after the Content part. The request form (Json) is made by serialize for edits. The
 * stored form (DatabaseJson) keeps only the Content part. The setters let an editor fill a new or
 * loaded Product before serialize takes a snapshot of its fields.
 */
package com.sollalix.wuaizhuishu.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollalix.wuaizhuishu.util.MoneyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An artwork for sale (type "art"): hero and design images, variations with prices in cents and
 * stock, and the signed-in user's like and favourite flags.
 */
public class Product extends Content implements Parcelable {

    /**
     * Android's Parcel machinery finds CREATOR by name to rebuild a Product through the protected
     * parcel constructor.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
    Image[] design_images;
    Variation[] variations;
    Tag category;
    String inspiration;
    /**
     * A new product starts as original; the parcel constructor can still leave it null when a null
     * name was written.
     */
    Copyright copyright = Copyright.original;
    boolean non_sale;
    /**
     * Null means unset: the request form then leaves it out and the server keeps its value.
     */
    Boolean published;
    int comment_count;
    int like_count;
    boolean liked;
    boolean favorite;

    public Product() {
    }

    /**
     * Read order must match writeToParcel: content fields, design_images, variations, category,
     * inspiration, copyright, non_sale, published, the two counts, liked, favorite.
     */
    protected Product(Parcel in) {
        super(in);
        this.design_images = in.createTypedArray(Image.CREATOR);
        this.variations = in.createTypedArray(Variation.CREATOR);
        this.category = in.readParcelable(Tag.class.getClassLoader());
        this.inspiration = in.readString();
        String tmpCopyright = in.readString();
        this.copyright = tmpCopyright != null ? Copyright.valueOf(tmpCopyright) : null;
        this.non_sale = in.readByte() != 0;
        // readValue keeps all three states of the Boolean, including null, which the byte flags
        // around it cannot do.
        this.published = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.comment_count = in.readInt();
        this.like_count = in.readInt();
        this.liked = in.readByte() != 0;
        this.favorite = in.readByte() != 0;
    }

    /**
     * The hero image first, then the design images; empty when there are none.
     */
    public List<Image> collateImages() {
        // A new list is built on every call, so callers can change it without touching the
        // product's fields.
        List<Image> images = new ArrayList<>();
        if (hero_image != null) {
            images.add(hero_image);
        }
        if (design_images != null) {
            Collections.addAll(images, design_images);
        }
        return images;
    }

    @Override
    public DatabaseJson databaseSerialize() {
        return new DatabaseJson(this);
    }

    public int describeContents() {
        return 0;
    }

    public Tag getCategory() {
        return category;
    }

    public int getCommentCount() {
        return comment_count;
    }

    public Copyright getCopyright() {
        return copyright;
    }

    public Image[] getDesignImages() {
        return design_images;
    }

    public String getInspiration() {
        return inspiration;
    }

    public int getLikeCount() {
        return like_count;
    }

    public Variation[] getVariations() {
        return variations;
    }

    /**
     * True when any variation has stock.
     */
    public boolean inStock() {
        // A null or empty variations array counts as out of stock.
        if (variations != null) {
            for (Variation variation : variations) {
                if (variation.inStock()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isNonSale() {
        return non_sale;
    }

    public boolean isPublished() {
        // The null check comes before unboxing, so an unset flag reads as false instead of
        // throwing.
        return published != null && published;
    }

    /**
     * "¥ min - max" over every variation, "¥ price" when they cost the same, "" with none.
     */
    public String priceRange() {
        return formatRange(variations, false);
    }

    /**
     * Like priceRange, over the variations in stock only; with none in stock it is priceRange.
     */
    public String priceRangeInStock() {
        // Example: variations priced 1000 (stock 0) and 2000 (stock 3) give a range over 2000
        // alone; if both have stock 0, inStock is false and the full range over 1000 and 2000 is
        // used.
        return inStock() ? formatRange(variations, true) : priceRange();
    }

    private static String formatRange(Variation[] variations, boolean inStockOnly) {
        // Because min starts above every price and max below, the first variation counted replaces
        // both; if none is counted they stay crossed.
        long min = Long.MAX_VALUE;
        long max = Long.MIN_VALUE;
        if (variations != null) {
            for (Variation variation : variations) {
                if (inStockOnly && !variation.inStock()) {
                    continue;
                }
                min = Math.min(min, variation.getPrice());
                max = Math.max(max, variation.getPrice());
            }
        }
        // min > max only when no variation was counted (null, empty, or none in stock with
        // inStockOnly), which gives the empty string.
        if (min > max) {
            return "";
        }
        // Only the lower bound carries the currency symbol; the upper bound uses formatCents
        // without it. For example, min 1000 and max 2500 give the symbol form of 1000, then " - ",
        // then the plain form of 2500.
        String range = MoneyUtils.formatCentsWithSymbol(min, true);
        // When every counted variation has the same price, only the single symbol form is
        // returned.
        if (max != min) {
            range += " - " + MoneyUtils.formatCents(max);
        }
        return range;
    }

    @Override
    public Json serialize() {
        return new Json(this);
    }

    public void setCategory(Tag category) {
        this.category = category;
    }

    public void setCommentCount(int commentCount) {
        this.comment_count = commentCount;
    }

    public void setCopyright(Copyright copyright) {
        this.copyright = copyright;
    }

    public void setDesignImages(Image[] designImages) {
        this.design_images = designImages;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setInspiration(String inspiration) {
        this.inspiration = inspiration;
    }

    public void setLikeCount(int likeCount) {
        this.like_count = likeCount;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setNonSale(boolean nonSale) {
        this.non_sale = nonSale;
    }

    public void setPublished(Boolean published) {
        this.published = published;
    }

    public void setVariations(Variation[] variations) {
        this.variations = variations;
    }

    /**
     * Sum of the variations' stock.
     */
    public int totalStock() {
        // A null array gives 0; the stock of every variation is added, including ones at zero.
        int total = 0;
        if (variations != null) {
            for (Variation variation : variations) {
                total += variation.getStock();
            }
        }
        return total;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedArray(this.design_images, flags);
        dest.writeTypedArray(this.variations, flags);
        dest.writeParcelable(this.category, flags);
        dest.writeString(this.inspiration);
        dest.writeString(this.copyright != null ? this.copyright.name() : null);
        dest.writeByte(this.non_sale ? (byte) 1 : (byte) 0);
        // Must stay paired with readValue in the constructor; writing a byte here would lose the
        // unset (null) state that the request form relies on.
        dest.writeValue(this.published);
        dest.writeInt(this.comment_count);
        dest.writeInt(this.like_count);
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.favorite ? (byte) 1 : (byte) 0);
    }

    public enum Copyright {
        original,
        authorized
    }

    /**
     * The stored form is the content's: a push-comment row shows only label, hero image and type.
     */
    public static class DatabaseJson extends Content.DatabaseJson {
        DatabaseJson(Product product) {
            super(product);
        }
    }

    /**
     * The request form carries what the editor sets; a null published is left out.
     */
    public static class Json extends Content.Json {
        private final Image[] design_images;
        private final Variation[] variations;
        private final Tag category;
        private final String inspiration;
        private final Copyright copyright;
        private final boolean non_sale;
        private final Boolean published;

        /**
         * The arrays and the tag are assigned by reference, so changes made to their elements
         * after serialize show up in this Json when it is written.
         */
        Json(Product product) {
            super(product);
            this.design_images = product.design_images;
            this.variations = product.variations;
            this.category = product.category;
            this.inspiration = product.inspiration;
            this.copyright = product.copyright;
            this.non_sale = product.non_sale;
            this.published = product.published;
        }
    }
}
