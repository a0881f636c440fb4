/*
 * Push payload about a comment or product that keeps the sender and the comment's user in step.
 */
package com.sollalix.wuaizhuishu.entity;

public class PushComment extends PushData {

    public static final String TYPE_COMMENT = "comment";
    public static final String TYPE_PRODUCT = "product";

    private Comment comment;
    private Content content;

    public PushComment(PushData data) {
        super(data);
    }

    public Comment getComment() {
        return comment;
    }

    public Content getContent() {
        return content;
    }

    public User getFrom() {
        // With no sender set, falls back to the comment's user and caches it in from.
        if (from == null && comment != null) {
            from = comment.getUser();
        }

        return from;
    }

    public void setComment(Comment comment) {
        this.comment = comment;

        // Either setter may run first: whichever one supplies the second of sender and comment
        // copies the sender onto the comment's user.
        if (from != null && comment != null) {
            comment.setUser(from);
        }
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setFrom(User from) {
        this.from = from;

        if (from != null && comment != null) {
            comment.setUser(from);
        }
    }
}
