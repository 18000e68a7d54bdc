/*
 * Toggles a banner video in the saved watchlist. It reads the list as JSON from the "watchlist"
 * preferences under "arrayData", removes the first entry whose video string matches the tapped
 * item ignoring case, or appends the item if none does. It then writes the list back, and updates
 * the label, icon and the item's watch-list flag to match. The adapter's refresh is called last,
 * after the write has been committed.
 */
package app.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meltavo.ModelYellow.AllVideoYellowModel;

import java.util.ArrayList;

public final class WatchListToggleListener implements View.OnClickListener {
    public final VideoBannerAdapter adapter;
    public final int position;
    public final TextView watchText;
    public final ImageView watchIcon;

    public WatchListToggleListener(VideoBannerAdapter adapter, int position, TextView watchText, ImageView watchIcon) {
        this.adapter = adapter;
        this.position = position;
        this.watchText = watchText;
        this.watchIcon = watchIcon;
    }

    @Override
    public final void onClick(View view) {
        VideoBannerAdapter videoBannerAdapter = this.adapter;
        TextView textView = this.watchText;
        ImageView imageView = this.watchIcon;
        SharedPreferences sharedPreferences = videoBannerAdapter.activity.getSharedPreferences("watchlist", Context.MODE_PRIVATE);
        // With nothing stored, Gson returns null for a null string, so a new empty list is used
        // instead.
        ArrayList arrayList = (ArrayList) new Gson().fromJson(sharedPreferences.getString("arrayData", null), new WatchListTypeToken().getType());
        if (arrayList == null) {
            arrayList = new ArrayList();
        }
        boolean found = false;
        int foundIndex = -1;
        int index = 0;
        // Linear search by getVideo with equalsIgnoreCase; e.g. a stored "Clip.mp4" matches a
        // tapped "clip.mp4", and only the first match's index is kept.
        while (true) {
            if (index >= arrayList.size()) {
                break;
            } else if (((AllVideoYellowModel) arrayList.get(index)).getVideo().equalsIgnoreCase(((AllVideoYellowModel) videoBannerAdapter.videos.get(position)).getVideo())) {
                foundIndex = index;
                found = true;
                break;
            } else {
                index++;
            }
        }
        if (!found) {
            arrayList.add((AllVideoYellowModel) videoBannerAdapter.videos.get(position));
            textView.setText("Remove");
            videoBannerAdapter.videos.get(position).setWatchList(true);
            imageView.setImageResource(com.yellowwingsott.R.drawable.ic_bookmark_remove);
        } else {
            // Removing by index drops just that one entry; any later duplicates of the same video
            // stay in the list.
            arrayList.remove(foundIndex);
            textView.setText("Add");
            videoBannerAdapter.videos.get(position).setWatchList(false);
            imageView.setImageResource(com.yellowwingsott.R.drawable.ic_bookmark_add);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("arrayData", new Gson().toJson(arrayList));
        // commit writes synchronously, so the saved list is stored before refresh runs.
        editor.commit();
        videoBannerAdapter.refresh();
    }
}
