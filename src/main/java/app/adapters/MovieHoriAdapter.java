/*
 * Shows titled rows, each holding its own horizontal list of videos through a nested
 * VideoHoriAdapter. The nested flag is passed to every inner adapter as showNumbers. That flag
 * decides whether inner cards show rank numbers and whether a tap opens the player directly or the
 * details screen.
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

public final class MovieHoriAdapter extends RecyclerView.Adapter {

    public Activity activity;
    /**
     * Passed to each inner VideoHoriAdapter as showNumbers: true hides rank numbers and VIP badges
     * and sends taps to the player; false shows ranks starting at 1 and opens the details screen.
     */
    public boolean nested;
    public ArrayList<MovieYellowModel> movies;

    public MovieHoriAdapter(Activity activity, ArrayList<MovieYellowModel> movies, boolean nested) {
        this.activity = activity;
        this.movies = movies;
        this.nested = nested;
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty rather than causing a failure.
        ArrayList<MovieYellowModel> arrayList = this.movies;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        MovieHoriHolder movieHoriHolder = (MovieHoriHolder) viewHolder;
        movieHoriHolder.title.setText(this.movies.get(position).getName());
        try {
            // A new horizontal layout manager and a new inner adapter are set on every bind,
            // because a recycled row still holds the previous row's adapter.
            movieHoriHolder.list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            if (this.nested) {
                movieHoriHolder.list.setAdapter(new VideoHoriAdapter(this.activity, this.movies.get(position).getMovie(), true));
            } else {
                movieHoriHolder.list.setAdapter(new VideoHoriAdapter(this.activity, this.movies.get(position).getMovie(), false));
            }
            // The see-more control is hidden in every row.
            movieHoriHolder.seeMore.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_all_video_home, null);
        return new MovieHoriHolder(inflate);
    }

    public final class MovieHoriHolder extends RecyclerView.ViewHolder {
        public RecyclerView list;
        public TextView seeMore;
        public TextView title;

        public MovieHoriHolder(View itemView) {
            super(itemView);

            this.list = (RecyclerView) itemView.findViewById(R.id.rvHome);
            this.title = (TextView) itemView.findViewById(R.id.tvName);
            this.seeMore = (TextView) itemView.findViewById(R.id.tvSeeMoreOptions);
        }
    }

}
