/*
 * Loads one page of up to 20 locally stored push comments when PushCommentFragment's Observable is
 * subscribed. It emits a single ArrayResult and completes, or reports an IOException through
 * onError. Page 1 also records the current server time as the last read time. It counts the
 * comments that arrived since the previous read time and stores the total count that later pages
 * compare against.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.entity.PushComment;
import com.sollalix.wuaizhuishu.util.ServerClock;

import java.io.IOException;
import java.util.List;

class CommentLoadSubscriber implements rx.Observable.OnSubscribe {
	final int page;
	final PushCommentFragment owner;

	CommentLoadSubscriber(PushCommentFragment owner, int page) {
		this.owner = owner;
		this.page = page;
	}

	void loadComments(rx.Subscriber<? super ArrayResult<PushComment>> subscriber) {
		// On the first page, count comments received since the last read time and mark them as read
		if (page == 1) {
			long latestTime = owner.commentStore.getLastReadTime(owner.userId);
			int newCount = owner.commentStore.countSince(owner.userId, latestTime);
			owner.commentStore.setLastReadTime(owner.userId, ServerClock.currentTime());
			if (newCount > 0) {
				owner.adapter.prependChecked(newCount);
				// Queued on the fragment's handler rather than posted directly, so the badge
				// change is posted from the handler's thread.
				owner.handler.post(new CommentBadgeTask(this, newCount));
			}
			owner.unreadCount = owner.commentStore
					.countComments(owner.userId);
		}
		// Page 1 or an empty list queries with maxId -1 from position 0. Later pages pass the id
		// of the last loaded comment and start from the count already shown.
		int maxId = -1;
		List<PushComment> comments = owner.getData();
		int position = 0;
		if (page != 1 && !comments.isEmpty()) {
			position = comments.size();
			maxId = comments.get(position - 1).id();
		}
		try {
			List<PushComment> items = owner.commentStore
					.getComments(owner.userId, maxId, 20);
			PushComment[] array = items.toArray(new PushComment[items
					.size()]);
			boolean hasMore = true;
			// For example, with unreadCount 45, page 3 has 40 loaded and 5 returned, so 45 >= 45
			// and hasMore becomes false.
			if (position + items.size() >= owner.unreadCount) {
				hasMore = false;
			}
			ArrayResult<PushComment> result = new ArrayResult<PushComment>(
					array, owner.unreadCount, false,hasMore);
			subscriber.onNext(result);
			subscriber.onCompleted();
		} catch (IOException e) {
			subscriber.onError(e);
		}
	}

	@Override
	public void call(Object t) {
		// Observable.create hands the subscriber in as a raw Object, so it is cast back unchecked.
		loadComments((rx.Subscriber<? super ArrayResult<PushComment>>) t);
	}

}
