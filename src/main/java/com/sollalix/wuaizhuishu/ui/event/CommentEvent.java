package com.sollalix.wuaizhuishu.ui.event;

import com.sollalix.wuaizhuishu.entity.Comment;

public class CommentEvent {

    public Comment comment;
    private boolean highlighted;

    public CommentEvent(Comment comment, boolean highlighted) {
        this.comment = comment;
        this.highlighted = highlighted;
    }
}
