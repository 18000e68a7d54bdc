/*
 * Binds videos to thumbnail-only cards, as used in each row of MovieRowAdapter. Each thumbnail is
 * tried with Glide first, and ExtraThumbListener retries a failed URL with Picasso. A tap runs
 * ItemClickListener with type 1: an ad through AdLoader, then PlayAction opens the player with the
 * video's URL.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.meltavo.ModelYellow.AllVideoYellowModel;
import com.yellowwingsott.R;

import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public final class ExtraAdapter extends RecyclerView.Adapter {

    public Activity activity;
    public ArrayList<AllVideoYellowModel> videos;

    /**
     * Must receive an ArrayList because the list is cast to one; the same object is kept, not
     * copied.
     */
    public ExtraAdapter(Activity activity, List<AllVideoYellowModel> videos) {
        this.activity = activity;
        this.videos = (ArrayList<AllVideoYellowModel>) videos;
    }

    @Override
    public final int getItemCount() {
        return this.videos.size();
    }

    @Override
    @SuppressLint("UnsafeOptInUsageError")
    public final void onBindViewHolder(RecyclerView.ViewHolder h, @SuppressLint("RecyclerView") final int i) {
        ExtraHolder holder = (ExtraHolder) h;

        // Because ExtraThumbListener returns false, Glide still shows its error placeholder on
        // failure while the Picasso retry runs.
        try {
            String imageUrl = this.videos.get(i).getPot_image();
            ((RequestBuilder) Glide.with(this.activity.getApplicationContext()).load(imageUrl).skipMemoryCache(false)).apply(((RequestOptions) new RequestOptions().placeholder(R.drawable.ic_place_holder)).error(R.drawable.ic_place_holder)).listener(new ExtraThumbListener(imageUrl, holder)).into(holder.thumb);
            // A fallback load still running for this view's last item would land over this one.
            Picasso.get().cancelRequest(holder.thumb);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The position is fixed at bind time; PlayAction later reads
        // videos.get(position).getVideo() to fill the "url" extra.
        holder.card.setOnClickListener(new ItemClickListener(this, i, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent; RecyclerView assigns default layout params on attach.
        return new ExtraHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_extra, null));
    }

    /**
     * Holds the thumbnail and the clickable card from item_extra.
     */
    public final class ExtraHolder extends RecyclerView.ViewHolder {

        public ImageView thumb;
        public CardView card;

        public ExtraHolder(View view){
            super(view);
            thumb = view.findViewById(R.id.ivThumb);
            card = view.findViewById(R.id.cvVideoClick);
        }
    }

}
