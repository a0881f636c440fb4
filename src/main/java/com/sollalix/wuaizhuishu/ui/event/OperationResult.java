package com.sollalix.wuaizhuishu.ui.event;

/**
 * This is the result for some action, no matter it succeeds, fails or is canceled.
 */

public class OperationResult {
    private String message;
    private ResultStatus status;

    private OperationResult(ResultStatus status) {
        this.status = status;
    }

    public static OperationResult success() {
        return new OperationResult(ResultStatus.SUCCESSFUL);
    }

    public static OperationResult failure(String message) {
        OperationResult result = new OperationResult(ResultStatus.FAILED);
        result.message = message;

        return result;
    }

    public static OperationResult canceled() {
        return new OperationResult(ResultStatus.CANCELED);
    }

    public boolean isSuccessful() {
        return status == ResultStatus.SUCCESSFUL;
    }

    public boolean isFailed() {
        return status == ResultStatus.FAILED;
    }

    public boolean isCanceled() {
        return status == ResultStatus.CANCELED;
    }

    public String getMessage() {
        return message;
    }
}
