/*
 * Each instance holds one AES cipher, set up for encryption in the constructor; encrypt() turns
 * UTF-8 text into Base64 ciphertext.
 */
package com.zalbezo.gp.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts what the SDK sends the platform server under its protocol's key (AES, ECB, PKCS5
 * padding), in Base64; the server decrypts it with the same key.
 */
public class AESEncode {
    private static final byte[] KEY = "zalbezo.gp.aes.k".getBytes(StandardCharsets.UTF_8);
    private final Cipher cipher;

    public AESEncode() throws Exception {
        cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // Initialised once; doFinal returns the cipher to this state, so one instance can encrypt
        // many strings, one call at a time.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
    }

    public String encrypt(String content) throws Exception {
        // NO_WRAP leaves no line breaks in the text. With this fixed key and mode, the same input
        // always gives the same output.
        return Base64.encodeToString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
