/*
 * Singleton that builds a request token. The application's device id followed by the current time
 * in milliseconds is RSA-encrypted with the public key held in key, then Base64-encoded and
 * URL-encoded. Any exception is printed and an empty string is returned.
 */
package com.ixlavik.intelligenceportal.utils;

import codec.base64.Base64Util;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.utils.rsa.RsaEncryptor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

public final class TokenGenerator {
    private static TokenGenerator instance = null;
    public static TokenGenerator getInstance() {
        if (instance == null) {
            instance = new TokenGenerator();
        }
        return instance;
    }

    public String key = "";

    public final String generateToken() {
        String token = "";
        try {
            byte[] encryptBytes = RsaEncryptor.encryptWithPublicKey((IpApplication.getInstance().getDeviceId_2() + "" + new Date().getTime()).getBytes("UTF-8"), key);
            // URL encoding turns the Base64 characters +, / and = into percent escapes, so the
            // token can be placed in a query string.
            token = URLEncoder.encode(new String(Base64Util.encode(encryptBytes)), "utf-8");
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return token;
    }
}
