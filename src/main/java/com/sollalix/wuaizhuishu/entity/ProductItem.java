/*
 * ProductItem is one cart or order line. It carries its product, the chosen variation, a quantity
 * and prices through JSON and parcels, plus two transient fields that the list adapters fill in
 * for display. total() prefers the server's line total and falls back to unit price times
 * quantity. The copy constructor lets an adapter reuse the JSON data in a new row that gets its
 * own order and status.
 */
package com.sollalix.wuaizhuishu.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cart or order line: a quantity of one product variation. Prices are in cents.
 */
public class ProductItem extends BaseEntity implements Parcelable {

    public static final Creator<ProductItem> CREATOR = new Creator<ProductItem>() {
        @Override
        public ProductItem createFromParcel(Parcel source) {
            return new ProductItem(source);
        }

        @Override
        public ProductItem[] newArray(int size) {
            return new ProductItem[size];
        }
    };

    /**
     * The order this row belongs to, set by the list adapters; neither JSON nor parcelled.
     */
    public transient Order order;

    /**
     * The row's layout resource id in the list adapters; neither JSON nor parcelled.
     */
    public transient int status;

    Product product;
    Variation variation;
    int quantity;
    long unit_price;
    long total;

    public ProductItem() {
    }

    /**
     * Copies the JSON fields; order and status are left for the caller to set.
     */
    public ProductItem(ProductItem other) {
        super(other);
        // Product and variation are shared references with the source item; only the primitive
        // fields are independent copies.
        this.product = other.product;
        this.variation = other.variation;
        this.quantity = other.quantity;
        this.unit_price = other.unit_price;
        this.total = other.total;
    }

    protected ProductItem(Parcel in) {
        super(in);
        // Read in the order writeToParcel writes: base part, product, variation, quantity,
        // unit_price, total. order and status are not restored, so they come back as null and 0.
        this.product = in.readParcelable(Product.class.getClassLoader());
        this.variation = in.readParcelable(Variation.class.getClassLoader());
        this.quantity = in.readInt();
        this.unit_price = in.readLong();
        this.total = in.readLong();
    }

    public int describeContents() {
        return 0;
    }

    public Product product() {
        return product;
    }

    public int quantity() {
        return quantity;
    }

    /**
     * The line total in cents as the server sent it, else unit price times quantity.
     */
    public long total() {
        // A total of 0 is treated as absent. Example: unit_price 1500, quantity 2 and total 0 give
        // 3000; a server total of 2800 is returned as is. The int quantity is widened, so the
        // product is computed in long.
        return total != 0 ? total : unit_price * quantity;
    }

    public long unitPrice() {
        return unit_price;
    }

    public Variation variation() {
        return variation;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.product, flags);
        dest.writeParcelable(this.variation, flags);
        dest.writeInt(this.quantity);
        dest.writeLong(this.unit_price);
        dest.writeLong(this.total);
    }
}
