/*
 * Builds the home screen: on create it warns about a VPN or developer options, wires each drawer
 * item to its screen, and shows a rate prompt, the channel dialog and, until accepted, a
 * data-agreement dialog. HomeLoadTask reads home.json off the main thread, marks entries already
 * in the saved watch list and fills the banner pager and movie rows. Back closes an open drawer
 * first and otherwise asks through an exit dialog.
 */
package com.meltavo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.ads.RatePromptDialog;
import com.asksira.loopingviewpager.LoopingViewPager;
import com.google.gson.Gson;
import com.meltavo.ModelYellow.AllVideoYellowModel;
import com.meltavo.ModelYellow.MovieYellowModel;
import com.yellowwingsott.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.MovieHoriAdapter;
import app.adapters.VideoBannerAdapter;
import app.ui.handlers.DevSettingsDialogListener;
import app.ui.handlers.ExitDialogClickListener;
import app.ui.handlers.MainDialogClickListener;
import app.utils.AdLoader;
import app.utils.ApiConfig;

/**
 * Home: banner pager and movie rows from the bundled home asset, and a drawer opening every screen.
 */
public class YellowMainActivity extends AppCompatActivity {

    /**
     * Always this activity; kept as a field so HomeLoadTask and the adapters get a context without
     * qualifying the outer this.
     */
    public YellowMainActivity activity;
    public DrawerLayout drawerLayout;
    public RecyclerView recyclerView;
    public LoopingViewPager bannerPager;
    /**
     * The latest of the data-agreement and exit dialogs; each new one replaces the reference.
     */
    public AlertDialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;
        // isVpnConnected answers false until AdLoader.init has run in this process, which the
        // splash does; the dialog has no button and cannot be cancelled, yet the rest of onCreate
        // still runs beneath it.
        if (AdLoader.getInstance().isVpnConnected()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Please turn off vpn");
            builder.setCancelable(false);
            builder.show();
        }
        // The answer is ignored here, unlike in the splash, so the home screen is built even while
        // the developer-options alert is showing.
        AdLoader.warnDeveloperOptions(this, new DevSettingsDialogListener(this));
        drawerLayout = findViewById(R.id.drawerLayout);
        recyclerView = findViewById(R.id.rvMain);
        bannerPager = findViewById(R.id.vpBanner);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        findViewById(R.id.ivMenu).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        // Each Intent is built once here and reused on every tap of its drawer item.
        drawerEntry(R.id.tvCategory, new Intent(this, CatActivity.class));
        // Passes a title and an asset file name to AllMovieVideoActivity as string extras.
        drawerEntry(R.id.tvAllMovies, new Intent(this, AllMovieVideoActivity.class)
                .putExtra("title", "All Movies").putExtra("filename", "allmovies.json"));
        drawerEntry(R.id.tvWebSeries, new Intent(this, WebshowActivity.class));
        drawerEntry(R.id.tvWatchList, new Intent(this, WatchListActivity.class));
        drawerEntry(R.id.tvLive, new Intent(this, LiveVideoActivity.class));
        drawerEntry(R.id.tvPremium, new Intent(this, PremiumYellowActivity.class));
        drawerEntry(R.id.tvMySubscription, new Intent(this, MySubYellowActivity.class));
        drawerEntry(R.id.tvHelp, new Intent(this, SubscriptionHelpActivity.class));

        RatePromptDialog.show(this);
        AlertDialog.Builder channel = new AlertDialog.Builder(this);
        channel.setTitle("Join our channel");
        channel.setMessage("Get the latest updates on our channel.");
        channel.setCancelable(true);
        channel.setPositiveButton("Join", new ChannelJoinClickListener(this));
        // Exit goes to ErrorDialogClickListener, while Join goes to ChannelJoinClickListener,
        // which finishes this activity after it runs.
        channel.setNegativeButton("Exit", new ErrorDialogClickListener(this));
        channel.show();

