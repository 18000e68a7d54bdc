package app.adapters;

import android.graphics.drawable.Drawable;

import app.image.ImageLoader;
import app.image.ImageRequest;

import com.yellowwingsott.R;

import imageload.LoadListener;

/**
 * Fallback for a thumbnail that Glide failed to load. The request is retried with the other image
 * loader into the same holder.
 */
public final class ExtraThumbListener implements LoadListener<Drawable> {

    public final String url;
    public final ExtraAdapter.ExtraHolder holder;

    public ExtraThumbListener(String url, ExtraAdapter.ExtraHolder holder) {
        this.url = url;
        this.holder = holder;
    }

    @Override
    public final void onResourceReady(Object o) {
        Drawable drawable = (Drawable) o;

    }

    @Override
    public final void onLoadFailed() {
        // Retry the thumbnail with the fallback image loader.
        try {
            ImageRequest request = ImageLoader.get().load(url);
            request.priority(ImageLoader.Priority.HIGH);
            // The placeholder doubles as the error image, so a second failure still shows
            // something.
            request.placeholder(R.drawable.ic_place_holder);
            request.error(R.drawable.ic_place_holder);
            request.into(holder.thumb, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
