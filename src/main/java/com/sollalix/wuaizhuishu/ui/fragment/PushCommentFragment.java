/*
 * Lists push comments stored locally for the signed-in user. It pages them through
 * CommentLoadSubscriber and inserts new ones as PushCommentEvent events arrive on the client bus.
 * adapter, unreadCount, commentStore, userId and handler are shared with CommentLoadSubscriber,
 * which reads and writes them. Setup in onCreate runs only when signed in: it enables push,
 * cancels notification 4, registers on the bus and loads page 1. onDestroy unregisters, disables
 * push and drops pending handler tasks.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.avos.avoscloud.AVOSCloud;
import com.sollalix.wuaizhuishu.R;
import com.sollalix.wuaizhuishu.database.DatabaseHelper;
import com.sollalix.wuaizhuishu.entity.ArrayResult;
import com.sollalix.wuaizhuishu.entity.Comment;
import com.sollalix.wuaizhuishu.entity.Content;
import com.sollalix.wuaizhuishu.entity.PushComment;
import com.sollalix.wuaizhuishu.ui.activity.ProductDetailActivity;
import com.sollalix.wuaizhuishu.ui.adapter.BaseRecyclerAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.PushCommentAdapter;
import com.sollalix.wuaizhuishu.ui.adapter.PushCommentListener;
import com.sollalix.wuaizhuishu.ui.adapter.PushCommentViewHolder;
import com.sollalix.wuaizhuishu.ui.event.PushCommentEvent;
import com.sollalix.wuaizhuishu.ui.widget.decoration.DrawableDividerItemDecoration;
import com.sollalix.wuaizhuishu.util.AccountManager;
import com.sollalix.wuaizhuishu.util.ClientHolder;
import com.sollalix.wuaizhuishu.util.PushManager;
import com.sollalix.wuaizhuishu.util.ServerClock;

import rx.Observable;

public class PushCommentFragment extends BaseListFragment<PushComment>
		implements PushCommentListener, SelectionListener {
	private RecyclerView recyclerView;
	PushCommentAdapter adapter;

	/**
	 * Holds -1 until page 1 sets it from countComments. clearAll resets it to 0, and each pushed
	 * comment adds one; hasMore is judged against it.
	 */
	int unreadCount = -1;
	DatabaseHelper commentStore;
	int userId;
	/**
	 * Runs the CommentBadgeTask posts queued by CommentLoadSubscriber; it is set to null in
	 * onDestroy.
	 */
	Handler handler = new Handler();

	public static PushCommentFragment newInstance() {
		return new PushCommentFragment();
	}

	public PushCommentFragment() {
		super(20);
		// Built from AVOSCloud's application context, so the store does not depend on an attached
		// activity.
		commentStore = new DatabaseHelper(AVOSCloud.applicationContext);
	}

	private void cancelCommentNotification() {
		NotificationManager manager = (NotificationManager) getActivity()
				.getSystemService(Activity.NOTIFICATION_SERVICE);
		// NotificationManager.cancel removes only a notification posted with this same id and no
		// tag.
		manager.cancel(4);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AccountManager manager = AccountManager.getInstance();
		// When signed out, the fragment has no options menu, no bus registration and no loaded
		// data.
		if (manager.isSignedIn()) {
			this.setHasOptionsMenu(true);
			userId = manager.getCurrentUser().id();
			PushManager.getInstance().setPushEnabled(true);
			cancelCommentNotification();
			ClientHolder.getClient().register(this);
			loadPage(1);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_push_list, menu);
	}

	@Override
	protected void onViewInitialized(View view, RecyclerView recyclerView) {
		DrawableDividerItemDecoration decoration = new DrawableDividerItemDecoration(
				android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.horz_divider), true,true);
		recyclerView.addItemDecoration(decoration);
		this.recyclerView = recyclerView;
	}

	@Override
	public BaseRecyclerAdapter<PushComment> createAdapter() {
		adapter = new PushCommentAdapter(this);
		return adapter;
	}

	@Override
	public Observable<ArrayResult<PushComment>> createRequest(
			int page) {
		return Observable.create(new CommentLoadSubscriber(this,page));
	}

	@Override
	public void onItemClick(PushCommentViewHolder holder, PushComment data) {
		Content content = data.getContent();
		Comment comment = data.getComment();
		// Only content of type "art" opens ProductDetailActivity. Missing content or any other
		// type ignores the tap, and COMMENT_ID is added only when the push carries a comment.
		if (content == null || !"art".equals(content.type()))
			return;
		Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
		intent.putExtra("com.sollalix.wuaizhuishu.extra.PRODUCT_ID", content.id());
		intent.putExtra("com.sollalix.wuaizhuishu.extra.SHOW_COMMENT", true);
		if (comment != null) {
			intent.putExtra("com.sollalix.wuaizhuishu.extra.COMMENT_ID", comment.id());
		}
		startActivity(intent);
	}

	@Override
	public void onCancel(String tag) {

	}

	@Override
	public void onSelect(String tag, int which) {
		switch (tag) {
		case "clear":
			// Runs only after the user confirms the dialog tagged "clear" that confirmClearAll shows.
			clearAll();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only action_clear_all is handled here, and it asks for confirmation before anything is
		// deleted.
		boolean consumed = true;
		switch (item.getItemId()) {
		case R.id.action_clear_all:
			confirmClearAll();
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
			break;
		}
		return consumed;
	}

	private void confirmClearAll() {
		MessageDialogFragment dialog = MessageDialogFragment
				.newInstance(getString(R.string.prompt_clear_all_items));
		dialog.setListener(this);
		dialog.show(getFragmentManager(), "clear");
	}

	private void clearAll() {
		commentStore.clearComments(userId);
		// refresh() reloads, and page 1 recounts from the now-empty store.
		unreadCount = 0;
		refresh();
	}

	@com.squareup.otto.Subscribe
	public void onPushCommentEvent(PushCommentEvent event) {
		// The first visible position is captured before the insert at index 0 and restored
		// afterwards, so the list does not jump. prependChecked(1) mirrors the call page 1 makes
		// with its count of new comments. Bumping the read time keeps this comment from being
		// counted as new on the next page 1 load.
		int position = ((android.support.v7.widget.LinearLayoutManager) recyclerView
				.getLayoutManager()).findFirstVisibleItemPosition();
		adapter.prependChecked(1);
		adapter.addItemAt(event.pushComment, 0);
		unreadCount++;
		recyclerView.scrollToPosition(position);
		commentStore.setLastReadTime(userId, ServerClock.currentTime());

	}

	@Override
	public void onDestroy() {
		ClientHolder.getClient().unregister(this);
		PushManager.getInstance().setPushEnabled(false);
		// Drops any queued CommentBadgeTask so none posts after the fragment is destroyed.
		handler.removeCallbacksAndMessages(null);
		handler=null;
		super.onDestroy();
	}
}
