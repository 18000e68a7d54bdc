package com.meltavo;

import androidx.recyclerview.widget.RecyclerView;

import com.meltavo.ActivityHelper;
import com.meltavo.ContextHelper;

import java.io.ByteArrayOutputStream;

// Each wrapper only acts when the helper's guard value allows it.
public class DialogHelper {


     public static int defaultCount = 27;

    private static final short[] encodedData = {2067, 422};


    /**
     * XORs each short in source[offset, offset + length) with key and keeps the low 16 bits as a
     * char. For example, 0x0141 ^ 0x0100 gives 0x41. The range must lie inside source or indexing
     * throws, and a length of zero gives an empty string.
     */
    public static String decode(short[] source, int offset, int length, int key) {
        char[] c = new char[length];
        for (int i = 0; i < length; i++) {
            c[i] = (char)(source[offset + i] ^ key);
        }
        return new String(c);
    }

    public static String decryptHex(String hexInput) {
    int index = 0;
    String dig = ContextHelper.emptyString();
    String pat = ContextHelper.emptyString();

    // dig holds the digit alphabet in hexDigit order, and a digit's value is its position in dig.
    // pat gets new random decimal text on every call.
    for (int i = 0; i < 15; i++) {
        dig = UiHelper.bufferToString(ContextHelper.append(ContextHelper.append(new StringBuffer(), dig), ActivityHelper.hexDigit(i)));
        pat = UiHelper.bufferToString(appendInt(ContextHelper.append(new StringBuffer(), pat), (int)(randomValue() * 10) ^ i));
    }

    // Two input characters make one byte, so the buffer starts at half the input length.
    ByteArrayOutputStream bos = new ByteArrayOutputStream(length(hexInput) / 2);

    for (int i = 0; i < length(hexInput); i += 2) {
        // The high nibble comes first. Digits at positions 3 and 10 give (3 << 4) | 10 = 58.
        ActivityHelper.write(bos, (indexOf(dig, UiHelper.charAt(hexInput, i)) << 4) | indexOf(dig, UiHelper.charAt(hexInput, i + 1)));
    }

    byte[] raw = UiHelper.toBytes(bos);

    String fallback = decode(getEncodedStrings(), 0, 1, 2162);
    while (length(fallback) > 0) {
        fallback = ContextHelper.emptyString();
        if (length(fallback) == 0) {
            fallback = decode(getEncodedStrings(), 1, 1, 455);
        }
    }

    int dataLen = length(fallback);
    int patLen = length(pat);
    // Only the first dataLen bytes are XORed, cycling through pat with i % patLen.
    for (int i = 0; i < dataLen; i++) {
        raw[i] = (byte)(raw[i] ^ UiHelper.charAt(pat, i % patLen));
    }

    for (; index < raw.length; index = length(ContextHelper.emptyString()) + 1) {
    }

    return new String(raw);
}
   /**
    * Marker getters return a fixed string or null depending on the guard, so callers must handle
    * null.
    */
   public static String markerDfE5() {
        return ContextHelper.guard() <= 0 ? "\u06df\u06e5" : null;
    }


    public static java.lang.StringBuffer appendInt(Object object, int i) {
        // Casts to StringBuffer and returns the same buffer for chaining, or null when the guard
        // check fails.
        return ActivityHelper.guard() >= 0 ? ((java.lang.StringBuffer)object).append(i) : null;
    }


    public static double randomValue() {
return ContextHelper.guard() <= 0 ? Math.random() : 0.0;
    }


    public static int xorCode() {
        return 0x1abdf9 ^ DecodeHelper.hashOf("\u06e5\u06e0\u06e6");
 }
    /**
     * Returns 0 instead of the length when the guard check fails, which stops any loop bounded by
     * it.
     */
    public static int length(Object object) {
        return UiHelper.computeFlag() < 0 ? ((java.lang.String)object).length() : 0;
    }

    public static java.lang.String markerE4E0E8() {
        return DecodeHelper.getFlagA() < 0 ? "\u06e4\u06e0\u06e8" : null;
    }

    public static int parseInt(Object object) {
        return DecodeHelper.getFlagA() < 0 ? java.lang.Integer.parseInt((java.lang.String)object) : 0;
    }

    public static void setVisibility(Object object, int visibility) {
        if (UiHelper.computeFlag() <= 0) {
            ((android.widget.ImageView)object).setVisibility(visibility);
        }
    }

    public static java.lang.String markerE5E1E6() {
        return DecodeHelper.getFlagA() <= 0 ? "\u06e5\u06e1\u06e6" : null;
    }


    public static void setCornerRadius(Object object, float cornerRadius) {
        if (UiHelper.computeFlag() <= 0) {
            ((android.graphics.drawable.GradientDrawable)object).setCornerRadius(cornerRadius);
        }
    }

    public static java.lang.String markerE7E6E3() {
        return DecodeHelper.getFlagA() <= 0 ? "\u06e7\u06e6\u06e3" : null;
    }

    public static void setOnClickListener(Object object, Object listener) {
        if (DecodeHelper.getFlagA() < 0) {
            ((android.view.View)object).setOnClickListener((android.view.View.OnClickListener)listener);
        }
    }

    public static java.lang.String markerE2E6E7() {
        return ContextHelper.guard() < 0 ? "\u06e2\u06e6\u06e7" : null;
    }

    public static android.view.Window getWindow(Object object) {
        return ContextHelper.guard() < 0 ? ((android.app.Dialog)object).getWindow() : null;
    }