        // The data agreement is asked once; after it is accepted the home list loads directly.
        if (!getSharedPreferences("DataAgree", Context.MODE_PRIVATE).getBoolean("show", false)) {
            // Reached while the "show" key is unset, since it then reads as false, so a fresh
            // install gets this dialog; it cannot be cancelled, so Back or a tap outside will not
            // close it.
            View dialogLayout = LayoutInflater.from(this).inflate(R.layout.dialog_data_agree, null);
            dialogLayout.findViewById(R.id.btnAgree).setOnClickListener(new MainDialogClickListener(this, 0));
            dialogLayout.findViewById(R.id.btnExit).setOnClickListener(new MainDialogClickListener(this, 1));
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogLayout);
            builder.setCancelable(false);
            alertDialog = builder.show();
        } else {
            // Without the dialog the task starts at once; the empty array is an unused argument
            // list.
            new HomeLoadTask().execute(new String[0]);
        }
    }

    private void drawerEntry(int id, final Intent intent) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so Back never ends this activity directly; leaving
        // goes through the exit dialog.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null);
        // The action codes are the reverse of the data-agreement dialog's: here btnAgree gets 1
        // and btnExit gets 0.
        dialogLayout.findViewById(R.id.btnAgree).setOnClickListener(new ExitDialogClickListener(this, 1));
        dialogLayout.findViewById(R.id.btnExit).setOnClickListener(new ExitDialogClickListener(this, 0));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogLayout);
        // create rather than show, so the window can be configured before it appears.
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        // The transparent window lets the layout's own background show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Reads home.json into the banner list and the rows, marking the videos kept in the watch list.
     */
    public final class HomeLoadTask extends AsyncTask<String, Void, String> {
        /**
         * banners and rows are filled on the background thread and handed to adapters only in
         * onPostExecute, on the main thread.
         */
        public ArrayList<AllVideoYellowModel> banners = new ArrayList<>();
        public ArrayList<MovieYellowModel> rows = new ArrayList<>();
        public ArrayList<AllVideoYellowModel> watchList;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the loading dialog is up while the
            // asset is read.
            AdLoader.getInstance().showLoading(activity);
        }

        @Override
        public final String doInBackground(String... strings) {
            Gson gson = new Gson();
            // Gson returns null for a missing "arrayData" string, and the next check turns that
            // into an empty list.
            watchList = gson.fromJson(getSharedPreferences("watchlist", Context.MODE_PRIVATE).getString("arrayData", null), new WatchListTypeToken().getType());
            if (watchList == null) {
                watchList = new ArrayList<>();
            }
            try {
                // On a JSONException the lists keep what was added before it, for example all
                // banners and the first two rows when the third row is malformed, and
                // onPostExecute shows that much.
                JSONObject home = new JSONObject(ApiConfig.getInstance().readJsonAsset("home.json", activity));
                ArrayList<AllVideoYellowModel> banner = gson.fromJson(home.getJSONArray("banner").toString(), new WatchListTypeToken().getType());
                markWatchList(banner);
                banners.addAll(banner);
                JSONArray array = home.getJSONArray("rows");
                for (int i = 0; i < array.length(); i++) {
                    MovieYellowModel row = gson.fromJson(array.getJSONObject(i).toString(), MovieYellowModel.class);
                    markWatchList(row.getMovie());
                    rows.add(row);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The String result is unused; onPostExecute reads the task's own fields.
            return null;
        }

        /**
         * Sets watchList on each entry whose video string matches a saved one, ignoring case, and
         * stops at the first match; 5 banners against 3 saved entries take at most 15 comparisons.
         */
        private void markWatchList(ArrayList<AllVideoYellowModel> videos) {
            for (AllVideoYellowModel video : videos) {
                for (AllVideoYellowModel saved : watchList) {
                    if (saved.getVideo().equalsIgnoreCase(video.getVideo())) {
                        video.setWatchList(true);
                        break;
                    }
                }
            }
        }

        @Override
        public final void onPostExecute(String s) {
            super.onPostExecute(s);
            bannerPager.setAdapter(new VideoBannerAdapter(activity, banners));
            recyclerView.setAdapter(new MovieHoriAdapter(activity, rows, false));
            AdLoader.hideLoading();
        }
    }
}
