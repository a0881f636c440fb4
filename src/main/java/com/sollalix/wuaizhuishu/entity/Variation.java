/*
 * Variation adds a price and a stock count to BaseEntity and parcels them after the base part,
 * price first and then stock. Product derives its price ranges and stock totals from these values.
 * The only rule here is that an item is in stock when its stock is positive.
 */
package com.sollalix.wuaizhuishu.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One purchasable variant of a product; the label is its title, null for a lone variation.
 */
public class Variation extends BaseEntity implements Parcelable {

    public static final Creator<Variation> CREATOR = new Creator<Variation>() {
        @Override
        public Variation createFromParcel(Parcel source) {
            return new Variation(source);
        }

        @Override
        public Variation[] newArray(int size) {
            return new Variation[size];
        }
    };
    long price;
    int stock;

    public Variation() {
    }

    protected Variation(Parcel in) {
        super(in);
        // price is read as a long and stock as an int, the same widths and order writeToParcel
        // uses; mixing them up would shift every later read.
        this.price = in.readLong();
        this.stock = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * In cents.
     */
    public long getPrice() {
        return price;
    }

    public int getStock() {
        return stock;
    }

    public boolean inStock() {
        // Zero or negative stock counts as out of stock. Example: stock 0 or -1 gives false, and 1
        // gives true.
        return stock > 0;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.price);
        dest.writeInt(this.stock);
    }
}
