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

    private final String transactionId;
    private PaymentStatusListener listener;

    private EasyUpiPayment(String transactionId) {
        this.transactionId = transactionId;
    }

    /** Only tests call this: the result that the next payments report. */
    public static void setTestOutcome(TransactionStatus status) {
        testOutcome = status;
    }

    public void setPaymentStatusListener(PaymentStatusListener listener) {
        this.listener = listener;
    }

    public void startPayment() {
        final PaymentStatusListener l = listener;
        final TransactionDetails details = new TransactionDetails(transactionId, testOutcome);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onTransactionCompleted(details);
                }
            }
        });
    }

    public static class Builder {
        private final Activity activity;
        private PaymentApp app;
        private String payeeVpa, payeeName, payeeMerchantCode, transactionId, transactionRefId,
                description, amount;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder with(PaymentApp app) {
            this.app = app;
            return this;
        }

        public Builder setPayeeVpa(String payeeVpa) {
            this.payeeVpa = payeeVpa;
            return this;
        }

        public Builder setPayeeName(String payeeName) {
            this.payeeName = payeeName;
            return this;
        }

        public Builder setPayeeMerchantCode(String payeeMerchantCode) {
            this.payeeMerchantCode = payeeMerchantCode;
            return this;
        }

        public Builder setTransactionId(String transactionId) {
            this.transactionId = transactionId;
            return this;
        }

        public Builder setTransactionRefId(String transactionRefId) {
            this.transactionRefId = transactionRefId;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public EasyUpiPayment build() {
            return new EasyUpiPayment(transactionId);
        }
    }
}
