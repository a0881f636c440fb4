package com.sollalix.wuaizhuishu.ui.fragment;

import com.avos.avoscloud.im.v2.AVIMConversation;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders conversations newest last message first; missing or zero times go after dated ones.
 */
class ConversationTimeComparator implements Comparator<AVIMConversation> {

    public int compareLastMessageTime(AVIMConversation lhs, AVIMConversation rhs) {
        Date thisLastMessageAt = lhs.getLastMessageAt();
        Date anotherLastMessageAt = rhs.getLastMessageAt();
        long thisLastMillis = thisLastMessageAt != null ? thisLastMessageAt.getTime() : 0;
        long anotherLastMillis = anotherLastMessageAt != null ? anotherLastMessageAt.getTime() : 0;
        if (thisLastMillis == 0) {
            return anotherLastMillis == 0 ? 0 : 1;
        } else if (anotherLastMillis == 0) {
            return -1;
        }
        // Arguments reversed for descending order: 2000 before 1000.
        return Long.compare(anotherLastMillis, thisLastMillis);
    }

    @Override
    public boolean equals(Object object) {
        return false;
    }

    @Override
    public int compare(AVIMConversation lhs, AVIMConversation rhs) {
        return compareLastMessageTime(lhs, rhs);
    }
}
