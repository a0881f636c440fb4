/*
 * Shows the default feedback thread as a chat-style message list, and sends typed text and picked
 * images as comments. Each send adds a comment to the thread, syncs with this fragment as
 * callback, and then rebuilds the shown list. refreshComments copies the thread's comments, puts a
 * time header before each comment that starts a new time group, and posts the result through the
 * handler to RefreshCommentsRunnable, which feeds it to the adapter. lastCommentCount lets a fetch
 * callback redraw only when the thread has grown.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.os.Bundle;
import android.os.Handler;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.feedback.Comment;
import com.avos.avoscloud.feedback.FeedbackAgent;
import com.avos.avoscloud.feedback.FeedbackThread;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.entity.Image;
import com.sollalix.wuaizhuishu.entity.User;
import com.sollalix.wuaizhuishu.ui.adapter.BaseRecyclerAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.MessageAdapter;
import com.sollalix.wuaizhuishu.ui.helper.ToastUtils;
import com.sollalix.wuaizhuishu.util.AccountManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedbackFragment
		extends MessageListFragment<Comment> implements FeedbackThread.SyncCallback
{
	MessageAdapter messageAdapter;
	private Handler handler = new Handler();
	/**
	 * Size of the thread's comment list at the last rebuild; onCommentsFetch redraws only when a
	 * fetch returns more than this.
	 */
	private int lastCommentCount;
	private FeedbackThread thread;

	public FeedbackFragment()
	{
		super(0);
	}

	private void refreshComments()
	{
		timber.log.Timber.v("refreshComments", new Object[0]);
		this.lastCommentCount = this.thread.getCommentsList().size();
		// Capacity is twice the comment count because each comment may get a header item before
		// it.
		ArrayList<Comment> comments = new ArrayList<Comment>(2 * thread.getCommentsList().size());
		Comment lastComment = null;
			for (Comment comment : this.thread.getCommentsList())
			{
				// an empty comment carrying only the time starts each new time group
				if ((lastComment == null) || (isTimeGapLarge(comment, lastComment)))
				{
					Comment fakeItem = new Comment();
					fakeItem.setCreatedAt(comment.getCreatedAt());
					comments.add(fakeItem);
				}
				comments.add(comment);
				lastComment = comment;
			}
		handler.post(new RefreshCommentsRunnable(this, comments));
	}

	private boolean isTimeGapLarge(Comment newComment, Comment lastComment)
	{
		// The threshold is 300000 ms, which is five minutes. Comments 6 minutes apart get a header
		// between them; comments 4 minutes apart share one group.
		return 300000L < newComment.getCreatedAt().getTime() - lastComment.getCreatedAt().getTime();
	}

	@Override
	protected BaseRecyclerAdapter<Comment> createAdapter()
	{
		this.messageAdapter = new MessageAdapter(this);
		return this.messageAdapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		FeedbackAgent agent = new FeedbackAgent(getActivity());
		this.thread = agent.getDefaultThread();
		if (agent.isContactEnabled())
		{
			User user = AccountManager.getInstance().getCurrentUser();
			if (user != null)
				this.thread.setContact(user.getLabel() + "|" + user.id());
		}
		// The first sync. Because lastCommentCount starts at 0, any fetched comments trigger the
		// first rebuild.
		this.thread.sync(this);
	}

	@Override
	protected void onImageSelected(Image image)
	{
		try
		{
			File dst = new File(image.localUri.getPath());
			Comment comment = new Comment(dst);
			comment.setContent(dst.getAbsolutePath());
			this.thread.add(comment);
			this.thread.sync(this);
			// Rebuilds at once from the thread's local list instead of waiting for a sync
			// callback.
			refreshComments();
		}
		catch (AVException ex)
		{
			timber.log.Timber.tag(tag).e(ex, "send downscaled image comment");
			ToastUtils.showToast(R.string.photo_invalid);
		}
	}

	@Override
	protected void sendText(String text)
	{
		this.thread.add(new Comment(text));
		this.thread.sync(this);
		refreshComments();
	}

	@Override
	public void onCommentsFetch(List<Comment> comments,
			AVException exception)
	{
		timber.log.Timber.v("fetch new comments", new Object[0]);
		// After onDestroy the handler is gone, and the new comments are not shown.
		if (this.handler != null && comments.size() > this.lastCommentCount)
			refreshComments();
	}

	@Override
	public void onCommentsSend(List<Comment> comments, AVException exception)
	{
		// Nothing is redrawn here, because the list was rebuilt when the comment was added.
		timber.log.Timber.v("send new comments", new Object[0]);
	}

	@Override
	public void onDestroy()
	{
		this.handler.removeCallbacksAndMessages(null);
		this.handler = null;
		this.messageAdapter = null;
		super.onDestroy();
	}
}
