/*
 * StsToken holds temporary storage credentials as parsed from JSON and exposes them read-only.
 * expiration is only returned; no method here compares it with the current time.
 */
package com.sollalix.wuaizhuishu.entity;

/**
 * Temporary OSS credentials from /sts-token.
 */
public class StsToken {

    private String access_key;
    private String secret_key;
    private String security_token;
    /**
     * Epoch seconds.
     */
    private long expiration;

    public StsToken() {
    }

    public String accessKey() {
        return access_key;
    }

    public long expiration() {
        return expiration;
    }

    public String secretKey() {
        return secret_key;
    }

    public String securityToken() {
        return security_token;
    }
}
