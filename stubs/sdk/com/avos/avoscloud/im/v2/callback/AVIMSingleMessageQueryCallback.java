// Stand-in for the LeanCloud SDK's AVIMSingleMessageQueryCallback (not served by Maven Central):
// the result of a last-message query,
// delivered once on the main thread (e is null on success).
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;

public abstract class AVIMSingleMessageQueryCallback {

    public abstract void done(AVIMMessage message, AVIMException e);
}
