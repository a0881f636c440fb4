/*
 * Hosts the conversation list and stays on the shared event bus while alive, so it can produce the
 * current IM online status.
 */
package com.sollalix.wuaizhuishu.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sollalix.wuaizhuishu.ui.event.OnlineStatusEvent;
import com.sollalix.wuaizhuishu.ui.fragment.ConversationListFragment;
import com.sollalix.wuaizhuishu.ui.helper.ImManager;
import com.sollalix.wuaizhuishu.util.ClientHolder;

public class ConversationActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return ConversationListFragment.newInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ClientHolder.getClient().register(this);
    }

    @Override
    protected void onDestroy() {
        ClientHolder.getClient().unregister(this);
        super.onDestroy();
    }

    /**
     * Otto producer: each subscriber that registers for this event is handed the current online
     * state from ImManager at once.
     */
    @com.squareup.otto.Produce
    public OnlineStatusEvent produceIMConnectionEvent() {
        return new OnlineStatusEvent(ImManager.getInstance().isOnline());
    }
}
