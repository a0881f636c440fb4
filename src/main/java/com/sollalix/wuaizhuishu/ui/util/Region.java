/*
 * Immutable Parcelable value of a region made of an id, a type and two names, written and read in
 * one fixed order; join builds a display string from a list of regions.
 */
package com.sollalix.wuaizhuishu.ui.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A region row: id, level (0 country, 1 province, 2 city, 3 area) and its names.
 */
public class Region implements Parcelable {
    /**
     * CREATOR always builds this class, so subclass instances unparcel as a plain Region.
     */
    public static final Creator<Region> CREATOR = new Creator<Region>() {
        @Override
        public Region createFromParcel(Parcel source) {
            return new Region(source);
        }

        @Override
        public Region[] newArray(int size) {
            return new Region[size];
        }
    };

    private final int id;
    private final int type;
    private final String namePy;
    private final String nameCn;

    public Region(int id, int type, String namePy, String nameCn) {
        this.id = id;
        this.type = type;
        this.namePy = namePy;
        this.nameCn = nameCn;
    }

    protected Region(Parcel in) {
        // Java evaluates arguments left to right, so these reads follow writeToParcel's order of
        // id, type, namePy, nameCn; changing one side without the other mixes up the fields.
        this(in.readInt(), in.readInt(), in.readString(), in.readString());
    }

    /**
     * The Chinese names joined with the separator; null regions are skipped.
     */
    public static CharSequence join(List<? extends Region> regions, String separator) {
        List<String> names = new ArrayList<>();
        if (regions != null) {
            for (Region region : regions) {
                if (region != null) {
                    names.add(region.getName());
                }
            }
        }
        // Example: regions named "A", null and "B" with separator " / " give "A / B"; a null or
        // empty list gives an empty string.
        return TextUtils.join(separator, names);
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getNamePy() {
        return namePy;
    }

    public String getName() {
        return nameCn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(namePy);
        dest.writeString(nameCn);
    }
}
