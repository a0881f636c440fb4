/*
 * Hashes a file to a hex string and compares the result against an expected MD5 value. checkDigest
 * calls computeDigest with "MD5" and turns any algorithm or I/O failure into false, so its callers
 * see only pass or fail.
 */
package com.sollalix.wuaizhuishu.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileDigestUtils {

    public static String computeDigest(File file, String algorithm)  throws NoSuchAlgorithmException, IOException {
        String digest = null;
        // A null or missing file yields a null digest instead of an exception.
        if (file != null) {
            if (file.exists()) {
                MessageDigest md = MessageDigest.getInstance(algorithm);
                FileInputStream fis = null;
                int bytesRead = 0;
                try {
                    fis = new FileInputStream(file);
                    byte[] buffer = new byte[8192];
                    // Reads 8 KB chunks, so a large file is hashed without being loaded whole.
                    while ((bytesRead = fis.read(buffer)) > 0) {
                        md.update(buffer, 0, bytesRead);
                    }
                } finally {
                    if (fis != null) {
                        fis.close();
                    }
                }
                byte[] byteData = md.digest();
                // Signum 1 reads the digest bytes as a non-negative number, so toString(16) gives
                // lowercase hex with no minus sign; leading zero bytes are dropped, and the loop
                // below puts them back.
                BigInteger bi = new BigInteger(1, byteData);
                digest = bi.toString(16);
                // Left-pads to 32 hex digits, which is the width of an MD5 digest; a digest
                // starting with byte 0x0a prints as "a..." and gets its leading zero back here.
                while (digest.length() < 32) {
                    digest = "0" + digest;
                }
            }
        }
        return digest;
    }


    public static boolean checkDigest(String digest, File file)
    {
        boolean isPass = false;
        try {
            String computedDigest = computeDigest(file, "MD5");
            // TextUtils.equals treats two nulls as equal, so a missing file matches a null
            // expected digest; the comparison is case-sensitive, so the expected value must be
            // lowercase hex.
            if (TextUtils.equals(digest, computedDigest)) {
                isPass = true;
            } else {
                isPass = false;
            }
        } catch (NoSuchAlgorithmException e) {
            isPass = false;
        } catch (IOException e) {
            isPass = false;
        }

        return isPass;
    }
}
