/*
 * Runs when the review-done sheet is cancelled, for example by a back press or a touch outside it,
 * so leaving the sheet that way still reaches the main screen. The review flag is committed
 * synchronously before finish(). No dismiss call is needed because cancelling already closes the
 * sheet.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.meltavo.UploadReviewYellowWingsActivity;
import com.meltavo.YellowMainActivity;

/**
 * ReviewCancelListener — cancel callback of the review-done sheet.
 *
 * Same body as ReviewDoneClickListener without the dismiss — starts YellowMainActivity,
 * writes "review"=true, finishes.
 */
public final class ReviewCancelListener implements DialogInterface.OnCancelListener {

    public final UploadReviewYellowWingsActivity activity;

    public ReviewCancelListener(UploadReviewYellowWingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.startActivity(new Intent(activity.context, YellowMainActivity.class));
        activity.getSharedPreferences("DataAgree", Context.MODE_PRIVATE).edit()
                .putBoolean("review", true).commit();
        activity.finish();
    }
}
