/*
 * Shows titled rows of videos, where each row's horizontal list is driven by a fresh ExtraAdapter
 * over that movie's video list. Taps inside a row go through ExtraAdapter, so after the ad step
 * they open the player with the video URL.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltavo.ModelYellow.MovieYellowModel;
import com.yellowwingsott.R;

import java.util.ArrayList;

public final class MovieRowAdapter extends RecyclerView.Adapter {

    public Activity activity;
    public ArrayList<MovieYellowModel> movies;

    public MovieRowAdapter(Activity activity, ArrayList<MovieYellowModel> movies) {
        this.activity = activity;
        this.movies = movies;
    }

    @Override
    public final int getItemCount() {
        // A null list is reported as zero rows.
        ArrayList<MovieYellowModel> arrayList = this.movies;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        MovieRowHolder movieRowHolder = (MovieRowHolder) viewHolder;
        movieRowHolder.title.setText(this.movies.get(position).getName());
        try {
            // Both the layout manager and the adapter are replaced on each bind, because row views
            // are recycled between positions.
            movieRowHolder.movieList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            // The list from getMovie goes to ExtraAdapter, which casts it to ArrayList and keeps
            // the same object.
            movieRowHolder.movieList.setAdapter(new ExtraAdapter(this.activity, this.movies.get(position).getMovie()));
            movieRowHolder.seeMore.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            // If an exception occurs here, the title is already set but the inner list still shows
            // what the recycled view last held.
            e.printStackTrace();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_all_video_home, null);
        return new MovieRowHolder(inflate);
    }

    public final class MovieRowHolder extends RecyclerView.ViewHolder {
        public RecyclerView movieList;
        public TextView seeMore;
        public TextView title;

        public MovieRowHolder(View itemView) {
            super(itemView);

            this.movieList = (RecyclerView) itemView.findViewById(R.id.rvHome);
            this.title = (TextView) itemView.findViewById(R.id.tvName);
            this.seeMore = (TextView) itemView.findViewById(R.id.tvSeeMoreOptions);
        }
    }
}
