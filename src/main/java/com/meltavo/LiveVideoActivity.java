/*
 * Loads categorised wallpaper videos from the bundled livewallpaper.json asset and lists them with
 * one MovieRowAdapter row per category. onCreate sets up the vertical list and starts
 * LoadWallpapersTask, which parses the asset off the main thread. Its onPostExecute shuffles the
 * categories, installs the adapter and shows an error label when nothing was parsed. Back never
 * leaves directly: it always opens a custom exit dialog whose buttons are handled by separate
 * listener classes.
 */
package com.meltavo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.MovieRowAdapter;
import app.listeners.ActionClickListener;
import app.ui.handlers.MainDialogClickListener;
import app.utils.AdLoader;
import app.utils.ApiConfig;

import com.meltavo.ModelYellow.AllVideoYellowModel;
import com.meltavo.ModelYellow.MovieYellowModel;
import com.yellowwingsott.R;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveVideoActivity extends AppCompatActivity {

    public LiveVideoActivity activity;
    public RecyclerView wallpaperList;
    public TextView errorText;
    public MovieRowAdapter adapter;
    /**
     * Holds the most recently built exit dialog; a new one replaces it on every back press.
     */
    public AlertDialog exitDialog;

    @Override
    public final void onBackPressed() {
        // Each back press inflates a fresh dialog_exit layout; the agree and exit buttons get
        // listeners built with this activity and the codes 1 and 2.
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialog_exit, null);
        Button agreeButton = (Button) dialogLayout.findViewById(R.id.btnAgree);
        Button exitButton = (Button) dialogLayout.findViewById(R.id.btnExit);
        agreeButton.setOnClickListener(new ActionClickListener(this, 1));
        exitButton.setOnClickListener(new MainDialogClickListener(this, 2));
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setView(dialogLayout);
        exitDialog = builder1.create();
        exitDialog.setCanceledOnTouchOutside(false);
        // Back and outside touches do not close it, so only the button listeners can act on it.
        exitDialog.setCancelable(false);
        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_video);

        activity = this;
        if (AdLoader.getInstance().isVpnConnected()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Please turn off vpn");
            builder.setCancelable(false);
            AlertDialog alert = builder.create();
            alert.show();
        }
        wallpaperList = findViewById(R.id.rvVideo);
        errorText = findViewById(R.id.tvError);
        wallpaperList.setItemAnimator(null);
        wallpaperList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // Parsing runs on AsyncTask's background thread; the results reach the views only in
        // onPostExecute.
        new LoadWallpapersTask().execute();
    }

    public final class LoadWallpapersTask extends AsyncTask<String, Void, String> {
        /**
         * Filled on the background thread and read in onPostExecute, one entry per category.
         */
        public ArrayList<MovieYellowModel> movies = new ArrayList<>();

        @Override
        public final String doInBackground(String... strings) {
            try {
                // Expected shape: an array of objects with "cat_name" and a "live_wallpaper" array
                // whose objects hold "thumb_url" and "url".
                JSONArray jsonArray = new JSONArray(ApiConfig.getInstance().readJsonAsset("livewallpaper.json", activity));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    MovieYellowModel model = new MovieYellowModel();
                    model.setName(object.getString("cat_name"));
                    JSONArray array = object.getJSONArray("live_wallpaper");
                    ArrayList<AllVideoYellowModel> videoArrayList = new ArrayList<>();
                    for (int k = 0; k < array.length(); k++) {
                        JSONObject videoObject = array.getJSONObject(k);
                        AllVideoYellowModel m = new AllVideoYellowModel();
                        m.setPot_image(videoObject.getString("thumb_url"));
                        m.setVideo(videoObject.getString("url"));
                        videoArrayList.add(m);
                    }
                    model.setMovie(videoArrayList);
                    // A category is added only after all its videos parse, so a JSONException
                    // midway drops that category, keeps the earlier ones, and ends parsing through
                    // the catch.
                    movies.add(model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The return value is unused; onPostExecute reads the movies field instead.
            return null;
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // The loader shows before parsing starts and is hidden in onPostExecute once the adapter
            // is set.
            AdLoader.getInstance().showLoading(activity);
        }

        @Override
        public final void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only the category order is shuffled, and video order inside each category stays as
            // in the asset; three categories can come up in any of six orders.
            Collections.shuffle(movies);
            adapter = new MovieRowAdapter(activity, movies);
            wallpaperList.setAdapter(adapter);
            AdLoader.hideLoading();
            // An empty list, for instance after a parse failure in the first category, shows
            // errorText.
            if (movies.size() > 0) errorText.setVisibility(View.GONE);
            else errorText.setVisibility(View.VISIBLE);
        }
    }
}
