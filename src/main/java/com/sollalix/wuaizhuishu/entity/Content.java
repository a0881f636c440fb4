/*
 * Content entity: the base fields plus creation and update dates, a hero image, a page URL and an
 * author. It is read and written as a Parcel and exposed as two JSON snapshots.
 * databaseSerialize() keeps the dates, URL and hero image, while serialize() sends only id, label
 * and hero image. Neither snapshot carries user.
 */
package com.sollalix.wuaizhuishu.entity;

import android.os.Parcel;

import java.util.Date;

public class Content extends BaseEntity {

    Date created_at;
    Date updated_at;
    Image hero_image;
    String html_url;
    private User user;

    public Content() {
    }

    /**
     * Must read in writeToParcel's exact order: base fields, URL, user, hero image, then the two
     * dates.
     */
    protected Content(Parcel in) {
        super(in);
        this.html_url = in.readString();
        this.user = in.readParcelable(User.class.getClassLoader());
        this.hero_image = in.readParcelable(Image.class.getClassLoader());
        // Dates travel as epoch milliseconds, with -1 standing for null; for example, a null
        // created_at is written as -1 and is read back as null.
        long tmpCreated_at = in.readLong();
        this.created_at = tmpCreated_at == -1 ? null : new Date(tmpCreated_at);
        long tmpUpdated_at = in.readLong();
        this.updated_at = tmpUpdated_at == -1 ? null : new Date(tmpUpdated_at);
    }

    public Date createdAt() {
        return created_at;
    }

    public DatabaseJson databaseSerialize() {
        return new DatabaseJson(this);
    }

    /**
     * Same snapshot as databaseSerialize(), typed as the PersistentJson marker interface.
     */
    public PersistentJson databaseSerialize_2() {
        return this.databaseSerialize();
    }

    public Image getHeroImage() {
        return hero_image;
    }

    public String htmlUrl() {
        return html_url;
    }

    public Json serialize() {
        return new Json(this);
    }

    /**
     * Same snapshot as serialize(), typed as the RestfulJson marker interface.
     */
    public RestfulJson serialize_2() {
        return this.serialize();
    }

    public void setHeroImage(Image heroImage) {
        this.hero_image = heroImage;
    }

    public Date updatedAt() {
        return updated_at;
    }

    public User user() {
        return user;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.html_url);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.hero_image, flags);
        dest.writeLong(this.created_at != null ? this.created_at.getTime() : -1);
        dest.writeLong(this.updated_at != null ? this.updated_at.getTime() : -1);
    }

    /**
     * Stored form: base id, label and type, plus URL, hero image and both dates.
     */
    public static class DatabaseJson extends BaseEntity.DatabaseJson {
        private final Date created_at;
        private final Image hero_image;
        private final String html_url;
        private final Date updated_at;

        DatabaseJson(Content content) {
            super(content);
            this.html_url = content.html_url;
            this.hero_image = content.hero_image;
            this.created_at = content.created_at;
            this.updated_at = content.updated_at;
        }
    }

    /**
     * Outgoing form: only the base id and label plus the hero image.
     */
    public static class Json extends BaseEntity.Json {
        private final Image hero_image;

        Json(Content content) {
            super(content);
            this.hero_image = content.hero_image;
        }
    }
}
