/*
 * Each wrapper proceeds only when its guard is positive, using SystemHelper.guardValue or
 * ActivityHelper.guard, and returns null otherwise, so a caller chaining on the result gets
 * NullPointerException when the guard fails.
 */
package com.meltavo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Guarded one-call wrappers for intents and preferences, in the same shape as UiHelper.
 */
public class IntentHelper {

    public static Intent putExtra(Object intent, Object name, Object value) {
        // putExtra and setData return the Intent they were called on, so the result can be
        // chained.
        return SystemHelper.guardValue() > 0 ? ((Intent) intent).putExtra((String) name, (String) value) : null;
    }

    public static Intent createChooser(Object intent, Object title) {
        return ActivityHelper.guard() > 0 ? Intent.createChooser((Intent) intent, (CharSequence) title) : null;
    }

    public static Intent withData(Object intent, Object uri) {
        return SystemHelper.guardValue() > 0 ? ((Intent) intent).setData((Uri) uri) : null;
    }

    public static SharedPreferences getSharedPreferences(Object context, Object name, int mode) {
        return ActivityHelper.guard() > 0 ? ((Context) context).getSharedPreferences((String) name, mode) : null;
    }

    public static SharedPreferences.Editor edit(Object prefs) {
        return SystemHelper.guardValue() > 0 ? ((SharedPreferences) prefs).edit() : null;
    }
}
