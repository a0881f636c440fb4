// Stand-in for the LeanCloud SDK's feedback Comment (not served by Maven Central): one message of
// the feedback thread, from the user (USER) or a developer reply (DEV), with an optional image.
package com.avos.avoscloud.feedback;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;

import java.io.File;
import java.util.Date;

public class Comment {
    private static final int FILE_ERROR = 122;

    public enum CommentType {
        USER, DEV
    }

    private String content;
    private Date createdAt;
    private AVFile attachment;
    private CommentType commentType = CommentType.USER;

    public Comment() {
    }

    public Comment(String content) {
        this.content = content;
        this.createdAt = new Date();
    }

    /** A comment carrying the image file; fails when the file cannot be read. */
    public Comment(File file) throws AVException {
        if (file == null || !file.isFile() || !file.canRead()) {
            throw new AVException(FILE_ERROR, "cannot read " + file);
        }
        this.attachment = new AVFile(file);
        this.createdAt = new Date();
    }

    static Comment reply(String content) {
        Comment comment = new Comment(content);
        comment.commentType = CommentType.DEV;
        return comment;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public CommentType getCommentType() {
        return commentType;
    }

    public AVFile getAttachment() {
        return attachment;
    }
}
