package com.sollalix.wuaizhuishu.ui.helper;

import android.text.TextUtils;

import com.sollalix.wuaizhuishu.util.QueryParser;
import com.sollalix.wuaizhuishu.util.RsaUtils;

import java.security.GeneralSecurityException;

import timber.log.Timber;

/**
 * Parses the result string of an Alipay payment and verifies its signature.
 */
public class AlipayResult {

    private final String resultStatus;
    private final String memo;
    private final String result;
    private final String success;
    private final String sign;

    private AlipayResult(String resultStatus, String memo, String result, String success,
                         String sign) {
        this.resultStatus = resultStatus;
        this.memo = memo;
        this.result = result;
        this.success = success;
        this.sign = sign;
    }

    public static AlipayResult parse(String resultStr) {
        QueryParser queryParser = QueryParser.parse(resultStr, ';');
        String resultStatus = extractField(queryParser, "resultStatus");
        String memo = extractField(queryParser, "memo");
        String result = extractField(queryParser, "result");
        String success = null;
        String sign = null;

        if (!TextUtils.isEmpty(result)) {
            QueryParser resultQueryParser = QueryParser.parse(result, '&');

            success = extractField(resultQueryParser, "success");
            sign = extractField(resultQueryParser, "sign");
        }

        return new AlipayResult(resultStatus, memo, result, success, sign);
    }

    /**
     * to get the field of the value, and likewise, remove the first and the last character
     * from value '"..."'
     */
    private static String extractField(QueryParser parser, String name) {
        String str = parser.getValue(name);
        return !TextUtils.isEmpty(str) ? str.substring(1, str.length() - 1) : "";
    }

    private boolean verifySign() {
        boolean verify = false;
        int start = result.indexOf("&sign_type=\"RSA\"&sign=");

        if (start == -1) {
            // just common case
            start = result.indexOf("&sign=");
        }

        if (start > 0) {
            String content = result.substring(0, start);

            try {
                verify = RsaUtils.verify("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB",
                        content, sign);
            } catch (GeneralSecurityException e) {
                Timber.e(e, e.getMessage());
            }
        }

        return verify;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public boolean isSuccess() {
        return "true".equals(success) && verifySign();
    }
}
