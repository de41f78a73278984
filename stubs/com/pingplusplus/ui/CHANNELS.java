/*
 * Stand-in for the Ping++ payment UI SDK (com.pingplusplus.ui).
 * Why: a billing service. No registry here serves the SDK, and a payment needs the provider's
 * servers and real money. This stand-in answers unpaid (cancelled); only test code can switch it
 * to paid. Written from the app's callers; only the members the app uses.
 */
package com.pingplusplus.ui;

/** The payment channels the channel list can offer; the listener gets name() in lower case. */
public enum CHANNELS {
    ALIPAY("支付宝");

    final String label;

    CHANNELS(String label) {
        this.label = label;
    }
}
