/*
 * Binds a list of video models to cards showing a title, a bookmark icon, a VIP badge and a
 * thumbnail, and narrows that list with a name search. Thumbnails load through Glide, except for
 * two hosts that go straight to Picasso; when a Glide load fails, ThumbLoadListener retries the
 * same URL with Picasso. A tap goes through ItemClickListener with type 0, which asks AdLoader to
 * show an ad and hands it a PlayAction; PlayAction then passes the tapped position to the
 * ItemClickCallback. The displayed list and the full snapshot taken in the constructor are both
 * used by filter, which rebuilds the first from the second.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.meltavo.ModelYellow.AllVideoYellowModel;
import com.yellowwingsott.R;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class AllVideoAdapter extends RecyclerView.Adapter
{
    /**
     * Gets the tapped position from PlayAction once AdLoader calls back; may be null, in which
     * case PlayAction skips the call.
     */
    public ItemClickCallback listener;
    public Activity activity;
    /**
     * The displayed list is the caller's own list object, so filter clears and refills the very
     * list the caller passed in.
     */
    public ArrayList<AllVideoYellowModel> videos;
    /**
     * Snapshot of every video taken at construction; filter always rebuilds videos from it, so
     * changes made to the displayed list after construction are lost on the next filter call.
     */
    public ArrayList<AllVideoYellowModel> allVideos = new ArrayList<>();

    public interface ItemClickCallback
    {
        /**
         * p is an index into videos as it stood at bind time, which may be a filtered subset, not
         * into allVideos.
         */
        void onItemClick(int p);
    }

    public AllVideoAdapter(Activity activity, ArrayList<AllVideoYellowModel> videos, ItemClickCallback listener)
    {
        this.activity = activity;
        this.videos = videos;
        this.listener = listener;
        allVideos.addAll(videos);
    }

    @Override
    public final int getItemCount()
    {
        return videos.size();
    }

    @Override
    @SuppressLint("UnsafeOptInUsageError")
    public final void onBindViewHolder(RecyclerView.ViewHolder h, @SuppressLint("RecyclerView") final int i)
    {
        RequestBuilder imageTypeRequest;
        // The cast assumes every holder comes from this adapter's onCreateViewHolder.
        AllVideoHolder holder = (AllVideoHolder) h;
        holder.title.setText(videos.get(i).getName());
        holder.bookmark.setVisibility(View.GONE);
        if (videos.get(i).isWatchList()) {
            holder.bookmark.setVisibility(View.VISIBLE);
        } else {
            holder.bookmark.setVisibility(View.GONE);
        }
        try {
            // A null image URL goes to Glide, which shows the placeholder in place of the last
            // item's image.
            String imageUrl = videos.get(i).getPot_image();


            // Images from these hosts go through the fallback image loader instead of Glide.
            if (imageUrl != null && (imageUrl.contains("https://hotshots.vip") || imageUrl.contains("https://www.moodx.vip"))) {
                try {
                    RequestCreator request = Picasso.get().load(imageUrl);
                    request.priority(Picasso.Priority.HIGH);
                    request.placeholder(R.drawable.ic_place_holder);
                    request.error(R.drawable.ic_place_holder);
                    request.into(holder.thumb, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Glide is bound to the application context, so the request follows the app's
                // lifecycle rather than the activity's.
                RequestBuilder thumbnailRequest = Glide.with(activity.getApplicationContext()).load(imageUrl);
                imageTypeRequest = (RequestBuilder)
                        thumbnailRequest
                                .skipMemoryCache(false);
                // The listener returns false in both outcomes, so Glide still sets the image or
                // the error placeholder itself; on failure it also starts the Picasso retry.
                imageTypeRequest.apply(((RequestOptions)
                        new RequestOptions()
                        .placeholder(R.drawable.ic_place_holder))
                        .error(R.drawable.ic_place_holder))
                        .listener(new ThumbLoadListener(imageUrl, holder)).into(holder.thumb);
                // A fallback load still running for this view's last item would land over this one.
                Picasso.get().cancelRequest(holder.thumb);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // The VIP badge is hidden for VIP users and shown for others.
        SharedPreferences prefs = activity.getSharedPreferences("OnlineAd", Activity.MODE_PRIVATE);
        if (prefs.getBoolean("ISVIP", false)) {
            holder.vipBadge.setVisibility(View.GONE);
        } else {
            holder.vipBadge.setVisibility(View.VISIBLE);
        }
        // The listener captures i at bind time; after filter calls notifyDataSetChanged every
        // visible card is rebound, so the index stays aligned with the current videos list.
        holder.card.setOnClickListener(new ItemClickListener(this, i, 0));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        Runtime.getRuntime().gc();
        // Inflated without a parent; RecyclerView supplies default layout params when it attaches
        // the view.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_all, null);
        return new AllVideoHolder(view);
    }

    /**
     * Holds the views found once per inflated card, so each bind reuses them instead of searching
     * the layout again.
     */
    public final class AllVideoHolder extends RecyclerView.ViewHolder {

        public ImageView thumb;
        public ImageView bookmark;
        public ImageView vipBadge;
        public TextView title;
        public CardView card;

        public AllVideoHolder(View view) {
            super(view);
            this.thumb = view.findViewById(R.id.ivThumb);
            this.vipBadge = view.findViewById(R.id.ivVVIP);
            this.card = view.findViewById(R.id.cvVideoClick);
            this.title = view.findViewById(R.id.tvName);
            this.bookmark = view.findViewById(R.id.ivBook);
        }
    }

    /**
     * Case-insensitive substring search on names that lowercases both sides with the default
     * locale. An empty query restores every video; otherwise matches are kept in their original
     * order. Example: the query "Ab" becomes "ab", so "Cabin" ("cabin") matches and "Bay" does
     * not. Returns whether any item remains shown.
     */
    public final boolean filter(String newText) {
        String charText = newText.toLowerCase(Locale.getDefault());
        // Clearing first is safe because allVideos is a separate list, so the source for the
        // rebuild survives.
        this.videos.clear();

        if (charText.length() == 0) {
            this.videos.addAll(this.allVideos);
        } else {
            Iterator<AllVideoYellowModel> it = this.allVideos.iterator();
            while (it.hasNext()) {
                AllVideoYellowModel vd = it.next();
                if (vd.getName().toLowerCase().contains(charText)) {
                    this.videos.add(vd);
                }
            }
        }

        // A full refresh is used because any subset of rows may have changed.
        notifyDataSetChanged();
        return this.videos.size() > 0;
    }

}
