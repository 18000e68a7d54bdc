/*
 * Click listener for an episode row that asks the AdLoader singleton to show an ad, handing it an
 * EpisodeOpenCallback for the same adapter and position.
 */
package app.adapters;

import android.view.View;

import app.utils.AdLoader;

public final class EpisodeClickListener implements View.OnClickListener {
    public final EpisodeAdapter adapter;
    public final int position;

    public EpisodeClickListener(EpisodeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        AdLoader.getInstance().showAd(adapter.activity, new EpisodeOpenCallback(adapter, position));
    }
}
