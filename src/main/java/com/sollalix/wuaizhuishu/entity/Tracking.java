/*
 * Tracking wraps an array of courier log entries so that a shipment's log can be passed between
 * screens as a Parcelable. Its Item reuses RecentTracking.Item's fields and parcel format, adding
 * only its own CREATOR so that typed arrays are rebuilt as Tracking.Item instances.
 */
package com.sollalix.wuaizhuishu.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shipment's courier log, newest entry first.
 */
public class Tracking implements Parcelable {

    public static final Creator<Tracking> CREATOR = new Creator<Tracking>() {
        @Override
        public Tracking createFromParcel(Parcel source) {
            return new Tracking(source);
        }

        @Override
        public Tracking[] newArray(int size) {
            return new Tracking[size];
        }
    };
    private Item[] data;

    public Tracking() {
    }

    protected Tracking(Parcel in) {
        // A null array written by writeTypedArray reads back as null, so data() may return null
        // after a parcel round trip.
        this.data = in.createTypedArray(Item.CREATOR);
    }

    public Item[] data() {
        return data;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(this.data, flags);
    }

    /**
     * The same time and context as the courier's own log entries.
     */
    public static class Item extends RecentTracking.Item {

        /**
         * createTypedArray(Item.CREATOR) in Tracking uses this creator, which is what makes the
         * rebuilt elements instances of this subclass.
         */
        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel source) {
                return new Item(source);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };

        public Item() {
        }

        protected Item(Parcel in) {
            super(in);
        }
    }
}
