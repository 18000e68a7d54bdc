/*
 * Each wrapper re-evaluates guard() and performs its cast and call only when the flag is positive;
 * otherwise write and show do nothing and hexDigit returns null.
 */
package com.meltavo;

import android.widget.Toast;

import java.io.ByteArrayOutputStream;

/**
 * Guarded one-call wrappers in the same shape as UiHelper, with their own constant flag.
 */
public class ActivityHelper {

    // Constant flag derived from a fixed string's hash code.
    public static int guard() {
        // Recomputed on every call rather than cached.
        return 0x1ab607 ^ DecodeHelper.hashOf("\u06e3\u06e1\u06e2");
    }

    // One hexadecimal digit as a string, "0" to "e" for 0 to 14.
    public static String hexDigit(int i) {
        return guard() > 0 ? Integer.toHexString(i) : null;
    }

    public static void write(Object stream, int b) {
        // The cast sits inside the check, so a wrong argument type fails only when the guard
        // passes.
        if (guard() > 0) {
            ((ByteArrayOutputStream) stream).write(b);
        }
    }

    public static void show(Object toast) {
        if (guard() > 0) {
            ((Toast) toast).show();
        }
    }
}
