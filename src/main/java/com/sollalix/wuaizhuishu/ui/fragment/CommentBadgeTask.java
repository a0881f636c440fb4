/*
 * Posts an UnreadCountEvent tagged "comment" with the negated count to the client bus. For
 * example, 3 newly read comments post -3.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.ui.event.UnreadCountEvent;
import com.sollalix.wuaizhuishu.util.ClientHolder;

class CommentBadgeTask implements Runnable {
	final int count;
	final CommentLoadSubscriber owner;
	
	CommentBadgeTask(CommentLoadSubscriber owner,int count) {
		this.owner = owner;
		this.count = count;
	}

	@Override
	public void run() {
		ClientHolder.getClient().post(
				new UnreadCountEvent(
						"comment", -count));
	}
}
