package com.sollalix.wuaizhuishu.ui.event;

/**
 * This is the result for some action, no matter it succeeds or fails.
 */

public class ActionResult extends EvMessage {
    private String message;
    private ActionStatus status;

    private ActionResult(ActionStatus status) {
        this.status = status;
    }

    public static ActionResult success() {
        return new ActionResult(ActionStatus.SUCCESSFUL);
    }

    public static ActionResult failure(String message) {
        ActionResult result = new ActionResult(ActionStatus.FAILED);
        result.message = message;

        return result;
    }

    public boolean isSuccessful() {
        return status == ActionStatus.SUCCESSFUL;
    }

    public boolean isFailed() {
        return status == ActionStatus.FAILED;
    }

    public String getMessage() {
        return message;
    }
}
