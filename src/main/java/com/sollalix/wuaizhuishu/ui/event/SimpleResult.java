package com.sollalix.wuaizhuishu.ui.event;

public class SimpleResult {

    private String message;
    private SimpleStatus status;

    private SimpleResult(SimpleStatus status) {
        this.status = status;
    }

    public static SimpleResult success() {
        return new SimpleResult(SimpleStatus.SUCCESSFUL);
    }

    public static SimpleResult failure(String message) {
        SimpleResult result = new SimpleResult(SimpleStatus.FAILED);
        result.message = message;

        return result;
    }

    public boolean isSuccessful() {
        return status == SimpleStatus.SUCCESSFUL;
    }

    public boolean isFailed() {
        return status == SimpleStatus.FAILED;
    }

    public String getMessage() {
        return message;
    }
}
