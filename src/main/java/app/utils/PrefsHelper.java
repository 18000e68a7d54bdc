/*
 * Opens the "OnlineAd" preferences file, the same one ApiConfig.init reads the UPI id from and the
 * splash writes the fetched config into.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Gives the "OnlineAd" preferences, where the server config is kept.
 */
public final class PrefsHelper {
    public SharedPreferences prefs;

    public PrefsHelper(Context c) {
        this.prefs = c.getSharedPreferences("OnlineAd", Context.MODE_PRIVATE);
    }
}
