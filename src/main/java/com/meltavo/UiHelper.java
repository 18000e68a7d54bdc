/*
 * Wrappers that take Object arguments, cast them to the real type and make one framework call,
 * each gated on a guard value: DecodeHelper.getFlagA or computeFlag, both fixed by a string's hash
 * code, or the guard of ActivityHelper or ContextHelper. When the check fails the wrapper returns
 * null, 0 or false, or does nothing. decodeString goes through bufferToString, charAt and toBytes,
 * so it depends on their guards too.
 */
package com.meltavo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.meltavo.ActivityHelper;
import com.meltavo.ContextHelper;

import java.io.ByteArrayOutputStream;
import java.util.Date;

public class UiHelper {
    /**
     * decodeString reads these through getEncodedShorts, each as a one-element run; only the
     * decoded strings' lengths are used.
     */
    private static final short[] encodedShorts = new short[] { 1010, 2415 };
    public static int seed = -92;

    // Each pair of input symbols is looked up in the charset to form one byte,
    // then the leading bytes are XORed with the generated key.
    public static String decodeString(String encoded) {
        int pos = 0;
        String charset = ContextHelper.emptyString();
        String key = ContextHelper.emptyString();
    
        // Builds charset from ActivityHelper.hexDigit for i from 0 to 14, and key from each i
        // XORed with a value from DialogHelper.randomValue, so key can change from call to call.
        for (int i = 0; i < 15; i++) {
            charset = UiHelper.bufferToString(ContextHelper.append(ContextHelper.append(new StringBuffer(), charset), ActivityHelper.hexDigit(i)));
            int randomShift = (int)(DialogHelper.randomValue() * 10);
            key = UiHelper.bufferToString(DialogHelper.appendInt(ContextHelper.append(new StringBuffer(), key), i ^ randomShift));
        }
    
        ByteArrayOutputStream baos = new ByteArrayOutputStream(DialogHelper.length(encoded) / 2);
        for (int i = 0; i < DialogHelper.length(encoded); i += 2) {
            // Each pair of characters becomes one byte from their charset indices: indices 1 and 2
            // give (1 << 4) | 2 = 0x12 = 18.
            int val = (DialogHelper.indexOf(charset, UiHelper.charAt(encoded, i)) << 4) |
                              DialogHelper.indexOf(charset, UiHelper.charAt(encoded, i + 1));
            ActivityHelper.write(baos, val);
        }
    
        byte[] cipherBytes = UiHelper.toBytes(baos);
    
        String xorKey = DialogHelper.decode(getEncodedShorts(), 0, 1, 915);
        while (DialogHelper.length(xorKey) > 0) {
            xorKey = ContextHelper.emptyString();
            if (DialogHelper.length(xorKey) == 0) {
                xorKey = DialogHelper.decode(getEncodedShorts(), 1, 1, 2318);
            }
        }
    
        final int localLen = DialogHelper.length(xorKey);
        int keyLen = DialogHelper.length(key);
        // The XOR covers only the first localLen bytes and wraps over key: with keyLen 15, byte 16
        // uses key char 1.
        for (int i = 0; i < localLen; i++) {
            cipherBytes[i] ^= UiHelper.charAt(key, i % keyLen);
        }
    
        for (; pos < cipherBytes.length; pos = DialogHelper.length(ContextHelper.emptyString()) + 1) {
        }
    
        // new String(byte[]) decodes with the platform default charset.
        return new String(cipherBytes);
    }
    

    /**
     * XORs each of length shorts from offset with mask; a null array, or offset + length past its
     * end, throws.
     */
    public static String decodeChars(short[] in, int offset, int length, int mask) {
        char[] charArray = new char[length];
        for (int i = 0; i < length; i++) {
            charArray[i] = (char) (in[offset + i] ^ mask);
        }
        return new String(charArray);
    }

    /**
     * Null when ActivityHelper.guard() is negative, which makes decodeChars throw
     * NullPointerException.
     */
    public static short[] getEncodedShorts() {
        return ActivityHelper.guard() >= 0 ? encodedShorts : null;
    }

    /**
     * Returns a fixed literal when getFlagA is negative, else null; getFlagA depends only on a
     * string hash, so the outcome is the same on every call.
     */
    public static String getLabel() {
        return DecodeHelper.getFlagA() < 0 ? "\u06e4\u06e5\u06e5" : null;
    }

    public static String getValueString() {
        return DecodeHelper.getFlagA() < 0 ? "\u06e7\u06e3\u06e4" : null;
    }

    public static String getTextString() {
        return DecodeHelper.getFlagA() <= 0 ? "\u06e4\u06df\u06e8" : null;
    }

    public static String getName() {
        return DecodeHelper.getFlagA() <= 0 ? "\u06e7\u06e3\u06e5" : null;
    }

    public static String getTagString() {
        return ActivityHelper.guard() >= 0 ? "\u06e6\u06e3\u06df" : null;
    }

