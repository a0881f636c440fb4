/*
 * Runnable posted to the conversation fragment's handler. It passes a loaded message result, along
 * with the originating callback's page, to onMessagesLoaded.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.entity.ArrayResult;

class ResultPoster implements Runnable {
	final MessagesQueryCallback owner;
	final ConversationFragment fragment;
	final ArrayResult result;

	ResultPoster(MessagesQueryCallback owner, ConversationFragment fragment, ArrayResult result) {
		this.owner = owner;
		this.fragment = fragment;
		this.result = result;
	}

	@Override
	public void run() {
		fragment.onMessagesLoaded(owner.page, result);
	}
}
