// Stand-in for the LeanCloud SDK's AVIMException (not served by Maven Central): the error handed
// to the IM callbacks.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.AVException;

public class AVIMException extends AVException {

    public AVIMException(int code, String message) {
        super(code, message);
    }
}
