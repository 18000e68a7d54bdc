package app.pager;

import com.asksira.loopingviewpager.LoopingViewPager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the pager's two extra loop pages out of what the indicator reports.
 */
public final class LoopingPageChangeListener implements ViewPager.OnPageChangeListener {
    public final LoopingViewPager pager;

    public LoopingPageChangeListener(LoopingViewPager loopingViewPager) {
        this.pager = loopingViewPager;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        int previousState = pager.y0;
        pager.y0 = state;
        if (state == 0 && pager.p0) {
            if (pager.getAdapter() == null) {
                return;
            }
            // Fewer than two pages leaves nothing to wrap.
            if ((pager.getAdapter() != null ? pager.getAdapter().getCount() : 0) < 2) {
                return;
            }
            int currentItem = pager.getCurrentItem();
            // Page 0 is given count - 2 and the last page is given 1. These are the real pages
            // that the two extra pages repeat; for example, with 5 pages they are 3 and 1.
            if (currentItem == 0) {
                int count2 = pager.getAdapter().getCount();
                pager.setCurrentItem(count2 - 2, false);
            } else if (currentItem == pager.getAdapter().getCount() - 1) {
                pager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        pager.t0 = position;
        if (pager.u0) {
            pager.v0.removeCallbacks(pager.w0);
            pager.v0.postDelayed(pager.w0, pager.s0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without a progress callback there is nothing to report.
        if (pager.getOnIndicatorProgress() == null) {
            return;
        }
        Function2<Integer, Float, Unit> onIndicatorProgress =
                pager.getOnIndicatorProgress();
        if (onIndicatorProgress != null) {
            int newPosition = position;
            // Same mapping as LoopingPagerAdapter.toRealPosition, so the callback receives item
            // indices. For example, with 5 pages, 0 gives 2 and 4 gives 0.
            if (pager.p0 && pager.getAdapter() != null) {
                if (position == 0) {
                    PagerAdapter adapter = pager.getAdapter();
                    newPosition = adapter.getCount() - 1 - 2;
                } else {
                    PagerAdapter adapter2 = pager.getAdapter();
                    newPosition = position > adapter2.getCount() - 2 ? 0 : position - 1;
                }
            }
            Unit unit = onIndicatorProgress.invoke(newPosition,
                    Float.valueOf(positionOffset));
        }
    }
}
