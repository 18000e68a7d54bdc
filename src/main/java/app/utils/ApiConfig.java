/*
 * Holds one shared set of server URLs and the UPI id, built by init, plus static and per-instance
 * lists that screens fill and read, and small helpers for email checks, the keyboard and asset
 * text. init must run before any URL is read, since until then every URL is null.
 */
package app.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meltavo.ModelYellow.AllVideoYellowModel;
import com.meltavo.ModelYellow.CategoryYellowModel;
import com.yellowwingsott.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * App-wide settings and shared lists: the server URLs, the UPI id in use, the categories and the
 * videos handed from a list screen to the next one.
 */
public final class ApiConfig {
    private static ApiConfig instance;

    /**
     * Set by the splash from the fetched server config.
     */
    public static boolean showReview;
    /**
     * Static and shared by every screen; the splash clears it and refills it from categories.json.
     */
    public static ArrayList<CategoryYellowModel> categories = new ArrayList<>();

    public String upiId;
    public boolean useFallbackUpi;
    public ArrayList<AllVideoYellowModel> videos = new ArrayList<>();
    public String baseUrl, configUrl, purchaseUrl, subscriptionHelpUrl, reviewUploadUrl, mediaUrl;

    public static synchronized ApiConfig getInstance() {
        if (instance == null) {
            instance = new ApiConfig();
        }
        return instance;
    }

    // All URLs come from the server_url setting, which ends with '/'.
    public void init(Context c) {
        // For a server_url of B/, configUrl becomes B/config and mediaUrl B/media/, to which the
        // splash appends image file names.
        baseUrl = c.getString(R.string.server_url);
        configUrl = baseUrl + "config";
        purchaseUrl = baseUrl + "purchase";
        subscriptionHelpUrl = baseUrl + "help";
        reviewUploadUrl = baseUrl + "review";
        mediaUrl = baseUrl + "media/";
        // Reads the id saved in an earlier run from the "OnlineAd" preferences; it is empty on a
        // first run until the splash overwrites upiId with the fetched value.
        upiId = c.getSharedPreferences("OnlineAd", Context.MODE_PRIVATE).getString("upi", "");
    }

    public static boolean isValidEmail(String s) {
        return Patterns.EMAIL_ADDRESS.matcher(s).matches();
    }

    public void hideKeyboard(Activity a) {
        View view = a.getCurrentFocus();
        // Falls back to the decor view when nothing has focus, so there is always a window token
        // to pass.
        if (view == null) {
            view = a.getWindow().getDecorView();
        }
        ((InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Reads a bundled asset file as UTF-8 text; null when it cannot be read.
     */
    public String readJsonAsset(String name, Context c) {
        try (InputStream in = c.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Copies 8 KB at a time until read returns -1 and decodes the whole buffer once, so a
            // multi-byte character split across two chunks still decodes correctly.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
