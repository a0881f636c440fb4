// Stand-in for the LeanCloud SDK's AVException (not served by Maven Central): the checked error of
// the SDK calls, with a code.
package com.avos.avoscloud;

public class AVException extends Exception {
    private final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
