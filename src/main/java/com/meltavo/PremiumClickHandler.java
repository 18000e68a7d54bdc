package com.meltavo;

import listeners.PremiumListener;

/**
 * Keeps the activity reference and declares no methods of its own.
 */
public final class PremiumClickHandler implements PremiumListener {
    public final PremiumYellowActivity activity;
    public PremiumClickHandler(PremiumYellowActivity activity){
        this.activity = activity;
    }
}
