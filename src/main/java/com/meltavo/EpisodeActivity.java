/*
 * Shows the shared video catalog from ApiConfig in a two-column staggered grid under a title taken
 * from the launching intent, with a search bar that filters the grid in place. onCreate copies the
 * catalog into videos, flags each entry found in the saved watch list, and hands the list to
 * AllVideoAdapter. Tapping an item writes the list back to ApiConfig and opens the detail screen
 * with that position. Back first closes an open search bar and only then leaves the screen.
 */
package com.meltavo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.adapters.AllVideoAdapter;
import app.utils.AdLoader;
import app.utils.ApiConfig;

import com.google.gson.Gson;
import com.meltavo.ModelYellow.AllVideoYellowModel;
import com.yellowwingsott.R;

import java.util.ArrayList;

public class EpisodeActivity extends AppCompatActivity {

    public EpisodeActivity activity;
    public RecyclerView videoList;
    public AllVideoAdapter adapter;
    public EditText searchInput;
    public LinearLayout searchLayout;
    public TextView errorText, titleText;
    public ArrayList<AllVideoYellowModel> videos = new ArrayList<>();
    /**
     * Decoded from preferences in onCreate; a missing entry is replaced by an empty list, so it is
     * non-null from then on.
     */
    public ArrayList<AllVideoYellowModel> watchList;

    @Override
    public final void onBackPressed() {
        // While the search bar is open, back clears the query, hides the keyboard and collapses
        // the bar instead of leaving; clearing the text runs the TextWatcher, which filters the
        // grid with an empty query again.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchInput.setText("");
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getRootView().getWindowToken(), 0);
            searchLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cat);
        activity = this;

        // A notice with no buttons that cannot be cancelled; onCreate does not return here, so the
        // screen is still built behind it.
        if (AdLoader.getInstance().isVpnConnected()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Please turn off vpn");
            builder.setCancelable(false);
            AlertDialog alert = builder.create();
            alert.show();
        }

        ImageView searchIcon = findViewById(R.id.ivSearch), closeIcon = findViewById(R.id.ivClose);
        searchLayout = findViewById(R.id.llSearchView);
        searchInput = findViewById(R.id.edSearch);
        errorText = findViewById(R.id.tvError);
        titleText = findViewById(R.id.tvTitle);
        videoList = findViewById(R.id.rvCategory);
        // Removes RecyclerView's default add, remove and change animations.
        videoList.setItemAnimator(null);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the staggered grid from shifting items between columns to close
        // gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        videoList.setLayoutManager(layoutManager);
        // With no "title" extra this is null and the title shows empty.
        titleText.setText(getIntent().getStringExtra("title"));
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing before showing the bar resets any earlier filter, because the
                // TextWatcher reruns the filter on the empty query.
                searchInput.setText("");
                searchInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInputFromWindow(activity.getWindow().getDecorView().getRootView().getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                searchLayout.setVisibility(View.VISIBLE);
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getRootView().getWindowToken(), 0);
                searchLayout.setVisibility(View.GONE);
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // The adapter is null until near the end of onCreate, so earlier text changes are
                // ignored. The query is trimmed, so "  cat " filters as "cat"; filter returning
                // true hides errorText and false shows it.
                if (adapter != null)
                    if (adapter.filter(searchInput.getText().toString().trim()))
                        errorText.setVisibility(View.GONE);
                    else errorText.setVisibility(View.VISIBLE);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // The watch list is kept as a JSON array string under "arrayData" in the private
        // "watchlist" preferences file.
        SharedPreferences sharedPreferences = getSharedPreferences("watchlist", MODE_PRIVATE);
        String arrayData = sharedPreferences.getString("arrayData", null);
        // WatchListTypeToken keeps the element type for Gson; when nothing is saved the string is
        // null and fromJson returns null, handled on the next line.
        watchList = new Gson().fromJson(arrayData, new WatchListTypeToken().getType());
        if (watchList == null) watchList = new ArrayList<>();

        // addAll copies references, so setWatchList below flags the same model objects that
        // ApiConfig holds.
        videos.addAll(ApiConfig.getInstance().videos);
        // Each catalog entry is compared with the watch-list entries by video URL, ignoring case;
        // the first match sets the flag and break skips the rest. With 40 videos and 5 saved
        // entries that is at most 200 comparisons. Entries with no match keep whatever flag they
        // already had.
        for (int i = 0; i < videos.size(); i++) {
            for (int k = 0; k < watchList.size(); k++) {
                if (watchList.get(k).getVideo().equalsIgnoreCase(videos.get(i).getVideo())) {
                    videos.get(i).setWatchList(true);
                    break;
                }
            }
        }

        adapter = new AllVideoAdapter(activity, videos, new AllVideoAdapter.ItemClickCallback() {
            @Override
            public void onItemClick(int p) {
                // The list is put back on ApiConfig before launch, and the position p plus the
                // tapped model go along as extras.
                ApiConfig.getInstance().videos = videos;
                startActivity(new Intent(activity, YellowWingsDetailsActivity.class).putExtra("position", p).putExtra("data", videos.get(p)));
            }
        });
        videoList.setAdapter(adapter);

        // Routes the toolbar back arrow through onBackPressed so it also closes an open search bar
        // first.
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
