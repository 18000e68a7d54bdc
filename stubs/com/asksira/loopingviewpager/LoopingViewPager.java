// Stand-in for the LoopingViewPager library, which no registry this build uses serves: a ViewPager
// with the public fields that app.pager.LoopingPageChangeListener reads, looping over the two extra
// pages that app.pager.LoopingPagerAdapter adds and auto-scrolling every interval ms.
package com.asksira.loopingviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.pager.LoopingPageChangeListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class LoopingViewPager extends ViewPager {
    public int previousScrollState;
    public boolean isInfinite = true;
    public int currentPagePosition;
    public boolean isAutoScroll = true;
    public Handler autoScrollHandler = new Handler(Looper.getMainLooper());
    public int interval = 5000; // ms
    // Moves one page on; the listener posts it again on each page change.
    public Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter == null || !isAutoScroll || adapter.getCount() < 2) {
                return;
            }
            setCurrentItem((currentPagePosition + 1) % adapter.getCount(), true);
        }
    };
    private Function2<Integer, Float, Unit> onIndicatorProgress;

    public LoopingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new LoopingPageChangeListener(this));
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // A looping adapter has one extra page before the first item: start on the first item.
        if (isInfinite && adapter != null && adapter.getCount() > 2) {
            setCurrentItem(1, false);
        }
        if (isAutoScroll) {
            autoScrollHandler.removeCallbacks(autoScrollRunnable);
            autoScrollHandler.postDelayed(autoScrollRunnable, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        autoScrollHandler.removeCallbacks(autoScrollRunnable);
        super.onDetachedFromWindow();
    }

    public Function2<Integer, Float, Unit> getOnIndicatorProgress() {
        return onIndicatorProgress;
    }

    public void setOnIndicatorProgress(Function2<Integer, Float, Unit> onIndicatorProgress) {
        this.onIndicatorProgress = onIndicatorProgress;
    }
}
