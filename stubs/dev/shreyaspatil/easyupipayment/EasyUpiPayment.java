// Billing stand-in for the EasyUpiPayment UPI library: no payment app or billing service exists
// here, so every payment ends unpaid (FAILURE) unless a test's own call to setTestOutcome sets the
// result. Written from PremiumYellowActivity's calls only.
package dev.shreyaspatil.easyupipayment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.PaymentApp;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;
import dev.shreyaspatil.easyupipayment.model.TransactionStatus;

public class EasyUpiPayment {
    private static TransactionStatus testOutcome = TransactionStatus.FAILURE;

    private PaymentStatusListener listener;

    /** Only tests call this: the result that the next payments report. */
    public static void setTestOutcome(TransactionStatus status) {
        testOutcome = status;
    }

    public void setPaymentStatusListener(PaymentStatusListener listener) {
        this.listener = listener;
    }

    public void startPayment() {
        final PaymentStatusListener l = listener;
        final TransactionDetails details = new TransactionDetails(testOutcome);
        // Reports the result on a later main-looper turn without opening any UPI app, unlike the
        // library, which starts a payment app and reports its answer. onTransactionCancelled is
        // never called here.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onTransactionCompleted(details);
                }
            }
        });
    }

    /** Takes the payment's fields; the stand-in has no payment app to hand them to. */
    public static class Builder {
        public Builder(Activity activity) {
        }

        public Builder with(PaymentApp app) {
            return this;
        }

        public Builder setPayeeVpa(String payeeVpa) {
            return this;
        }

        public Builder setPayeeName(String payeeName) {
            return this;
        }

        public Builder setPayeeMerchantCode(String payeeMerchantCode) {
            return this;
        }

        public Builder setTransactionId(String transactionId) {
            return this;
        }

        public Builder setTransactionRefId(String transactionRefId) {
            return this;
        }

        public Builder setDescription(String description) {
            return this;
        }

        public Builder setAmount(String amount) {
            return this;
        }

        public EasyUpiPayment build() {
            return new EasyUpiPayment();
        }
    }
}
