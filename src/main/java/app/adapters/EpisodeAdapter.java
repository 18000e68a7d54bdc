/*
 * Feeds a RecyclerView of episode rows from the episodes list. Each row is inflated from
 * item_video_all, its four views are looked up once in EpisodeViewHolder, and onBindViewHolder
 * fills the name, thumbnail and VIP badge for a position. Thumbnails load through Picasso for two
 * hosts and otherwise through Glide, whose failure handler ThumbnailCallback retries the same URL
 * with Picasso. A tap on a row's card goes to EpisodeClickListener with the position bound here,
 * and the badge's visibility is read from shared preferences on every bind.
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
import com.meltavo.ModelYellow.EpisodeYellowModel;
import com.yellowwingsott.R;

import java.util.ArrayList;

public final class EpisodeAdapter extends RecyclerView.Adapter {
    /**
     * A separate list filled with the same items at construction; adding to or removing from
     * episodes afterwards doesn't change it.
     */
    public ArrayList<EpisodeYellowModel> allEpisodes = new ArrayList<>();
    public Activity activity;
    public EpisodeListener listener;
    /**
     * The list that positions index and getItemCount counts; the adapter keeps the caller's list
     * object, not a copy.
     */
    public ArrayList<EpisodeYellowModel> episodes;

    public EpisodeAdapter(Activity activity, ArrayList<EpisodeYellowModel> models,
                          EpisodeListener listener) {
        this.activity = activity;
        this.episodes = models;
        this.listener = listener;
        this.allEpisodes.addAll(this.episodes);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.gc();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_all, null);
        return new EpisodeViewHolder(view);
    }

    @Override
    @SuppressLint({"UnsafeOptInUsageError", "RecyclerView"})
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EpisodeViewHolder episodeViewHolder = (EpisodeViewHolder) holder;
        // Setting the name on every bind overwrites whatever a recycled holder showed before.
        episodeViewHolder.nameText.setText(this.episodes.get(position).getName());
        try {
            // A null URL goes to Glide, which shows the placeholder. Both hosts are matched as
            // substrings anywhere in the URL.
            String url = this.episodes.get(position).getPot_image();
            // Images from these hosts go through Picasso, all others through Glide.
            if (url != null && (url.contains("https://hotshots.vip") || url.contains("https://www.moodx.vip"))) {
                try {
                    RequestCreator request = Picasso.get().load(url);
                    request.priority(Picasso.Priority.HIGH);
                    request.placeholder(R.drawable.ic_place_holder);
                    request.error(R.drawable.ic_place_holder);
                    request.into(episodeViewHolder.thumbnail, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this.activity.getApplicationContext()).load(url).skipMemoryCache(false))
                        .apply(((com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ic_place_holder)).error(R.drawable.ic_place_holder))
                        .listener(new ThumbnailCallback(url, episodeViewHolder)).into(episodeViewHolder.thumbnail);
                // A fallback load still running for this view's last item would land over this one.
                Picasso.get().cancelRequest(episodeViewHolder.thumbnail);
            }
        } catch (Exception e2) {
            // Any exception from either loader is only logged, so the badge and click listener
            // below are still set for this row.
            e2.printStackTrace();
        }
        // The prefs file is read on each bind, so a change to ISVIP shows on rows as they are
        // rebound; a missing key counts as not VIP and shows the badge.
        SharedPreferences sharedPref = this.activity.getSharedPreferences("OnlineAd", Activity.MODE_PRIVATE);
        if (sharedPref.getBoolean("ISVIP", false)) {
            episodeViewHolder.vipBadge.setVisibility(View.GONE);
        } else {
            episodeViewHolder.vipBadge.setVisibility(View.VISIBLE);
        }
        // The listener captures the position at bind time; if items move without a rebind, a tap
        // still refers to the old index.
        episodeViewHolder.clickArea.setOnClickListener(new EpisodeClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return this.episodes.size();
    }

    /**
     * Declares no methods; EpisodeOpenCallback casts the listener it finds here to WebshowCallback
     * before using it.
     */
    public interface EpisodeListener {
    }

    /**
     * Caches the row's views so that binds don't repeat findViewById; the IDs belong to
     * item_video_all.
     */
    public final class EpisodeViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public ImageView vipBadge;
        public CardView clickArea;
        public TextView nameText;

        public EpisodeViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.ivThumb);
            this.vipBadge = (ImageView) itemView.findViewById(R.id.ivVVIP);
            this.clickArea = (CardView) itemView.findViewById(R.id.cvVideoClick);
            this.nameText = (TextView) itemView.findViewById(R.id.tvName);
        }
    }
}
