/*
 * Handles a tap on a video in a category list. It stores the category task's video list in the
 * ApiConfig singleton before starting YellowWingsDetailsActivity with extras "data" (the item at
 * p) and "position" (p).
 */
package com.meltavo;

import android.content.Intent;

import app.adapters.AllVideoAdapter;
import app.utils.ApiConfig;

public final class CategoryClickListener implements AllVideoAdapter.ItemClickCallback {
    public final CategoryVideoActivity.CategoryVideoLoadTask activityHolder;
    public CategoryClickListener(CategoryVideoActivity.CategoryVideoLoadTask activityHolder){
        this.activityHolder = activityHolder;
    }
    @Override
    public final void onItemClick(int p) {
        ApiConfig.getInstance().videos = activityHolder.videos;
        activityHolder.activity.startActivity(new Intent(activityHolder.activity.self, YellowWingsDetailsActivity.class).putExtra("data",activityHolder.videos.get(p)).putExtra("position",p));
    }
}
