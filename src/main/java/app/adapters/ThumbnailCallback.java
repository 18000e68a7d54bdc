/*
 * Glide listener for episode thumbnails: when Glide fails, it loads the same URL with Picasso into
 * the holder's thumbnail, with the episode placeholder for loading and error.
 */
package app.adapters;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class ThumbnailCallback implements RequestListener<Drawable> {

    public final String imageUrl;
    /**
     * The holder is captured at bind time, so the fallback writes into whichever row that holder
     * shows when the Picasso load finishes.
     */
    public final EpisodeAdapter.EpisodeViewHolder holder;

    public ThumbnailCallback(String imageUrl, EpisodeAdapter.EpisodeViewHolder holder) {
        this.imageUrl = imageUrl;
        this.holder = holder;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide put the loaded resource into the target itself.
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Falls back to Picasso for the same thumbnail.
        try {
            RequestCreator request = Picasso.get().load(this.imageUrl);
            request.priority(Picasso.Priority.HIGH);
            request.placeholder(com.yellowwingsott.R.drawable.ic_place_holder);
            request.error(com.yellowwingsott.R.drawable.ic_place_holder);
            request.into(this.holder.thumbnail, null);
        } catch (Exception e) {
            // Exceptions from setting up the Picasso load are only logged and never passed back to
            // Glide.
            e.printStackTrace();
        }
        // Returning false leaves Glide to apply its own error handling too; the Picasso request
        // started above then updates the thumbnail when it finishes.
        return false;
    }
}
