// Part of the EasyUpiPayment billing stand-in (no payment app exists here): the result callback.
package dev.shreyaspatil.easyupipayment.listener;

import dev.shreyaspatil.easyupipayment.model.TransactionDetails;

public interface PaymentStatusListener {
    void onTransactionCompleted(TransactionDetails details);

    void onTransactionCancelled();
}
