/*
 * Handles the buy button of a plan sheet. It closes the sheet and copies the plan time and id from
 * the activity's selectedPlan into separate fields. It then calls the static startPayment with the
 * configured UPI id, the plan's price as text, its type and its product name.
 */
package app.ui.handlers;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.meltavo.PremiumYellowActivity;

import app.utils.ApiConfig;

/**
 * PurchaseClickListener — plan buy button.
 *
 * Dismisses the dialog, records the selected plan's time and id on the activity,
 * then starts the payment.
 */
public final class PurchaseClickListener implements View.OnClickListener {

    public final PremiumYellowActivity activity;
    public final BottomSheetDialog dialog;

    public PurchaseClickListener(PremiumYellowActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog   = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // selectedPlan must be set before this click, since every step below reads it.
        activity.selectedPlanTime = activity.selectedPlan.getPlanTime();
        activity.selectedPlanId = activity.selectedPlan.getId();
        PremiumYellowActivity.startPayment(
                activity, ApiConfig.getInstance().upiId,
                String.valueOf(activity.selectedPlan.getPrice()),
                activity.selectedPlan.getType(),
                activity.selectedPlan.getProductName());
    }
}
