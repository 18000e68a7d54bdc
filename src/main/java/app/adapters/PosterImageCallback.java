/*
 * Glide listener for banner images: when Glide fails, it loads the same URL with Picasso into the
 * given ImageView, using the yellow placeholder for both loading and error.
 */
package app.adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class PosterImageCallback implements RequestListener<Drawable> {

    public final String imageUrl;
    public final ImageView imageView;

    public PosterImageCallback(String imageUrl, ImageView imageView) {
        this.imageUrl = imageUrl;
        this.imageView = imageView;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Falls back to Picasso for the same image.
        try {
            RequestCreator request = Picasso.get().load(this.imageUrl);
            request.priority(Picasso.Priority.HIGH);
            request.placeholder(com.yellowwingsott.R.drawable.ic_yellow_placeholder);
            request.error(com.yellowwingsott.R.drawable.ic_yellow_placeholder);
            request.into(this.imageView, null);
        } catch (Exception e) {
            // Exceptions from setting up the Picasso load are only logged and never passed back to
            // Glide.
            e.printStackTrace();
        }
        // Returning false leaves Glide to apply its own error handling too; the Picasso request
        // started above then updates the view when it finishes.
        return false;
    }
}
