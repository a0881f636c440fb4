/*
 * Completion callback for sending a message that only logs the outcome: a verbose line on success,
 * or an error with the exception on failure.
 */
package com.sollalix.wuaizhuishu.ui.fragment;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;

class SendMessageCallback extends AVIMConversationCallback {
	private final AVIMMessage message;

	public SendMessageCallback(AVIMMessage message){
		this.message = message;
	}

	@Override
	public void done(AVIMException error) {
		if (error == null) {
			timber.log.Timber.v("send message successfully", new Object[0]);
		} else {
			timber.log.Timber.e(error,"Failed to send message");
		}
	}

}
