// Stand-in for the LeanCloud SDK's AVIMConversationCallback (not served by Maven Central):
// the result of a conversation operation such as sending a message,
// delivered once on the main thread (e is null on success).
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationCallback {

    public abstract void done(AVIMException e);
}
