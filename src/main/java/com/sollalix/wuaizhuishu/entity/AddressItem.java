package com.sollalix.wuaizhuishu.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * An address-book entry.
 */
public class AddressItem extends BaseEntity implements Parcelable {

    public static final Creator<AddressItem> CREATOR = new Creator<AddressItem>() {
        @Override
        public AddressItem createFromParcel(Parcel source) {
            return new AddressItem(source);
        }

        @Override
        public AddressItem[] newArray(int size) {
            return new AddressItem[size];
        }
    };
    Address address;

    public AddressItem() {
    }

    /**
     * Read order must match writeToParcel: base fields, a presence byte, then the address fields.
     */
    protected AddressItem(Parcel in) {
        super(in);
        if (in.readByte() != 0) {
            this.address = new Address(in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString());
        }
    }

    public int describeContents() {
        return 0;
    }

    public Address getAddress() {
        return address;
    }

    public Json serialize() {
        return new Json(this);
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(this.address != null ? (byte) 1 : (byte) 0);
        if (this.address != null) {
            dest.writeString(this.address.name);
            dest.writeString(this.address.phone);
            dest.writeString(this.address.province);
            dest.writeString(this.address.city);
            dest.writeString(this.address.area);
            dest.writeString(this.address.detail);
        }
    }

    /**
     * Recipient and place; area may be empty.
     */
    public static class Address {
        String name;
        String phone;
        String province;
        String city;
        String area;
        String detail;

        public Address(String name, String province, String city, String area, String detail) {
            this(name, null, province, city, area, detail);
        }

        public Address(String name, String phone, String province, String city, String area, String detail) {
            this.name = name;
            this.phone = phone;
            this.province = province;
            this.city = city;
            this.area = area;
            this.detail = detail;
        }

        public String getDetail() {
            return detail;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        /**
         * Province, city and area joined with the separator, leaving out empty parts.
         */
        public String getRegions(String separator) {
            StringBuilder sb = new StringBuilder();
            for (String part : new String[]{province, city, area}) {
                if (!TextUtils.isEmpty(part)) {
                    if (sb.length() > 0) {
                        sb.append(separator);
                    }
                    sb.append(part);
                }
            }
            return sb.toString();
        }
    }

    public static class Json extends BaseEntity.Json {
        private final Address address;

        Json(AddressItem item) {
            super(item);
            this.address = item.address;
        }
    }
}
