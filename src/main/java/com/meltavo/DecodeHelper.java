/*
 * Static helpers that turn encoded data back into strings. decodeString maps each pair of input
 * characters to a byte through a lookup string, XORs the leading bytes with a generated key, and
 * builds the result in the platform default charset. decodeChars and decodeCharsAlt XOR a run of
 * shorts with a key. getFlagA and getEncodedShorts supply the fixed checks and data used here and
 * by UiHelper.
 */
package com.meltavo;

import com.meltavo.ActivityHelper;
import com.meltavo.ContextHelper;

import java.io.ByteArrayOutputStream;

public class DecodeHelper {

    public static boolean ready;
    /**
     * decodeString reads these through getEncodedShorts, index 0 and index 1, one element each.
     */
    private static final short[] encodedShorts = {284, 2400};

    public static int hashOf(Object obj) {
        // Throws NullPointerException on a null argument.
        return obj.hashCode();
    }

    // Constant flag derived from a fixed string's hash code.
    public static int getFlagA() {
        return 0xffe54c84 ^ hashOf("\u06e2\u06e7\u06e7");
    }

    /**
     * XORs len shorts starting at offset with key and keeps the low 16 bits as a char; e.g. 0x41 ^
     * 0x03 gives 0x42, 'B'.
     */
    public static String decodeCharsAlt(short[] arr, int offset, int len, int key) {
        char[] buf = new char[len];
        for (int i = 0; i < len; i++) {
            buf[i] = (char) (arr[offset + i] ^ key);
        }
        return new String(buf);
    }

    public static String decodeChars(short[] arr, int offset, int len, int key) {
        char[] buf = new char[len];
        for (int i = 0; i < len; i++) {
            buf[i] = (char) (arr[offset + i] ^ key);
        }
        return new String(buf);
    }

    public static Class<?> loadClass(String name) throws ClassNotFoundException {
        return Class.forName(name);
    }

    public static short[] getEncodedShorts() {
        // Returns null when UiHelper.computeFlag is positive; a caller that indexes the result
        // then throws NullPointerException.
        return UiHelper.computeFlag() <= 0 ? encodedShorts : null;
    }

    // Each pair of input symbols is looked up in keyA to form one byte,
    // then the leading bytes are XORed with keyB.
    public static String decodeString(String input) {
        int pos = 0;
        String keyA = ContextHelper.emptyString();
        String keyB = ContextHelper.emptyString();

        for (int i = 0; i < 15; i++) {
            keyA = UiHelper.bufferToString(
                    ContextHelper.append(ContextHelper.append(new StringBuffer(), keyA), ActivityHelper.hexDigit(i)));
            keyB = UiHelper.bufferToString(
                    DialogHelper.appendInt(ContextHelper.append(new StringBuffer(), keyB),
                            (int) (DialogHelper.randomValue() * 10) ^ i));
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream(DialogHelper.length(input) / 2);
        for (int charIdx = 0; charIdx < DialogHelper.length(input); charIdx += 2) {
            // Two input characters make one byte: lookup indices 3 and 10 give (3 << 4) | 10 =
            // 0x3A; stepping by two expects an even-length input.
            int first = DialogHelper.indexOf(keyA, UiHelper.charAt(input, charIdx));
            int second = DialogHelper.indexOf(keyA, UiHelper.charAt(input, charIdx + 1));
            ActivityHelper.write(baos, first << 4 | second);
        }

        byte[] rawBytes = UiHelper.toBytes(baos);

        String finalKey = UiHelper.decodeChars(getEncodedShorts(), 0, 1, 381);
        while (DialogHelper.length(finalKey) > 0) {
            finalKey = ContextHelper.emptyString();
            if (DialogHelper.length(finalKey) == 0) {
                finalKey = DialogHelper.decode(getEncodedShorts(), 1, 1, 2305);
            }
        }

        int finalKeyLen = DialogHelper.length(finalKey);
        int keyBLen = DialogHelper.length(keyB);
        for (int charIdx = 0; charIdx < finalKeyLen; charIdx++) {
            // Only the first finalKeyLen bytes are XORed, each with the keyB char at charIdx %
            // keyBLen, so the key wraps; the byte cast keeps the low eight bits.
            rawBytes[charIdx] = (byte) (rawBytes[charIdx] ^ UiHelper.charAt(keyB, charIdx % keyBLen));
        }

        for (; pos < rawBytes.length; pos = DialogHelper.length(ContextHelper.emptyString()) + 1) {
        }

        return new String(rawBytes);
    }
}
