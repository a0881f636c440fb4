package com.sollalix.wuaizhuishu.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Image extends ManagedFile implements Parcelable {

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    /**
     * Height over width used when the size is unknown, the same landscape ratio the feed reserves
     * for a product without a hero image.
     */
    static final float DEFAULT_ASPECT_RATIO = 0.618f;

    int width;
    int height;
    String caption;
    String thumb_url;
    String medium_url;
    String large_url;
    String xlarge_url;

    public Image() {
    }

    /**
     * Read order must match writeToParcel: managed file fields, width, height, caption, the four
     * rendition urls.
     */
    protected Image(Parcel in) {
        super(in);
        this.width = in.readInt();
        this.height = in.readInt();
        this.caption = in.readString();
        this.thumb_url = in.readString();
        this.medium_url = in.readString();
        this.large_url = in.readString();
        this.xlarge_url = in.readString();
    }

    public DatabaseJson databaseSerialize() {
        return new DatabaseJson(this);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Height divided by width. A size that is unknown or could not be decoded (0 or -1) gives the
     * default landscape ratio instead of dividing by zero.
     */
    public float getAspectRatio() {
        if (width <= 0 || height <= 0) {
            return DEFAULT_ASPECT_RATIO;
        }
        return (float) height / width;
    }

    public String getCaption() {
        return caption;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Extra prefers the extra-large rendition and falls back to the large one; null when the
     * server sent neither.
     */
    public String getLargePath(LargeLevel level) {
        if (level == LargeLevel.Extra && !TextUtils.isEmpty(xlarge_url)) {
            return xlarge_url;
        }
        return TextUtils.isEmpty(large_url) ? null : large_url;
    }

    public Uri getLargeUriPreferLocal(LargeLevel level) {
        if (localUri != null) {
            return localUri;
        }
        String path = getLargePath(level);
        return path != null ? Uri.parse(path) : null;
    }

    public String getMediumPath() {
        return medium_url;
    }

    public String getThumbPath() {
        return thumb_url;
    }

    public Uri getThumbUriPreferLocal() {
        if (localUri != null) {
            return localUri;
        }
        return TextUtils.isEmpty(thumb_url) ? null : Uri.parse(thumb_url);
    }

    public int getWidth() {
        return width;
    }

    public Json serialize() {
        return new Json(this);
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.caption);
        dest.writeString(this.thumb_url);
        dest.writeString(this.medium_url);
        dest.writeString(this.large_url);
        dest.writeString(this.xlarge_url);
    }

    /**
     * Which large rendition to load; chosen per device by ImageUtils.getLargeLevel.
     */
    public enum LargeLevel {
        Normal,
        Extra
    }

    /**
     * The stored form keeps the rendition urls so a stored image can still be shown.
     */
    public static class DatabaseJson extends ManagedFile.DatabaseJson {
        private final int width;
        private final int height;
        private final String caption;
        private final String thumb_url;
        private final String medium_url;
        private final String large_url;
        private final String xlarge_url;

        DatabaseJson(Image image) {
            super(image);
            this.width = image.width;
            this.height = image.height;
            this.caption = image.caption;
            this.thumb_url = image.thumb_url;
            this.medium_url = image.medium_url;
            this.large_url = image.large_url;
            this.xlarge_url = image.xlarge_url;
        }
    }

    /**
     * The request form sends what the upload learnt (size) and the caption; the urls are the
     * server's.
     */
    public static class Json extends ManagedFile.Json {
        private final int width;
        private final int height;
        private final String caption;

        Json(Image image) {
            super(image);
            this.width = image.width;
            this.height = image.height;
            this.caption = image.caption;
        }
    }
}
