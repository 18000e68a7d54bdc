/*
 * Runs at launch: init sets up the shared config and ad helper, then, unless the developer-options
 * alert is shown, StartupTask fetches the server config, loads the category list from assets and
 * downloads every category image. The three stages run in order on a background thread; the first
 * failure posts its own retry toast and stops, and onPostExecute either opens the home screen and
 * finishes or shows a retry sheet.
 */
package com.meltavo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.meltavo.ModelYellow.CategoryYellowModel;
import com.yellowwingsott.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import org.json.JSONObject;

import app.ui.handlers.DialogActionClickListener;
import app.ui.handlers.SettingsDialogClickListener;
import app.utils.AdLoader;
import app.utils.ApiConfig;
import app.utils.PrefsHelper;

/**
 * Launcher: fetches the config from the server, loads the category list and saves each category
 * image under filesDir/YellowWings, then opens the home screen. Any failure offers a retry.
 */
public class YellowSplActivity extends AppCompatActivity {

    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
        // ApiConfig.init must come before StartupTask, which builds its requests from configUrl
        // and mediaUrl; AdLoader.init must come before isVpnConnected, which answers false without
        // a context.
        ApiConfig.getInstance().init(this);
        AdLoader.getInstance().init(this);
        // Posted to the main looper, so DeferredTask runs only after onCreate has returned.
        new Handler(Looper.getMainLooper()).post(new DeferredTask());
        if (AdLoader.getInstance().isVpnConnected()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Please turn off vpn");
            builder.setCancelable(false);
            builder.show();
        }
        // With developer options on, the config fetch is not started here.
        if (!AdLoader.warnDeveloperOptions(this, new SettingsDialogClickListener(this, 0))) {
            fetchConfig();
        }
    }

    public void fetchConfig() {
        // A new task on every call, as an AsyncTask instance can run only once.
        new StartupTask().execute(new String[0]);
    }

    /**
     * doInBackground answers true when config, category list and images are all in place.
     */
    public final class StartupTask extends AsyncTask<String, Void, Boolean> {
        public YellowSplActivity activity = YellowSplActivity.this;

        @Override
        public final Boolean doInBackground(String... strings) {
            ApiConfig config = ApiConfig.getInstance();
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                download(config.configUrl + "?device_id=" + deviceId, body);
                JSONObject json = new JSONObject(body.toString("UTF-8"));
                // Every key is read before commit, so a missing key throws and nothing from this
                // response is saved; the catch then offers a retry.
                SharedPreferences.Editor edit = new PrefsHelper(activity).prefs.edit();
                edit.putString("upi", json.getString("upi"));
                edit.putString("UPIFails", json.getString("UPIFails"));
                edit.putString("myPlan", json.getJSONArray("myPlan").toString());
                edit.putBoolean("isInvoice", json.getBoolean("isInvoice"));
                edit.putBoolean("showReview", json.getBoolean("showReview"));
                edit.putBoolean("ISVIP", json.getBoolean("ISVIP"));
                edit.putString("Validity", json.getString("Validity"));
                edit.putString("planName", json.getString("planName"));
                edit.putString("planProductName", json.getString("planProductName"));
                edit.commit();
                // Overwrites the id ApiConfig.init read from preferences, so the fresh value is
                // used in this run too.
                config.upiId = json.getString("upi");
                ApiConfig.showReview = json.getBoolean("showReview");
            } catch (Exception e) {
                e.printStackTrace();
                activity.runOnUiThread(new RetryToastTaskOne(this));
                return false;
            }
            try {
                // Cleared first so a retried run does not add the categories twice.
                ApiConfig.categories.clear();
                // A missing asset gives null, Gson turns that into a null array, and
                // Collections.addAll then throws, which lands in this catch.
                Collections.addAll(ApiConfig.categories,
                        new Gson().fromJson(config.readJsonAsset("categories.json", activity), CategoryYellowModel[].class));
            } catch (Exception e) {
                e.printStackTrace();
                activity.runOnUiThread(new RetryToastTaskTwo(this));
                return false;
            }
            try {
                File dir = new File(activity.getFilesDir(), "YellowWings");
                dir.mkdirs();
                for (CategoryYellowModel category : ApiConfig.categories) {
                    String image = category.getImage();
                    // Keeps the text after the last '/', so "a/b/cat.png" gives "cat.png"; with no
                    // '/' lastIndexOf is -1 and the whole string is kept.
                    String name = image.substring(image.lastIndexOf('/') + 1);
                    // An existing file of the same name is overwritten; one failed download stops
                    // the loop, and files saved before it stay.
                    download(config.mediaUrl + name, new FileOutputStream(new File(dir, name)));
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.runOnUiThread(new RetryToastTaskThree(this));
                return false;
            }
            return true;
        }

        /** Copies the body of a GET request into out and closes it; a non-2xx answer throws. */
        private void download(String url, OutputStream out) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // out is declared as a resource before the input stream, so it is closed even when
            // getInputStream throws; the input stream is closed first.
            try (OutputStream o = out; InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    o.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
        }

        @Override
        public final void onPostExecute(Boolean ok) {
            super.onPostExecute(ok);
            if (ok) {
                // finish removes the splash, so Back from the home screen does not return to it.
                startActivity(new Intent(activity, YellowMainActivity.class));
                finish();
                return;
            }
            BottomSheetDialog dialog = new BottomSheetDialog(activity);
            dialog.setContentView(R.layout.dialog_retry);
            // Not cancelable, so Back or a tap outside cannot close the sheet.
            dialog.setCancelable(false);
            dialog.findViewById(R.id.btnRetry).setOnClickListener(new DialogActionClickListener(YellowSplActivity.this, dialog, 1));
            dialog.show();
        }
    }
}
