/*
 * Binds videos to horizontal cards with a title, a bookmark icon, a thumbnail, an optional rank
 * number and a VIP badge. Thumbnails load through Glide, except for one host that goes straight to
 * Picasso; HoriThumbListener retries failed Glide loads with Picasso. The showNumbers flag, fixed
 * at construction, sets both the card's look here and the tap's destination in PlayAction (type
 * 2): true opens the player, false opens the details screen with the list shared through
 * ApiConfig.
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

public final class VideoHoriAdapter extends RecyclerView.Adapter {

    public Activity activity;
    /**
     * Kept by reference; PlayAction reads from it and may share this same object through
     * ApiConfig.
     */
    public ArrayList<AllVideoYellowModel> videos;
    /**
     * When true, both the rank number and the VIP badge are hidden; when false, the rank is shown
     * and ISVIP decides the badge.
     */
    public boolean showNumbers = false;

    public VideoHoriAdapter(Activity activity, ArrayList<AllVideoYellowModel> videos, boolean showNumbers) {
        this.activity = activity;
        this.videos = videos;
        this.showNumbers = showNumbers;
    }

    @Override
    public final int getItemCount() {
        return this.videos.size();
    }

    @Override
    @SuppressLint("UnsafeOptInUsageError")
    public final void onBindViewHolder(RecyclerView.ViewHolder h, @SuppressLint("RecyclerView") int position) {
        // The cast assumes every holder comes from this adapter's onCreateViewHolder.
        VideoHoriHolder videoHoriHolder = (VideoHoriHolder) h;
        videoHoriHolder.title.setText(videos.get(position).getName());
        // The bookmark is set in both branches, so a recycled card never keeps the previous item's
        // state.
        if (videos.get(position).isWatchList()) {
            videoHoriHolder.bookmark.setVisibility(View.VISIBLE);
        } else {
            videoHoriHolder.bookmark.setVisibility(View.GONE);
        }
        try {
            String imageUrl = videos.get(position).getPot_image();
            // Images from this host go through the fallback image loader instead of Glide.
            if (imageUrl != null && imageUrl.contains("https://hotshots.vip")) {
                try {
                    RequestCreator request = Picasso.get().load(imageUrl);
                    request.priority(Picasso.Priority.HIGH);
                    request.placeholder(R.drawable.ic_place_holder);
                    request.error(R.drawable.ic_place_holder);
                    request.into(videoHoriHolder.thumb, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ((RequestBuilder) Glide.with(this.activity.getApplicationContext()).load(imageUrl).skipMemoryCache(false)).apply(((RequestOptions) new RequestOptions().placeholder(R.drawable.ic_place_holder)).error(R.drawable.ic_place_holder)).listener(new HoriThumbListener(imageUrl, videoHoriHolder)).into(videoHoriHolder.thumb);
                // A fallback load still running for this view's last item would land over this one.
                Picasso.get().cancelRequest(videoHoriHolder.thumb);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Read on each bind, but only consulted when showNumbers is false.
        SharedPreferences prefs = activity.getSharedPreferences("OnlineAd", Activity.MODE_PRIVATE);

        videoHoriHolder.vipBadge.setVisibility(View.GONE);

        if (this.showNumbers) {
            videoHoriHolder.vipBadge.setVisibility(View.GONE);
            videoHoriHolder.number.setVisibility(View.GONE);
        } else {
            videoHoriHolder.number.setVisibility(View.VISIBLE);
            TextView textView = videoHoriHolder.number;
            StringBuilder sb = new StringBuilder();
            sb.append("");
            // The rank is position plus one, so the first card shows "1" and the tenth shows "10";
            // it follows list order, not any field of the model.
            sb.append(position + 1);
            textView.setText(sb.toString());
            if (prefs.getBoolean("ISVIP", false)) {
                videoHoriHolder.vipBadge.setVisibility(View.GONE);
            } else {
                videoHoriHolder.vipBadge.setVisibility(View.VISIBLE);
            }
        }
        // Type 2 sends the tap to PlayAction's VideoHoriAdapter branch after the ad step.
        videoHoriHolder.card.setOnClickListener(new ItemClickListener(this, position, 2));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent; RecyclerView gives the view default layout params.
        return new VideoHoriHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_hori, null));
    }

    /**
     * The views are found once per inflated card and reused across binds.
     */
    public final class VideoHoriHolder extends RecyclerView.ViewHolder {

        public ImageView thumb;
        public ImageView vipBadge;
        public TextView title;
        public TextView number;
        public CardView card;
        public ImageView bookmark;

        public VideoHoriHolder(View view) {
            super(view);

            this.thumb = view.findViewById(R.id.ivThumb);
            this.vipBadge = view.findViewById(R.id.ivVVIP);
            this.title = view.findViewById(R.id.tvName);
            this.card = view.findViewById(R.id.cvVideoClick);
            this.number = view.findViewById(R.id.tvNumber);
            this.bookmark = (ImageView) view.findViewById(R.id.ivBook);
        }
    }

}
