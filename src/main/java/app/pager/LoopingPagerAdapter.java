/*
 * A PagerAdapter that, when infinite looping is on and there are at least two items, adds one
 * extra page at each end so that swiping can wrap around. Subclasses supply createView and
 * bindView, and each page is bound to the item index from toRealPosition. A single removed view is
 * kept in viewCache and reused by the next instantiateItem. refresh sets resetting while it
 * notifies the pager, so views dropped during a refresh are not cached.
 */
package app.pager;

import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import androidx.viewpager.widget.PagerAdapter;

public abstract class LoopingPagerAdapter<T> extends PagerAdapter {

    public List<? extends T> itemList;
    public SparseArray<View> viewCache;
    public boolean canLoop;
    public boolean infiniteLoop;
    public boolean resetting;

    public LoopingPagerAdapter(List<? extends T> itemList) {
        this.itemList = itemList;
        viewCache = new SparseArray<>();
        canLoop = true;
        infiniteLoop = true;

        List<? extends T> mItemList = this.itemList;
        // canLoop is computed only here, from the initial list, so a list of one item or none
        // disables the extra pages for good unless the field is changed directly.
        canLoop = (mItemList != null ? mItemList.size() : 0) > 1;

        refresh();
    }

    public abstract void bindView(View convertView, int listPosition);

    public abstract View createView();

    @Override
    public final int getCount() {
        int dataCount = itemList != null ? itemList.size() : 0;

        if (infiniteLoop && canLoop) {
            // For example, 3 items give 5 pages: one copy of the last item, the three items, then
            // one copy of the first.
            dataCount = dataCount + 2;
        }

        return dataCount;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The spare view cached by destroyItem is reused when there is one.
        View view = viewCache.get(0);
        if (view == null) {
            view = createView();
        } else {
            // The entry is removed so that the same view is never handed to two pages at once.
            viewCache.remove(0);
        }
        bindView(view, toRealPosition(position));
        container.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    // Every page is rebuilt on refresh, which is why destroyItem checks resetting.
    @Override
    public final int getItemPosition(Object obj) {
        return POSITION_NONE;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object obj) {
        if (infiniteLoop && canLoop) {
            position = toRealPosition(position);
        }
        container.removeView((View) obj);
        if (!resetting) {
            // The cache holds at most one view, because each put on key 0 replaces the previous
            // one.
            viewCache.put(0, (View) obj);
        }
    }

    // Maps a pager position to an item index, skipping the two extra loop pages.
    public final int toRealPosition(int position) {
        if (infiniteLoop && canLoop) {
            // With 3 items (a count of 5), position 0 maps to 2, position 4 maps to 0, and
            // positions 1 to 3 map to 0 to 2.
            position = position == 0 ? getCount() - 1 - 2 : position > getCount() - 2 ? 0 : position - 1;
        }
        return position;
    }

    public final void refresh() {
        // notifyDataSetChanged runs synchronously here, so destroyItem sees resetting set to true
        // for each page it drops.
        resetting = true;
        notifyDataSetChanged();
        resetting = false;
    }
}
