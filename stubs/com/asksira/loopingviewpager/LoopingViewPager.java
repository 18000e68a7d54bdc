// Stand-in for the LoopingViewPager library, which no registry this build uses serves: a ViewPager
// with the public fields that app.pager.LoopingPageChangeListener reads, looping over the two extra
// pages that app.pager.LoopingPagerAdapter adds and auto-scrolling every s0 ms.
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
    public int y0;            // previous scroll state
    public boolean p0 = true; // infinite
    public int t0;            // current position
    public boolean u0 = true; // auto-scroll
    public Handler v0 = new Handler(Looper.getMainLooper());
    public int s0 = 5000;     // interval ms
    // Moves one page on; the listener posts it again on each page change.
    public Runnable w0 = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter == null || !u0 || adapter.getCount() < 2) {
                return;
            }
            setCurrentItem((t0 + 1) % adapter.getCount(), true);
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
        if (p0 && adapter != null && adapter.getCount() > 2) {
            setCurrentItem(1, false);
        }
        if (u0) {
            v0.removeCallbacks(w0);
            v0.postDelayed(w0, s0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        v0.removeCallbacks(w0);
        super.onDetachedFromWindow();
    }

    public Function2<Integer, Float, Unit> getOnIndicatorProgress() {
        return onIndicatorProgress;
    }

    public void setOnIndicatorProgress(Function2<Integer, Float, Unit> onIndicatorProgress) {
        this.onIndicatorProgress = onIndicatorProgress;
    }
}
