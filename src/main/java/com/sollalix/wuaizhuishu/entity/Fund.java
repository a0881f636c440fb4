/*
 * Payout account data: a total plus the real name, phone number and Alipay id used for
 * withdrawals. It is passed between Android components as a Parcel and sent outward through Json.
 * Json copies only the three account strings, so total never leaves in that snapshot.
 */
package com.sollalix.wuaizhuishu.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Fund implements Parcelable, Entity {

    /**
     * Lets Android rebuild a Fund, or an array of Funds, from a Parcel.
     */
    public static final Creator<Fund> CREATOR = new Creator<Fund>() {
        @Override
        public Fund createFromParcel(Parcel source) {
            return new Fund(source);
        }

        @Override
        public Fund[] newArray(int size) {
            return new Fund[size];
        }
    };
    String alipay_id;

    String phone_number;
    String real_name;
    private long total;

    public Fund() {
    }

    /**
     * Reads in writeToParcel's order: total, real name, phone number, Alipay id. Changing only one
     * side would shift every later field.
     */
    protected Fund(Parcel in) {
        this.total = in.readLong();
        this.real_name = in.readString();
        this.phone_number = in.readString();
        this.alipay_id = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public String getAlipayId() {
        return alipay_id;
    }

    public String getPhoneNumber() {
        return phone_number;
    }

    public String getRealName() {
        return real_name;
    }

    /**
     * Withdrawal needs both real name and Alipay id to be non-null and non-empty; the phone number
     * is not checked.
     */
    public boolean hasWithdrawMethods() {
        return !TextUtils.isEmpty(real_name) && !TextUtils.isEmpty(alipay_id);
    }

    public Json serialize() {
        return new Json(this);
    }

    public RestfulJson serialize_2() {
        return this.serialize();
    }

    public void setAlipayId(String alipayId) {
        this.alipay_id = alipayId;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phone_number = phoneNumber;
    }

    public void setRealName(String realName) {
        this.real_name = realName;
    }

    public long total() {
        return total;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.total);
        dest.writeString(this.real_name);
        dest.writeString(this.phone_number);
        dest.writeString(this.alipay_id);
    }

    /**
     * Leaves out total, so only the three account strings are serialized.
     */
    public static class Json implements RestfulJson {

        private final String alipay_id;
        private final String phone_number;
        private final String real_name;

        Json(Fund fund) {
            this.real_name = fund.real_name;
            this.phone_number = fund.phone_number;
            this.alipay_id = fund.alipay_id;
        }
    }
}
