/*
 * Opens a chat screen in one of two ways: directly for a known conversation id, or by first
 * querying the IM client for a one-to-one conversation among the given member ids. The ID extra
 * takes precedence over IDS. A non-empty TITLE extra replaces the screen title. Either path runs
 * only on a fresh start, because after recreation the fragment manager restores the conversation
 * fragment. Query results go to a separate callback that receives this activity and the ids.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.ui.fragment.ConversationFragment;
import com.sollalix.wuaizhuishu.ui.helper.ChatType;
import com.sollalix.wuaizhuishu.ui.helper.ImManager;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends BaseSwipeActivity {
    /**
     * The conversation shown; once set, query results do not replace it.
     */
    private String conversationId;

    String getConversationId() {
        return conversationId;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("com.sollalix.wuaizhuishu.extra.TITLE");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        String id = getIntent().getStringExtra("com.sollalix.wuaizhuishu.extra.ID");
        ArrayList<String> ids = getIntent().getStringArrayListExtra("com.sollalix.wuaizhuishu.extra.IDS");
        // Skipped on recreation, so a second ConversationFragment is not stacked on the restored
        // one.
        if (savedInstanceState == null) {
            if (id != null) {
                showConversation(id);
            } else if (ids != null && ids.size() > 0) {
                queryConversation(ids);
            }
        }
    }

    /**
     * The id is recorded before the fragment is added into R.id.container.
     */
    void showConversation(String id) {
        conversationId = id;
        getSupportFragmentManager().beginTransaction().add(R.id.container, ConversationFragment.newInstance(id)).commit();
    }

    private void queryConversation(List<String> ids) {
        timber.log.Timber.v("start to query conversation");
        AVIMClient client = ImManager.getInstance().getClient();
        AVIMConversationQuery conversationQuery = client.getQuery();
        // Answers from the local cache when it can and uses the network only on a miss.
        conversationQuery.setQueryPolicy(AVQuery.CachePolicy.CACHE_ELSE_NETWORK);
        // Matches conversations that include these members and whose type attribute is the
        // one-to-one value, keeping at most one.
        conversationQuery.withMembers(ids).whereEqualTo(
                "attr.type", ChatType.ONE_ONE.getValue()).limit(1);
        conversationQuery.findInBackground(new ChatConversationQueryCallback(this, ids));
    }

    /**
     * Returns whatever fragment occupies the container, or null before one has been added.
     */
    final Fragment getContainerFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
