// Part of the EasyUpiPayment billing stand-in (no payment app exists here): the app choice.
package dev.shreyaspatil.easyupipayment.model;

public enum PaymentApp {
    ALL
}
