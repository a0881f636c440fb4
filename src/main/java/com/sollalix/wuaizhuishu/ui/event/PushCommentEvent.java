package com.sollalix.wuaizhuishu.ui.event;

import com.sollalix.wuaizhuishu.entity.PushComment;

public class PushCommentEvent {

    public final PushComment pushComment;

    public PushCommentEvent(PushComment pushComment) {
        this.pushComment = pushComment;
    }

}
