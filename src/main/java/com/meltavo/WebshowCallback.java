/*
 * Stores the LoadEpisodesTask it is built with in a public final field, as an
 * EpisodeAdapter.EpisodeListener.
 */
package com.meltavo;

import app.adapters.EpisodeAdapter;

public final class WebshowCallback implements EpisodeAdapter.EpisodeListener {
    public final WebshowActivity.LoadEpisodesTask holder;
    public WebshowCallback(WebshowActivity.LoadEpisodesTask holder){
        this.holder = holder;
    }
}
