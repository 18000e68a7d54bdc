/*
 * Lists subscription plans cached in preferences and takes payment for the chosen one through a
 * UPI app via EasyUpiPayment. onCreate decodes the plan JSON into SubscriptionYellowModel objects
 * for PlanAdapter and installs PlanHandler, built with this activity and the buy button, as its
 * selection listener. The buy button either asks for name, mobile and email first, when invoicing
 * is on and a detail is blank, or calls startPayment directly. startPayment builds the request
 * with a fresh transaction id and attaches PremiumPaymentListener. showFailPopup and
 * showSuccessPopup are the two result sheets, and the failure sheet also toggles the payee UPI id
 * held in ApiConfig.
 */
package com.meltavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.PlanAdapter;
import app.listeners.ActionClickListener;
import app.ui.handlers.DismissClickListener;
import app.ui.handlers.OkTryClickListener;
import app.ui.handlers.PremiumDismissClickListener;
import app.ui.handlers.PurchaseClickListener;
import app.ui.handlers.SubmitFormClickListener;
import app.utils.AdLoader;
import app.utils.ApiConfig;
import app.utils.PrefsHelper;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.meltavo.ModelYellow.SubscriptionYellowModel;
import com.yellowwingsott.R;

import dev.shreyaspatil.easyupipayment.EasyUpiPayment;
import dev.shreyaspatil.easyupipayment.model.PaymentApp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PremiumYellowActivity extends AppCompatActivity {

    public PlanAdapter planAdapter;
    public RecyclerView plansList;
    public PremiumYellowActivity activity;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Set from the plan's type each time a payment starts.
     */
    public int selectedType = 0;
    public ArrayList<SubscriptionYellowModel> plans = new ArrayList<>();
    public int selectedPlanTime = 7;
    public PrefsHelper prefsHelper;
    public int selectedPlanId = 0;
    /**
     * Built by the buy button when user details are missing, and kept after the click handler
     * returns.
     */
    public androidx.appcompat.app.AlertDialog userInfoDialog;
    /**
     * "TID" plus the current epoch milliseconds, regenerated for each payment attempt; empty until
     * the first.
     */
    public String transactionId = "";

    /**
     * The upi argument only gates the attempt, together with a non-empty price; the payee actually
     * sent is read again from ApiConfig.upiId, which showFailPopup may have switched. A null or
     * empty upi, or an empty price, opens the "Payment Method Issue" dialog instead.
     */
    public static void startPayment(PremiumYellowActivity activity, String upi, String price, int selectedType, String productName) {
        if (!(upi == null || upi.equalsIgnoreCase("") || price.equalsIgnoreCase(""))) {
            // Text without a decimal point gets one: "199" becomes "199.00", while "199.5" is left
            // as is.
            if (!price.contains(".")) price += ".00";
            activity.selectedType = selectedType;
            // The same value serves as both transaction id and reference id below.
            activity.transactionId = "TID" + System.currentTimeMillis();
            // PaymentApp.ALL lets the user pick any installed UPI app instead of a fixed one.
            PaymentApp currentApp = PaymentApp.ALL;
            // START PAYMENT INITIALIZATION
            EasyUpiPayment.Builder paymentBuilder = new EasyUpiPayment.Builder(activity);
            paymentBuilder.with(currentApp);
            paymentBuilder.setPayeeVpa(ApiConfig.getInstance().upiId);
            paymentBuilder.setPayeeName("Default");
            paymentBuilder.setTransactionId(activity.transactionId);
            paymentBuilder.setTransactionRefId(activity.transactionId);
            paymentBuilder.setPayeeMerchantCode("");
            paymentBuilder.setDescription(productName);
            paymentBuilder.setAmount(price);

            // START PAYMENT
            try {
                // Any exception from build or startPayment is only printed, so the user sees no
                // message and the status listener may never be attached.
                EasyUpiPayment easyUpiPayment = paymentBuilder.build();
                // The listener is given this activity for the payment result callbacks.
                easyUpiPayment.setPaymentStatusListener(new PremiumPaymentListener(activity));
                easyUpiPayment.startPayment();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle("Payment Method Issue");
            dialog.setMessage("A problem has been detected with the plan here so please choose another plan or try closing and reopening the app");
            dialog.setPositiveButton("Ok Try", new OkTryClickListener());
            dialog.show();
        }
    }

    /**
     * Reads activity.selectedPlan and activity.prefsHelper, so it must run only after onCreate
     * finished and a plan was picked.
     */
    public static void showFailPopup(PremiumYellowActivity activity) {
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.layout_fails_popup, null);
        dialog.setContentView(v);
        TextView planName = v.findViewById(R.id.tvPlanName);
        TextView planPrice = v.findViewById(R.id.tvMainPrices);
        ImageView closeButton = v.findViewById(R.id.ivClose);
        AppCompatButton tryAgain = v.findViewById(R.id.btnTryAgain);
        // The "UPIFails" preference supplies the fallback payee, and a stored empty string falls
        // back to a second built-in id.
        String fallbackUpi = activity.prefsHelper.prefs.getString("UPIFails", "payee.100000000001@examplebank");
        if (fallbackUpi.equalsIgnoreCase(""))
            fallbackUpi = "payee.100000000002@examplebank";
        // Alternate between the fallback UPI id and the configured one on each failure
        if (!ApiConfig.getInstance().useFallbackUpi) {
            // Example: with the flag false, the first failure sets it true and switches upiId to
            // the fallback; the second sets it false and reloads upiId from the "upi" preference;
            // the third uses the fallback again. The flag lives on the ApiConfig singleton, so the
            // alternation carries across screens.
            ApiConfig.getInstance().useFallbackUpi = true;
            ApiConfig.getInstance().upiId = fallbackUpi;
        } else {
            ApiConfig.getInstance().useFallbackUpi = false;
            ApiConfig.getInstance().upiId = activity.prefsHelper.prefs.getString("upi", "");
        }
        planName.setText(activity.selectedPlan.getName());
        planPrice.setText("₹ " + activity.selectedPlan.getPrice());
        // Try again receives both the activity and this sheet; close and change plan receive the
        // sheet only.
        tryAgain.setOnClickListener(new PurchaseClickListener(activity, dialog));
        closeButton.setOnClickListener(new DismissClickListener(dialog));
        v.findViewById(R.id.btnChangePlan).setOnClickListener(new ActionClickListener(dialog, 2));
        dialog.show();
    }

    /**
     * The picked plan, null until a selection; the buy button, showFailPopup and showSuccessPopup
     * all read it.
     */
    public SubscriptionYellowModel selectedPlan;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        activity = this;
        if (AdLoader.getInstance().isVpnConnected()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Please turn off vpn");
            builder.setCancelable(false);
            AlertDialog alert = builder.create();
            alert.show();
            // Returning here leaves the screen without plans, click listeners or prefsHelper; only
            // the notice is shown.
            return;
        }
        AppCompatButton buyButton = findViewById(R.id.btnBuy);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        plansList = findViewById(R.id.rvPlan);
        // A span count of 1 makes the grid a single column of plan cards.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 1);
        plansList.setLayoutManager(layoutManager);
        prefsHelper = new PrefsHelper(this);
        // "myPlan" holds a JSON array of plan objects; with the empty default, new JSONArray
        // throws, the catch logs it and the list stays empty.
        String obj = prefsHelper.prefs.getString("myPlan", "");
        try {
            JSONArray array = new JSONArray(obj);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // Each element is turned back into a string and mapped by Gson onto
                // SubscriptionYellowModel; a failure on element n keeps elements 0 to n-1.
                plans.add(new Gson().fromJson(object.toString(), SubscriptionYellowModel.class));
            }
        } catch (Exception e) {
            Log.e("ErrorOnFireBase", e.getMessage());
        }
        planAdapter = new PlanAdapter(activity, plans);
        plansList.setAdapter(planAdapter);

        planAdapter.listener = new PlanHandler(this, buyButton);

        findViewById(R.id.tvSubscribeNeed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, SubscriptionHelpActivity.class));
            }
        });
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When "isInvoice" is on, name, mobile and email must all be non-empty before
                // paying, and any blank one opens the details dialog instead. Otherwise payment
                // starts right away with selectedPlan, which must already be set. The price goes
                // through String.valueOf, so startPayment's ".00" rule applies to its text form.
                SharedPreferences sharedpreferences = getSharedPreferences("OnlineAd", Context.MODE_PRIVATE);
                if (sharedpreferences.getBoolean("isInvoice", false)) {
                    String userName = sharedpreferences.getString("userName", "");
                    String userMobile = sharedpreferences.getString("userMobile", "");
                    String userEmail = sharedpreferences.getString("userEmail", "");
                    if (userName.equalsIgnoreCase("") || userMobile.equalsIgnoreCase("") || userEmail.equalsIgnoreCase("")) {
                        // Ask for the user's details before starting the payment
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                        View dialogView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                                .inflate(R.layout.dialog_userinfo, null);
                        EditText nameInput = dialogView.findViewById(R.id.edtName);
                        EditText mobileInput = dialogView.findViewById(R.id.edtMobile);
                        EditText emailInput = dialogView.findViewById(R.id.edtEmail);
                        Button submitButton = dialogView.findViewById(R.id.btnSubmit);
                        ((ImageView) dialogView.findViewById(R.id.ivClose))
                                .setOnClickListener(new PremiumDismissClickListener(activity));
                        // The name field is cleared and focused, and SHOW_FORCED opens the
                        // keyboard so typing can start at once.
                        nameInput.setText("");
                        nameInput.requestFocus();
                        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                                .toggleSoftInputFromWindow(activity.getWindow().getDecorView().getRootView()
                                        .getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                        // SubmitFormClickListener is handed the activity twice and the three input
                        // fields.
                        submitButton.setOnClickListener(new SubmitFormClickListener(activity, activity, nameInput, mobileInput, emailInput));
                        builder.setView(dialogView);
                        activity.userInfoDialog = builder.create();
                        // Back and outside touches do not close this dialog.
                        activity.userInfoDialog.setCanceledOnTouchOutside(false);
                        activity.userInfoDialog.setCancelable(false);
                        activity.userInfoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        activity.userInfoDialog.show();
                    } else
                        startPayment(activity, ApiConfig.getInstance().upiId, String.valueOf(selectedPlan.getPrice()), selectedPlan.getType(), selectedPlan.getProductName());
                } else
                    startPayment(activity, ApiConfig.getInstance().upiId, String.valueOf(selectedPlan.getPrice()), selectedPlan.getType(), selectedPlan.getProductName());
            }
        });
    }

    /**
     * The parameter is used only as the context for the sheet and its inflater; plan text and
     * navigation use this activity.
     */
    public final void showSuccessPopup(Activity activity) {
        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.layout_done_popup, null);
        dialog.setContentView(v);
        // An outside touch cancels the sheet, which runs the cancel listener below and so also
        // goes to the main screen.
        dialog.setCanceledOnTouchOutside(true);
        TextView planName = v.findViewById(R.id.tvPlanName);
        TextView planPrice = v.findViewById(R.id.tvMainPrices);
        AppCompatButton tryAgain = v.findViewById(R.id.btnTryAgain);
        LinearLayout review = v.findViewById(R.id.btnReview);
        // The static ApiConfig.showReview flag decides whether the review button appears.
        if (ApiConfig.showReview)
            review.setVisibility(View.VISIBLE);
        else review.setVisibility(View.GONE);

        planName.setText(selectedPlan.getName());
        planPrice.setText("₹ " + selectedPlan.getPrice());
        review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not fire the OnCancelListener, so this path opens only the review
                // screen, not also the main screen.
                dialog.dismiss();
                startActivity(new Intent(PremiumYellowActivity.this, UploadReviewYellowWingsActivity.class).putExtra("HomeGo", true));
                finish();
            }
        });
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // CLEAR_TASK with NEW_TASK empties the task and makes YellowMainActivity its new
                // root, so back from there cannot return to the purchase screens.
                startActivity(new Intent(PremiumYellowActivity.this, YellowMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog1) {
                // A cancel by outside touch or back lands in the same fresh main task as the
                // button.
                dialog1.dismiss();
                startActivity(new Intent(PremiumYellowActivity.this, YellowMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Plan picker listener: SubscriptionClickListener stores the picked plan on owner and shows
     * planView, the buy button, which stays hidden until then.
     */
    public static final class PlanHandler implements PlanAdapter.PlanSelectionListener {
        public final PremiumYellowActivity owner;
        public final View planView;

        public PlanHandler(PremiumYellowActivity owner, View planView) {
            this.owner = owner;
            this.planView = planView;
        }
    }
}
