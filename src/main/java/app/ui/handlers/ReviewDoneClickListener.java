/*
 * Handles the Done button of the review-done sheet by closing the sheet and replacing the upload
 * screen with YellowMainActivity. The review flag is written with commit(), a synchronous write,
 * so it is stored before finish() ends the activity. The new activity is started from the upload
 * activity's own context field.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.meltavo.UploadReviewYellowWingsActivity;
import com.meltavo.YellowMainActivity;

/**
 * ReviewDoneClickListener — "Done" button of the review-done sheet.
 *
 * Dismisses the dialog → starts YellowMainActivity → writes "review"=true to SharedPrefs
 * → finish(). Same sequence as ReviewCancelListener.
 */
public final class ReviewDoneClickListener implements View.OnClickListener {

    public final UploadReviewYellowWingsActivity activity;
    public final BottomSheetDialog dialog;

    public ReviewDoneClickListener(UploadReviewYellowWingsActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog   = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity.context, YellowMainActivity.class));
        activity.getSharedPreferences("DataAgree", Context.MODE_PRIVATE).edit()
                .putBoolean("review", true).commit();
        activity.finish();
    }
}
