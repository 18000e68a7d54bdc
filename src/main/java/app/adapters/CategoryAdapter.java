/*
 * Binds categories to image tiles whose pictures are read from files already saved under the app's
 * files directory, not from the network. A tap on a tile goes to CategoryClickListener, which
 * reads the category back from this adapter's list by position.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.meltavo.ModelYellow.CategoryYellowModel;
import com.yellowwingsott.R;

import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class CategoryAdapter extends RecyclerView.Adapter {

    public Activity activity;
    public ArrayList<CategoryYellowModel> categories;
    public ArrayList<CategoryYellowModel> items = new ArrayList<>();

    /**
     * The list passed in must be an ArrayList because it is cast to one; the adapter keeps that
     * same object.
     */
    public CategoryAdapter(Activity activity, List<CategoryYellowModel> categories) {
        this.activity = activity;
        this.categories = (ArrayList<CategoryYellowModel>) categories;
        this.items.addAll(this.categories);
    }

    @Override
    public final int getItemCount() {
        return this.categories.size();
    }

    @Override
    @SuppressLint("UnsafeOptInUsageError")
    public final void onBindViewHolder(RecyclerView.ViewHolder h, @SuppressLint("RecyclerView") final int i) {
        CategoryHolder categoryHolder = (CategoryHolder) h;
        String image = this.categories.get(i).getImage();
        // Only the last path segment of the image URL is kept as the file name. For
        // "a/b/cat1.png", lastIndexOf returns 3, so the substring starts at 4 and gives
        // "cat1.png"; with no slash, -1 + 1 = 0 keeps the whole string.
        String substring = image.substring(image.lastIndexOf('/') + 1);
        // Category images are read from the app's local files directory.
        File file = null;
        try {
            file = new File(activity.getFilesDir().getAbsolutePath() + "/YellowWings/" + substring);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Glide is bound to the application context, so loads follow the app's lifecycle rather
        // than the activity's.
        RequestManager with = Glide.with(this.activity.getApplicationContext());
        with.load(file).apply(new RequestOptions().placeholder(R.drawable.ic_place_holder)).into(categoryHolder.thumb);
        // The click target is the image view itself, not the whole item view.
        categoryHolder.thumb.setOnClickListener(new CategoryClickListener(this, i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new CategoryHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category, null));
    }

    public final class CategoryHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;

        public CategoryHolder(View itemView) {
            super(itemView);

            this.thumb = (ImageView) itemView.findViewById(R.id.ivCategory);
        }
    }
}
