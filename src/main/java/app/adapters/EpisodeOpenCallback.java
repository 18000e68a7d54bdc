package app.adapters;

import android.content.Intent;

import com.meltavo.EpisodeActivity;
import com.meltavo.WebshowCallback;

import app.utils.AdLoader;
import app.utils.ApiConfig;

/**
 * Opens a web series' episode list, but only if the adapter has a listener.
 */
public final class EpisodeOpenCallback implements AdLoader.AdCallback {
    public final EpisodeAdapter adapter;
    public final int position;

    public EpisodeOpenCallback(EpisodeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onAdLoaded() {
        EpisodeAdapter episodeAdapter = this.adapter;
        EpisodeAdapter.EpisodeListener episodeListener = episodeAdapter.listener;
        if (episodeListener != null) {
            // Assumes the listener is a WebshowCallback. Any other type throws ClassCastException.
            WebshowCallback webshowCallback = (WebshowCallback) episodeListener;
            // The position indexes the holder's episodes, the list this adapter shows. The
            // series' episodes go through ApiConfig and the name goes in as "title".
            ApiConfig.getInstance().videos = webshowCallback.holder.episodes.get(position).getWebseriesArray();
            webshowCallback.holder.outer.startActivity(new Intent(webshowCallback.holder.outer.hostActivity, EpisodeActivity.class).putExtra("title", webshowCallback.holder.episodes.get(position).getName()));
        }
    }
}
