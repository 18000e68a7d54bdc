/*
 * The ad parts of this class (showAd, load) are a plain stand-in: the app is built without an ad
 * service, so showAd runs its callback at once and load only marks an ad ready. The VPN check, the
 * automatic date-time check and the loading dialog are real.
 */
package app.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

public final class AdLoader {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AdLoader instance;
    /**
     * Static, so one loading dialog is shared by every screen; it keeps the activity it was built
     * with until the next showLoading replaces it.
     */
    private static ProgressDialog progressDialog;
    public static boolean adReady;

    /**
     * Always the application context, so the singleton holds no activity; null until init runs.
     */
    public Context context;

    public interface AdCallback {
        void onAdLoaded();
    }

    /**
     * Synchronized so that two first calls at the same time still create only one instance.
     */
    public static synchronized AdLoader getInstance() {
        if (instance == null) {
            instance = new AdLoader();
        }
        return instance;
    }

    public void init(Context c) {
        this.context = c.getApplicationContext();
    }

    // False until init has given a context.
    public boolean isVpnConnected() {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetwork gives null when there is no default network, and the capabilities may
        // also be null; both count as no VPN.
        Network network = cm.getActiveNetwork();
        if (network == null) {
            return false;
        }
        NetworkCapabilities caps = cm.getNetworkCapabilities(network);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    // An unset AUTO_TIME counts as off.
    public static boolean isDateTimeValid(Context c) {
        return Settings.Global.getInt(c.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
    }

    // With developer options on, shows the alert whose Ok runs ok and answers true.
    public static boolean warnDeveloperOptions(Activity a, DialogInterface.OnClickListener ok) {
        // An unset setting reads as 0, so no alert is shown and false is returned.
        if (Settings.Global.getInt(a.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 0) {
            return false;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(a);
        builder.setMessage("Please turn off developer options");
        // Not cancelable, so only the Ok button closes the alert.
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", ok);
        builder.show();
        return true;
    }

    public void showLoading(Activity a) {
        // Dismisses any earlier dialog first, so a second call never leaves one showing with no
        // reference left to it.
        hideLoading();
        progressDialog = new ProgressDialog(a);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideLoading() {
        // Null before the first showLoading; the reference is kept after dismissing, so repeated
        // calls do nothing more.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showAd(Activity a, AdCallback cb) {
        // The callback runs at once on the caller's thread, before showAd returns.
        adReady = false;
        cb.onAdLoaded();
    }

    public static void load() {
        adReady = true;
    }
}
