/*
 * Order models one seller's order as read from JSON. It can be passed between Android components
 * as a Parcelable, and it can be reduced to a smaller DatabaseJson for storage. The parcel
 * constructor and writeToParcel are a pair: after the BaseEntity part they must handle the same
 * fields in the same order. A nullable enum or Date is encoded with a marker (a null string, or
 * -1) so that it survives the round trip. Buyer and seller can be replaced after loading through
 * their setters; every other field stays as received.
 */
package com.sollalix.wuaizhuishu.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * One seller's order (or, from /cart, one seller's group of cart items), known by its number.
 */
public class Order extends BaseEntity implements Parcelable {

    /**
     * Android's Parcel machinery looks up CREATOR by name to rebuild an Order, and it hands the
     * parcel to the protected constructor.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
    String number;
    Status status;
    Date created_at;
    User buyer;
    User seller;
    ProductItem[] product_items;
    boolean payable;

    public Order() {
    }

    /**
     * Read order must match writeToParcel: base fields, number, status, created_at, buyer, seller,
     * product_items, payable.
     */
    protected Order(Parcel in) {
        super(in);
        this.number = in.readString();
        String tmpStatus = in.readString();
        // Status travels as its name(), so renaming an enum constant breaks reading a parcel
        // written under the old name, because valueOf throws on an unknown name.
        this.status = tmpStatus != null ? Status.valueOf(tmpStatus) : null;
        long tmpCreated_at = in.readLong();
        // -1 is the marker writeToParcel uses for a null date, so a real time of -1 ms would also
        // come back as null.
        this.created_at = tmpCreated_at == -1 ? null : new Date(tmpCreated_at);
        // writeParcelable records the class along with the value, so a null buyer or seller reads
        // back as null.
        this.buyer = in.readParcelable(User.class.getClassLoader());
        this.seller = in.readParcelable(User.class.getClassLoader());
        // createTypedArray returns null when a null array was written, so product_items may still
        // be null after reading.
        this.product_items = in.createTypedArray(ProductItem.CREATOR);
        // Written as 1 or 0; any non-zero byte reads as true.
        this.payable = in.readByte() != 0;
    }

    public Date createdAt() {
        return created_at;
    }

    public DatabaseJson databaseSerialize() {
        return new DatabaseJson(this);
    }

    public int describeContents() {
        return 0;
    }

    public User getBuyer() {
        return buyer;
    }

    public User getSeller() {
        return seller;
    }

    public String number() {
        return number;
    }

    /**
     * Whether the server accepts payment for it now (pending and every item in stock).
     */
    public boolean payable() {
        return payable;
    }

    public ProductItem[] productItems() {
        return product_items;
    }

    public void setBuyer(User buyer) {
        this.buyer = buyer;
    }

    public void setSeller(User seller) {
        this.seller = seller;
    }

    public Status status() {
        return status;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.number);
        dest.writeString(this.status != null ? this.status.name() : null);
        // Example: a creation time of 1000 ms is written as 1000, and a null date is written as
        // -1.
        dest.writeLong(this.created_at != null ? this.created_at.getTime() : -1);
        dest.writeParcelable(this.buyer, flags);
        dest.writeParcelable(this.seller, flags);
        dest.writeTypedArray(this.product_items, flags);
        dest.writeByte(this.payable ? (byte) 1 : (byte) 0);
    }

    /**
     * The four tab statuses in tab order, then canceled. name() is the JSON value and the
     * filter[status] query value.
     */
    public enum Status {
        payment_pending,
        shipment_pending,
        shipment_confirmation,
        completed,
        canceled
    }

    public enum PaymentMethod {
        alipay_mobile,
        wxpay_mobile
    }

    /**
     * The stored form of a pushed order: number, status and creation time; users are stored
     * separately.
     */
    public static class DatabaseJson extends BaseEntity.DatabaseJson {
        /**
         * Only these three fields and the base part go into the stored form; the product items and
         * payable are not kept.
         */
        private final String number;
        private final Status status;
        private final Date created_at;

        DatabaseJson(Order order) {
            super(order);
            this.number = order.number;
            this.status = order.status;
            this.created_at = order.created_at;
        }
    }
}
