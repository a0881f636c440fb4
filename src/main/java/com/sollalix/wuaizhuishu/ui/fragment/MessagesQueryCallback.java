package com.sollalix.wuaizhuishu.ui.fragment;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.sollalix.wuaizhuishu.entity.ArrayResult;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Holds the fragment weakly so a slow query does not keep a closed screen alive; if it is gone,
 * the reply is dropped.
 */
class MessagesQueryCallback extends AVIMMessagesQueryCallback{

	private WeakReference<ConversationFragment> fragmentRef;
	int page;
	private long queryToken;

	MessagesQueryCallback(ConversationFragment fragment, int page,long queryToken){
		fragmentRef = new WeakReference<>(fragment);
		this.page = page;
		this.queryToken = queryToken;
	}

	@Override
	public void done(List<AVIMMessage> list,AVIMException error) {
		if(fragmentRef.get() != null){
			ConversationFragment fragment = fragmentRef.get();
			// Only the reply whose token matches the fragment's lastQueryTime is handled, so
			// replies to older queries are ignored.
			if(queryToken == fragment.lastQueryTime){
				// 所有的查询都会回到此方法进行处理，无论成功与否
				fragment.connected = false;

				// 处理出错
				if (error != null) {
					timber.log.Timber.e(error,"query messages");
					fragment.onQueryFailed(page, true);
					return;
				}

				// 处理成功
				AVIMMessage[] array = list.toArray(new AVIMMessage[list.size()]);
				// a page of fewer than 20 messages means there are no more
				boolean lastPage = array.length < 20;
				// The third argument is the negation of lastPage, so only a full page of 20 or more
				// messages allows loading further.
				ArrayResult<AVIMMessage> result = new ArrayResult<>(array, 10000, ! lastPage, false);
				fragment.handler.post(new ResultPoster(this, fragment, result));
				if(list.size()>0){
					fragment.lastMessage = list.get(0);
				}
			}
		}
	}
}
