package com.sollalix.wuaizhuishu.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An exhibition album: the content's hero image plus a slideshow of design images.
 */
public class Album extends Content implements Parcelable {

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
    Image[] design_images;

    public Album() {
    }

    protected Album(Parcel in) {
        super(in);
        this.design_images = in.createTypedArray(Image.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    public Image[] getDesignImages() {
        return design_images;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedArray(this.design_images, flags);
    }
}
