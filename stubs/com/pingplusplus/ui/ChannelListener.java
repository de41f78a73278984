/*
 * Stand-in for the Ping++ payment UI SDK (com.pingplusplus.ui).
 * Why: a billing service. No registry here serves the SDK, and a payment needs the provider's
 * servers and real money. This stand-in answers unpaid (cancelled); only test code can switch it
 * to paid. Written from the app's callers; only the members the app uses.
 */
package com.pingplusplus.ui;

/** Told which channel the user picked, as its lower-case name, e.g. "alipay". */
public interface ChannelListener {
    void selectChannel(String channel);
}
