/*
 * Shipment entity: a tracking number and carrier code, plus a carrier logo and tracking data.
 * These are written to a Parcel after the base fields. Both serialize methods yield a Json
 * carrying only id, label, number and carrier code, so the logo and tracking never go out.
 */
package com.sollalix.wuaizhuishu.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Adds Parcelable itself because BaseEntity only supplies writeToParcel, not the interface or a
 * CREATOR.
 */
public class Shipment extends BaseEntity implements Parcelable {

    public static final Creator<Shipment> CREATOR = new Creator<Shipment>() {
        @Override
        public Shipment createFromParcel(Parcel source) {
            return new Shipment(source);
        }

        @Override
        public Shipment[] newArray(int size) {
            return new Shipment[size];
        }
    };
    String carrier_code;
    private String carrier_logo;
    String number;
    private Tracking tracking;

    public Shipment() {
    }

    /**
     * Order must match writeToParcel: base fields, number, carrier code, logo, tracking.
     */
    protected Shipment(Parcel in) {
        super(in);
        this.number = in.readString();
        this.carrier_code = in.readString();
        this.carrier_logo = in.readString();
        this.tracking = in.readParcelable(Tracking.class.getClassLoader());
    }

    /**
     * Leaves id, label, type, logo and tracking null; only number and carrier code are set.
     */
    public Shipment(String number, String carrierCode) {
        this.number = number;
        carrier_code = carrierCode;
    }

    public String carrierCode() {
        return carrier_code;
    }

    public String carrierLogo() {
        return carrier_logo;
    }

    public int describeContents() {
        return 0;
    }

    public String number() {
        return number;
    }

    /**
     * Returns the same Json as serialize_2(), typed as RestfulJson. This is the reverse of
     * Content, where serialize() has the concrete type.
     */
    public RestfulJson serialize() {
        return this.serialize_2();
    }

    public Json serialize_2() {
        return new Json(this);
    }

    public Tracking tracking() {
        return tracking;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.number);
        dest.writeString(this.carrier_code);
        dest.writeString(this.carrier_logo);
        dest.writeParcelable(this.tracking, flags);
    }

    public static class Json extends BaseEntity.Json {
        private final String carrier_code;
        private final String number;

        Json(Shipment shipment) {
            super(shipment);
            this.number = shipment.number;
            this.carrier_code = shipment.carrier_code;
        }
    }
}
