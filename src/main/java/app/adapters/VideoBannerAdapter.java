/*
 * Builds the pages of a looping banner pager from a list of videos: createView inflates
 * item_top_banner and bindView fills a page for a list position. A page shows the title, an Add or
 * Remove watchlist control driven by the item's watch-list flag, and a banner image loaded with
 * Picasso for one host and with Glide otherwise, where PosterImageCallback retries failed Glide
 * loads through Picasso. WatchListToggleListener and OpenDetailsCallback both reach the items
 * through this adapter's videos field.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.meltavo.ModelYellow.AllVideoYellowModel;
import com.yellowwingsott.R;

import java.util.ArrayList;

import app.pager.LoopingPagerAdapter;

public final class VideoBannerAdapter extends LoopingPagerAdapter<AllVideoYellowModel> {
    public Activity activity;
    /**
     * The same list object passed to the superclass; the watchlist toggle sets flags on its items
     * in place.
     */
    public ArrayList<AllVideoYellowModel> videos;

    public VideoBannerAdapter(Activity activity, ArrayList<AllVideoYellowModel> videoModels) {
        super(videoModels);
        this.activity = activity;
        this.videos = videoModels;
    }

    @Override
    public final void bindView(View convertView, int listPosition) {
        ImageView ivBanner = (ImageView) convertView.findViewById(R.id.ivBanner);
        ImageView ivWatch = (ImageView) convertView.findViewById(R.id.ivWatch);
        CardView cvBannerClick = (CardView) convertView.findViewById(R.id.cvBannerClick);
        LinearLayout llAdd = (LinearLayout) convertView.findViewById(R.id.llAdd);
        LinearLayout llPlay = (LinearLayout) convertView.findViewById(R.id.llPlay);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
        TextView tvWatch = (TextView) convertView.findViewById(R.id.tvWatch);
        // Label and icon are set in both branches, so a reused page never keeps the other state.
        if (this.videos.get(listPosition).isWatchList()) {
            tvWatch.setText("Remove");
            ivWatch.setImageResource(R.drawable.ic_bookmark_remove);
        } else {
            tvWatch.setText("Add");
            ivWatch.setImageResource(R.drawable.ic_bookmark_add);
        }
        tvTitle.setText(this.videos.get(listPosition).getName());
        try {
            // A null image URL goes to Glide, which shows the placeholder. The host test is a
            // substring match, so the host text anywhere in the URL selects Picasso.
            String url = this.videos.get(listPosition).getPot_image();
            // Images from this host go through Picasso, all others through Glide.
            if (url != null && url.contains("https://hotshots.vip")) {
                try {
                    RequestCreator request = Picasso.get().load(url);
                    request.priority(Picasso.Priority.HIGH);
                    request.placeholder(R.drawable.ic_yellow_placeholder);
                    request.error(R.drawable.ic_yellow_placeholder);
                    request.into(ivBanner, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this.activity.getApplicationContext()).load(url).skipMemoryCache(false))
                        .apply(((com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.ic_yellow_placeholder)).error(R.drawable.ic_yellow_placeholder))
                        .listener(new PosterImageCallback(url, ivBanner)).into(ivBanner);
                // A fallback load still running for this view's last item would land over this one.
                Picasso.get().cancelRequest(ivBanner);
            }
        } catch (Exception e2) {
            // Any exception from either loader is only logged, so the click listeners below are
            // still set for this page.
            e2.printStackTrace();
        }
        // The play area relays its tap to the banner card, so both taps reach the same card
        // listener.
        llPlay.setOnClickListener(new CardClickForwarder(cvBannerClick));
        // The toggle gets this page's text and icon views so it can flip them at once, without
        // waiting for a rebind.
        llAdd.setOnClickListener(new WatchListToggleListener(this, listPosition, tvWatch, ivWatch));
        cvBannerClick.setOnClickListener(new ItemClickListener(this, listPosition, 3));
    }

    @Override
    public final View createView() {
        // Inflated without a parent; bindView fills the page afterwards.
        return LayoutInflater.from(this.activity).inflate(R.layout.item_top_banner, null);
    }
}
