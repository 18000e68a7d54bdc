/*
 * A Glide request listener for VideoHoriAdapter thumbnails: a failed Glide load is retried by
 * Picasso with the same URL into the same holder's thumbnail.
 */
package app.adapters;

import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.yellowwingsott.R;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class HoriThumbListener implements RequestListener<Drawable> {

    /**
     * Kept from bind time so the retry targets the exact URL Glide failed on.
     */
    public final String url;
    /**
     * The holder captured at bind time; the retry writes into its thumb view.
     */
    public final VideoHoriAdapter.VideoHoriHolder holder;

    public HoriThumbListener(String url, VideoHoriAdapter.VideoHoriHolder holder) {
        this.url = url;
        this.holder = holder;
    }

    @Override
    public final boolean onResourceReady(Drawable o, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false leaves it to Glide to set the drawable on the target.
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Retry the thumbnail with the fallback image loader.
        try {
            RequestCreator request = Picasso.get().load(url);
            request.priority(Picasso.Priority.HIGH);
            request.placeholder(R.drawable.ic_place_holder);
            request.error(R.drawable.ic_place_holder);
            request.into(holder.thumb, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false means Glide also applies its error drawable.
        return false;
    }
}
