/*
 * Shipment tracking result: a success flag, a numeric status and an array of items, each with a
 * time and a text. The result and each item are carried between Android components as Parcels, and
 * each side reads fields in the order it writes them.
 */
package com.sollalix.wuaizhuishu.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class RecentTracking implements Parcelable {

    public static final Creator<RecentTracking> CREATOR = new Creator<RecentTracking>() {
        @Override
        public RecentTracking createFromParcel(Parcel source) {
            return new RecentTracking(source);
        }

        @Override
        public RecentTracking[] newArray(int size) {
            return new RecentTracking[size];
        }
    };
    private Item[] data;
    private boolean success;
    private int status;

    public RecentTracking() {
    }

    /**
     * Order must match writeToParcel: success as a byte (any non-zero value is true), then status,
     * then the item array.
     */
    protected RecentTracking(Parcel in) {
        this.success = in.readByte() != 0;
        this.status = in.readInt();
        // readParcelableArray always returns a Parcelable[], so copy into an Item[]
        Parcelable[] items = in.readParcelableArray(Item.class.getClassLoader());
        // A null array stays null; Arrays.copyOf throws ArrayStoreException if any element is not
        // an Item.
        this.data = items != null ? Arrays.copyOf(items, items.length, Item[].class) : null;
    }

    public Item[] data() {
        return data;
    }

    public int describeContents() {
        return 0;
    }

    public boolean isChecked() {
        // Only a status of exactly 6 counts as checked.
        return status == 6;
    }

    public boolean isSuccess() {
        return success;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
        // Elements are written with flags 0, whatever flags the caller passed.
        dest.writeParcelableArray(this.data, 0);
    }

    public static class Item implements Parcelable {

        private String context;
        private String time;

        public Item() {
        }

        /**
         * Reads time before context, matching writeToParcel.
         */
        protected Item(Parcel in) {
            this.time = in.readString();
            this.context = in.readString();
        }

        public String context() {
            return context;
        }

        public int describeContents() {
            return 0;
        }

        public String time() {
            return time;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.time);
            dest.writeString(this.context);
        }

        public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel source) {
                return new Item(source);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };
    }
}
