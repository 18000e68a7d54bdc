/*
 * Keeps a LoopingViewPager's fields in step with ViewPager page events. It records the scroll
 * state and the selected position, and restarts the auto-scroll timer on each selection. In
 * infinite mode it jumps from the two extra edge pages to their real counterparts once scrolling
 * stops. It also maps raw scroll positions to item indices before passing them to the indicator
 * callback.
 */
package app.pager;

import com.asksira.loopingviewpager.LoopingViewPager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.viewpager.widget.ViewPager;

public final class LoopingPageChangeListener implements ViewPager.OnPageChangeListener {
    public final LoopingViewPager pager;

    public LoopingPageChangeListener(LoopingViewPager loopingViewPager) {
        this.pager = loopingViewPager;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        pager.previousScrollState = state;
        // The jump waits for the idle state so it never cuts into a drag or settle animation, and
        // it is not animated, so the user sees no movement.
        if (state == ViewPager.SCROLL_STATE_IDLE && pager.isInfinite) {
            if (pager.getAdapter() == null) {
                return;
            }
            // With fewer than two pages there are no loop pages to wrap between.
            if ((pager.getAdapter() != null ? pager.getAdapter().getCount() : 0) < 2) {
                return;
            }
            int currentItem = pager.getCurrentItem();
            if (currentItem == 0) {
                // For 5 items the count is 7: page 0 jumps to page 5, and page 6 jumps to page 1,
                // each showing the same item as the page it replaces.
                pager.setCurrentItem(pager.getAdapter().getCount() - 2, false);
            } else if (currentItem == pager.getAdapter().getCount() - 1) {
                pager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        pager.currentPagePosition = position;
        if (pager.isAutoScroll) {
            // Removing first leaves exactly one pending auto-scroll, so the full interval restarts
            // from this selection.
            pager.autoScrollHandler.removeCallbacks(pager.autoScrollRunnable);
            pager.autoScrollHandler.postDelayed(pager.autoScrollRunnable, pager.interval);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pager.getOnIndicatorProgress() == null) {
            return;
        }
        Function2<Integer, Float, Unit> onIndicatorProgress =
                pager.getOnIndicatorProgress();
        if (onIndicatorProgress != null) {
            int newPosition = position;
            if (pager.isInfinite && pager.getAdapter() != null) {
                if (position == 0) {
                    // This is the same mapping as the adapter's toRealPosition: with a count of 7,
                    // position 0 gives 4, 6 gives 0, and 3 gives 2.
                    newPosition = pager.getAdapter().getCount() - 1 - 2;
                } else {
                    newPosition = position > pager.getAdapter().getCount() - 2 ? 0 : position - 1;
                }
            }
            onIndicatorProgress.invoke(newPosition, positionOffset);
        }
    }
}
