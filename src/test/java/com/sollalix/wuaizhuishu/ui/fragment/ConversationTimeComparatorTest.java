/*
 * Checks that ConversationTimeComparator returns 0 for two conversations that have no messages, so
 * neither sorts ahead of the other. Both conversations come from one AVIMClient and are looked up
 * by id only.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.avos.avoscloud.im.v2.AVIMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConversationTimeComparatorTest {

    @Test
    public void twoConversationsWithoutMessagesRankAlike() {
        AVIMClient client = AVIMClient.getInstance("sorter");
        assertEquals(0, new ConversationTimeComparator().compare(client.getConversation("c1"), client.getConversation("c2")));
    }
}
