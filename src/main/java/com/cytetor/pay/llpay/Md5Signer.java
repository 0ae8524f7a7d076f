package com.cytetor.pay.llpay;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 signing of the LianLian pay messages: the lower-case hex MD5 of the sign content followed by
 * "&key=" and the merchant key.
 */
public class Md5Signer {

    private static final Md5Signer INSTANCE = new Md5Signer();

    private Md5Signer() {
    }

    public static Md5Signer getInstance() {
        return INSTANCE;
    }

    public String sign(String content, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((content + "&key=" + key).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
