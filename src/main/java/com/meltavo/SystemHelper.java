/*
 * Wrappers run their cast and call only when guardValue() is positive; otherwise the void ones do
 * nothing and parseColor answers 0, which as a color int is fully transparent black.
 */
package com.meltavo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * Guarded one-call wrappers in the same shape as UiHelper, with their own constant flag.
 */
public class SystemHelper {

    // Constant flag derived from a fixed string's hash code.
    public static int guardValue() {
        return 0x1aabbd ^ DecodeHelper.hashOf("\u06e0\u06e6\u06e5");
    }

    public static void apply(Object editor) {
        if (guardValue() > 0) {
            ((SharedPreferences.Editor) editor).apply();
        }
    }

    public static void dismiss(Object dialog) {
        if (guardValue() > 0) {
            ((DialogInterface) dialog).dismiss();
        }
    }

    public static int parseColor(Object color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, such as an
        // unknown color name.
        return guardValue() > 0 ? Color.parseColor((String) color) : 0;
    }

    public static void startActivity(Object context, Object intent) {
        if (guardValue() > 0) {
            ((Context) context).startActivity((Intent) intent);
        }
    }
}
