/*
 * Turns hex text into bytes and XORs them with a shared repeating key to build strings. decrypt
 * chains both steps, while decode and unwrap return their input unchanged.
 */
package com.zallador.talsec.security;

public class XorStrings {

    public static byte[] KEY = {};

    public static String decrypt(String input){
        return xorDecode(hexToBytes(input));
    }

    // The tables already hold the hex form that decrypt reads, so these pass it on unchanged.
    public static String decode(String input) {
        return input;
    }

    public static String unwrap(String input) {
        return input;
    }

    public static String decrypt(byte[] input) {
        return xorDecode(input);
    }

    public static byte[] hexToBytes(String str) {
        // Each pair of hex digits makes one byte, with the high digit shifted left four: "3f"
        // gives 48 plus 15 = 63. Input must have even length.
        byte[] bytes = new byte[str.length() / 2];
        int idx = 0;
        for (int p = 0; p < str.length();) {
            int digit = Character.digit(str.charAt(p++), 16) << 4;
            bytes[idx] = (byte) digit;
            digit = Character.digit(str.charAt(p++), 16);
            bytes[idx++] += (byte) digit;
        }
        return bytes;
    }

    // XORs each byte with the repeating KEY.
    public static String xorDecode(byte[] encrypted) {
        byte[] result = new byte[encrypted.length];
        for (int i = 0; i < encrypted.length; i++) {
            // With a three-byte key, index 4 uses KEY[1]. The result becomes a String through the
            // platform default charset.
            result[i] = (byte) (encrypted[i] ^ KEY[i % KEY.length]);
        }
        return new String(result);
    }
}
