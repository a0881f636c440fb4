/*
 * Verifies a SHA1withRSA signature. The Base64 key is decoded into an X.509 RSA public key, then
 * the content's UTF-8 bytes are checked against the decoded signature.
 */
package com.sollalix.wuaizhuishu.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public class RsaUtils {

    /**
     * Checks an Alipay "RSA" (SHA1withRSA) signature of the UTF-8 content against an X.509 public
     * key. Keys and signatures are Base64.
     */
    public static boolean verify(String publicKeyBase64, String content, String signBase64)
            throws GeneralSecurityException {
        // A missing content or signature reads as a failed check, not an error.
        if (content == null || signBase64 == null) {
            return false;
        }
        try {
            // Bad Base64, here or in the signature, throws IllegalArgumentException, which the
            // catch rewraps so callers deal with GeneralSecurityException alone.
            byte[] keyBytes = Base64.decode(publicKeyBase64, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initVerify(key);
            signature.update(content.getBytes(Charset.forName("UTF-8")));
            // A well-formed signature that does not match returns false, while malformed keys or
            // Base64 throw. Callers can therefore tell bad data from a bad signature.
            return signature.verify(Base64.decode(signBase64, Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            // bad Base64
            throw new GeneralSecurityException(e);
        }
    }
}
