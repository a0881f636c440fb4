/*
 * Runs on FeedbackFragment's handler. It replaces the adapter's items with the rebuilt comment
 * list and scrolls to the last item.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import java.util.List;

class RefreshCommentsRunnable
		implements Runnable
{
	final List comments;
	final FeedbackFragment fragment;

	RefreshCommentsRunnable(FeedbackFragment fragment, List comments)
	{
		this.fragment = fragment;
		this.comments = comments;
	}

	@Override
	public void run()
	{
		this.fragment.messageAdapter.setItems(this.comments, true);
		this.fragment.scrollToLastItem();
	}
}
