package com.sollalix.wuaizhuishu.entity;

import java.util.Date;

/**
 * A comment on a product (content_id), with the signed-in user's like flag.
 */
public class Comment extends BaseEntity {

    String body;
    User user;
    Date created_at;
    int content_id;
    int like_count;
    boolean liked;

    public Comment() {
    }

    public int contentId() {
        return content_id;
    }

    public Date createdAt() {
        return created_at;
    }

    public DatabaseJson databaseSerialize() {
        return new DatabaseJson(this);
    }

    public String getBody() {
        return body;
    }

    public int getLikeCount() {
        return like_count;
    }

    public User getUser() {
        return user;
    }

    public boolean isLiked() {
        return liked;
    }

    public Json serialize() {
        return new Json(this);
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setLikeCount(int likeCount) {
        this.like_count = likeCount;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * The stored form leaves out user, which is stored as the push's sender.
     */
    public static class DatabaseJson extends BaseEntity.DatabaseJson {
        private final String body;
        private final Date created_at;
        private final int content_id;

        DatabaseJson(Comment comment) {
            super(comment);
            this.body = comment.body;
            this.created_at = comment.created_at;
            this.content_id = comment.content_id;
        }
    }

    /**
     * The request form sends the body; the product is in the request path.
     */
    public static class Json extends BaseEntity.Json {
        private final String body;

        Json(Comment comment) {
            super(comment);
            this.body = comment.body;
        }
    }
}
