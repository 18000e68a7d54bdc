/*
 * Runs the action for a tapped video once AdLoader calls onAdLoaded; type decides which adapter
 * the stored reference is cast to and where the tap leads.
 */
package app.adapters;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.utils.AdLoader;
import app.utils.ApiConfig;

import com.meltavo.ActivityLiveVideoPlayer;
import com.meltavo.YellowWingsDetailsActivity;

public final class PlayAction implements AdLoader.AdCallback {

    public final int type;
    public final RecyclerView.Adapter adapter;
    public final int position;

    public PlayAction(RecyclerView.Adapter adapter, int position, int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onAdLoaded() {
        switch (type) {
            case 0:
                // Type 0 only forwards the position; what happens next is up to the adapter's
                // ItemClickCallback.
                AllVideoAdapter allVideoAdapter = (AllVideoAdapter) adapter;

                AllVideoAdapter.ItemClickCallback itemClickCallback = allVideoAdapter.listener;

                if (itemClickCallback != null) {
                    itemClickCallback.onItemClick(position);
                }
                break;
            case 1:
                ExtraAdapter extraAdapter = (ExtraAdapter) adapter;

                extraAdapter.activity.startActivity(new Intent(extraAdapter.activity, ActivityLiveVideoPlayer.class).putExtra("url", extraAdapter.videos.get(position).getVideo()));
                break;
            // Type 2, and any other value, lands here and is treated as a VideoHoriAdapter.
            default:
                VideoHoriAdapter videoHoriAdapter = (VideoHoriAdapter) adapter;
                if (videoHoriAdapter.showNumbers) {
                    videoHoriAdapter.activity.startActivity(new Intent(videoHoriAdapter.activity, ActivityLiveVideoPlayer.class).putExtra("data", videoHoriAdapter.videos.get(position)).putExtra("url", videoHoriAdapter.videos.get(position).getVideo()));
                } else {
                    // The whole list is shared through ApiConfig before launch, so the "position"
                    // extra is an index into that same list: tapping the third card sends 2.
                    ApiConfig.getInstance().videos = videoHoriAdapter.videos;
                    videoHoriAdapter.activity.startActivity(new Intent(videoHoriAdapter.activity, YellowWingsDetailsActivity.class).putExtra("position", position).putExtra("data", videoHoriAdapter.videos.get(position)));
                }
                break;
        }
    }
}
