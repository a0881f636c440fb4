/*
 * User carries a profile read from JSON and passed between screens as a Parcelable. After the
 * BaseEntity part, the parcel constructor and writeToParcel must keep the same field order. Award
 * images and tags are nested typed arrays, rebuilt with Image.CREATOR and Tag.CREATOR. following
 * is the only field that can be changed after loading.
 */
package com.sollalix.wuaizhuishu.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An account's public profile; the label is the nickname.
 */
public class User extends BaseEntity implements Parcelable {

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
    String avatar_url;
    String signature;
    String mail;
    Image[] award_images;
    int follower_count;
    int following_count;
    int product_count;
    boolean following;
    Tag[] tags;

    public User() {
    }

    /**
     * Read order must match writeToParcel: base fields, avatar_url, signature, mail, award_images,
     * the three counts, following, tags.
     */
    protected User(Parcel in) {
        super(in);
        this.avatar_url = in.readString();
        this.signature = in.readString();
        this.mail = in.readString();
        // A null array reads back as null and an empty one as empty, so callers of getAwardImages
        // and getTags can see either.
        this.award_images = in.createTypedArray(Image.CREATOR);
        this.follower_count = in.readInt();
        this.following_count = in.readInt();
        this.product_count = in.readInt();
        // Stored as a byte, 1 for true; any non-zero byte reads as true.
        this.following = in.readByte() != 0;
        this.tags = in.createTypedArray(Tag.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    public int followerCount() {
        return follower_count;
    }

    public int followingCount() {
        return following_count;
    }

    public String getAvatarUrl() {
        return avatar_url;
    }

    public Image[] getAwardImages() {
        return award_images;
    }

    public String getSignature() {
        return signature;
    }

    public Tag[] getTags() {
        return tags;
    }

    /**
     * Whether the signed-in user follows this one.
     */
    public boolean isFollowing() {
        return following;
    }

    public String mail() {
        return mail;
    }

    public int productCount() {
        return product_count;
    }

    public void setFollowing(boolean following) {
        // This changes only the local object; nothing in this class tells the server.
        this.following = following;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.avatar_url);
        dest.writeString(this.signature);
        dest.writeString(this.mail);
        dest.writeTypedArray(this.award_images, flags);
        dest.writeInt(this.follower_count);
        dest.writeInt(this.following_count);
        dest.writeInt(this.product_count);
        dest.writeByte(this.following ? (byte) 1 : (byte) 0);
        // tags are written last to match the constructor's final read; a new field must go at the
        // same position in both methods.
        dest.writeTypedArray(this.tags, flags);
    }
}
