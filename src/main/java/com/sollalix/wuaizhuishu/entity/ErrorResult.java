/*
 * Error body with a title, status, detail and type, plus helpers that turn the status into a
 * string resource and the detail into a number.
 */
package com.sollalix.wuaizhuishu.entity;

import com.sollalix.wuaizhuishu.R;

public class ErrorResult {

    private String title;
    private int status;
    private String detail;
    private String type;

    public ErrorResult() {
    }

    public ErrorResult(int status, String title) {
        this.status = status;
        this.title = title;
    }

    public String detail() {
        return detail;
    }

    /**
     * Only 401 and 429 map to a message, and any other status returns -1, so callers must check
     * for -1 before using the result.
     */
    public int messageResource() {
        switch (status) {
            case 401:
                return R.string.prompt_auth_failed_login_again;
            case 429:
                return R.string.prompt_too_many_request;
        }
        return -1;
    }

    /**
     * Returns -1 when detail is null or is not an integer; for example, "42" gives 42, while "abc"
     * or null hits NumberFormatException and gives -1.
     */
    public int detailCode() {
        int code = -1;

        try {
            code = Integer.parseInt(detail);
        } catch (NumberFormatException ignored) {
        }

        return code;
    }

    public int status() {
        return status;
    }

    public String title() {
        return title;
    }

    @Override
    public String toString() {
        return "{title: " + title + ", status: " + status + ", detail: " + detail + "}";
    }

    public String type() {
        return type;
    }
}
