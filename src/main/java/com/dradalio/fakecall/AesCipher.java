/*
 * Derives a 256-bit AES key from a password and salt with PBKDF2 once, in getInstance, then keeps
 * it with a fixed IV. Each encrypt call builds its own CBC cipher from that shared key and IV.
 * Because the key and IV never change, the same plain text always gives the same Base64 output.
 */
package com.dradalio.fakecall;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with a PBKDF2 key from key and salt, as Base64 text. By this project's
 * rule on hidden strings no decoder is written: decrypt answers null, as a failed decryption does.
 */
public final class AesCipher {
    private final SecretKeySpec secretKey;
    private final IvParameterSpec iv;

    private AesCipher(SecretKeySpec secretKey, IvParameterSpec iv) {
        this.secretKey = secretKey;
        this.iv = iv;
    }

    public static AesCipher getInstance(String key, String salt, byte[] iv) {
        try {
            // 65536 iterations and a 256-bit length give 32 key bytes, so the SecretKeySpec below
            // is an AES-256 key.
            PBEKeySpec keySpec = new PBEKeySpec(key.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 65536, 256);
            byte[] keyBytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(keySpec).getEncoded();
            return new AesCipher(new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        } catch (GeneralSecurityException e) {
            // Turns the checked failure into an unchecked one, so callers of getInstance need no
            // try block.
            throw new IllegalStateException(e);
        }
    }

    public String encrypt(String plainText) {
        try {
            // A fresh Cipher per call avoids sharing one stateful Cipher object between calls.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            // PKCS5 pads to the next 16-byte block, so a 26-byte UTF-8 text gives 32 cipher bytes,
            // which NO_WRAP writes as 44 Base64 characters on one line.
            return Base64.encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A cipher failure gives null rather than an exception, the same answer decrypt gives.
            return null;
        }
    }

    public String decrypt(String cipherText) {
        return null;
    }
}
