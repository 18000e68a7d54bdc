// Part of the EasyUpiPayment billing stand-in (no payment app exists here): a payment's result.
package dev.shreyaspatil.easyupipayment.model;

public enum TransactionStatus {
    SUCCESS, FAILURE, SUBMITTED
}
