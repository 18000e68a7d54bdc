/*
 * Shows the saved watch list as a two-column staggered grid, with a search bar that filters it.
 * The list is read as JSON from the "watchlist" shared preferences under "arrayData". This happens
 * in onCreate and again in every onResume, each time into the one watchList instance the adapter
 * holds, so coming back from another screen shows what was saved meanwhile. The search icon, the
 * close icon and back all follow one order: clear the text, which refilters through the adapter,
 * then show or hide the bar and the keyboard. Tapping an item publishes the list to
 * ApiConfig.videos and opens the details screen at that position.
 */
package com.meltavo;

import android.content.Context;
import android.content.Intent;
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

import app.adapters.AllVideoAdapter;
import com.google.gson.Gson;
import com.meltavo.ModelYellow.AllVideoYellowModel;
import com.yellowwingsott.R;

import java.util.ArrayList;

import app.utils.AdLoader;
import app.utils.ApiConfig;

public class WatchListActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public AllVideoAdapter watchAdapter;
    /**
     * Created once and only ever refilled, so the adapter built in onCreate and ApiConfig.videos
     * keep pointing at current contents.
     */
    public ArrayList<AllVideoYellowModel> watchList = new ArrayList<>();
    /**
     * Set to this in onCreate; the listeners use it to reach the input method service and the
     * window token.
     */
    public WatchListActivity hostActivity;
    public EditText searchInput;
    public LinearLayout searchLayout;
    public TextView errorText;
    public TextView titleText;

    /**
     * While the search bar is open, back only closes it. Clearing the text first fires the text
     * watcher, so the adapter filter resets before the bar hides.
     */
    public void onBackPressed() {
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
        setContentView(R.layout.activity_cat);
        this.hostActivity = this;
        // The dialog has no buttons and is not cancelable, so back or an outside touch cannot
        // dismiss it; the rest of setup still runs behind it.
        if (AdLoader.getInstance().isVpnConnected()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(WatchListActivity.this);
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
        this.titleText.setText("Watch List");
        // With no item animator, the notifyDataSetChanged in onResume redraws cells at once,
        // without change animations.
        this.recyclerView.setItemAnimator(null);
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps the layout manager from moving items between the two columns to
        // fill gaps after scrolling.
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        this.recyclerView.setLayoutManager(mLayoutManager);
        OnClickListener onClickListener = new OnClickListener() {
            public void onClick(View v) {
                // Clearing first runs the text watcher with an empty query, so the grid starts
                // unfiltered each time the bar opens.
                WatchListActivity.this.searchInput.setText("");
                // Focus has to be on the input before the keyboard toggles, so that typed keys
                // land in the search field.
                WatchListActivity.this.searchInput.requestFocus();
                ((InputMethodManager) WatchListActivity.this.hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(WatchListActivity.this.hostActivity.getWindow().getDecorView().getRootView().getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                WatchListActivity.this.searchLayout.setVisibility(View.VISIBLE);
            }
        };
        
        OnClickListener onClickListener2 = new OnClickListener() {
            public void onClick(View v) {
                WatchListActivity.this.searchInput.setText("");
                ((InputMethodManager) WatchListActivity.this.hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(WatchListActivity.this.hostActivity.getWindow().getDecorView().getRootView().getWindowToken(), 0);
                WatchListActivity.this.searchLayout.setVisibility(View.GONE);
            }
        };

        ivSearch.setOnClickListener(onClickListener);
        ivClose.setOnClickListener(onClickListener2);

        this.searchInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Skips filtering while the adapter does not exist yet; it is only built further
                // down in onCreate.
                if (WatchListActivity.this.watchAdapter != null) {
                    // The query is trimmed before it goes to the adapter, so "  drama " is passed
                    // as "drama". A false result shows the error text and a true result hides it.
                    if (WatchListActivity.this.watchAdapter.filter(WatchListActivity.this.searchInput.getText().toString().trim())) {
                        WatchListActivity.this.errorText.setVisibility(View.GONE);
                    } else {
                        WatchListActivity.this.errorText.setVisibility(View.VISIBLE);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


        // A missing key gives null, and Gson returns null for null input, so on a first run the
        // check below turns this into an empty list.
        String jsonString = getSharedPreferences("watchlist", Context.MODE_PRIVATE).getString("arrayData", null);
        ArrayList<AllVideoYellowModel> arrayList = (ArrayList) new Gson().fromJson(jsonString, new WatchListTypeToken().getType());
        if (arrayList == null) {
            arrayList = new ArrayList<>();
        }
        this.watchList.addAll(arrayList);
        // Flags every entry read from the watch list preferences with setWatchList(true) before
        // the adapter binds them.
        for (int i = 0; i < this.watchList.size(); i++) {
            this.watchList.get(i).setWatchList(true);
        }

        this.watchAdapter = new AllVideoAdapter(hostActivity, watchList, new AllVideoAdapter.ItemClickCallback() {
            public void onItemClick(int p) {
                // Hands this same list to ApiConfig before the details screen starts, so the extra
                // "position" p indexes into the list stored there.
                ApiConfig.getInstance().videos = watchList;
                startActivity(new Intent(hostActivity, YellowWingsDetailsActivity.class).putExtra("position", p).putExtra("data", watchList.get(p)));
            }
        });
        this.recyclerView.setAdapter(this.watchAdapter);

        findViewById(R.id.ivBack).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Routed through onBackPressed so the back icon also closes an open search bar
                // before leaving.
                WatchListActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Runs right after onCreate and on every return to this screen, rereading the preferences so
     * entries saved or removed elsewhere appear.
     */
    public void onResume() {
        super.onResume();
        String jsonString = getSharedPreferences("watchlist", Context.MODE_PRIVATE).getString("arrayData", null);
        ArrayList<AllVideoYellowModel> arrayList = (ArrayList) new Gson().fromJson(jsonString, new WatchListResumeTypeToken().getType());
        if (arrayList == null) {
            arrayList = new ArrayList<>();
        }
        // clear() and addAll() keep the same list instance that the adapter and
        // ApiConfig.videos hold, so notifyDataSetChanged sees the new contents.
        watchList.clear();
        watchList.addAll(arrayList);
        for (int i = 0; i < watchList.size(); i++) {
            watchList.get(i).setWatchList(true);
        }
        // Here the error text acts as the empty-list message, decided by the list size rather than
        // by the filter result.
        if(watchList.size()>0){
            this.errorText.setVisibility(View.GONE);
        }else{
            this.errorText.setVisibility(View.VISIBLE);
        }
        if (this.watchAdapter != null) {
            this.watchAdapter.notifyDataSetChanged();
        }
    }
}
