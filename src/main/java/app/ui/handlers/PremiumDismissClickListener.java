/*
 * Closes PremiumYellowActivity's user-info dialog on click, reading the userInfoDialog field at
 * click time, so it dismisses whatever dialog that field currently refers to.
 */
package app.ui.handlers;

import android.view.View;

import com.meltavo.PremiumYellowActivity;

/**
 * PremiumDismissClickListener — dismisses the user-info dialog of PremiumYellowActivity.
 */
public final class PremiumDismissClickListener implements View.OnClickListener {

    public final PremiumYellowActivity activity;

    public PremiumDismissClickListener(PremiumYellowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.userInfoDialog.dismiss();
    }
}
