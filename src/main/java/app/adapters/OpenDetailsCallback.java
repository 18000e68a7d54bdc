/*
 * Ad callback for a banner tap: it publishes the whole banner list through the ApiConfig
 * singleton, then opens YellowWingsDetailsActivity with the tapped position and that item as
 * extras.
 */
package app.adapters;

import android.content.Intent;

import com.meltavo.YellowWingsDetailsActivity;

import app.utils.AdLoader;
import app.utils.ApiConfig;

public final class OpenDetailsCallback implements AdLoader.AdCallback {
    public final VideoBannerAdapter adapter;
    public final int position;

    public OpenDetailsCallback(VideoBannerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onAdLoaded() {
        ApiConfig.getInstance().videos = this.adapter.videos;
        // The item goes in as a "data" extra, so the model type must be Serializable or Parcelable
        // for putExtra to accept it.
        this.adapter.activity.startActivity(new Intent(this.adapter.activity, YellowWingsDetailsActivity.class).putExtra("position", this.position).putExtra("data", this.adapter.videos.get(this.position)));
    }
}
