/*
 * Lists the web series from the bundled "webseries.json" asset in a two-column staggered grid, in
 * random order, with a search bar that filters by name. onCreate wires the views and listeners,
 * then starts LoadEpisodesTask. The task shows a loading indicator, parses the asset off the main
 * thread, and only in onPostExecute creates and attaches the EpisodeAdapter. Until then
 * episodeAdapter is null, so the search watcher does nothing. Filtering works directly on the
 * adapter's two lists: this code only reads allEpisodes and rebuilds episodes from it on every
 * text change.
 */
package com.meltavo;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.adapters.EpisodeAdapter;
import com.google.gson.Gson;
import com.meltavo.ModelYellow.EpisodeYellowModel;
import com.yellowwingsott.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.utils.AdLoader;
import app.utils.ApiConfig;

public class WebshowActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    /**
     * Null until LoadEpisodesTask finishes; the text watcher reads it into a local and checks for
     * null before using it.
     */
    public EpisodeAdapter episodeAdapter;
    public WebshowActivity hostActivity;
    public EditText searchInput;
    public LinearLayout searchLayout;
    public TextView errorText;
    public TextView titleText;

    public void onBackPressed() {
        // Clearing the text runs the watcher with an empty query, which restores the full list
        // once the adapter exists.
        if (this.searchLayout.getVisibility() == View.VISIBLE) {
            this.searchInput.setText("");
            ((InputMethodManager) this.hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.hostActivity.getWindow().getDecorView().getRootView().getWindowToken(), 0);
            this.searchLayout.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_video);
        this.hostActivity = this;
        // Same blocking dialog as the other screens: not cancelable and without buttons, shown
        // while setup continues behind it.
        if (AdLoader.getInstance().isVpnConnected()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(WebshowActivity.this);
            builder.setMessage("Please turn off vpn");
            builder.setCancelable(false);
            builder.show();
        }
        ImageView ivSearch = (ImageView) findViewById(R.id.ivSearch);
        ImageView ivClose = (ImageView) findViewById(R.id.ivClose);
        this.searchLayout = (LinearLayout) findViewById(R.id.llSearchView);
        this.searchInput = (EditText) findViewById(R.id.edSearch);
        this.errorText = (TextView) findViewById(R.id.tvError);
        this.titleText = (TextView) findViewById(R.id.tvTitle);
        this.recyclerView = (RecyclerView) findViewById(R.id.rvCategory);
        // No item animator, so the notifyDataSetChanged after each filter redraws without change
        // animations.
        this.recyclerView.setItemAnimator(null);
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Stops the layout manager from moving items between columns to fill gaps.
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        this.recyclerView.setLayoutManager(mLayoutManager);
        this.titleText.setText("Web Series");
        OnClickListener onClickListener = new OnClickListener() {
            public void onClick(View v) {
                // Opening the bar starts from an empty query, which shows every episode again
                // through the watcher.
                WebshowActivity.this.searchInput.setText("");
                WebshowActivity.this.searchInput.requestFocus();
                ((InputMethodManager) WebshowActivity.this.hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(WebshowActivity.this.hostActivity.getWindow().getDecorView().getRootView().getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                WebshowActivity.this.searchLayout.setVisibility(View.VISIBLE);
            }
        };
        
        OnClickListener onClickListener2 = new OnClickListener() {
            public void onClick(View v) {
                WebshowActivity.this.searchInput.setText("");
                ((InputMethodManager) WebshowActivity.this.hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(WebshowActivity.this.hostActivity.getWindow().getDecorView().getRootView().getWindowToken(), 0);
                WebshowActivity.this.searchLayout.setVisibility(View.GONE);
            }
        };

        ivSearch.setOnClickListener(onClickListener);
        ivClose.setOnClickListener(onClickListener2);
        this.searchInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                EpisodeAdapter adapter = WebshowActivity.this.episodeAdapter;
                if (adapter != null) {
                    // The query is trimmed and lowercased with the default locale, and names are
                    // lowercased with toLowerCase(), which also uses the default locale, so
                    // matching ignores case. For example, "  Love " becomes "love" and matches the
                    // name "Endless Love".
                    String query = WebshowActivity.this.searchInput.getText().toString().trim().toLowerCase(Locale.getDefault());
                    // Rebuild the shown list from the full list, matching names against the query
                    adapter.episodes.clear();
                    // An empty query, including one made only of spaces, puts back every episode
                    // in allEpisodes order.
                    if (query.length() == 0) {
                        adapter.episodes.addAll(adapter.allEpisodes);
                    } else {
                        for (EpisodeYellowModel model : adapter.allEpisodes) {
                            if (model.getName().toLowerCase().contains(query)) {
                                adapter.episodes.add(model);
                            }
                        }
                    }
                    // episodes was changed in place, so the adapter has to be told to redraw.
                    adapter.notifyDataSetChanged();
                    // The error text is visible exactly when no episode matched.
                    if (adapter.episodes.size() > 0) {
                        WebshowActivity.this.errorText.setVisibility(View.GONE);
                    } else {
                        WebshowActivity.this.errorText.setVisibility(View.VISIBLE);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        findViewById(R.id.ivBack).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                WebshowActivity.this.onBackPressed();
            }
        });
        // The task takes no parameters; it reads the asset itself.
        new LoadEpisodesTask().execute(new String[0]);
    }

    public final class LoadEpisodesTask extends AsyncTask<String, Void, String> {
        /**
         * Filled off the main thread and handed to the adapter in onPostExecute, which becomes the
         * adapter's list source.
         */
        public ArrayList<EpisodeYellowModel> episodes = new ArrayList<>();
        public WebshowActivity outer = WebshowActivity.this;

        /**
         * Runs on a background thread. A JSONException stops parsing at the failing element and
         * keeps the episodes read before it. The method returns null on every path, so
         * onPostExecute's result carries nothing.
         */
        public final String doInBackground(String... params) {
            try {
                JSONArray jSONArray = new JSONArray(ApiConfig.getInstance().readJsonAsset("webseries.json", WebshowActivity.this.hostActivity));
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jsonObject = jSONArray.getJSONObject(i);
                    // Gson maps the object's fields onto EpisodeYellowModel by name; the raw
                    // JSONObject is kept for the extra "image" lookup below.
                    EpisodeYellowModel episode = new Gson().fromJson(jsonObject.toString(), EpisodeYellowModel.class);
                    // An object without "image" keeps the pot_image read above, null if it has none.
                    episode.setPot_image(jsonObject.optString("image", episode.getPot_image()));
                    this.episodes.add(episode);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public final void onPostExecute(String result) {
            super.onPostExecute(result);
            // Shuffling before the adapter is built makes the order differ on each load.
            Collections.shuffle(this.episodes);
            // Built on the main thread after parsing; from this point on, the text watcher starts
            // filtering.
            WebshowActivity.this.episodeAdapter = new EpisodeAdapter(WebshowActivity.this.hostActivity, this.episodes, new WebshowCallback(this));
            WebshowActivity.this.recyclerView.setAdapter(WebshowActivity.this.episodeAdapter);
            // Hides the indicator shown in onPreExecute, even when parsing failed, since the
            // exception is caught in doInBackground.
            AdLoader.hideLoading();
            // When parsing yields nothing, for example when the first element fails, the error
            // text is shown in place of the grid.
            if (this.episodes.size() > 0) {
                WebshowActivity.this.errorText.setVisibility(View.GONE);
            } else {
                WebshowActivity.this.errorText.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Runs on the main thread before doInBackground, so the loading indicator is up before
         * parsing starts.
         */
        public final void onPreExecute() {
            super.onPreExecute();
            AdLoader.getInstance().showLoading(WebshowActivity.this.hostActivity);
        }
    }
}
