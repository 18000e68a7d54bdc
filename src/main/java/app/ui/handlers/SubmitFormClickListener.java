/*
 * Validates the user-info form in PremiumYellowActivity and, once it passes, stores the entered
 * details and starts payment for the selected plan. Checks run in a fixed order: name present,
 * mobile present, email present, then email format through ApiConfig.isValidEmail. They stop at
 * the first failure with a toast and leave the dialog open for correction. On success the dialog
 * closes, the trimmed values go into the OnlineAd preferences, and startPayment receives the
 * configured UPI id plus the plan's price, type and product name.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.meltavo.PremiumYellowActivity;

import app.utils.ApiConfig;

/**
 * SubmitFormClickListener — validates the user-info form then starts payment.
 *
 * The first empty or invalid field is reported with a toast.
 * On success: save user info to SharedPrefs then launch payment.
 */
public final class SubmitFormClickListener implements View.OnClickListener {

    public final PremiumYellowActivity activity;
    /**
     * Used for the keyboard service, the toasts and the preferences, kept separate from the
     * activity that owns the dialog and the plan.
     */
    public final android.app.Activity  context;
    public final EditText nameInput, mobileInput, emailInput;

    public SubmitFormClickListener(PremiumYellowActivity activity, android.app.Activity context,
                                   EditText nameInput, EditText mobileInput, EditText emailInput) {
        this.activity    = activity;
        this.context     = context;
        this.nameInput   = nameInput;
        this.mobileInput = mobileInput;
        this.emailInput  = emailInput;
    }

    @Override
    public final void onClick(View v) {
        ((InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Each value is trimmed before testing, so input made only of spaces counts as empty. The
        // mobile number is checked only for presence, not for format.
        if (nameInput.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(context, "Please enter your name", Toast.LENGTH_SHORT).show();
            return;
        } else if (mobileInput.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(context, "Please enter your mobile number", Toast.LENGTH_SHORT).show();
            return;
        } else if (emailInput.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(context, "Please enter your email address", Toast.LENGTH_SHORT).show();
            return;
        } else if (!ApiConfig.isValidEmail(emailInput.getText().toString().trim())) {
            Toast.makeText(context, "Please enter valid email address", Toast.LENGTH_SHORT).show();
            return;
        }

        // All fields valid — close dialog, persist, and start payment
        activity.userInfoDialog.dismiss();
        // apply() writes asynchronously, unlike the commit() calls in the review and dialog
        // handlers, so payment starts without waiting for the disk write.
        SharedPreferences.Editor editor = context.getSharedPreferences("OnlineAd", Activity.MODE_PRIVATE).edit();
        editor.putString("userName",   nameInput.getText().toString().trim())
                .putString("userMobile", mobileInput.getText().toString().trim())
                .putString("userEmail",  emailInput.getText().toString().trim())
                .apply();
        PremiumYellowActivity.startPayment(
                activity, ApiConfig.getInstance().upiId,
                String.valueOf(activity.selectedPlan.getPrice()),
                activity.selectedPlan.getType(),
                activity.selectedPlan.getProductName());
    }
}
