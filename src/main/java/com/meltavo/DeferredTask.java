/*
 * Runnable that calls AdLoader.load(), so any executor or handler can run it.
 */
package com.meltavo;

import app.utils.AdLoader;

public final class DeferredTask implements Runnable {

    @Override
    public final void run() {
        AdLoader.load();
    }
}
