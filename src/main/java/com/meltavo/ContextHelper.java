/*
 * Unlike ActivityHelper and SystemHelper, these wrappers proceed only when guard() is negative,
 * and return null otherwise.
 */
package com.meltavo;

/**
 * Guarded one-call wrappers in the same shape as UiHelper, with their own constant flag.
 */
public class ContextHelper {

    // Constant flag derived from a fixed string's hash code.
    public static int guard() {
        return 0xffe5583b ^ DecodeHelper.hashOf("\u06df\u06e4\u06e3");
    }

    public static String emptyString() {
        return guard() < 0 ? "" : null;
    }

    public static StringBuffer append(Object buffer, Object text) {
        // StringBuffer.append returns the same buffer it was given, so calls can be chained.
        return guard() < 0 ? ((StringBuffer) buffer).append((String) text) : null;
    }
}
