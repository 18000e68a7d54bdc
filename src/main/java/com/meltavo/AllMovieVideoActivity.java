/*
 * Lists the videos from one bundled JSON asset, named by the "filename" intent extra, in a
 * three-column staggered grid with a search bar. AllMovieLoadTask reads the asset and the saved
 * watchlist off the main thread and flags entries that are already in the watchlist. Back on the
 * main thread it shuffles them, builds the AllVideoAdapter and hides the loading indicator. Until
 * then the adapter field is null, and typing in the search box does nothing. The search bar opens
 * from the search icon and closes through its close icon, the back icon or the back key.
 */
package com.meltavo;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.meltavo.ModelYellow.AllVideoYellowModel;
import com.yellowwingsott.R;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.AllVideoAdapter;
import app.utils.AdLoader;
import app.utils.ApiConfig;

public class AllMovieVideoActivity extends AppCompatActivity {
    public AllVideoAdapter adapter;
    public EditText searchEditText;
    public RecyclerView recyclerView;
    public LinearLayout searchLayout;
    public TextView errorText;
    public AllMovieVideoActivity self;
    public TextView titleText;

    /**
     * A raw AsyncTask with no parameters or result. Its only state is the two lists, filled in
     * doInBackground and read in onPostExecute.
     */
    public final class AllMovieLoadTask extends AsyncTask {
        public ArrayList<AllVideoYellowModel> videos = new ArrayList<>();
        public ArrayList<AllVideoYellowModel> watchList;
        public AllMovieVideoActivity activity = AllMovieVideoActivity.this;

        /**
         * Shuffles the list, so the grid order differs on each load. An empty list shows the error
         * text instead, including one left empty by a parse error.
         */
        public final void onPostExecute(Object result) {
            super.onPostExecute((String) result);
            Collections.shuffle(this.videos);
            AllMovieVideoActivity.this.adapter = new AllVideoAdapter(AllMovieVideoActivity.this.self, this.videos, new AllMovieClickListener(this));
            AllMovieVideoActivity.this.recyclerView.setAdapter(AllMovieVideoActivity.this.adapter);
            AdLoader.hideLoading();
            if (this.videos.size() > 0) {
                AllMovieVideoActivity.this.errorText.setVisibility(View.GONE);
            } else {
                AllMovieVideoActivity.this.errorText.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Shows the loading indicator, which onPostExecute hides once the list is built.
         */
        public final void onPreExecute() {
            super.onPreExecute();
            AdLoader.getInstance().showLoading(AllMovieVideoActivity.this.self);
        }

        public final Object doInBackground(Object[] params) {
            try {
                // The watchlist is stored as a Gson JSON string under "arrayData" in the
                // "watchlist" preferences. With no saved value the parse gives null, which is
                // replaced by an empty list below.
                this.watchList = (ArrayList) new Gson().fromJson(AllMovieVideoActivity.this.getSharedPreferences("watchlist", Context.MODE_PRIVATE).getString("arrayData", null), new AllVideoListToken().getType());
                if (this.watchList == null) {
                    this.watchList = new ArrayList<>();
                }
                // A JSONException at any entry ends the loop. Entries parsed before it stay in the
                // list and are still shown.
                JSONArray jsonArray = new JSONArray(ApiConfig.getInstance().readJsonAsset(AllMovieVideoActivity.this.getIntent().getStringExtra("filename"), AllMovieVideoActivity.this.self));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    AllVideoYellowModel allVideoYellowModel = (AllVideoYellowModel) new Gson().fromJson(jsonObject.toString(), AllVideoYellowModel.class);
                    // An entry without "image" keeps the pot_image read above, null if it has none.
                    allVideoYellowModel.setPot_image(jsonObject.optString("image", allVideoYellowModel.getPot_image()));
                    // Mark videos that are already in the saved watchlist
                    int i2 = 0;
                    while (true) {
                        if (i2 >= this.watchList.size()) {
                            break;
                        } else if (this.watchList.get(i2).getVideo().equalsIgnoreCase(allVideoYellowModel.getVideo())) {
                            allVideoYellowModel.setWatchList(true);
                            break;
                        } else {
                            i2++;
                        }
                    }
                    this.videos.add(allVideoYellowModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * With the search bar open, back only clears the query, hides the keyboard and closes the bar.
     * A second press leaves the activity.
     */
    public final void onBackPressed() {
        if (this.searchLayout.getVisibility() == View.VISIBLE) {
            // setText fires the TextWatcher, so the adapter is filtered again with an empty query.
            this.searchEditText.setText("");
            ((InputMethodManager) this.self.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.self.getWindow().getDecorView().getRootView().getWindowToken(), 0);
            this.searchLayout.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    public AllMovieVideoActivity() {
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_category_video);
        this.self = this;
        if (AdLoader.getInstance().isVpnConnected()) {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setMessage("Please turn off vpn");
            builder.setCancelable(false);
            builder.show();
        }
        ImageView searchButton = (ImageView) findViewById(R.id.ivSearch);
        ImageView closeButton = (ImageView) findViewById(R.id.ivClose);
        this.searchLayout = findViewById(R.id.llSearchView);
        this.searchEditText = findViewById(R.id.edSearch);
        this.errorText = (TextView) findViewById(R.id.tvError);
        this.titleText = (TextView) findViewById(R.id.tvTitle);
        this.recyclerView = findViewById(R.id.rvCategory);
        // With no item animator, changes from filtering are redrawn without animation.
        this.recyclerView.setItemAnimator(null);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps items in place rather than moving them to fill gaps between
        // columns.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        this.recyclerView.setLayoutManager(staggeredGridLayoutManager);
        this.titleText.setText(getIntent().getStringExtra("title"));
        searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AllMovieVideoActivity.this.searchEditText.setText("");
                AllMovieVideoActivity.this.searchEditText.requestFocus();
                ((InputMethodManager) AllMovieVideoActivity.this.self.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(AllMovieVideoActivity.this.self.getWindow().getDecorView().getRootView().getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                AllMovieVideoActivity.this.searchLayout.setVisibility(View.VISIBLE);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Clearing the query first filters again with an empty string, then the keyboard
                // and the bar are hidden.
                AllMovieVideoActivity.this.searchEditText.setText("");
                ((InputMethodManager) AllMovieVideoActivity.this.self.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(AllMovieVideoActivity.this.self.getWindow().getDecorView().getRootView().getWindowToken(), 0);
                AllMovieVideoActivity.this.searchLayout.setVisibility(View.GONE);
            }
        });
        this.searchEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // The query is trimmed, so leading or trailing spaces do not change the result. A
            // false return from the adapter's filter shows the error text, and true hides it.
            public void afterTextChanged(Editable editable) {
                if (AllMovieVideoActivity.this.adapter != null) {
                    if (!AllMovieVideoActivity.this.adapter.filter(AllMovieVideoActivity.this.searchEditText.getText().toString().trim())) {
                        AllMovieVideoActivity.this.errorText.setVisibility(View.VISIBLE);
                    } else {
                        AllMovieVideoActivity.this.errorText.setVisibility(View.GONE);
                    }
                }
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AllMovieVideoActivity.this.onBackPressed();
            }
        });
        // Started last, once recyclerView and errorText are assigned, because onPostExecute uses
        // both.
        new AllMovieLoadTask().execute(new String[0]);
    }
}
