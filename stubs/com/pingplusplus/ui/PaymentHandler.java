/*
 * Stand-in for the Ping++ payment UI SDK (com.pingplusplus.ui).
 * Why: a billing service. No registry here serves the SDK, and a payment needs the provider's
 * servers and real money. This stand-in answers unpaid (cancelled); only test code can switch it
 * to paid. Written from the app's callers; only the members the app uses.
 */
package com.pingplusplus.ui;

import android.content.Intent;

/** Gets the payment result: extras "code" (int: 1 paid, 0 cancelled) and "result" (String). */
public interface PaymentHandler {
    void handlePaymentResult(Intent data);
}
