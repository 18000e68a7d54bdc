package app.adapters;

import android.content.Intent;

import com.meltavo.EpisodeActivity;
import com.meltavo.WebshowCallback;

import app.util.AdLoader;
import app.util.ApiConfig;

/**
 * Opens a web series' episode list, but only if the adapter has a listener.
 */
public final class EpisodeOpenCallback implements AdLoader.Callback {
    public final EpisodeAdapter adapter;
    public final int position;

    public EpisodeOpenCallback(EpisodeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onConfirmed() {
        EpisodeAdapter episodeAdapter = this.adapter;
        int position = this.position;
        EpisodeAdapter.EpisodeListener episodeListener = episodeAdapter.listener;
        if (episodeListener != null) {
            // Assumes the listener is a WebshowCallback. Any other type throws ClassCastException.
            WebshowCallback webshowCallback = (WebshowCallback) episodeListener;
            // The position indexes the holder's webseriesList, not this adapter's episodes. The
            // series' episodes go through ApiConfig and the name goes in as "title".
            ApiConfig.getInstance().videoList = webshowCallback.holder.webseriesList.get(position).getWebseriesArray();
            webshowCallback.holder.outer.startActivity(new Intent(webshowCallback.holder.outer.activity, EpisodeActivity.class).putExtra("title", webshowCallback.holder.webseriesList.get(position).getName()));
        }
    }
}
