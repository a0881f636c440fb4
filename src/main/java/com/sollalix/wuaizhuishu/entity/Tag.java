/*
 * Tag adds nothing to BaseEntity except Parcelable support, so a parcel carries only the base
 * fields. A tag built from a label alone keeps the default id.
 */
package com.sollalix.wuaizhuishu.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product category or a user tag; only id and label are used.
 */
public class Tag extends BaseEntity implements Parcelable {

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel source) {
            return new Tag(source);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };

    public Tag() {
    }

    /**
     * A new tag typed by the user, with no id yet.
     */
    public Tag(String label) {
        this.label = label;
    }

    protected Tag(Parcel in) {
        // Reads only the BaseEntity part, which matches the inherited writeToParcel because Tag
        // declares no fields of its own.
        super(in);
    }

    public int describeContents() {
        return 0;
    }
}
