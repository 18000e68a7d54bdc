/*
 * Runnable that pops a short "Please try again" toast via its StartupTask's activity; it must run
 * on a thread with a Looper, typically the main thread.
 */
package com.meltavo;

import android.widget.Toast;

public final class RetryToastTaskTwo implements Runnable {
    public final YellowSplActivity.StartupTask holder;

    public RetryToastTaskTwo(YellowSplActivity.StartupTask holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        Toast.makeText(holder.activity, "Please try again", Toast.LENGTH_SHORT).show();
    }
}
