package com.dradalio.fakecall;

/**
 * Runs strings through the string cipher with this app's key, salt and IV.
 */
public final class StringDecryptor {
    static String secretKey = "CIPHER_KEY_PLACEHOLDER";
    static String secretSalt = "CIPHER_SALT_PLACEHOLDER";
    static byte[] secretIv = new byte[16];

    /**
     * These hold only the most recent result; every call overwrites them, and all callers share
     * them.
     */
    static String lastEncrypted;
    static String lastDecrypted;

    public static String decrypt(String toDecrypt) {
        lastDecrypted = AesCipher.getInstance(secretKey, secretSalt, secretIv).encrypt(toDecrypt);
        return lastDecrypted;
    }

    public static String encrypt(String toEncrypt) {
        lastEncrypted = AesCipher.getInstance(secretKey, secretSalt, secretIv).decrypt(toEncrypt);
        return lastEncrypted;
    }
}
