/*
 * Holds the package name that Splash compares against and opens in the store, computed once at
 * class load through StringDecryptor.encrypt.
 */
package com.dradalio.fakecall;

public final class ObfuscatedStrings {
    static StringDecryptor decryptor;

    public static String expectedPackage = StringDecryptor.encrypt("NQijEyUfeLk2wJa1P0jn0myIXkn3K8eqxrHlHpnUvLY1klJd/wSUV861Vzi26fUp");
}