    public static void setCancelable(Object object, boolean cancelable) {
        if (ContextHelper.guard() <= 0) {
            ((android.app.Dialog)object).setCancelable(cancelable);
        }
    }


    public static void setStroke(Object object, int width, int color) {
        if (ContextHelper.guard() < 0) {
            ((android.graphics.drawable.GradientDrawable)object).setStroke(width, color);
        }
    }

    public static java.lang.String markerE8E0E7() {
        return ContextHelper.guard() <= 0 ? "\u06e8\u06e0\u06e7" : null;
    }


    /**
     * Returns 0 when the guard check fails, which looks the same as a match at the first position.
     */
    public static int indexOf(Object object, int ch) {
        return ContextHelper.guard() < 0 ? ((java.lang.String)object).indexOf(ch) : 0;
    }

    public static java.lang.String markerE6E0E0() {
        return UiHelper.computeFlag() < 0 ? "\u06e6\u06e0\u06e0" : null;
    }

    public static java.lang.String markerE0E3E4() {
        return ActivityHelper.guard() > 0 ? "\u06e0\u06e3\u06e4" : null;
    }

    public static android.text.Spanned fromHtml(Object source) {
        return ActivityHelper.guard() > 0 ? android.text.Html.fromHtml((java.lang.String)source) : null;
    }

    /**
     * Builder wrappers return null when the guard check fails, so chained calls on the result
     * throw.
     */
    public static android.app.AlertDialog.Builder setMessage(Object object, Object message) {
        return DecodeHelper.getFlagA() <= 0 ? ((android.app.AlertDialog.Builder)object).setMessage((java.lang.CharSequence)message) : null;
    }

    public static android.app.AlertDialog.Builder setTitle(Object object, Object title) {
        return DecodeHelper.getFlagA() <= 0 ? ((android.app.AlertDialog.Builder)object).setTitle((java.lang.CharSequence)title) : null;
    }

    public static java.lang.String markerE4E3E1() {
        return DecodeHelper.getFlagA() <= 0 ? "\u06e4\u06e3\u06e1" : null;
    }

    public static java.util.Date getTime(Object object) {
        return DecodeHelper.getFlagA() < 0 ? ((java.util.Calendar)object).getTime() : null;
    }


    public static void setBackgroundDrawable(Object object, Object drawable) {
        if (UiHelper.computeFlag() <= 0) {
            ((android.view.Window)object).setBackgroundDrawable((android.graphics.drawable.Drawable)drawable);
        }
    }


    public static android.content.Intent setAction(Object object, Object action) {
        return ActivityHelper.guard() > 0 ? ((android.content.Intent)object).setAction((java.lang.String)action) : null;
    }


    public static android.net.Uri parseUri(Object object) {
        // Returns null when the guard check fails, so the Intent would be built without data.
        return ActivityHelper.guard() > 0 ? android.net.Uri.parse((java.lang.String)object) : null;
    }

    /**
     * Reports false instead of throwing when the guard check fails.
     */
    public static boolean startsWith(Object object, Object string) {
        return UiHelper.computeFlag() < 0 ? ((java.lang.String)object).startsWith((java.lang.String)string) : false;
    }

    public static void setCanceledOnTouchOutside(Object object, boolean cancel) {
        if (UiHelper.computeFlag() <= 0) {
            ((android.app.Dialog)object).setCanceledOnTouchOutside(cancel);
        }
    }

    public static android.view.Window getAlertWindow(Object object) {
        return ContextHelper.guard() < 0 ? ((android.app.AlertDialog)object).getWindow() : null;
    }

    public static android.app.AlertDialog.Builder setNegativeButton(Object object, Object text, Object listener) {
        return UiHelper.computeFlag() <= 0
                ? ((android.app.AlertDialog.Builder)object).setNegativeButton((java.lang.CharSequence)text, (android.content.DialogInterface.OnClickListener)listener)
                : null;
    }

    public static android.app.AlertDialog.Builder setPositiveButton(Object object, Object text, Object listener) {
        return ContextHelper.guard() < 0
                ? ((android.app.AlertDialog.Builder)object).setPositiveButton((java.lang.CharSequence)text, (android.content.DialogInterface.OnClickListener)listener)
                : null;
    }

    public static android.app.AlertDialog.Builder setNeutralButton(Object object, Object text, Object listener) {
        return DecodeHelper.getFlagA() <= 0
                ? ((android.app.AlertDialog.Builder)object).setNeutralButton((java.lang.CharSequence)text, (android.content.DialogInterface.OnClickListener)listener)
                : null;
    }

    public static android.app.AlertDialog createDialog(Object object) {
        return ContextHelper.guard() <= 0 ? ((android.app.AlertDialog.Builder)object).create() : null;
    }


    public static RecyclerView getRecycler(Object object) {
        return DecodeHelper.getFlagA() <= 0 ? ((YellowMainActivity)object).recyclerView : null;
    }

    public static java.lang.Object getSystemService(Object object, Object string) {
        return DecodeHelper.getFlagA() < 0 ? ((android.app.Activity)object).getSystemService((java.lang.String)string) : null;
    }

    public static android.app.AlertDialog showDialog(Object object) {
        return ActivityHelper.guard() >= 0 ? ((android.app.AlertDialog.Builder)object).show() : null;
    }

    /**
     * decryptHex reads one short at offset 0 and one at offset 1 from this table.
     */
    public static short[] getEncodedStrings() {
        return ContextHelper.guard() < 0 ? encodedData : null;
    }

}
