/*
 * Lists the videos of one category, read from the bundled JSON asset named by the "filename"
 * intent extra, in a two-column staggered grid with a search bar. CategoryVideoLoadTask loads the
 * saved watchlist and the asset off the main thread and flags entries already in the watchlist. On
 * the main thread it then shuffles them, builds an AllVideoAdapter with a CategoryClickListener
 * and hides the loading indicator. Search is ignored until that adapter exists. The bar opens from
 * the search icon and closes through its close icon, the back icon or the back key.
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

import app.adapters.AllVideoAdapter;
import app.utils.AdLoader;
import app.utils.ApiConfig;

public class CategoryVideoActivity extends AppCompatActivity {
    public AllVideoAdapter adapter;
    public EditText searchEditText;
    public RecyclerView recyclerView;
    public LinearLayout searchLayout;
    public TextView errorText;
    public CategoryVideoActivity self;
    public TextView titleText;

    /**
     * A raw AsyncTask run with an empty argument array and a null result. Its only state is videos
     * and watchList, written in the background and read afterwards.
     */
    public final class CategoryVideoLoadTask extends AsyncTask {
        public ArrayList<AllVideoYellowModel> videos = new ArrayList<>();
        public ArrayList<AllVideoYellowModel> watchList;
        public CategoryVideoActivity activity = CategoryVideoActivity.this;

        /**
         * Runs on the main thread after doInBackground. The shuffle gives a different order on
         * each visit, and an empty list shows the error text.
         */
        public final void onPostExecute(Object result) {
            super.onPostExecute((String) result);
            Collections.shuffle(this.videos);
            CategoryVideoActivity.this.adapter = new AllVideoAdapter(CategoryVideoActivity.this.self, this.videos, new CategoryClickListener(this));
            CategoryVideoActivity.this.recyclerView.setAdapter(CategoryVideoActivity.this.adapter);
            AdLoader.hideLoading();
            if (this.videos.size() > 0) {
                CategoryVideoActivity.this.errorText.setVisibility(View.GONE);
            } else {
                CategoryVideoActivity.this.errorText.setVisibility(View.VISIBLE);
            }
        }

        public final void onPreExecute() {
            super.onPreExecute();
            AdLoader.getInstance().showLoading(CategoryVideoActivity.this.self);
        }

        public final Object doInBackground(Object[] params) {
            try {
                // Reads the watchlist that Gson saved as JSON under "arrayData" in the "watchlist"
                // preferences. No saved value yields null, which becomes an empty list, so the
                // scan below has nothing to match.
                this.watchList = (ArrayList) new Gson().fromJson(CategoryVideoActivity.this.getSharedPreferences("watchlist", Context.MODE_PRIVATE).getString("arrayData", null), new VideoListToken().getType());
                if (this.watchList == null) {
                    this.watchList = new ArrayList<>();
                }
                // Each entry is built from its JSON object alone, without the "image" override
                // used in the all-videos screen.
                JSONArray jsonArray = new JSONArray(ApiConfig.getInstance().readJsonAsset(CategoryVideoActivity.this.getIntent().getStringExtra("filename"), CategoryVideoActivity.this.self));
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A JSONException on any entry stops the loop but keeps what was parsed before
                    // it, so a partly broken asset shows a partial list.
                    AllVideoYellowModel allVideoYellowModel = (AllVideoYellowModel) new Gson().fromJson(jsonArray.getJSONObject(i).toString(), AllVideoYellowModel.class);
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
     * Back first closes an open search bar, clearing the query and hiding the keyboard. Only when
     * the bar is closed does it leave the activity.
     */
    public final void onBackPressed() {
        if (this.searchLayout.getVisibility() == View.VISIBLE) {
            // setText("") triggers afterTextChanged, which filters the adapter again with an empty
            // query.
            this.searchEditText.setText("");
            ((InputMethodManager) this.self.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.self.getWindow().getDecorView().getRootView().getWindowToken(), 0);
            this.searchLayout.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    public CategoryVideoActivity() {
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
        // With no item animator, the filtered grid is redrawn without change animations.
        this.recyclerView.setItemAnimator(null);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        this.recyclerView.setLayoutManager(staggeredGridLayoutManager);
        this.titleText.setText(getIntent().getStringExtra("title"));
        searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Each time the bar opens it starts from an empty query, with the field focused
                // and the keyboard toggled.
                CategoryVideoActivity.this.searchEditText.setText("");
                CategoryVideoActivity.this.searchEditText.requestFocus();
                ((InputMethodManager) CategoryVideoActivity.this.self.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(CategoryVideoActivity.this.self.getWindow().getDecorView().getRootView().getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                CategoryVideoActivity.this.searchLayout.setVisibility(View.VISIBLE);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Clearing first filters again with an empty query, and then the bar is hidden.
                CategoryVideoActivity.this.searchEditText.setText("");
                ((InputMethodManager) CategoryVideoActivity.this.self.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(CategoryVideoActivity.this.self.getWindow().getDecorView().getRootView().getWindowToken(), 0);
                CategoryVideoActivity.this.searchLayout.setVisibility(View.GONE);
            }
        });
        this.searchEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // Trims the query and passes it to the adapter's filter. A false return shows the
            // error text and true hides it. Before loading ends the adapter is null, so nothing
            // happens.
            public void afterTextChanged(Editable editable) {
                if (CategoryVideoActivity.this.adapter != null) {
                    if (!CategoryVideoActivity.this.adapter.filter(CategoryVideoActivity.this.searchEditText.getText().toString().trim())) {
                        CategoryVideoActivity.this.errorText.setVisibility(View.VISIBLE);
                    } else {
                        CategoryVideoActivity.this.errorText.setVisibility(View.GONE);
                    }
                }
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CategoryVideoActivity.this.onBackPressed();
            }
        });
        // Started at the end of onCreate, once recyclerView and errorText are assigned, because
        // onPostExecute uses both.
        new CategoryVideoLoadTask().execute(new String[0]);
    }
}