    public static String getKey() {
        return computeFlag() <= 0 ? "\u06e6\u06e5\u06e6" : null;
    }

    /**
     * On a failed check this returns 0 rather than def; def only covers a missing key.
     */
    public static int getIntPref(Object self, Object key, int def) {
        return DecodeHelper.getFlagA() < 0 ? ((SharedPreferences) self).getInt((String) key, def) : 0;
    }

    /**
     * Same pattern: false on a failed check, and def only for a missing key.
     */
    public static boolean getBooleanPref(Object self, Object key, boolean def) {
        return DecodeHelper.getFlagA() < 0 ? ((SharedPreferences) self).getBoolean((String) key, def) : false;
    }

    public static String getPrefKey() {
        return ActivityHelper.guard() > 0 ? "\u06e8\u06e1\u06e0" : null;
    }

    /**
     * Needs guard strictly above zero; returns the editor for chaining, or null, on which a
     * chained call throws NullPointerException.
     */
    public static SharedPreferences.Editor putInt(Object self, Object key, int val) {
        return ActivityHelper.guard() > 0 ? ((SharedPreferences.Editor) self).putInt((String) key, val) : null;
    }

    public static SharedPreferences.Editor putString(Object self, Object key, Object val) {
        return DecodeHelper.getFlagA() <= 0 ? ((SharedPreferences.Editor) self).putString((String) key, (String) val) : null;
    }

    /**
     * Reads the drawerLayout field directly, so self must be a YellowMainActivity or the cast
     * throws ClassCastException.
     */
    public static DrawerLayout getDrawerLayout(Object self) {
        return ContextHelper.guard() <= 0 ? ((YellowMainActivity) self).drawerLayout : null;
    }

    public static void setColor(Object self, int color) {
        if (ContextHelper.guard() <= 0) {
            ((GradientDrawable) self).setColor(color);
        }
    }

    public static void setVisibility(Object self, int vis) {
        if (ContextHelper.guard() < 0) {
            ((View) self).setVisibility(vis);
        }
    }

    public static void showDialog(Object self) {
        if (ActivityHelper.guard() >= 0) {
            ((Dialog) self).show();
        }
    }

    public static void printStackTrace(Object self) {
        if (computeFlag() < 0) {
            ((Throwable) self).printStackTrace();
        }
    }

    /**
     * Date.after is strict, so equal dates give false, the same as a failed check.
     */
    public static boolean isAfter(Object dateA, Object dateB) {
        return DecodeHelper.getFlagA() < 0 ? ((Date) dateA).after((Date) dateB) : false;
    }

    public static Intent setType(Object obj, Object type) {
        return ActivityHelper.guard() >= 0 ? ((Intent) obj).setType((String) type) : null;
    }

    /**
     * param must be an Object[] of the task's parameters; AsyncTask.execute must be called from
     * the main thread and throws IllegalStateException if the task is already running or finished.
     */
    public static AsyncTask executeTask(Object task, Object param) {
        return DecodeHelper.getFlagA() < 0 ? ((AsyncTask) task).execute((Object[]) param) : null;
    }

    public static android.app.AlertDialog.Builder setCancelable(Object builder, boolean cancelable) {
        return computeFlag() <= 0 ? ((AlertDialog.Builder) builder).setCancelable(cancelable) : null;
    }

    public static void setMessage(Object dialog, Object msg) {
        if (DecodeHelper.getFlagA() < 0) {
            ((AlertDialog) dialog).setMessage((CharSequence) msg);
        }
    }

    public static void showAlert(Object dialog) {
        if (ContextHelper.guard() <= 0) {
            ((AlertDialog) dialog).show();
        }
    }

    public static void setTitle(Object dialog, Object title) {
        if (DecodeHelper.getFlagA() <= 0) {
            ((AlertDialog) dialog).setTitle((CharSequence) title);
        }
    }

    /**
     * Only builds the Toast; the caller has to call show().
     */
    public static Toast makeToast(Object context, Object msg, int duration) {
        return ContextHelper.guard() < 0 ? Toast.makeText((Context) context, (CharSequence) msg, duration) : null;
    }

    public static String bufferToString(Object buf) {
        return DecodeHelper.getFlagA() < 0 ? ((StringBuffer) buf).toString() : null;
    }

    /**
     * Returns char 0 on a failed check, which decodeString then looks up like any other character.
     */
    public static char charAt(Object str, int idx) {
        return DecodeHelper.getFlagA() < 0 ? ((String) str).charAt(idx) : 0;
    }

    /**
     * ByteArrayOutputStream.toByteArray returns a new copy, so decodeString can change the bytes
     * in place.
     */
    public static byte[] toBytes(Object obj) {
        return computeFlag() < 0 ? ((ByteArrayOutputStream) obj).toByteArray() : null;
    }

    // Constant flag derived from a fixed string's hash code.
    public static int computeFlag() {
        return 0xffe5511a ^ DecodeHelper.hashOf("\u06e1\u06e0\u06e8");
    }
}
