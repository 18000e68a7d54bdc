/*
 * Receives the UPI payment result for PremiumYellowActivity. Only a SUCCESS status leads to a
 * server call, which posts the device, the chosen plan and the transaction id to purchaseUrl and
 * hands the answer to PremiumResponseHandler; any other status, and a cancel, show the activity's
 * fail popup.
 */
package com.meltavo;

import android.provider.Settings;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import app.ui.handlers.PremiumResponseHandler;
import app.utils.AdLoader;
import app.utils.ApiConfig;

import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;
import dev.shreyaspatil.easyupipayment.model.TransactionStatus;

/**
 * Payment result listener: a successful payment is posted to the server as a purchase, answered
 * by PremiumResponseHandler; any other result or a cancel shows the fail popup.
 */
public final class PremiumPaymentListener implements PaymentStatusListener {
    public final PremiumYellowActivity activity;
    public PremiumPaymentListener(PremiumYellowActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onTransactionCompleted(TransactionDetails details) {
        if (details.getTransactionStatus() == TransactionStatus.SUCCESS) {
            // Shows the shared loading dialog before the request starts; nothing in this listener
            // hides it again.
            AdLoader.getInstance().showLoading(activity);
            RequestParams params = new RequestParams();
            params.put("device_id", Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
            // plan_id and transaction_id are read from the activity when the result arrives, so
            // both must be set before the payment starts.
            params.put("plan_id", String.valueOf(activity.selectedPlan.getId()));
            params.put("transaction_id", activity.transactionId);
            new AsyncHttpClient().post(ApiConfig.getInstance().purchaseUrl, params, new PremiumResponseHandler(activity));
        } else {
            PremiumYellowActivity.showFailPopup(activity);
        }
    }

    @Override
    public final void onTransactionCancelled() {
        PremiumYellowActivity.showFailPopup(activity);
    }
}
