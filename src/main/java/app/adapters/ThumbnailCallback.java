package app.adapters;

import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Takes the drawable type for an episode thumbnail request and keeps the URL and view holder, so
 * the same image can be loaded again through Picasso.
 */
public final class ThumbnailCallback implements y2.f_2<Drawable> {

    public final String imageUrl;
    public final EpisodeAdapter.EpisodeViewHolder holder;

    public ThumbnailCallback(String imageUrl, EpisodeAdapter.EpisodeViewHolder holder) {
        this.imageUrl = imageUrl;
        this.holder = holder;
    }

    @Override
    public void a(Object resource) {
        Drawable drawable = (Drawable) resource;
    }

    /**
     * Any exception from Picasso is printed and not rethrown. The ic_place_holder drawable shows
     * while loading and again if the load fails.
     */
    @Override
    public void b() {
        // Falls back to Picasso for the same thumbnail.
        try {
            RequestCreator request = Picasso.get().load(this.imageUrl);
            request.priority(Picasso.Priority.HIGH);
            request.placeholder(com.yellowwingsott.R.drawable.ic_place_holder);
            request.error(com.yellowwingsott.R.drawable.ic_place_holder);
            request.into(this.holder.thumbnail, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
