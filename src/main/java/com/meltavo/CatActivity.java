/*
 * Shows the categories held in ApiConfig.categories in a two-column grid and filters them by name
 * as the user types. Unlike the video screens, the list is ready in onCreate. The search box
 * filters it inline by rebuilding the adapter's categories list from its items list and refreshing
 * the grid. Search opens from the search icon and closes through the close icon, the back icon or
 * the back key, and each of these clears the query.
 */
package com.meltavo;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.meltavo.ModelYellow.CategoryYellowModel;
import com.yellowwingsott.R;

import java.util.Locale;

import app.adapters.CategoryAdapter;
import app.utils.AdLoader;
import app.utils.ApiConfig;

public class CatActivity extends AppCompatActivity {
    public CategoryAdapter adapter;
    public EditText searchEditText;
    public RecyclerView recyclerView;
    public LinearLayout searchLayout;
    public TextView errorText;
    public CatActivity self;
    public TextView titleText;

    /**
     * With the search bar open, back clears the query, which refills every category through the
     * TextWatcher. It then hides the keyboard and the bar.
     */
    public final void onBackPressed() {
        if (this.searchLayout.getVisibility() == View.VISIBLE) {
            this.searchEditText.setText("");
            ((InputMethodManager) this.self.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.self.getWindow().getDecorView().getRootView().getWindowToken(), 0);
            this.searchLayout.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    public CatActivity() {
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_cat);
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
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The title is fixed here, while the video screens take theirs from the intent.
        this.titleText.setText("Category");
        // Opens the search bar with an empty query and toggles the keyboard for the focused field.
        searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CatActivity.this.searchEditText.setText("");
                CatActivity.this.searchEditText.requestFocus();
                ((InputMethodManager) CatActivity.this.self.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(CatActivity.this.self.getWindow().getDecorView().getRootView().getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                CatActivity.this.searchLayout.setVisibility(View.VISIBLE);
            }
        });
        // Clearing the text here also filters again with an empty query, so the full list is back
        // when the bar closes.
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CatActivity.this.searchEditText.setText("");
                ((InputMethodManager) CatActivity.this.self.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(CatActivity.this.self.getWindow().getDecorView().getRootView().getWindowToken(), 0);
                CatActivity.this.searchLayout.setVisibility(View.GONE);
            }
        });
        this.searchEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // Skips all work while adapter is still null; it is set near the end of onCreate.
            public void afterTextChanged(Editable editable) {
                CategoryAdapter categoryAdapter = CatActivity.this.adapter;
                if (categoryAdapter != null) {
                    // Filter the full category list by name
                    String query = CatActivity.this.searchEditText.getText().toString().trim().toLowerCase(Locale.getDefault());
                    // categories is emptied and rebuilt from items, so the two must be
                    // separate lists or the source would be wiped too.
                    categoryAdapter.categories.clear();
                    // An empty or all-space query restores every item. Otherwise a name matches if
                    // it contains the query, ignoring case, so "act" keeps "Action" and "Contact"
                    // but drops "Drama".
                    if (query.length() == 0) {
                        categoryAdapter.categories.addAll(categoryAdapter.items);
                    } else {
                        for (CategoryYellowModel model : categoryAdapter.items) {
                            if (model.getName().toLowerCase().contains(query)) {
                                categoryAdapter.categories.add(model);
                            }
                        }
                    }
                    categoryAdapter.notifyDataSetChanged();
                    // The error text shows only when no category matched.
                    if (categoryAdapter.categories.size() > 0) {
                        CatActivity.this.errorText.setVisibility(View.GONE);
                    } else {
                        CatActivity.this.errorText.setVisibility(View.VISIBLE);
                    }
                }
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        // Built from the shared ApiConfig.categories list after the watcher is attached, and the
        // watcher does nothing until this line.
        this.adapter = new CategoryAdapter(this.self, ApiConfig.categories);
        this.recyclerView.setAdapter(this.adapter);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CatActivity.this.onBackPressed();
            }
        });
    }
}
