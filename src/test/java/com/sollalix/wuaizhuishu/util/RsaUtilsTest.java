/*
 * Checks RsaUtils.verify with a freshly generated RSA key pair. Content signed with SHA1withRSA
 * verifies when the signature and the public key are passed as Base64 text, and the same signature
 * over changed content does not.
 */
package com.sollalix.wuaizhuishu.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.Charset;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RsaUtilsTest {

    @Test
    public void onlyTheSignedContentVerifies() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        String content = "partner=\"2088\"&out_trade_no=\"7\"&success=\"true\"";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        // The content is signed as UTF-8 bytes, so verify must hash the same encoding for the
        // check to pass.
        signer.update(content.getBytes(Charset.forName("UTF-8")));
        String sign = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        // getEncoded gives the public key in its standard X.509 form, and NO_WRAP keeps both
        // Base64 strings free of line breaks.
        String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);

        assertTrue(RsaUtils.verify(key, content, sign));
        // Changing the trade number from 7 to 8 makes the unchanged signature fail.
        assertFalse(RsaUtils.verify(key, content.replace("7", "8"), sign));
    }
}
