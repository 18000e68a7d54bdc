/*
 * Handles a category tap by asking AdLoader to show an ad; when AdLoader reports back through
 * onAdLoaded, it opens CategoryVideoActivity for the tapped category.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import app.utils.AdLoader;

import com.meltavo.CategoryVideoActivity;

public final class CategoryClickListener implements View.OnClickListener {

    public final CategoryAdapter adapter;
    public final int position;

    public CategoryClickListener(CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        AdLoader.getInstance().showAd(adapter.activity, new CategoryClickListener.AdCallbackImpl());
    }

    private final class AdCallbackImpl implements AdLoader.AdCallback {

        @Override
        public final void onAdLoaded() {
            // The category is read from the adapter's list when the callback runs, so position
            // must still be valid at that moment; its name and file name become the "title" and
            // "filename" extras.
            adapter.activity
                    .startActivity(
                            new Intent(adapter.activity, CategoryVideoActivity.class)
                            .putExtra("title", adapter.categories.get(position).getName())
                            .putExtra("filename", adapter.categories.get(position).getFile_name()));
        }
    }
}
